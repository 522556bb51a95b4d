package com.wx.vmind.admin.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.UserContext;

import java.util.List;

/**
 * Lookups for main menus, toolbar buttons, navigator menus and welcome buttons, mostly keyed by
 * role id as a string. getToolBar also takes an int id. setPowerMap fills the given context's
 * powers and returns it.
 */
public interface MenuService extends Service{

	/**
	 * 根据用户和角色ID查询主菜单
	 * @param usersId
	 * @param roleId
	 * @throws Exception
	 */
	public List getMenuBar(String usersId,String roleId)throws Exception;

	/**
	 * 根据角色ID查询“工具按钮”
	 * @param roleId
	 */
	public List getToolBar(String roleId);
	/**
	 * 根据角色ID查询“工具按钮”
	 * @param roleId
	 */
	public List getToolBar(int roleId);
    /**
     * 查询一级“导航器”菜单中属于指定分组的项
     * @param roleId
     * @param id
     */
	public List getNaviBars(String roleId,int id);
    /**
     * 根据根菜单ID查询“导航器”子菜单
     * @param rootId
     * @param roleId
     */
	public List getNaviMenu(String rootId,String roleId);
	/**
	 * 根据角色查询“欢迎界面工具按钮”
	 * @param roleId
	 */
	public List getWelcomeBts(String roleId);
	/**
	 * 设置用户权限MAP
	 * @param uc
	 * @throws Exception 
	 */
	public UserContext setPowerMap(UserContext uc) throws Exception;
	
	
	/**
	 * 根据用户和角色ID获取当前用户拥有的工具按钮
	 * @param usersId
	 * @param roleId
	 * @throws Exception
	 */
	public List getToolBarByUser(String usersId ,String roleId)throws Exception;
}
