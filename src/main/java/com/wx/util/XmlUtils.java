/*
 * Loads XML with JDOM's SAXBuilder, writes it back through XMLOutputterUtils, and finds element
 * text and attributes by name. Each successful read stores the root in the static rootElement, and
 * both lookups search from it, so a read must come first and the latest read from any caller
 * decides what they see. Lookups return null when nothing matches or no document has been read.
 */
package com.wx.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 读取xml文件工具类.
 */
public class XmlUtils {
	/**
	 * Null until the first successful read, and replaced by each later read.
	 */
	protected static Element rootElement=null; 
	/**
	 * 读取xml文件并返回document对象.
	 * @throws Exception 
	 */
	public static Document readDocument(String xmlFileName) throws Exception{
		// The overload below closes this stream in its finally block, even when parsing fails.
		InputStream in=new FileInputStream(xmlFileName);
		return readDocument(in);
	}
	/**
	 * 读取xml文件并返回document对象.
	 * @throws Exception 
	 */
	public static Document readDocument(InputStream in) throws Exception{
		try{
			SAXBuilder builder = new SAXBuilder();
			// 禁止加载外部实体和外部DTD
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = builder.build(in); 
			// Set only after build succeeds, so a failed parse leaves the previous root in place.
			rootElement=doc.getRootElement();
			return doc;
		}finally{
			// The caller's stream is closed here too, so it cannot be read again after this call.
			in.close();
		}
	}	
	
	/**
	 * 
	 * <p>写xml文件 编码utf16.
	 * @param document
	 * @param xmlFileName 
	 * @throws Exception 
	 *
	 */
	public static void writeDocument(Document document,String xmlFileName) throws Exception{
		writeDocument(document,xmlFileName,"\t","UTF-16");
	}
	/**
	 * <p>写xml文件 编码由encoding指定.
	 * 
	 * @param document
	 * @param xmlFileName
	 * @param ident
	 * @param encoding
	 * @throws Exception
	 *
	 */
	public static void writeDocument(Document document,String xmlFileName ,String ident, String encoding) throws Exception{
		// FileOutputStream truncates an existing file before anything is written; the finally
		// block closes it even if output fails.
		OutputStream out = new FileOutputStream(xmlFileName);
		
		try{
			XMLOutputterUtils outputter = new XMLOutputterUtils(ident,true,encoding);
			outputter.output(document, out);
			out.flush();
		}finally{
			out.close();
		}
	}

	/**
	 * 多层查找key的值.
	 * @param curRootName
	 * @param key
	 * @return
	 * 
	 *
	 */
	public static String getElementvalue(String curRootName,String key){
		String value=null;
		Element curRoot=getElement(null,curRootName);
		// If curRootName is not found anywhere under the stored root, the search for key starts
		// from the stored root instead, so the key may be found outside the named parent.
		curRoot=curRoot!=null?curRoot:rootElement;
		Element keyNode=getElement(curRoot,key);
		if(keyNode != null){
			value=keyNode.getTextTrim();
		}
	
		return value;
	}

	/**
	 * 
	 * <p>获取获取某个节点的属性值.
	 * 
	 * @param elementName
	 * @param attName
	 * @return
	 *
	 */
	public static String getElementAtrribute(String elementName,String attName){
		Element element=getElement(null,elementName);
		if(element==null){
			return null;
		}
		return element.getAttributeValue(attName);
	}
	/**
	 * jdom多层查找.
	 * @param curRoot
	 * @param nodeName
	 * @return
	 *
	 */
	@SuppressWarnings("unchecked")
	private static Element getElement(Element curRoot,String nodeName){
		Element element=null;
		//本身就是root
		if(nodeName==null){
			return rootElement;
		}
		
		//查找某节点
		curRoot=curRoot!=null?curRoot:rootElement;
		
		if( curRoot!=null){
			element = curRoot.getChild(nodeName);
			if (element == null) {
				List<Element> nestElements = curRoot.getChildren();
				// The direct child is tried first; otherwise each child subtree is searched
				// depth-first in document order until the first hit. With <a><b><c/></b><c/></a>,
				// searching c from a returns the direct child.
				for(Iterator iterator=nestElements.iterator();iterator.hasNext()&&element==null;){
					Element nestElement=(Element) iterator.next();
					element=getElement(nestElement,nodeName);
				}
			}
		}
		
		return element;
	}
}
