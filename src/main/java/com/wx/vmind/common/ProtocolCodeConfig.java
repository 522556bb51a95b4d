/*
 * Reads a protocol code XML file once and serves lookups of names by dotted, upper-cased keys.
 * getInstance builds the single shared object lazily. The constructor takes the file name from
 * SystemConfig, defaulting to protocolCode.xml in Global.CONFIG_DIR, and walks the protocol,
 * column and value elements into dataMap. Lookups build the same dotted keys but never upper-case
 * them, so callers must pass column codes in upper case.
 */
package com.wx.vmind.common;

import com.wx.util.XmlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;

public class ProtocolCodeConfig {
	private static Log log = LogFactory.getLog(ProtocolCodeConfig.class);
	private static ProtocolCodeConfig instance = null;
	private Map<String, String> dataMap = new HashMap<String, String>();
	
	public static ProtocolCodeConfig getInstance() throws Exception {
		if (instance == null) {
			synchronized (ProtocolCodeConfig.class) {
				// If the constructor throws, instance stays null and the next call tries to load
				// the file again.
				if (instance == null) {
					instance = new ProtocolCodeConfig();
				}
			}
		}
		return instance;
	}
	
	private ProtocolCodeConfig() throws Exception {
		dataMap.clear();
		String file = SystemConfig.getValue("protocolCodeConfigLocation",
				"protocolCode.xml");
		log.info("new#" + file);
		log.info("parse#" + Global.CONFIG_DIR + "/" + file);
		Document document = XmlUtils.readDocument(Global.CONFIG_DIR + "/" + file);
		Element rootElement = document.getRootElement();
		List protocolList = rootElement.getChildren("protocol");
		for (int i = 0; i < protocolList.size(); i++) {
			Element eProtocol = (Element) protocolList.get(i);
			String pid = eProtocol.getAttributeValue("id");
			List columnList = eProtocol.getChildren("column");
			for (int c = 0; c < columnList.size(); c++) {
				Element eColumn = (Element) columnList.get(c);
				String columnCode = eColumn.getAttributeValue("code");
				// For protocol id 7 with column code type, this stores 7.TYPE -> type, and a value
				// code 1 named X becomes 7.TYPE.1 -> X.
				String prefix = pid + "." + columnCode;
				putValue(prefix, columnCode);
				prefix = prefix + ".";
				List valueList = eColumn.getChildren("value");
				for (int v = 0; v < valueList.size(); v++) {
					Element eValue = (Element) valueList.get(v);
					String it = eValue.getAttributeValue("code");
					String iv = eValue.getAttributeValue("name");
					putValue(prefix + it, iv);
				}
			}
		}
		log.info("parse#OK size=" + protocolList.size() + "/" + dataMap.size());
	}
	
	private void putValue(String key, String value) {
		key = key.toUpperCase();
		// A repeated key overwrites the earlier entry, so the last element in the file wins;
		// oldKey actually holds the replaced value, which is what the warning logs.
		String oldKey = dataMap.put(key, value);
		if (log.isDebugEnabled())
			log.debug("parse#" + key + " -> " + value);
		if (oldKey != null) {
			log.warn("parse#repeated key:" + oldKey);
		}
	}
	
	/**
	 * With the example above, getName(7, "TYPE", 1) returns X but getName(7, "type", 1) returns
	 * null.
	 */
	public String getName(int protocolId, String columnCode, int valueCode) {
		StringBuffer sb = new StringBuffer();
		sb.append(protocolId).append(".");
		sb.append(columnCode).append(".");
		sb.append(valueCode);
		return dataMap.get(sb.toString());
	}
	
	public String getName(String columnPrefix, int valueCode) {
		StringBuffer sb = new StringBuffer();
		sb.append(columnPrefix).append(".");
		sb.append(valueCode);
		return dataMap.get(sb.toString());
	}

	public String getValue(String key) {
		return dataMap.get(key);
	}
	
	public boolean containsKey(int protocolId, String columnCode) {
		StringBuffer sb = new StringBuffer();
		sb.append(protocolId).append(".");		
		sb.append(columnCode);
		return dataMap.containsKey(sb.toString());
	}
	
	public boolean containsKey(String columnPrefix) {
		return dataMap.containsKey(columnPrefix);
	}
}
