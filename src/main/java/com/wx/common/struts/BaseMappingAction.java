/*
 * Gives mapping-dispatch actions the same per-subclass logger and service cache as BaseAction.
 * Only the map itself is synchronized, so two threads that both miss the cache may each create an
 * instance, and the later put wins.
 */
package com.wx.common.struts;

import com.wx.common.logger.Logger;
import com.wx.common.logger.LoggerFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts.actions.MappingDispatchAction;

public class BaseMappingAction extends MappingDispatchAction {
	private Logger logger = null;

	private Map<String, Object> serviceMap = Collections.synchronizedMap(new HashMap<String, Object>());

	public BaseMappingAction() {
		this.logger = LoggerFactory.getLogger(getClass());
	}

	public final Logger getLogger() {
		return this.logger;
	}

	@SuppressWarnings("unchecked")
	public Object getService(String service) {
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
