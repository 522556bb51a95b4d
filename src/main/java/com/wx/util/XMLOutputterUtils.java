package com.wx.util;

import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 生成结构化XML工具 
 *
 */
public class XMLOutputterUtils extends XMLOutputter{
		
	/**
	 * 生成XMLOutputter 并且设置好xml的格式化样式 和 缩进样式 {indent} {newlines} { encoding }
	 * <p/>
	 * 
	 * @param indent
	 *            String(缩进样式) newlines boolean(是否换行) encoding String(编码)
	 */
	public XMLOutputterUtils(String indent, boolean newlines, String encoding) {
		Format formater = Format.getPrettyFormat();
		formater.setIndent(indent);
		formater.setEncoding(encoding);

		// Without newlines the separator is a tab, so output stays on one line with tab-separated,
		// still-indented elements.
		if (newlines) {
			formater.setLineSeparator("\n");
		} else {
			formater.setLineSeparator("\t");
		}

		super.setFormat(formater);
	}
}
