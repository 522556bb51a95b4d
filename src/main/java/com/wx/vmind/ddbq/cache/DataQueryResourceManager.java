/*
 * Builds cache keys for data-query results from the request's session and parameters, and removes
 * cached entries under those keys plus their "-DATA" and "-CDD" sub-keys from the memory cache.
 * All state is static and is loaded from SystemConfig by the static initializer before any method
 * runs: the standalone class set, the scope type, the UserSessionCacheManager and the timeout.
 * getCacheKey keys entries by session id plus the cacheID parameter or the class simple name. The
 * _DEL variants build "DQ-" prefixed keys and register them with the UserSessionCacheManager,
 * which calls back clear and clearSessionKeys when it evicts a session.
 */
package com.wx.vmind.ddbq.cache;

import com.wx.common.cache.Cache;
import com.wx.common.cache.CacheFactory;
import com.wx.util.KeyGenerator;
import com.wx.vmind.common.MyCacheKey;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.ddbq.DataFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataQueryResourceManager {
	private static Log log = LogFactory.getLog(DataQueryResourceManager.class);
    private static String KEY_PREFIX = "DQ-";
    /**
     * Fully qualified class names from config; their keys get the class name inserted, so each
     * such class gets a key apart from the session's shared one.
     */
    private static Set<String> specialClasses = new HashSet<String>();
    /**
     * 1 when the configured scope is "session", 0 for any other value.
     */
    private static int scopeType;
    private static UserSessionCacheManager cacheManager;
    /**
     * Configured seconds converted to milliseconds, e.g. 600 becomes 600000.
     */
    private static long cacheTimeout = DataFactory.getCacheTimeout() * 1000;  //ms

    static {
        populate();
    }
    
    /**
     * Example: "DQ-abc" gives "DQ-abc-DATA"; a null key gives "null-DATA" through String.valueOf.
     */
    public static String getSubDataCacheKey(String queryKey) {
	    return new StringBuilder(String.valueOf(queryKey)).append("-DATA").toString();
    }

    public static String getSubCountCacheKey(String queryKey) {
	    return new StringBuilder(String.valueOf(queryKey)).append("-CDD").toString();
    }

    /**
     * Same suffix as the String overload, so both forms address the same count entry; a null
     * queryKey throws here.
     */
    public static String getSubCountCacheKey(MyCacheKey queryKey) {
	    return new StringBuilder(String.valueOf(queryKey.getKey())).append("-CDD").toString(); 
    }

    /**
     * getSession(false) returns null when no session exists, so session.getId() would throw;
     * callers need an existing session. getSimpleName is empty for anonymous classes, which is why
     * a second fallback to "DataQuery" follows.
     */
    public static MyCacheKey getCacheKey(HttpServletRequest request, Class clazz) {
    	HttpSession session = request.getSession(false);
    	String cacheId = request.getParameter("cacheID");
    	if (cacheId == null || cacheId.length() == 0)
    		cacheId = clazz.getSimpleName();
    	if (cacheId == null || cacheId.length() == 0)
    		cacheId = "DataQuery";
    	MyCacheKey cacheKey = new MyCacheKey(session.getId(), cacheId);
    	return cacheKey;
    }

    /**
     * With no bzid, one shared key per session is built, e.g. session "abc" gives "DQ-abc" or
     * "DQ-com.x.Foo-abc" for a listed class. It is registered as the entry's single key and its
     * old data is cleared. With bzid "dyna", every call gets a fresh unique key. Any other bzid,
     * e.g. "orders", gives "DQ-abc-orders". Both bzid forms are added to the session's CacheKeys
     * set.
     */
    public static MyCacheKey getCacheKey_DEL(HttpServletRequest request, Class clazz) {
    	HttpSession session = request.getSession(false);
    	String key = session.getId();
    	MyCacheKey cacheKey = new MyCacheKey();
    	String bzid = request.getParameter("bzid");

    	if (bzid == null) {
    		String clazzName = clazz.getName();
    		if (specialClasses.contains(clazzName))
    			key = new StringBuilder(clazzName).append("-").append(key).toString();
            key = new StringBuilder(KEY_PREFIX).append(key).toString();
            cacheKey.setKey(key);
            
	    	cacheManager.addUserSessionCacheEntry(session, key, cacheTimeout, false);
	    	clear(key);
    	} else {
    		if ("dyna".equals(bzid))
                key = new StringBuilder(KEY_PREFIX).append(key).append("-dyna").append(KeyGenerator.getKey()).toString();
    		else 
                key = new StringBuilder(KEY_PREFIX).append(key).append("-").append(bzid).toString();

    		cacheKey.setKey(key);
	    	cacheManager.addUserSessionCacheEntry(session, key, cacheTimeout, true);
	    	try {
	            Cache cache = CacheFactory.createMemoryCache();
	            // Clears only the main entry; the "-DATA" and "-CDD" sub-keys are not touched
	            // here, unlike clear(key).
	            cache.clear(cacheKey);
	    	} catch (Exception e) { e.printStackTrace(); }
    	}
    	return cacheKey;
    }

    public static MyCacheKey getCacheKey1(HttpServletRequest request, Class clazz) {
    	return getCacheKey(request, clazz);
    }

    /**
     * Builds the same key as the no-bzid branch of getCacheKey_DEL but leaves any existing cached
     * data in place.
     */
    public static MyCacheKey getCacheKey1_DEL(HttpServletRequest request, Class clazz) {
    	HttpSession session = request.getSession(false);
    	String key = session.getId();
		String clazzName = clazz.getName();
		if (specialClasses.contains(clazzName))
			key = new StringBuilder(clazzName).append("-").append(key).toString();
        key = new StringBuilder(KEY_PREFIX).append(key).toString();
    	MyCacheKey cacheKey = new MyCacheKey();
    	cacheKey.setKey(key);
    	cacheManager.addUserSessionCacheEntry(session, key, cacheTimeout, false);
    	return cacheKey;
    }

    public static void clearSession(HttpSession session) {
    }

    /**
     * Drops the session's tracking entry, clears the base key and the per-class keys with their
     * sub-keys, then clears every key in the session's CacheKeys set.
     */
    public static void clearSession_DEL(HttpSession session) {
		String sessionId = session.getId();
		log.info("DataQueryResourceManager.clearSession#sessionId=" + sessionId);
    	cacheManager.clear(sessionId);
		List<String> keys = new ArrayList<String>();
		keys.add(new StringBuilder(KEY_PREFIX).append(sessionId).toString());
		for (String clazzName : specialClasses)
			keys.add(new StringBuilder(clazzName).append("-").append(sessionId).toString());
		for (String key : keys) {
			clear(key);
		}

		clearSessionKeys(session);
	}
	 
	/**
	 * The CacheKeys set is filled by addUserSessionCacheEntry for single-use keys. An exception
	 * ends the loop, so keys after a failing one stay cached.
	 */
	public static void clearSessionKeys(HttpSession session) {
		Set<String> keys = (Set<String>) session.getAttribute("CacheKeys");
		if (keys != null) {
			try {
				Cache cache = CacheFactory.createMemoryCache();
				MyCacheKey cacheKey = new MyCacheKey();
				for (String key : keys) {
			    	// One MyCacheKey is reused for every key through setKey.
			    	cacheKey.setKey(key);
			    	cache.clear(cacheKey);
				}
			} catch (Exception e) {
				log.error("clearSessionKeys", e);
			}
		}

		if (log.isInfoEnabled()) {
			log.info(new StringBuilder("DataQueryResourceManager.clearSessionKeys#sessionId=").append(session.getId())
						.append(", keys=").append(keys).toString());
		}
	}

  	/**
  	 * Example: "DQ-abc" clears "DQ-abc", "DQ-abc-DATA" and "DQ-abc-CDD" in that order. A failure
  	 * is logged rather than thrown, and it skips the remaining clears.
  	 */
  	public static void clear(String key) {
  		try {
  			log.info(new StringBuilder("DataQueryResourceManager.clear#cacheKey=").append(key).toString());
            Cache cache = CacheFactory.createMemoryCache();
        	MyCacheKey cacheKey = new MyCacheKey();
        	cacheKey.setKey(key);
        	cache.clear(cacheKey);
        	cacheKey.setKey(getSubDataCacheKey(key));
        	cache.clear(cacheKey);

        	cacheKey.setKey(getSubCountCacheKey(key));
        	cache.clear(cacheKey);

  		} catch (Exception e) {
  			log.error(new StringBuilder("DataQueryResourceManager.clear#cacheKey=").append(key).toString(), e);
  		}
	}

  	/**
  	 * Clears only the "-DATA" entry; the main and count entries stay.
  	 */
  	public static void clear4Level2(String key) {
  		try {
  			log.info(new StringBuilder("DataQueryResourceManager.clear4Level2#cacheKey=").append(key).toString());
            Cache cache = CacheFactory.createMemoryCache();
        	MyCacheKey cacheKey = new MyCacheKey();
        	cacheKey.setKey(getSubDataCacheKey(key));
        	cache.clear(cacheKey);

  		} catch (Exception e) {
  			log.error(new StringBuilder("DataQueryResourceManager.clear4Level2#cacheKey=").append(key).toString(), e);
  		}
	}

    private static void populate() {
    	String v = SystemConfig.getValue("dataquery.cache.scope", "none");
		log.info("DataQueryResourceManager.init#dataquery.cache.scope(o)=" + v);
		scopeType = 0;
    	if ("session".equals(v))
		    scopeType = 1;
		log.info("DataQueryResourceManager.init#dataquery.cache.scope=" + scopeType);
	
    	v = SystemConfig.getValue("dataquery.cache.scope.standalone", "");
		log.info("DataQueryResourceManager.init#dataquery.cache.scope.standalone(o)=" + v);
		// Example: "com.a.Foo;com.b.Bar" adds two names; an empty value or empty tokens such as in
		// ";;" add none.
		StringTokenizer st = new StringTokenizer(v, ";");
		while (st.hasMoreTokens()) {
			specialClasses.add(st.nextToken());
		}
		
		log.info("DataQueryResourceManager.init#dataquery.cache.scope.standalone=" + specialClasses);
	
        // Created last, after the configuration values are read.
        cacheManager = new UserSessionCacheManager();
    }

}
