/*
 * Parses an XML file into a W3C DOM document with a namespace-aware, validating DocumentBuilder.
 * getProtocolSettingFromXML builds on that parse.
 */
package com.wx.vmind.common;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ProtocolUtil {
	    // parse the xml file into a document
	    public Document getDocument(String fileName) {

	    	Document doc = null;
	    	   
	    	DocumentBuilderFactory dbFactory = DocumentBuilderFactory
	    			.newInstance();
	    	dbFactory.setNamespaceAware(true);
	    	dbFactory.setValidating(true);
	   
	    	try {
	    		// do not resolve external entities
	    		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    		DocumentBuilder dbuilder = dbFactory.newDocumentBuilder();
	    		
	    		try {
	    			System.out.println("fileName      "+fileName);
	    			doc = dbuilder.parse(new File(fileName));
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    		
	    	} catch (ParserConfigurationException e) {
	    		e.printStackTrace();
	    	}
	    	return doc;
	    }
	    
	    /**
	     * Parses fileName through getDocument and returns the document's attributes cast to List.
	     */
	    public List getProtocolSettingFromXML(String fileName, String systemId, String protocolTypeId, String protocolId){
	    	
	    	Document doc = getDocument(fileName);
	    
	    	return (List) doc.getAttributes();
	    }
	    
	    public List getProtocolFromXML(){
	    	return null;
	    }


}
