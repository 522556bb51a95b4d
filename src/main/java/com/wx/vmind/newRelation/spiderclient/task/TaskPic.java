package com.wx.vmind.newRelation.spiderclient.task;

/**
 *  任务图表内容实体类（三级目录）
 * 
 *
 */
public class TaskPic extends AssociateObject {
        
    public TaskPic() {
        super();
    }

//  associate_result_id            int not null primary key generated always as identity(start with 1, increment by 1),
    private int associateResultId;
//  associate_task_id              int not null,   -- 任务Id
    private int associateTaskId;
//  associate_objectId             int not null,   -- 任务对象Id
    private int associateObjectId;
//  result_name                    varchar(255) not null,   -- 图表内容名称
    private String resultName;
//  task_object_type               int not null,   -- 0 图表结果，1，Excel或SQL数据
    private int taskObjectType;
//  create_time                    timestamp not null default current_timestamp,    -- 创建时间
    private String createTime;
//  file_path                      varchar(255) not null,    -- 文件绝对路径
    private String filePath;
//  result_flag                    int,     -- 用于标识是否是同个任务绑定的数据, 0:重名 1:不重名
    private int resultFlag;
    
    /**
     * Has no column comment of its own, unlike resultFlag; defaults to 0.
     */
    private int flag;
    
    /**
     * Single-graphic code, shared with TaskPicExport; TaskComPic returns the complicated-graphic
     * code instead.
     */
    @Override
    public int getSelfType() {
        return AssociateObject.Associate_Single_Graphic;
    }
    
    public void setAssociateResultId(int id) {
        associateResultId = id;
    }
    
    public int getAssociateResultId() {
        return associateResultId;
    }
    
    public void setAssociateTaskId(int id) {
        associateTaskId = id;
    }
    
    public int getAssociateTaskId() {
        return associateTaskId;
    }
    
    public void setAssociateObjectId(int id) {
        associateObjectId = id;
    }
    
    public int getAssociateObjectId() {
        return associateObjectId;
    }
    
    public void setResultName(String name) {
        resultName = name;
    }
    
    public String getResultName() {
        return resultName;
    }
    
    /**
     * 0 is a chart result and 1 Excel or SQL data, so an unset object counts as a chart result.
     */
    public void setTaskObjectType(int type) {
        taskObjectType = type;
    }
    
    public int getTaskObjectType() {
        return taskObjectType;
    }
    
    /**
     * Held as a String; TaskPicExport keeps the same value as a Timestamp.
     */
    public void setCreateTime(String time) {
        createTime = time;
    }
    
    public String getCreateTime() {
        return createTime;
    }
    
    public void setFilePath(String path) {
        filePath = path;
    }
    
    public String getFilePath() {
        return filePath;
    }
    
    /**
     * An unset value reads 0, which the column comment treats as a duplicate name (重名).
     */
    public void setResultFlag(int flag) {
        resultFlag = flag;
    }
    
    public int getResultFlag() {
        return resultFlag;
    }

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
    
}
