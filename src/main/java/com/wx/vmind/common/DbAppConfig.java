package com.wx.vmind.common;

import com.wx.util.ConvertUtils;
import com.wx.util.XmlUtils;

import org.jdom.Document;
import org.jdom.Element;

/**
 * 应用所用数据库的配置（WEB-INF/config/dbApp-config.xml）：
 * &lt;dbApp-config&gt;&lt;main-db-id&gt;1&lt;/main-db-id&gt;&lt;/dbApp-config&gt;，可写多个以逗号分隔的 db-id。
 */
public class DbAppConfig {

	private static int[] mainDbId = new int[] { 1 };

	public static void init(String file) throws Exception {
		Document document = XmlUtils.readDocument(file);
		Element root = document.getRootElement();
		String ids = root.getChildTextTrim("main-db-id");
		if (ids != null && ids.length() > 0) {
			mainDbId = ConvertUtils.toIntArr(ids, ",");
		}
	}

	/**
	 * 主库的 db-id
	 */
	public static int[] getMainDbId() {
		return mainDbId;
	}
}
