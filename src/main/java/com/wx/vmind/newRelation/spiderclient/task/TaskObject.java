/*
 * Describes one second-level task-tree entry that ties a task to a queried protocol and account, a
 * time range, a frequency band and an association mode, plus two lists: protocol-account rows and
 * the protocol scope. State is plain mutable fields read and written through paired accessors,
 * with times kept as strings. clone gives the copy its own list objects but shares the ObjAccout
 * and Protocol elements inside them, and getSelfType reports the second-level code.
 */
package com.wx.vmind.newRelation.spiderclient.task;

import com.wx.vmind.newRelation.spiderclient.data.Protocol;

import java.util.ArrayList;

/**
 *  任务内容对象实体类（二级目录）
 * 
 *
 */
public class TaskObject extends AssociateObject implements Cloneable{
    	
	// 协议账号查询内容
	ArrayList<ObjAccout> oaList = new ArrayList<ObjAccout>();
	
	// 协议范围
	ArrayList<Protocol> pScopeList = new ArrayList<Protocol>();
	
	// 用于新建对象
	String mutiprotocolName;
    /**
     * Like the two lists, mutiprotocolName and the fields from mutiprotocolTableName down, this
     * field has package access, so classes in this package can reach it without the accessors.
     */
    int importDataFlag;
       
	private int associateObjectId;    	// 任务对象Id
	private int associateTaskId;      	// 任务Id
	private int picId;           		// 图表Id
	private String objectName;    		// 对象名称
	private String protocolName;  	    // 协议名称
	private String account;       	    // 账号
	private String gameServerName;      // 查询游戏
	/**
	 * Begin and end times are plain strings that this class neither parses nor orders, whereas
	 * TaskObjectExport holds the same times as Timestamp.
	 */
	private String begTime;        	   	// 查询开始时间
	private String endTime;        	    // 查询结束时间
	private String createTime;    	    // 创建时间
	private int tier;             	    // 层级
	/**
	 * Nothing ties begFrequency to endFrequency, so a lower bound above the upper one is stored as
	 * given.
	 */
	private int begFrequency;       	// 频率下限(对象关联)
	private int endFrequency;       	// 频率上限(对象关联)
	private int objectFlag;             // 标记,该条条目是否已经关联过图表，「0:未关联 1:已关联」
    private int associateFlag;          // 标志,选中框选择的方式, 1单次 2循环 3边线,默认为0
    private int associateValve;		    // 标志,边线阀值
    
    /**************绑定多协议所用************/
    String mutiprotocolTableName;
    int viewOrModify;        // 用于关联对象新建或查看 true 查看 false 新建
    int vIdentityCount;
    
    
    int associateResultId;
    
    /**
     * Every field starts at its Java default, 0 or null, except the two empty lists and the
     * inherited empty nodeName.
     */
    public TaskObject() {
        super();
    }
    
    public String getMutiprotocolName() {
		return mutiprotocolName;
	}

	public void setMutiprotocolName(String mutiprotocolName) {
		this.mutiprotocolName = mutiprotocolName;
	}

	public ArrayList<ObjAccout> getOaList() {
		return oaList;
	}

	/**
	 * Keeps the caller's list itself rather than a copy. The list must stay non-null, because
	 * clone calls clone on it.
	 */
	public void setOaList(ArrayList<ObjAccout> oaList) {
		this.oaList = oaList;
	}

	
	public ArrayList<Protocol> getPScopeList() {
		return pScopeList;
	}

	public void setPScopeList(ArrayList<Protocol> scopeList) {
		this.pScopeList = scopeList;
	}
	
	public int getImportDataFlag() {
		return importDataFlag;
	}

	public void setImportDataFlag(int importDataFlag) {
		this.importDataFlag = importDataFlag;
	}

