package com.calbedor.webra.beans;

import com.calbedor.webra.util.TRSSearchHelper;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 归档导出的一条记录，toTRSFormat 给出TRS装库文件的文本
 */
public class TRS_Record extends Features {
	/**
	 * "<REC>"后每个有值的字段一行 "<字段>=值"
	 */
	public String toTRSFormat() throws Exception {
		StringBuffer sb = new StringBuffer("<REC>\n");
		String[] fields = TRSSearchHelper.getProtocolFileds(getDbname(), (TRSSearchHelper.COMMON_FIELDS + ",attachlist").split(","));
		for (int i = 0; i < fields.length; i++) {
			String value = BeanUtils.getProperty(this, fields[i]);
			if (value != null)
				sb.append("<" + fields[i] + ">=" + value + "\n");
		}
		return sb.toString();
	}
}
