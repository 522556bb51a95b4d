/*
 * Declares storage for IP address records scoped by user. It covers world, native and special
 * lists, paged and unpaged filtered queries, single and batch edits, imports, counts, duplicate
 * checks, and bulk loading and clearing of world IP data.
 */
package com.wx.vmind.extend.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.NativeIpAddress;
import com.wx.vmind.domain.business.SpecialIpAddress;
import com.wx.vmind.domain.business.WorldIpAddress;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public interface IPDao extends Dao {

	List<WorldIpAddress> getWorldIpList() throws DaoException;
	
	List<NativeIpAddress> getNativeIpList() throws DaoException;
	
	List<SpecialIpAddress> getSpecialIpList() throws DaoException;
	
	/**
	 * 查找当前分群下的IP地址
	 */
	PageData getIpList(Page page, int usersId, int groupId, long startIp, long endIp, String simpleArea, String province,
			String operator, String remark) throws DaoException;
	
	/**
	 * Unpaged counterpart of the paged getIpList: operator and areaId are ints rather than
	 * strings, and there is no province or remark filter.
	 */
	List getIpList(int usersId, int groupId, long startIp, long endIp, String simpleArea, int operator, int areaId) throws DaoException;
	
	/**
	 * 根据Id获取IP地址
	 */
	Object getIpById(int usersId, long id) throws DaoException;
	
	/**
	 * 创建IP
	 */
	void createIP(int usersId, Object ip) throws DaoException;
	
	/**
	 * 修改IP
	 */
	void modifyIP(int usersId, Object ip) throws DaoException;
	
	/**
	 * 删除IP
	 */
	void removeIP(int usersId, long id) throws DaoException;
	
	/**
	 * Batch counterpart of removeIP taking a list of ids; the two names differ only in letter
	 * case, so they are separate methods, not overloads.
	 */
	void removeIp(int usersId, List ids) throws DaoException;
	
	/**
	 * 导入IP
	 */
	void upLoadIP(int usersId, List<Object> ips) throws DaoException, SQLException;
	
	/**
	 * 获取IP地址的数量
	 */
	int getIpCount(int usersId) throws DaoException;
	
	/**
	 * 判断是否有重复的全球IP
	 */
	boolean checkIp(int usersId, long ip1, long ip2, long ip3) throws DaoException;
	
	/**
	 * 根据ip的id数组获取ip地址
	 */
	List getIp(int bookId,List ips) throws DaoException;
	
	/**
	 * 上传QQWry的数据
	 */
	void upLoadQQWry(Set<WorldIpAddress> ips) throws Exception;
	
	/**
	 * These world-IP methods take no user id, unlike the per-user queries above.
	 */
	long getWorldIpCount() throws Exception;
	
	/**
	 * Overloads getIpCount(int) with a role id and the same start, end and area filters used by
	 * getIpList.
	 */
	long getIpCount(int userId,int roleId,long startIp, long endIp, String simpleArea) throws Exception;
	
	void clearWorldIp() throws Exception; 
	
	boolean isExistIP(int userId, long startIp, long endIp) throws Exception;
	
}
