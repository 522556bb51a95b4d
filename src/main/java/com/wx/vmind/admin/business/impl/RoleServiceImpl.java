/*
 * Implements RoleService over RoleDao. Each write opens one transaction spanning roleDao and
 * logDao, makes the role change, writes a system log entry that describes it using localized
 * labels, and commits. endTransaction in finally always runs, so an exception before
 * commitTransaction ends the transaction without committing. Reads go straight to RoleDao without
 * a transaction.
 */
package com.wx.vmind.admin.business.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.Dao;
import com.wx.util.ConvertUtils;
import com.wx.vmind.admin.business.RoleService;
import com.wx.vmind.admin.dao.RoleDao;
import com.wx.vmind.common.BaseService;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.Role;
import com.wx.vmind.system.domain.SystemLogEx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleServiceImpl extends BaseService implements RoleService {

	private RoleDao roleDao;

	public void setRoleDao(RoleDao roleDao) {
		this.roleDao = roleDao;
	}
	
	/**创建角色
	 * @param uc
	 * @param entity
	 * @throws Exception
	 */
	public void addRole(UserContext uc,Role entity) throws Exception {
		Dao[] daos = new Dao[]{roleDao,logDao};
		try {
			// New roles always start with type 0 and status 0, whatever the caller set.
			entity.setType(0);
			entity.setStatus(0);
			beginTransaction(daos);
			roleDao.addRole(entity);
			SystemLogEx sysLog = SystemLogEx.newLog(uc);
			StringBuffer sb = new StringBuffer();
			sb.append(BeanMessageUtil.getMessage("vmind.Create.a.role.Id")+"：");
			// Read after roleDao.addRole, so the log shows whatever id addRole left on the entity.
			sb.append(entity.getRoleId());
			sb.append(BeanMessageUtil.getMessage("vmind.,.name")).append(entity.getName());
			sb.append(BeanMessageUtil.getMessage("vmind.describe")).append(entity.getDescription());
			sb.append(")");
			sysLog.setDescription(sb.toString());

			logDao.createSystemLog(sysLog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}
	/**删除角色
	 * @param uc
	 * @param roleId
	 * @throws Exception
	 */
	public void deleteRole(UserContext uc, int roleId) throws Exception {
		Dao[] daos = new Dao[]{roleDao,logDao};
		try {
			beginTransaction(daos);
			// An unknown id returns early without committing or logging; the finally block still
			// ends the transaction.
			Role entity = getRole(uc,roleId);
			if (entity==null){
				return;
			} 	
			// The role row goes first, then all privileges tied to the role id, both inside the
			// same transaction as the log entry.
			roleDao.deleteRole(roleId);// 删除角色
			roleDao.deletePrivilege(roleId);//删除角色所对应的所有权限
			SystemLogEx sysLog = SystemLogEx.newLog(uc);
			StringBuffer sb = new StringBuffer();
			sb.append(BeanMessageUtil.getMessage("vmind.Delete.Role.Id")+"：");
			sb.append(entity.getRoleId());
			sb.append(BeanMessageUtil.getMessage("vmind.,.name")).append(entity.getName());
			sb.append(BeanMessageUtil.getMessage("vmind.describe")).append(ConvertUtils.toString(entity.getDescription()));
			sb.append(")");
			sysLog.setDescription(sb.toString());
			logDao.createSystemLog(sysLog);
			
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}
	/**获取角色
	 * @param uc
	 * @param roleId
	 * @throws Exception
	 */
	public Role getRole(UserContext uc,int roleId) throws Exception {
		return roleDao.getRole(roleId);
	}
	
	/**查询角色列表
	 * @param uc
	 * @throws Exception
	 */
	public List<Role> getRoleList(UserContext uc) throws Exception {
		return roleDao.getRoleList();
	}

	/**修改角色信息
	 * @param uc
	 * @param entity
	 * @throws Exception
	 */
	public void  updateRole(UserContext uc,Role entity) throws Exception{
		Dao[] daos = new Dao[]{roleDao,logDao};
		try {
			beginTransaction(daos);
			// The entity's role id selects the row; no existence check is made before the update.
			roleDao.updateRole(entity);
			
			SystemLogEx sysLog = SystemLogEx.newLog(uc);
			StringBuffer sb = new StringBuffer();
			sb.append(BeanMessageUtil.getMessage("vmind.Modify.the.role.of.Id")+"：");
			sb.append(entity.getRoleId());
			sb.append(BeanMessageUtil.getMessage("vmind.,.name")).append(entity.getName());
			sb.append(BeanMessageUtil.getMessage("vmind.describe")).append(entity.getDescription());
			sb.append(")");
			sysLog.setDescription(sb.toString());
			logDao.createSystemLog(sysLog);
			commitTransaction(daos);
		} finally {
			endTransaction(daos);
		}
	}
	
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
	
	public Map<Integer,Role> getRoleMap(UserContext uc) throws Exception {
		// Reloads the full list on every call. Roles sharing an id would keep the last one in list
		// order.
		List<Role> list = roleDao.getRoleList();
		Map<Integer,Role> map = new HashMap<Integer,Role>();
		for(Role entity:list){
			map.put(entity.getRoleId(), entity);
		}
		return map;
	}
}
