/*
 * BaseEntity holding a plugin's name, status, description and collection time, all as strings.
 * Unlike the entities here that register fields, its setters only assign the field and never call
 * addProperty.
 */
package com.wx.vmind.system.domain;

import com.wx.common.domain.BaseEntity;

public class PluginMonitor extends BaseEntity {

	private static final long serialVersionUID = 1L;
	
	private String pluginName;
	private String status;
	private String description;
	private String collectionTime;
	
	
	public String getStatus() {
		return status;
	}
	public String getPluginName() {
		return pluginName;
	}
	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	
	public String getCollectionTime() {
		return collectionTime;
	}
	public void setCollectionTime(String collectionTime) {
		this.collectionTime = collectionTime;
	}
	/**
	 * Static accessor for the fixed serialVersionUID of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
