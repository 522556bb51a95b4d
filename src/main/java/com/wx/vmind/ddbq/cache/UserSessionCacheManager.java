/*
 * Tracks which sessions hold data-query cache entries and limits how many are kept. sessionMap
 * holds one entry per session id, and userMap groups the same entries by user id when
 * maxUserSessions is above 0. When a limit is reached, entries close to expiry, or else the single
 * soonest-expiring one, are evicted, and their cached data is cleared through
 * DataQueryResourceManager. Each registration either sets the entry's one shared key or adds the
 * key to the session's "CacheKeys" attribute. When disabled by config, registration does nothing.
 */
package com.wx.vmind.ddbq.cache;

import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.UserContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserSessionCacheManager {
	private static Log log = LogFactory.getLog(UserSessionCacheManager.class);
	/**
	 * A synchronized map whose own monitor is also taken explicitly while an entry is created and
	 * while cleanSessionMap runs, so iteration there is guarded.
	 */
	private Map<String, UserSessionCacheEntry> sessionMap = Collections.synchronizedMap(new HashMap());
	private Map<String, Map<String, UserSessionCacheEntry>> userMap =  Collections.synchronizedMap(new HashMap());
	private int maxSessions;
	private int maxUserSessions;
	private boolean disabled;
	private long timeDiff;

	public UserSessionCacheManager() {
		boolean enabled = SystemConfig.getBoolean("UserSessionCacheManager.enabled", false);
		maxSessions = SystemConfig.getInt("UserSessionCacheManager.maxSessions", 300);
		// The default of -1 turns the per-user limit off; it only applies when above 0.
		maxUserSessions = SystemConfig.getInt("UserSessionCacheManager.maxUserSessions", -1);
		timeDiff = SystemConfig.getInt("UserSessionCacheManager.timeDiff", 30);
		// Example: enabled true with maxSessions 0 still leaves the manager disabled.
		disabled = !enabled || maxSessions < 1;
		log.info("UserSessionCacheManager#new:disabled=" + disabled + ",maxSessions=" + maxSessions
					+ ",maxUserSessions=" + maxUserSessions + ",timeDiff=" + timeDiff);
		// Read and logged in seconds, then kept in milliseconds, e.g. 30 becomes 30000.
		timeDiff *= 1000;
	}

	public void addUserSessionCacheEntry(HttpSession session, String key, long timeout, boolean bSingle) {
		if (disabled)
			return;

		String sessionId = session.getId();
	    // Expects a "UserContext" attribute; without one, getUsersId throws.
	    UserContext uc = (UserContext) session.getAttribute("UserContext");
	    String userId =  uc.getUsersId();

	    // The first lookup is unlocked; the recheck under the lock ensures two concurrent requests
	    // of one session create a single entry.
	    UserSessionCacheEntry usce = sessionMap.get(sessionId);
	    if (usce == null) {
		    synchronized(sessionMap) {
			    usce = sessionMap.get(sessionId);
			    if (usce == null) {
				    // Eviction happens before insertion, e.g. with maxSessions 300 and 300
				    // entries, one or more are removed first.
				    if (sessionMap.size() >= maxSessions) {
				    	cleanSessionMap(UserSessionCacheManager.class.getSimpleName() + ".cleanSessionMap#", sessionMap);
				    }

					usce = new UserSessionCacheEntry();
					usce.setSessionId(sessionId);
					usce.setSession(session);
					usce.setUserId(userId);
					usce.setTimeout(timeout);
					usce.setLastUpdateTime(System.currentTimeMillis());
					sessionMap.put(sessionId, usce);

					//add user key
					if (maxUserSessions > 0) {
						Map<String, UserSessionCacheEntry> map = userMap.get(userId);
					    if (map == null) {
						    synchronized(userMap) {
							    map = userMap.get(userId);
							    if (map == null) {
					    			map = new HashMap();
					    			userMap.put(userId, map);
							    }
						    }
					    }

						// When the user's map is full, one of that user's sessions is evicted from
						// both maps before the new one is added.
						if (map.size() < maxUserSessions) {
							map.put(sessionId, usce);
						} else {
				    		cleanSessionMap(UserSessionCacheManager.class.getSimpleName() + ".cleanUserSessionMap#", map);
							map.put(sessionId, usce);
						}
					}

			    }
			}
	    } else {
			// An existing entry only has its timeout and last-update time refreshed.
			usce.setTimeout(timeout);
			usce.setLastUpdateTime(System.currentTimeMillis());
	    }

	    // Single-use keys go to the session's CacheKeys set, which clearSessionKeys empties.
	    // Otherwise the key replaces the entry's one shared key.
	    if (bSingle) {
			Set<String> keys = (Set<String>) session.getAttribute("CacheKeys");
			if (keys == null) {
				keys = new HashSet<String>();
				session.setAttribute("CacheKeys", keys);
			}
			keys.add(key);
	    } else {
	    	usce.setCacheKey(key);
	    }
	}

    // Clears all entries expiring within timeDiff; if none, clears the one expiring soonest.
    private void cleanSessionMap(String msg, Map<String, UserSessionCacheEntry> map) {
    	List<String> result = new ArrayList();
	    // The cutoff is moved forward by timeDiff, e.g. with 30000 ms an entry expiring in 10
	    // seconds counts as expired.
	    long now = System.currentTimeMillis() + timeDiff;
	    String sessionId;
	    UserSessionCacheEntry usceLast = null;

	    for (Map.Entry<String, UserSessionCacheEntry> entry : map.entrySet()) {
	    	UserSessionCacheEntry usce = entry.getValue();
	    	sessionId = entry.getKey();
	    	if (usce.getExpireTime() < now) {
	    		result.add(sessionId);
			    continue;
	    	}

	    	// Once any expired entry is found, tracking the soonest-expiring one stops mattering.
	    	if (!result.isEmpty())
	    		continue;

	    	if (usceLast == null)
	    		usceLast = usce;
	    	else if (usceLast.getExpireTime() > usce.getExpireTime())
	    		usceLast = usce;
	    }

	    // Ids are gathered first and cleared after the loop, because clear removes entries from
	    // the map being iterated.
	    if (!result.isEmpty()) {
	    	log.debug(new StringBuilder(msg).append(result).toString());
	    	for (String s : result)
	    		clear(s);
	    } else {
	    	if (usceLast != null) {
	    		log.debug(new StringBuilder(msg).append(usceLast.getSessionId()).toString());
	    		clear(usceLast.getSessionId());
	    	}
	    }

    }

    /**
     * An unknown id returns with nothing changed. Otherwise the shared key with its sub-keys and
     * the session's CacheKeys are cleared, and the entry is removed from both maps.
     */
    public void clear(String sessionId) {
	    UserSessionCacheEntry usce = sessionMap.get(sessionId);
	    if (usce == null) {
	    	return;
	    }

	    String key = usce.getCacheKey();
	    if (key != null)
	    	DataQueryResourceManager.clear(key);
	    DataQueryResourceManager.clearSessionKeys(usce.getSession());
	    sessionMap.remove(sessionId);
	    String userId = usce.getUserId();
    	Map<String, UserSessionCacheEntry> map = userMap.get(userId);	    
    	if (map != null)
    		map.remove(sessionId);
   }

}
