package com.wx.vmind.cases.business;

import com.wx.common.business.Service;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.cases.domain.BwFilterEx;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.cases.domain.QueryClue;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.SystemLog;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.List;

/**
 * 线索: 查重、删除、已阅, 以及下发给采集设备的线索过滤/协议/设备配置文件
 */
public interface ClueService extends Service {
	/**
	 * 写线索过滤配置; path 以 "swordNet" 开头时只写守网设备用的线索
	 */
	public void writerFilterConfig(UserContext uc, String path) throws Exception;

	public void writeSwordNetMailFile(SystemLog sysLog, UserContext uc) throws DaoException;

	public void writeSwordNetNetFile(SystemLog sysLog, UserContext uc) throws DaoException;

	public void writerDeviceConfig(UserContext uc, List deviceList, String path) throws Exception;

	public void writerProtocolConfig(int systemId, UserContext uc, String path) throws Exception;

	public void exportProtocol(OutputStream out, String systemId) throws Exception;

	public boolean isExistClue(BwFilterEx clue) throws Exception;

	public List getClueDeviceType(int deviceType, UserContext uc, QueryClue query) throws Exception;

	public void removeClue(SystemLog sysLog, QueryClue query, ClueEx[] clues) throws Exception;

	public void setRead(BigDecimal dataId, String tableName) throws Exception;

	public ClueEx getClueInfo(int clueId) throws Exception;
}
