/*
 * Clears a session's data-query cache through DataQueryResourceManager.clearSession when the
 * servlet container destroys that session.
 */
package com.wx.vmind.ddbq.cache;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class DbmqHttpSessionMonitor implements HttpSessionListener {
    public void sessionCreated(HttpSessionEvent hse) {
    }

    public void sessionDestroyed(HttpSessionEvent hse) {
    	DataQueryResourceManager.clearSession(hse.getSession());
    }
}
