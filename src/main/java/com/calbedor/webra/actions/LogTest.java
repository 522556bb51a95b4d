/*
 * Configures log4j from a fixed directory, then logs one error message.
 */
package com.calbedor.webra.actions;

import org.apache.log4j.Logger;

public class LogTest {
	public static void main(String[] args) {
		InitLog4j.Init("d:/");
		Logger logger = Logger.getLogger("aa");
		logger.error("hhaha");
	}
}
