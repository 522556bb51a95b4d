package com.wx.vmind.extend.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;

import java.sql.SQLException;
import java.util.List;

/**
 * Queries linking clues and users to serialised cases. Only getCasesInseries is paged.
 */
public interface CasesRelationDao extends Dao {
	/**
	 * 通过线索id集合,查询对于的案事件集合
	 * @param clueId
	 */
	List getCasesByclueIds(String[] clueId) throws DaoException;
	/**
	 * 查询出用户操作权限下的所有以序列化的案件(分页)
	 * @param usersId
	 */
	PageData getCasesInseries(int usersId,Page page) throws DaoException, SQLException;
	/**
	 * 获取用户操作权限下的所有以序列化的案件
	 * @param usersId
	 */
	List getCasesUserId(int usersId) throws DaoException;
	
	/**
	 * 获得用户权限下的分群是序列化的IP的案件
	 * 
	 * @param ip
	 * @param clueId
	 * @param uc
	 * @throws DaoException
	 */
	List getIpCasesInseries(final String ip,final int[] clueId,final UserContext uc) throws DaoException, SQLException;
	
	/**
	 * 根据影响力的id获取影响案件的名称
	 * @param caseId
	 */
	List getCaseNameByGroupids(final List caseId) throws DaoException, SQLException; 
}
