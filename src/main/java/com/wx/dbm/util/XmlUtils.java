/*
 * Reads XML into JDOM documents and writes JDOM documents back out. Reading parses to a W3C DOM
 * with a freshly configured DocumentBuilder, then converts it with DOMBuilder. The file-name
 * overloads open a file stream, delegate to the stream overloads, and close the stream in finally.
 * Writing goes through XMLOutputterUtils, with newline line separators, and defaults to a tab
 * indent and UTF-8 when not given.
 */
package com.wx.dbm.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jdom.Document;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XML文件操作辅助
 * 
 */
public class XmlUtils
{

	/**
	 * protected的空构造函数
	 */
	protected XmlUtils()
	{
	}

	/**
	 * 读取XML文档
	 * 
	 * @param xmlFileName
	 *            文档路径
	 * 
	 * @throws Exception
	 */
	public static Document readDocument(String xmlFileName) throws Exception
	{
		// A null schema location means the document is parsed without schema validation settings.
		return readDocument(xmlFileName, null);
	}

	/**
	 * 读取XML文档
	 * 
	 * @param xmlFileName
	 *            文档路径
	 * @param schemaLocation
	 *            约束文档路径
	 * 
	 * @throws Exception
	 */
	public static Document readDocument(String xmlFileName, String schemaLocation) throws Exception
	{
		InputStream in = new FileInputStream(xmlFileName);
		try
		{
			return readDocument(in, schemaLocation);
		}
		finally
		{
			// The stream is closed even if parsing throws.
			in.close();
		}
	}

	/**
	 * 书写XML文档
	 * 
	 * @param document
	 *            文档对象
	 * @param xmlFileName
	 *            文档路径
	 * 
	 * @throws Exception
	 */
	public static void writeDocument(Document document, String xmlFileName) throws Exception
	{
		writeDocument(document, xmlFileName, "\t", "UTF-8");
	}

	/**
	 * 书写XML文档
	 * 
	 * @param document
	 *            文档对象
	 * @param xmlFileName
	 *            文档路径
	 * 
	 * @throws Exception
	 */
	public static void writeDocument(Document document, String xmlFileName, String indent,
			String encoding) throws Exception
	{
		OutputStream out = new FileOutputStream(xmlFileName);

		try
		{
			writeDocument(document, out, indent, encoding);
			// Output is flushed before close. The finally block closes the file even if writing
			// fails.
			out.flush();
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * 读取XML文档
	 * 
	 * @param in
	 *            输入流
	 * @param schemaLocation
	 *            约束文档路径
	 * 
	 * @throws Exception
	 */
	public static Document readDocument(InputStream in, String schemaLocation) throws Exception
	{
		DOMBuilder builder = new DOMBuilder();
		org.w3c.dom.Document dom = getDocumentBuilder(schemaLocation).parse(in);
		// The W3C DOM is only an intermediate step. DOMBuilder copies it into the JDOM Document
		// that callers receive.
		Document jdom = builder.build(dom);
		return jdom;
	}

	/**
	 * 读取XML文档
	 * 
	 * @param in
	 *            输入流
	 * @param schemaLocation
	 *            约束文档路径
	 * 
	 * @throws Exception
	 */
	public static Document readDocument(InputSource in, String schemaLocation) throws Exception
	{
		DOMBuilder builder = new DOMBuilder();
		org.w3c.dom.Document dom = getDocumentBuilder(schemaLocation).parse(in);
		Document jdom = builder.build(dom);
		return jdom;
	}

	/**
	 * 书写XML文档
	 * 
	 * @param document
	 *            文档对象
	 * @param out
	 *            输出流
	 * 
	 * @throws IOException
	 */
	public static void writeDocument(Document document, OutputStream out) throws IOException
	{
		writeDocument(document, out, "\t", "UTF-8");
	}

	/**
	 * 书写XML文档
	 * 
	 * @param document
	 *            文档对象
	 * @param out
	 *            输出流
	 * 
	 * @throws IOException
	 */
	public static void writeDocument(Document document, OutputStream out, String indent,
			String encoding) throws IOException
	{
		XMLOutputter fmt = new XMLOutputterUtils(indent, true, encoding);
		fmt.output(document, out);
	}

	/**
	 * 书写XML文档
	 * 
	 * @param document
	 *            文档对象
	 * 
	 * @throws IOException
	 */
	public static String writeDocument(Document document, String indent, String encoding)
			throws IOException
	{
		XMLOutputter fmt = new XMLOutputterUtils(indent, true, encoding);
		// Uses the same formatting as the stream overloads but returns the text as a String
		// instead of writing it.
		return fmt.outputString(document);
	}

	/**
	 * 获取文档生成器
	 * 
	 * @param schemaLocation
	 *            约束文档路径
	 * 
	 * @return
	 * @throws Exception
	 */
	protected static DocumentBuilder getDocumentBuilder(String schemaLocation) throws Exception
	{
		// A new factory and builder are made on each call, so settings for one schema location
		// never carry over to the next parse.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		// 禁止解析外部实体
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// Together these settings turn off loading of external general and parameter entities and
		// external DTDs, and keep entity references unexpanded in the parsed tree.
		dbf.setExpandEntityReferences(false);

		if (schemaLocation != null)
		{
			// When a schema location is given, validation, XML Schema support and namespace
			// awareness are requested. schemaLocation is also passed as the parser's external
			// schema location.
			dbf.setAttribute("http://xml.org/sax/features/validation", true);

			dbf.setAttribute("http://apache.org/xml/features/validation/schema", true);

			dbf.setAttribute("http://xml.org/sax/features/namespaces", true);

			dbf.setAttribute("http://apache.org/xml/properties/schema/external-schemaLocation",
					schemaLocation);
		}

		DocumentBuilder db = dbf.newDocumentBuilder();

		db.setErrorHandler(new ErrorHandler()
		{

			public void warning(SAXParseException e) throws SAXException
			{
				// Warnings are rethrown just like errors. Any parser warning or validation error
				// therefore aborts parse with that SAXParseException instead of being skipped.
				throw e;
			}

			public void error(SAXParseException e) throws SAXException
			{
				throw e;
			}

			public void fatalError(SAXParseException e) throws SAXException
			{
				throw e;
			}
		});

		return db;
	}
}
