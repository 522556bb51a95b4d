/*
 * Service contract for role records: list, fetch by id, add, update and delete, each given the
 * caller's UserContext. getRoleMap offers the same roles keyed by role id.
 */
package com.wx.vmind.admin.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.Role;

import java.util.List;
import java.util.Map;

public interface RoleService extends Service{
	
	//查询角色列表
	public List<Role> getRoleList(UserContext uc) throws Exception;
	
	// 根据id查询角色
	public Role getRole(UserContext uc,int roleId) throws Exception;
	
	//添加角色
	public void addRole(UserContext uc,Role entity) throws Exception;
	
	//修改角色
	public void updateRole(UserContext uc,Role entity) throws Exception;
	
	// 删除角色
	public void deleteRole(UserContext uc,int roleId) throws Exception;
	
	/**
	 * Keyed by role id, so a lookup by id avoids scanning the list.
	 */
	public Map<Integer,Role> getRoleMap(UserContext uc) throws Exception ;
}
