package com.wx.dbm.dao;

import com.wx.common.logger.Logger;
import com.wx.common.logger.LoggerFactory;

/**
 * <p>
 * DaoSupport Provide Logging Support for All DAO classes and Define method
 * <i>initialize</i> and <i>destroy</i> to do something customized <BR>
 */
public abstract class DaoSupport {
	private Logger logger = null;

	public DaoSupport() {
		// The logger is keyed by the runtime subclass, so each DAO logs under its own class name.
		logger = LoggerFactory.getLogger(this.getClass());
	}

	/**
	 * Get Logger
	 * 
	 * @return
	 */
	public final Logger getLogger() {
		return logger;
	}

	/**
	 * trace
	 * 
	 * @param desc
	 */
	public final void trace(String desc) {
		// The trace methods are final, so subclasses always log through this logger.
		getLogger().trace(desc);
	}

	/**
	 * trace
	 * 
	 * @param desc
	 * @param ex
	 */
	public final void trace(String desc, Throwable ex) {
		getLogger().trace(desc, ex);
	}

	/**
	 * Initialize, normally define by subclass
	 */
	public void initialize() {

	};

	/**
	 * Destroy something, normally define by subclass
	 */
	public void destroy() {

	};
}
