package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

/**
 * 	系统参数同步设置
 */
public class SystemParamSetting extends BaseEntity {

	static final long serialVersionUID = 1L;

	protected String ip;//IP
	protected int synPeriod;//同步周期

	public SystemParamSetting(){
	}

	/**
	 * 关联表，没有生成的主键：不定义 getPrimaryName/getSequenceName，DbmDaoTemplate 插入时保留全部列
	 */
	public static String getTableName(){
		return "systemParamSetting";
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
		this.addProperty("ip");
	}

	public int getSynPeriod() {
		return synPeriod;
	}

	public void setSynPeriod(int synPeriod) {
		this.synPeriod = synPeriod;
		this.addProperty("synPeriod");
	}

}
