package com.calbedor.webra.util;

import com.calbedor.webra.beans.KeySearchDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 检索表达式的构造与检索结果的辅助处理
 */
public class TRSSearchHelper {
	/**
	 * 各库共有的字段
	 */
	public static String COMMON_FIELDS = "dataid,prototype,dbname,capturetime,srcip,dstip,srcport,dstport,deviceid,clueid,state,category,net_account,phonenumber,simid,subject,sender,receiver,urlname,attachname,doccontent,reduant1";

	/**
	 * 各库特有的字段
	 */
	private static final String ECF_FIELDS = "cc,senddate,receivedate";

	/**
	 * 同步词典的索引服务器(Gather_Server_List、Gather_Server_List001，以;或,分隔)
	 */
	public static String[] servers = hosts("Gather_Server_List");
	public static String[] servers001 = hosts("Gather_Server_List001");

	private static String[] hosts(String key) {
		try {
			String list = TRSPropertyConfiger.getProperty(key);
			return list.length() == 0 ? new String[0] : list.split("[;,]");
		} catch (Exception e) {
			return new String[0];
		}
	}

	/**
	 * 每日视图名中的月份编码：两位月份，如5月为"05"
	 */
	public static String getSpecificMonth(int month) {
		return month < 10 ? "0" + month : String.valueOf(month);
	}

	/**
	 * 词典词条放入检索表达式的单引号之前的处理
	 */
	public static String dealDictWord(String word) {
		return word.trim().replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * 字段列表加上该库(由库名中的ECF/HCF/TCF判断)特有的字段
	 */
	public static String[] getProtocolFileds(String dbname, String[] fields) {
		List<String> list = new ArrayList<String>();
		for (String f : fields)
			if (!list.contains(f))
				list.add(f);
		if (dbname != null && dbname.toUpperCase().indexOf("ECF") != -1)
			for (String f : ECF_FIELDS.split(","))
				if (!list.contains(f))
					list.add(f);
		return list.toArray(new String[list.size()]);
	}

	/**
	 * 命中片段：有红色标记时取标记附近的正文，否则取关键词第一次出现的附近
	 */
	public static String getHitField(String content, String keyword) {
		if (content == null)
			return "";
		if (content.indexOf("<font color=red>") == -1 && StringUtils.isNotBlank(keyword)) {
			for (String word : keyword.trim().split("\\s+")) {
				int pos = content.indexOf(word);
				if (pos > 100)
					return content.substring(pos - 100);
				if (pos != -1)
					break;
			}
		}
		return TRSKeywordFilter.getBody(content);
	}

	/**
	 * 由检索条件构造表达式，关键词在正文和附件名中检索
	 */
	public static String keySearchWord(KeySearchDTO dto) {
		return keySearchWord(dto, null);
	}

	/**
	 * 由检索条件构造表达式
	 * @param fields 关键词检索的字段(逗号分隔)，为空时用关键区或正文与附件名
	 */
	public static String keySearchWord(KeySearchDTO dto, String fields) {
		List<String> parts = new ArrayList<String>();
		String[] areas = StringUtils.isNotBlank(fields) ? fields.split(",")
				: dto.getKeyArea() != null && dto.getKeyArea().length > 0 ? dto.getKeyArea() : new String[] { "doccontent", "attachname" };
		if (StringUtils.isNotBlank(dto.getFilter_keyWord())) {
			List<String> words = new ArrayList<String>();
			for (String word : dto.getFilter_keyWord().trim().split("[\\s\u3000]+"))
				words.add("'" + TRSKeywordFilter.keyFilter(word) + "'");
			String value = StringUtils.join(words, " and ");
			List<String> ors = new ArrayList<String>();
			for (String area : areas)
				if (StringUtils.isNotBlank(area))
					ors.add(area.trim() + "=(" + value + ")");
			parts.add("(" + StringUtils.join(ors, " or ") + ")");
		}
		String prototype = dto.getPrototype();
		if (StringUtils.isNotBlank(prototype) && !"DATA_ALL".equalsIgnoreCase(prototype.trim()))
			parts.add(orList("prototype", prototype, false));
		if (StringUtils.isNotBlank(dto.getDc1()) && StringUtils.isNotBlank(dto.getDc2()))
			parts.add("capturetime=between['" + dto.getDc1().trim().replace('-', '.') + "','" + dto.getDc2().trim().replace('-', '.') + "']");
		else if (StringUtils.isNotBlank(dto.getDc1()))
			parts.add("capturetime>='" + dto.getDc1().trim().replace('-', '.') + "'");
		else if (StringUtils.isNotBlank(dto.getDc2()))
			parts.add("capturetime<='" + dto.getDc2().trim().replace('-', '.') + "'");
		addField(parts, "srcip", dto.getSrcip(), false);
		addField(parts, "dstip", dto.getDstip(), false);
		addField(parts, "clueid", dto.getClueid(), false);
		addField(parts, "deviceid", dto.getDeviceIds(), false);
		addField(parts, "sender", dto.getFromwho(), true);
		addField(parts, "receiver", dto.getTowho(), true);
		addField(parts, "category", dto.getCategory(), false);
		addField(parts, "net_account", dto.getNet_account(), !dto.isExactSearchPhoneAndNetAccount());
		addField(parts, "phonenumber", dto.getPhonenumber(), !dto.isExactSearchPhoneAndNetAccount());
		if ("on".equalsIgnoreCase(dto.getIgnoreattach()))
			parts.add("not attachname=%");
		if ("on".equalsIgnoreCase(dto.getOnlyattach()))
			parts.add("attachname=%");
		String where = StringUtils.join(parts, " and ");
		if (StringUtils.isNotBlank(dto.getPreCondition()) && StringUtils.isNotBlank(dto.getSecond()))
			where = "(" + dto.getPreCondition() + ")" + (where.length() > 0 ? " and (" + where + ")" : "");
		return where;
	}

	private static void addField(List<String> parts, String field, String value, boolean like) {
		if (StringUtils.isNotBlank(value) && !"-1".equals(value.trim()))
			parts.add(orList(field, value, like));
	}

	/**
	 * 多个值(以,或;分隔)组成 field=('a' or 'b')；like时两端加%
	 */
	private static String orList(String field, String values, boolean like) {
		List<String> list = new ArrayList<String>();
		for (String v : values.split("[,;]"))
			if (StringUtils.isNotBlank(v))
				list.add(like ? "'%" + TRSKeywordFilter.keyFilter(v.trim()) + "%'" : "'" + TRSKeywordFilter.keyFilter(v.trim()) + "'");
		return field + "=(" + StringUtils.join(list, " or ") + ")";
	}
}
