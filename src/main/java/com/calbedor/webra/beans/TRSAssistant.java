/*
 * Static helpers that turn a business code or a protocol into TRS lookup values, and that strip
 * header lines from a stored summary. getDetailFields delegates to one of two result callers.
 * getDatabaseType resolves a protocol through the configured protocol-to-database map. filter
 * trims leading header lines in a fixed order.
 */
package com.calbedor.webra.beans;

import com.calbedor.webra.util.TRSPropertyConfiger;

public class TRSAssistant {
	
	/**
	 * 通过业务类型与表名获取其相应的字段列表信息
	 * @param bussiness 作业系统
	 * @param tableType 表类型(ECF...)
	 * @return
	 * @throws Exception
	 */
public static String getDetailFields(String bussiness,String tableType) throws Exception{
	String fieldlist = "";
	// Business code "3" reads the field list from DataResultCaller and "1" reads it from
	// DataResultCaller_001. Any other code, including null, returns the empty string without
	// appending attachlist.
	if("3".equals(bussiness)){
		fieldlist = DataResultCaller.getDetailFields(tableType) + ",attachlist";//将WebRA经典方案中查询字段都显示出来
	}else if("1".equals(bussiness)){
		fieldlist = DataResultCaller_001.getDetailFields(tableType) + ",attachlist";//将下面自动阅方案中查询字段都显示出来
	}
	return fieldlist;
}	

/**
 等于号左侧是比较典型的admin数据库，增加了右边的数据库
 首先按照左侧进行，如果能取到表对应的数据库，则好办；
 如果取不到，表明此协议对应数据库的管理还没有详细的配置，不知道它对应哪个数据库，则将其默认指向TCF表中
 用户可以根据需求进行这两类数据库定义方式的修改
*/
public static String getDatabaseType(String protoType){
	// The protocol map is looked up in upper case, so "http" and "HTTP" resolve alike, and a null
	// protoType throws here. A protocol with no entry falls back to TCF, and for a mapped array
	// only its first name is returned.
	protoType = protoType.toUpperCase();
	String[] keyTable = null;
	if(TRSPropertyConfiger.getHspProtoMapTRSDB().get(protoType) == null){
			keyTable = new String[]{"TCF"};
	}else{
		keyTable = TRSPropertyConfiger.getHspProtoMapTRSDB().get(protoType);
	}
	return keyTable[0];
}

/**
 * 调取存储摘要时重新做的处理，不设通用
 * @param header
 * @return
 */
public static String filter(String header) {
		// Each step removes one leading "key:" line. Because . stops at a line break, the greedy
		// .* runs to the end of the line and \s takes the newline; with no newline, the cut runs
		// up to the last whitespace. Keys are tried only in the order receiver, sender, cc,
		// subject, category, attachname. So "receiver:a\nsender:b\nbody" becomes "body", but
		// "sender:b\nreceiver:a\nbody" leaves "receiver:a\nbody", because receiver was checked
		// before the sender line went.
		if (header.startsWith("receiver"))
		{
			header = header.replaceAll("^receiver:.*\\s", "").trim();
		}
		if (header.startsWith("sender"))
		{
			header = header.replaceAll("^sender:.*\\s", "").trim();
		}
		if (header.startsWith("cc"))
		{
			header = header.replaceAll("^cc:.*\\s", "").trim();
		}
		if (header.startsWith("subject"))
		{
			header = header.replaceAll("^subject:.*\\s", "").trim();
		}
		if (header.startsWith("category"))
		{
			header = header.replaceAll("^category:.*\\s", "").trim();
		}
		if (header.startsWith("attachname"))
		{
			header = header.replaceAll("^attachname:.*\\s", "").trim();
		}
		return header;
	}
}
