package com.wx.common.logger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 日志，交由 commons-logging 输出
 */
public class Logger {
	private Log log;

	public Logger(String name) {
		log = LogFactory.getLog(name);
	}

	public Log getLog() {
		return log;
	}

	public boolean isDebugEnabled() {
		return log.isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return log.isInfoEnabled();
	}

	public void trace(Object msg) {
		log.trace(msg);
	}

	public void trace(Object msg, Throwable t) {
		log.trace(msg, t);
	}

	public void debug(Object msg) {
		log.debug(msg);
	}

	public void debug(Object msg, Throwable t) {
		log.debug(msg, t);
	}

	public void info(Object msg) {
		log.info(msg);
	}

	public void info(Object msg, Throwable t) {
		log.info(msg, t);
	}

	public void warn(Object msg) {
		log.warn(msg);
	}

	public void warn(Object msg, Throwable t) {
		log.warn(msg, t);
	}

	public void error(Object msg) {
		log.error(msg);
	}

	public void error(Object msg, Throwable t) {
		log.error(msg, t);
	}

	public void fatal(Object msg) {
		log.fatal(msg);
	}

	public void fatal(Object msg, Throwable t) {
		log.fatal(msg, t);
	}
}
