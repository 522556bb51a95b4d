/*
 * Holds host settings parsed from XML: attributes on the root element become defaults, and each
 * device element with a non-empty host attribute gets its own Properties keyed by that host.
 * Either loadConfig empties both stores before parsing, so each load replaces earlier data.
 * getHostConfigValue looks in the host's properties first and falls back to the defaults.
 */
package com.wx.common.net.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 主机配置类.
 */
public class HostConfig {

	private Properties defaultConfig = new Properties();
	private Map<String, Properties> hostsConfig = new HashMap<String, Properties>();
	
	public List<String> getHosts(){
		return new ArrayList<String>(hostsConfig.keySet());
	}

	/**
	 * Example: with root user="a" and device host="h1" password="p", asking h1 for user yields "a"
	 * from the defaults; an unknown host sees defaults only; null if neither has the name.
	 */
	public String getHostConfigValue(String host, String propName) {
		Properties prop = hostsConfig.get(host);

		String value = null;
		if (prop != null){
			value = prop.getProperty(propName);
		}
		if (value == null){
			value = defaultConfig.getProperty(propName);
		}
		return value;
	}

	public void loadConfig(String filePath) throws ParserConfigurationException, SAXException, IOException {
		if (!hostsConfig.isEmpty()){
			hostsConfig.clear();
		}
		if (!defaultConfig.isEmpty()){
			defaultConfig.clear();
		}
		
		// The stream is closed in finally even when parsing fails; the InputStream overload leaves
		// closing to the caller.
		FileInputStream fis = new FileInputStream(new File(filePath));
		try {
			parseConfig(fis);
		} finally {
			fis.close();
		}
	}
	
	public void loadConfig(InputStream is) throws ParserConfigurationException, SAXException, IOException {
		if (!hostsConfig.isEmpty()){
			hostsConfig.clear();
		}
		if (!defaultConfig.isEmpty()){
			defaultConfig.clear();
		}
		parseConfig(is);
	}
	
	private void parseConfig(InputStream is) throws ParserConfigurationException, SAXException, IOException {
		// Features must be set on the factory before newDocumentBuilder, or the builder would not
		// get them.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setExpandEntityReferences(false);

		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(is);

		Element root = doc.getDocumentElement();
		setProperties(root, defaultConfig);

		// Matches device elements at any depth in document order; a repeated host replaces the
		// earlier entry.
		NodeList nodesList = root.getElementsByTagName("device");
		for (int i = 0; i < nodesList.getLength(); i++) {
			Element node = (Element) nodesList.item(i);
			String host = node.getAttribute("host");
			
			// DOM returns an empty string for a missing attribute, so devices without host are
			// skipped.
			if (host == null || host.length() == 0)
				continue;

			Properties prop = new Properties();
			setProperties(node, prop);
			hostsConfig.put(host, prop);
		}
	}

	private void setProperties(Element element, Properties prop) {
		NamedNodeMap attrs = element.getAttributes();
		if (attrs == null || attrs.getLength() <= 0) {
			return;
		}
		for (int k = 0; k < attrs.getLength(); k++) {
			Node node = attrs.item(k);
			String name = node.getNodeName();
			String value = node.getNodeValue();
			prop.put(name, value);
		}
	}
}
