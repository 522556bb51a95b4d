/*
 * Loads a category tree from a CKM model through CKMModelMaintain, using host, user name and
 * password read from TRSPropertyConfiger. The returned XML is parsed with JDOM and turned into
 * CategoryEntity objects. getTrsCategory clears both instance collections, fetches the model text
 * and calls readDocument. readDocument adds each top-level class to categoryList and recurses
 * through getChildElement, which attaches nested classes as children of their parent entity.
 * Entities at every level are also stored in allEntityMap keyed by tag. Because these collections
 * are instance fields, each getTrsCategory call replaces the previous result, and calls on the
 * same instance share them.
 */
package com.wx.vmind.system.dao.impl;

import com.calbedor.webra.beans.CKMModelMaintain;
import com.calbedor.webra.beans.CKMServer;
import com.calbedor.webra.util.TRSPropertyConfiger;
import com.wx.util.ConvertUtils;
import com.wx.vmind.admin.domain.CategoryEntity;
import com.wx.vmind.system.dao.CategoryDao;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

public class DbmCategoryDaoImpl implements CategoryDao {


	private String modelName = "trs";
	
	/**
	 * readDocument replaces this with the root element's namespace, and getChildElement then uses
	 * it for every lookup.
	 */
	private Namespace namespace = Namespace.getNamespace("");
	
	/**
	 * Holds only the top-level categories. Deeper ones are reachable only through their parents'
	 * children.
	 */
	private List<CategoryEntity> categoryList = new ArrayList<CategoryEntity>();
	
	/**
	 * Keyed by tag. When the same tag appears twice, the later entity replaces the earlier one
	 * here, while both stay in the tree.
	 */
	private Map<String, CategoryEntity> allEntityMap = new HashMap<String,CategoryEntity>();	

	/**
	 * 取 TRS 的分类体系从 CKM 服务器上
	 */
	public List getTrsCategory() throws Exception {
		categoryList.clear();
		allEntityMap.clear();
        CKMModelMaintain ckm = new CKMModelMaintain();
		CKMServer server = new CKMServer(TRSPropertyConfiger
				.getProperty("CkmHost"), TRSPropertyConfiger
				.getProperty("CkmUserName"), TRSPropertyConfiger
				.getProperty("CkmPassword"));
		String modelInfo = ckm.getCKMModelInfo(modelName, 1, server);
		// A null or empty model text skips parsing and returns an empty list.
		if(modelInfo != null && modelInfo.length() > 0) {
	        readDocument(this.readXmlString(modelInfo, "gb2312"));
		}
		return categoryList;
	}
	
	/**
	 * 访问 CKM 服务器上的分类模型，不解析结果，始终返回 null
	 */
	public List getPopCategory() throws Exception {
        CKMModelMaintain ckm = new CKMModelMaintain();
		CKMServer server = new CKMServer(TRSPropertyConfiger
				.getProperty("CkmHost"), TRSPropertyConfiger
				.getProperty("CkmUserName"), TRSPropertyConfiger
				.getProperty("CkmPassword"));
		ckm.getCKMModelInfo(modelName, 1, server);
		return null;
	}

	/**
	 * 
	 * @param modelString
	 *            分类内容
	 * @param charsetName
	 *            str的编码方式
	 * @return JDOM的Document对象
	 */
	public Document readXmlString(String modelString, String charsetName) {
		// The text is encoded to gb2312 bytes before parsing. Encoding, parse or I/O failures
		// print a stack trace and return null.
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(modelString
					.getBytes(charsetName));
			SAXBuilder builder = new SAXBuilder();
			// 不加载外部实体和外部 DTD
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document document;

			document = builder.build(bais);

			return document;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JDOMException je) {
			je.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	

	private List readDocument(Document document) {
		Element rootElement = document.getRootElement();
		namespace = rootElement.getNamespace();
		ConvertUtils.toInt(rootElement.getAttributeValue("num",namespace));
		
		List classList = rootElement.getChildren("class",namespace);		
		
		int count = classList.size();
		for(int i=0;i<count;i++) {
			Element category = (Element)classList.get(i);
			CategoryEntity cEntity = new CategoryEntity();
			cEntity.setTag(ConvertUtils.toString(category.getAttributeValue("tag",namespace)));
			cEntity.setName(ConvertUtils.toString(category.getAttributeValue("name",namespace)));			
			// Top-level entities get parent tag "-1" and level "1".
			cEntity.setParentTag("-1");
			cEntity.setLevel("1");
			this.allEntityMap.put(""+cEntity.getTag(),cEntity);
			this.categoryList.add(cEntity);						
			
			// Recursion starts whenever the element has any child. getChildElement then looks for
			// a subclass child specifically.
			if(category.getChildren().size()>0){
				getChildElement(category,cEntity,cEntity.getTag(),"1");
			}
		}
		return null;
	}
	
	private void getChildElement(Element element,CategoryEntity fatherEntity,String parentTag,String level) {
		
		// The subclass lookup uses the root namespace. A class element without a subclass child
		// has no subclasses.
		Element rootElement = element.getChild("subclass",namespace);
		if(rootElement == null) {
			return;
		}
		List childList = rootElement.getChildren("class",namespace);
		int count = childList.size();
		// The level is kept as a string and incremented numerically, so "1" becomes "2" for the
		// first nested layer.
		String nextLevel = ""+(Integer.parseInt(level)+1);
		for(int i = 0;i < count;i++ ) {
			Element classElement = (Element)childList.get(i);
			CategoryEntity cEntity = new CategoryEntity();
			cEntity.setTag(ConvertUtils.toString(classElement.getAttributeValue("tag",namespace)));
			cEntity.setName(ConvertUtils.toString(classElement.getAttributeValue("name",namespace)));
			cEntity.setParentTag(parentTag);
			cEntity.setLevel(nextLevel);
			this.allEntityMap.put(""+cEntity.getTag(),cEntity);
			// Nested entities are attached only to their parent, not to categoryList.
			fatherEntity.addChild(cEntity);
			
			if(classElement.getChildren().size()>0){
				getChildElement(classElement,cEntity,cEntity.getTag(),nextLevel);
			}
		}
	}


	
}
