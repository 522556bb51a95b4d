/*
 * Holds the record of one analysis task execution: its id, start and stop timestamps, a single
 * protocol id, class name, account, target table name, status and the number of source texts to
 * extract. The begin/end string getters format timestamps as yyyy-MM-dd HH:mm:ss for display. The
 * protocol id is turned into readable names through SystemConstants lookups (category 3), with -1
 * meaning every protocol.
 */
package com.wx.vmind.analysis.domain;

import com.wx.common.domain.BaseEntity;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.common.SystemConstants;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.StringTokenizer;

public class TrsTextResult extends BaseEntity {

	private static final long serialVersionUID = -385939159432753991L;

	public String getTableName() {
		return this.tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Static and returns null, as does getSequenceName below.
	 */
	public static String getPrimaryName() {
		return null;
	}

	public static String getSequenceName() {
		return null;
	}

	public int getTaskExecuteId() {
		return taskExecuteId;
	}

	public void setTaskExecuteId(int taskExecuteId) {
		this.taskExecuteId = taskExecuteId;
	}

	/**
	 * 获取任务开始时间
	 */
	public Timestamp getBegTime() {
		return begTime;
	}

	public String getBegTimeStr() {
        // Formats through getTime with no null check of its own, unlike getEndTimeStr below.
        return getTime(begTime);
    }

	public void setBegTime(Timestamp begTime) {
		this.begTime = begTime;
	}

	/**
	 * 获取任务停止时间
	 */
	public Timestamp getEndTime() {
		return endTime;
	}

	public String getEndTimeStr() {
        // A task still running may have no stop time yet, so null gives an empty string instead of
        // reaching SimpleDateFormat.
        return endTime == null ? "" : getTime(endTime);
    }

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}
	
	public int getProtocolId() {
        return protocolId;
    }

    public void setProtocolId(int protocolId) {
        this.protocolId = protocolId;
    }

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * 获取任务状态
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * 需抽取的原文总数
	 */
	public int getClassCount() {
		return classCount;
	}

	public void setClassCount(int classCount) {
		this.classCount = classCount;
	}


	public String getAccount() {
		return account;
	}


	public void setAccount(String account) {
		this.account = account;
	}

	/**
     * 返回 yyyy-MM-dd HH:mm:ss 格式时间
     * @return 格式化后的时间
     */
    private String getTime(Timestamp time){
    	// A new formatter on each call, since SimpleDateFormat keeps mutable state between uses.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	return sdf.format(time);
    }
    /**
     * 获取协议名称(中文)
     * @return
     */
    public String getProtocolZName(){
    	String name = "";
    	// The int is turned to text so it can share the comma-token path with a list; an int never
    	// has commas, so there is only ever one token.
    	String protocols =  protocolId+"";
    	// -1 is the only value sent to the "all protocols" branch, since an int's text is never
    	// empty or null.
    	if(!"".equals(protocols)&&!"-1".equals(protocols)&&protocols!=null){
    		StringBuffer sb = new StringBuffer("");
        	SystemConstants.getDescriptionByProtocol(3);
            StringTokenizer st = new StringTokenizer(protocols, ",");
            while (st != null && st.hasMoreTokens()) {
            	// Each token is parsed back to an int and described from category 3; ids with no
            	// description are skipped, so protocolId 5 gives "desc;" when it has one and ""
            	// when it does not.
            	Object desc = SystemConstants.getDescByProtocolId(3,Integer.parseInt(st.nextToken()));
            	if(desc!=null){
	            	sb.append(desc+"");
	                sb.append(";");
            	}
            }
            name = sb.toString();
    	}else{
    		// Localized label shown when the task covers all protocols.
    		name = BeanMessageUtil.getMessage("vmind.entire.agreement");
    	}
		return name;
    }
    /**
     * 获取协议名称（英文）
     * @return
     */
    public String getProtocolEName(){
    	String name = "";
    	String protocols =  protocolId+"";
    	if(!"".equals(protocols)&&!"-1".equals(protocols)&&protocols!=null){
    		StringBuffer sb = new StringBuffer("");
        	Map nameMap = SystemConstants.getNamesByProtocol(3);
            StringTokenizer st = new StringTokenizer(protocols, ",");
            while (st != null && st.hasMoreTokens()) {
            	// Unlike the Chinese lookup, this map is keyed by the token string, not an int.
            	Object ename = nameMap.get(st.nextToken());
            	if(ename!=null){
            	// The name gets a data_ prefix and is upper-cased, so a mapped name "http" yields
            	// "DATA_HTTP;".
            	sb.append(("data_"+ename).toUpperCase());
                sb.append(";");
            	}
            }
            name = sb.toString();
    	}else{
    		// Same label form as the per-protocol names, covering all protocols.
    		name = "DATA_ALL";
    	}
		return name;
    	
    }
    
    
    private int taskExecuteId;
    private Timestamp begTime;
    private Timestamp endTime;
    private int protocolId;
    private String protocolName;
    public String getProtocolName() {
    	// Derived from protocolId through getProtocolZName, not read from the protocolName field.
    	return getProtocolZName();
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }
    
    /**
     * 表名
     */
    private String tableName;
    private String account;
    private String className;

	/** 任务状态 */
    private int status;

    /** 需抽取的原文总数 */
    private int classCount;
    
}
