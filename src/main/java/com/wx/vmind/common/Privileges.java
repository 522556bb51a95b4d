/*
 * Holds the allowed opcodes of one system, user, resource code and data id, with methods to test,
 * add and remove opcodes. The set stays null until set or setOpcodes provides one, and isValid,
 * clear and unset treat null as an empty set.
 */
package com.wx.vmind.common;

import java.util.HashSet;
import java.util.Set;

/**
 * 获取权限
 */
public class Privileges {

	private int sysId = PrivilegeUtils.NULL;
	private int userId = PrivilegeUtils.NULL;
	private int rescode = PrivilegeUtils.NULL;
	private long dataId = PrivilegeUtils.NULL;
	
	private Set<Integer> opcodes;

	public Privileges(final int sysId, final int userId, 
			final int rescode, final long dataId){
		this.sysId = sysId;
		this.userId = userId;
		this.rescode = rescode;
		this.dataId = dataId;
	}
	
	public boolean isValid(final int opcode){
		if(opcodes != null && opcodes.contains(opcode)){
			return true;
		}
		return false;
	}
	
	public void clear(){
		if(opcodes != null){
			opcodes.clear();
		}
	}
	
	public void unset(final int opcode){
		if(opcodes != null){
			opcodes.remove(opcode);
		}
	}
	
	/**
	 * Creates the set on first use, so after clear the same set object is reused.
	 */
	public void set(final int opcode){
		if(opcodes == null){
			opcodes = new HashSet<Integer>();
		}
		opcodes.add(opcode);
	}

	public Set<Integer> getOpcodes() {
		return opcodes;
	}

	/**
	 * Keeps the given set itself, so changes made through set or unset are seen by whoever passed
	 * it.
	 */
	public void setOpcodes(final Set<Integer> opcodes) {
		this.opcodes = opcodes;
	}

	public int getSysId() {
		return sysId;
	}

	public int getUserId() {
		return userId;
	}

	public int getRescode() {
		return rescode;
	}

	public long getDataId() {
		return dataId;
	}

}
