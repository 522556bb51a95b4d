/*
 * Loads two id/text lookup lists from casesTypeDetail.xml into static fields when the servlet
 * container initializes the application. Each child of the root's personType and importType
 * elements becomes a map, with "id" taken from its id attribute and "text" from its body, kept in
 * document order. The getters return those shared lists directly.
 */
package com.wx.vmind.common;

import com.wx.common.servlet.ServletInitializer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 案件类型明细
 */
public class CasesTypeXmlUtils implements ServletInitializer{
 
	private static List<Map> personTypeList = null;
	private static List<Map> importTypeList = null;
	
	public static void readConfig(String path) {
		SAXReader reader = new SAXReader();
		// Both lists are replaced before reading, so a DocumentException leaves them empty rather
		// than null, and initialize will then not read the file again.
		personTypeList = new ArrayList();
		importTypeList = new ArrayList();
		try {
			Document doc = reader.read(new File(path));
			//解析personType节点
			Element personElement = doc.getRootElement().element("personType");
			Iterator iter = personElement.elementIterator(); //element nodes collections
			while (iter.hasNext()) {
				Element ele = (Element) iter.next();
				Map map = new HashMap();
				map.put("id", ele.attributeValue("id"));
				map.put("text", ele.getText());
				personTypeList.add(map);
			}
			//解析importType节点
			Element importTypeElement = doc.getRootElement().element("importType");
			Iterator iter2= importTypeElement.elementIterator(); //element nodes collections
			while (iter2.hasNext()) {
				 Element ele = (Element) iter2.next();
				 Map map = new HashMap();
				 map.put("id", ele.attributeValue("id"));
				 map.put("text", ele.getText());
				 importTypeList.add(map);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 嫌犯类型
	 * @return
	 */
	public static List<Map> getPersonTypeList() {
		return personTypeList;
	}
	
	/**
	 * 情报类型
	 * @return
	 */
	public static List<Map> getImportTypeList() {
		return importTypeList;
	}
	
	
	public static void main(String[] abc) {
		readConfig("web\\WEB-INF\\conf\\casesTypeDetail.xml");
	}
	
	@Override
	public void initialize(ServletContext servletContext) throws Exception {
		String filePath = servletContext.getRealPath("/WEB-INF/conf/casesTypeDetail.xml");
		// Reads only while a list is still null, so repeated initialization does not reparse the
		// file.
		if(personTypeList==null || importTypeList==null){
			readConfig(filePath);
		}
	}

	@Override
	public void destroy(ServletContext servletContext) throws Exception {
	}
	
}
