package com.wx.vmind.common;

import com.wx.vmind.data.domain.QueryConditionEx;
import com.wx.vmind.data.domain.QueryConfigEx;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 数据检索配置（dataQuery-config.xml）：
 * &lt;dataQuery&gt;&lt;query protocolTypeIds="1,2"&gt;&lt;condition name="" varName="" type=""/&gt;...&lt;/query&gt;...&lt;/dataQuery&gt;
 */
public class DataQueryConfig {

	private static String location;

	private static List<QueryConfigEx> dataQueryConfig = new ArrayList<QueryConfigEx>();

	private static List<QueryConditionEx> varNameList = new ArrayList<QueryConditionEx>();

	public static synchronized void init(String path) throws Exception {
		location = path;
		List<QueryConfigEx> queries = new ArrayList<QueryConfigEx>();
		List<QueryConditionEx> conditions = new ArrayList<QueryConditionEx>();
		Set<String> varNames = new HashSet<String>();
		Document doc = new SAXReader().read(new File(path));
		for (Object q : doc.getRootElement().elements("query")) {
			Element query = (Element) q;
			QueryConfigEx config = new QueryConfigEx();
			config.setProtocolTypeIds(query.attributeValue("protocolTypeIds", ""));
			queries.add(config);
			for (Object c : query.elements("condition")) {
				Element el = (Element) c;
				String varName = el.attributeValue("varName");
				if (varName != null && varNames.add(varName)) {
					QueryConditionEx condition = new QueryConditionEx();
					condition.setName(el.attributeValue("name"));
					condition.setVarName(varName);
					condition.setType(el.attributeValue("type"));
					conditions.add(condition);
				}
			}
		}
		dataQueryConfig = queries;
		varNameList = conditions;
	}

	/**
	 * 重新读取上次 init 的文件；未 init 过时不做事
	 */
	public static void reInit() {
		if (location == null) {
			return;
		}
		try {
			init(location);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<QueryConfigEx> getDataQueryConfig() {
		return dataQueryConfig;
	}

	/**
	 * 各检索条件，按 varName 去重
	 */
	public static List<QueryConditionEx> getVarNameList() {
		return varNameList;
	}
}
