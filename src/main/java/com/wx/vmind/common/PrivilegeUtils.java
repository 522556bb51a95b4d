/*
 * Gives static access to one PrivilegeService for resource and operation codes, permission checks,
 * privilege lists, database groups and menu business, passing most calls straight through. The
 * service sits in a static field filled by the instance setter setPrivilegeService. That setter
 * must run before any static method, or a call on the null field throws NullPointerException.
 * getPrivileges wraps a returned opcode set in a Privileges object, and the two checkEntityForList
 * methods search a ProtocolCategory list without the service.
 */
package com.wx.vmind.common;

import com.wx.vmind.admin.domain.MenuBusiness;
import com.wx.vmind.cases.domain.ProtocolCategory;
import com.wx.vmind.users.business.PrivilegeService;
import com.wx.vmind.users.domain.Privilege;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 权限处理类.
 */
public class PrivilegeUtils {

	/**
	 * Sentinel meaning no value: isValid allows an opcode equal to it without a check, and
	 * Privileges starts its ids at it.
	 */
	public static final int NULL = -1;

	private static PrivilegeService privilegeService = null;
	
	/**
	 * An instance method that writes the static field, so the last call sets the service for every
	 * caller.
	 */
	public void setPrivilegeService(final PrivilegeService privilegeService) throws Exception {
		PrivilegeUtils.privilegeService = privilegeService;
	}	

	/**
	 * @return the privilegeService
	 */
	public static PrivilegeService getPrivilegeService() {
		return privilegeService;
	}

	public static int getRescode(final String resource){
		return privilegeService.getRescode(resource);
	}

	public static int getOpcode(final int resource, final String operate){
		return privilegeService.getOpcode(resource, operate);
	}

	public static boolean isValid(final int sysid, final int userid, final int rescode, 
			final long dataId, final int opcode) throws Exception{
		// No opcode means no check, so this returns true without asking the service.
		if(opcode == NULL){
			return true;
		}
		return privilegeService.isValid(sysid, userid, rescode, dataId, opcode);
	}

	public static Privileges getPrivileges(final int sysid, final int userid, final int rescode, final long dataId) 
		throws Exception{
		Set<Integer> opcodes = privilegeService.getPrivileges(sysid, userid, rescode, dataId);
		// The result holds the returned set itself, not a copy, so later set or unset calls on it
		// change that set.
		Privileges p = new Privileges(sysid, userid, rescode, dataId);
		p.setOpcodes(opcodes);
		return p;
	}

	public static List<Privilege> getPrivileges(final Map<String, Object> conditions) throws Exception{
		return privilegeService.getPrivileges(conditions);
	}

	public static void addPrivileges(final List<Privilege> list) throws Exception{
		privilegeService.addPrivileges(list);
	}

	public static void deletePrivileges(final Map<String, Object> conditions) throws Exception{
		privilegeService.deletePrivileges(conditions);
	}

	public static void setPrivileges(final Privileges p) throws Exception{
		// Sends the identifying fields and the current opcode set, which is null if none was ever
		// given.
		privilegeService.setPrivileges(p.getSysId(), p.getUserId(), p.getRescode(), p.getDataId(), 
				p.getOpcodes());
	}

	public static void setPrivileges(final List<Privileges> list) throws Exception{
		privilegeService.setPrivileges(list);
	}

	/**
	 * 查询用户可选资料库组列表.
	 * @param resource 资源名称
	 * @param uc 用户信息
	 * @param groups 用户可选资料库组列表
	 */
	public static int[] getBaseDbGroupId(final String resource, final UserContext uc, final Map groups)
		throws Exception{
		return privilegeService.getBaseDbGroupId(resource, uc, groups);
	}
	/**
	 * 查询用户可选资料库组列表.
	 * @param cityId 用户cityId
	 * @param systemId 用户systemId
	 * @param dataSource 用户dataSource
	 * @param uc  用户信息
	 * @param groups 用户可选资料库组列表
	 */
	public static List<HashMap<String, Object>> getDbidAndDblink(final int cityId, 
			final int systemId, 
			final int dataSource, 
			final UserContext uc, 
			final Map groups) throws Exception{
		return privilegeService.getDbidAndDblink(cityId, systemId, dataSource, uc, groups);
	}

	public static List<MenuBusiness> getMenuBusiness(final int menuId, final int businessId){
		return privilegeService.getMenuBusiness(menuId, businessId);
	}

	public static ProtocolCategory checkEntityForList(final List<ProtocolCategory> list, final ProtocolCategory p){
		// Returns the first element with the same category id as p, or null; an empty list gives
		// null.
		Iterator<ProtocolCategory> it1 = list.iterator();
		ProtocolCategory result = null;
		while(it1.hasNext()) {
			ProtocolCategory pc = it1.next();
			if (pc.getCategoryId() == p.getCategoryId()) {
				result = pc;
				break;
			}
		}
		return result;
	}
	/**
	 * Returns p itself, not the list element, when some element's parent id equals p's category
	 * id, that is, when p has a child in the list; otherwise returns null.
	 */
	public static ProtocolCategory checkEntityForList2(final List<ProtocolCategory> list, final ProtocolCategory p){
		Iterator<ProtocolCategory> it1 = list.iterator();
		ProtocolCategory result = null;
		while(it1.hasNext()) {
			ProtocolCategory pc = it1.next();
			if (pc.getParentId() == p.getCategoryId()) {
				result = p;
				break;
			}
		}
		return result;
	}
}
