/*
 * Base for Struts actions: gives each subclass a logger named after it and caches one service
 * instance per class name, created by reflection. A class that fails to load is logged, null is
 * returned, nothing is cached, and later calls retry.
 */
package com.wx.common.struts;

import com.wx.common.logger.Logger;
import com.wx.common.logger.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.struts.action.Action;

public abstract class BaseAction extends Action {
	private Logger logger = null;

	private Map<String, Object> serviceMap = new HashMap<String, Object>();

	public BaseAction() {
		this.logger = LoggerFactory.getLogger(getClass());
	}

	public final Logger getLogger() {
		return this.logger;
	}

	@SuppressWarnings("unchecked")
	public synchronized Object getService(String service) {
		Object obj = this.serviceMap.get(service);
		if (obj == null) {
			try {
				Class c = Class.forName(service);
				obj = c.newInstance();
				this.serviceMap.put(service, obj);
			} catch (Exception ex) {
				getLogger().warn("Get Service: " + service, ex);
			}
		}
		return obj;
	}
}
