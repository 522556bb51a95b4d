/*
 * Declares privilege storage and checks keyed by the tuple pid, isgroup, resclass and rescode,
 * with int opcodes as the granted operations. A tuple's opcodes can be read or written as a
 * Set<Integer>, tested for one opcode with isValid, or shown and edited as a TreeElement. Bulk
 * forms work on Privilege or Privileges lists and Map filters. Name strings resolve to rescode and
 * opcode ints, and db group ids and links resolve per user.
 */
package com.wx.vmind.users.business;

import com.wx.common.business.Service;
import com.wx.vmind.admin.domain.MenuBusiness;
import com.wx.vmind.common.Privileges;
import com.wx.vmind.common.TreeElement;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.users.domain.Privilege;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface PrivilegeService extends Service {
	/**
	 * The name lookups and getMenuBusiness are the only methods here without throws Exception.
	 * getRescode returns an int, while the tuple methods take a long rescode, so the value widens
	 * when passed on.
	 */
	public int getRescode(String name);
	/**
	 * An opcode name resolves within a resclass, so the same name may give different codes in
	 * different classes.
	 */
	public int getOpcode(int resclass, String name);
	public Set<Integer> getPrivileges(int pid, int isgroup, int resclass, long rescode) throws Exception;
	public void setPrivileges(int pid, int isgroup, int resclass, long rescode, Set<Integer> opcodes) throws Exception;
	/**
	 * This overload takes com.wx.vmind.common.Privileges, a different type from the users.domain
	 * Privilege used by addPrivileges.
	 */
	public void setPrivileges(List<Privileges> list) throws Exception;
	public boolean isValid(int pid, int isgroup, int resclass, long rescode, int opcode) throws Exception;
	public TreeElement getPrivilegeTree(int pid, int isgroup, int resclass, long rescode) throws Exception;
	/**
	 * Receives both the resources and oldResources strings, so the implementation gets the earlier
	 * selection alongside the new one.
	 */
	public void setPrivilegeTree(UserContext user, int pid, int isgroup, int opcode, int resclass, String resources, String oldResources) throws Exception;
	/**
	 * Overload of getPrivileges that returns Privilege rows matching a parameter map, instead of
	 * the opcode set for one tuple.
	 */
	public List<Privilege> getPrivileges(Map<String, Object> params) throws Exception;
	public void addPrivileges(List<Privilege> list) throws Exception;
	public void deletePrivileges(Map<String, Object> params) throws Exception;
	/**
	 * Copies privileges for pid across each resclass in the array, with params as an extra filter.
	 */
	public void copyUserPrivileges(UserContext user, int pid, int[] resclasses, Map<String, Object> params) throws Exception;
	public int[] getBaseDbGroupId(String dbtype, UserContext user,Map cond) throws Exception;
	/**
	 * Each row comes back as a HashMap<String, Object>, so callers read fields by key.
	 */
	public List<HashMap<String, Object>> getDbidAndDblink(int servicetypeid, int applyid, int itemid, UserContext user,Map cond) throws Exception ;
	public List<MenuBusiness> getMenuBusiness(int id, int usertype);
}
