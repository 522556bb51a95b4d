/*
 * Sets up a JDOM XMLOutputter from JDOM's pretty format, using the given indent and encoding.
 */
package com.wx.dbm.util;

import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 数据库进程的jdom输出
 * 
 */
public class XMLOutputterUtils extends XMLOutputter
{

	/**
	 * 构造函数
	 * 
	 * @param indent
	 * @param newlines
	 * @param encoding
	 */
	public XMLOutputterUtils(String indent, boolean newlines, String encoding)
	{
		Format format = Format.getPrettyFormat();
		format.setIndent(indent);
		format.setEncoding(encoding);
		if (newlines)
		{
			format.setLineSeparator("\n");
		}
		else
		{
			// With newlines false, a tab is used as the line separator, so the output stays on a
			// single line.
			format.setLineSeparator("\t");
		}
		super.setFormat(format);
	}
}