    /**
     * Object.clone first copies every field, then both lists are swapped for ArrayList copies.
     * Adding or removing rows on the clone therefore leaves this object's lists as they were, but
     * editing a shared ObjAccout or Protocol shows in both objects.
     */
    @Override
    public Object clone() {
    	TaskObject temp = null;
    	try {
    		temp = (TaskObject) super.clone();
    		// ArrayList.clone returns Object, hence the unchecked cast; the copy keeps the same
    		// size and element order.
    		temp.oaList = (ArrayList<ObjAccout>)(this.oaList).clone();
    		temp.pScopeList = (ArrayList<Protocol>)(this.pScopeList).clone();
			
		} catch (CloneNotSupportedException e) {
			// Reachable only if Cloneable were removed from the class, since Object.clone throws
			// this only for non-Cloneable objects; callers would then get null rather than an
			// exception.
			temp = null;	
		}	
        return temp;
    }

    /**
     * Returns 2, the same code TaskObjectExport returns, so the type code alone cannot tell the
     * two classes apart.
     */
    @Override
    public int getSelfType() {
        return Associate_Object;
    }
    
    public void setAssociateObjectId(int id) {
        associateObjectId = id;
    }
    
    public int getAssociateObjectId() {
        return associateObjectId;
    }
    
    public void setAssociateTaskId(int id) {
        associateTaskId = id;
    }
    
    public int getAssociateTaskId() {
        return associateTaskId;
    }
    
    public void setPicId(int id) {
        picId = id;
    }
    
    public int getPicId() {
        return picId;
    }
    
    public void setObjectName(String name) {
        objectName = name;
    }
    
    public String getObjectName() {
        return objectName;
    }
    
    public void setProtocolName(String name) {
        protocolName = name;
    }
    
    public String getProtocolName() {
        return protocolName;
    }
    
    public void setAccount(String str) {
        account = str;
    }
    
    public String getAccount() {
        return account;
    }
    
    public void setGameServerName(String name) {
        gameServerName = name;
    }
    
    public String getGameServerName() {
        return gameServerName;
    }
    
    public void setBegTime(String time) {
        begTime = time;
    }
    
    public String getBegTime() {
        return begTime;
    }
    
    public void setEndTime(String time) {
        endTime = time;
    }
    
    public String getEndTime() {
        return endTime;
    }
    
    public void setCreateTime(String time) {
        createTime = time;
    }
    
    public String getCreateTime() {
        return createTime;
    }
    
    public void setTier(int num) {
        tier = num;
    }
    
    public int getTier() {
        return tier;
    }
    
    public void setBegFrequency(int num) {
        begFrequency = num;
    }
    
    public int getBegFrequency() {
        return begFrequency;
    }
    
    public void setEndFrequency(int num) {
        endFrequency = num;
    }
    
    public int getEndFrequency() {
        return endFrequency;
    }
    
    public void setObjectFlag(int num) {
        objectFlag = num;
    }
    
    public int getObjectFlag() {
        return objectFlag;
    }
    
    public void setAssociateFlag(int num) {
        associateFlag = num;
    }
    
    public int getAssociateFlag() {
        return associateFlag;
    }

	public int getAssociateValve() {
		return associateValve;
	}

	public void setAssociateValve(int associateValve) {
		this.associateValve = associateValve;
	}

	public String getMutiprotocolTableName() {
		return mutiprotocolTableName;
	}

	public void setMutiprotocolTableName(String mutiprotocolTableName) {
		this.mutiprotocolTableName = mutiprotocolTableName;
	}

	public int getViewOrModify() {
		return viewOrModify;
	}

	public void setViewOrModify(int viewOrModify) {
		this.viewOrModify = viewOrModify;
	}

	public int getVIdentityCount() {
		return vIdentityCount;
	}

	public void setVIdentityCount(int identityCount) {
		this.vIdentityCount = identityCount;
	}

	public int getAssociateResultId() {
		return associateResultId;
	}

	public void setAssociateResultId(int associateResultId) {
		this.associateResultId = associateResultId;
	}

}
