/*
 * Loads an XML template into three static lists of Line beans: header, body and footer. init
 * parses the file with external entities and external DTD loading switched off. It then hands each
 * child of the root to readElement, which copies every line element's attributes and text onto a
 * new Line. The lists stay null until init runs, are shared by all callers, and are replaced on
 * each call.
 */
package com.wx.vmind.common.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class WordConfig
{
    private static List<Line> header = null;

    public static List<Line> getHeader()
    {
        return header;
    }

    private static List<Line> body = null;

    private static List<Line> footer = null;

    @SuppressWarnings("unchecked")
    public static void init(String path) throws Throwable
    {
        SAXReader saxReader = new SAXReader();
        // 禁止解析外部实体
        saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc = saxReader.read(path);
        Element root = doc.getRootElement();
        List list = root.elements();
        // Any root child not named header or body is stored as the footer, so with several such
        // children, or repeated header or body elements, the last one wins.
        for (int i = 0; i < list.size(); i++)
        {
            Element el = (Element) list.get(i);
            if (el.getName().equals("header"))
            { header = readElement(el); }
            else if (el.getName().equals("body"))
            { body = readElement(el); }
            else
            { footer = readElement(el); }
        }
    }

    @SuppressWarnings("unchecked")
    public static List<Line> readElement(Element root) throws Throwable
    {
        List<Line> list = new ArrayList<Line>();
        // Only direct "line" children are read; with none, an empty list is returned.
        List<Element> tmpList = root.elements("line");
        if (tmpList == null || tmpList.size() <= 0) return list;
        for (Element el : tmpList)
        {
            Line line = new Line();
            Iterator iter = el.attributeIterator();
            while (iter.hasNext())
            {
                Attribute attribute = (Attribute) iter.next();
                BeanUtils.setProperty(line, attribute.getName(), attribute
                        .getValue());
            }
            // Text is set after the attributes, so element text overwrites any "value" attribute.
            BeanUtils.setProperty(line, "value", el.getText());
            list.add(line);
        }
        return list;
    }


    public static void main(String[] args) throws Throwable
    {
        // The path is resolved against the process working directory.
        init("./template/temple.xml");
    }

    public static List<Line> getBody()
    {
        return body;
    }

    public static List<Line> getFooter()
    {
        return footer;
    }

    public static void setHeader(List<Line> header)
    {
        WordConfig.header = header;
    }


}
