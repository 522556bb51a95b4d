/*
 * Bean for one sys_monitor row, filled by the DAO from query results and read back by
 * sendToMessage. Fields are plain string, integer or timestamp holders with matching getters and
 * setters. STATUS "1" marks an abnormal check, and FLAG tracks whether an alarm was already
 * queued.
 */
package com.wx.vmind.error.domain;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

/**
 * @功能： 连接异常监视实体类
 * 
 */
public class ErrorSuperviser extends BaseEntity {
	
	/**
	 * Bound as the key when the record is flagged as alarmed.
	 */
	private String ID;
	
	private Timestamp CAPTURETIME;      //捕捉时间

    private String IP;                  //服务器IP地址
    
    private String CHECK_TYPE; 
    
    private Integer DB_ID;
    
    private String STATUS;              //状态：0-正常；1-异常
    
    private String ETYPE;
    
    private String DETAIL;
    
    /**
     * "0" until sendToMessage queues an alarm for the record, after which the row is updated to 1.
     */
    private String FLAG;                

	public Timestamp getCAPTURETIME() {
		return CAPTURETIME;
	}

	public void setCAPTURETIME(Timestamp capturetime) {
		CAPTURETIME = capturetime;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String ip) {
		IP = ip;
	}

	public String getCHECK_TYPE() {
		return CHECK_TYPE;
	}

	public void setCHECK_TYPE(String check_type) {
		CHECK_TYPE = check_type;
	}

	public Integer getDB_ID() {
		return DB_ID;
	}

	public void setDB_ID(Integer db_id) {
		DB_ID = db_id;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String status) {
		STATUS = status;
	}

	public String getETYPE() {
		return ETYPE;
	}

	public void setETYPE(String etype) {
		ETYPE = etype;
	}

	public String getDETAIL() {
		return DETAIL;
	}

	public void setDETAIL(String detail) {
		DETAIL = detail;
	}

	public String getFLAG() {
		return FLAG;
	}

	public void setFLAG(String flag) {
		FLAG = flag;
	}

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		ID = id;
	}     
}
