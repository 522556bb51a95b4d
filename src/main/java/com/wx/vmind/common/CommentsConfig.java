/*
 * Resolves a folder path from the commentsUpLoadLocation element of an XML file. It uses
 * windows-path when File.separator is a backslash and linux-path otherwise, and falls back to "/"
 * when the element or attribute is missing or empty.
 */
package com.wx.vmind.common;

import com.wx.util.XmlUtils;

import java.io.File;

import org.jdom.Document;
import org.jdom.Element;

public class CommentsConfig {
	/**
	 * 获取附件服务器备份目录
	 * @param location
	 * @return
	 * @throws Exception
	 */
	public String getFolder(String location) throws Exception {
		boolean isWindow = "\\".equals(File.separator);
		String folder = "/";
		Document document = XmlUtils.readDocument(location);
		Element rootElement = document.getRootElement();
		Element pElement = null;
		pElement = rootElement.getChild("commentsUpLoadLocation");
		if(pElement != null){
			if(isWindow){
				folder = pElement.getAttributeValue("windows-path");
			}else {
				folder = pElement.getAttributeValue("linux-path");
			}
			if(folder == null || folder.equals("")){
				folder = "/";
			}
		}
		File file = new File(folder);
    	// Creates the directory chain unless the path is an existing file.
    	if(!file.isFile()){
    		file.mkdirs();
    	}
		return folder;
	}
}
