/*
 * Reads an XML file whose `app` elements each carry `appName`, `ids` and `typeName` attributes,
 * and exposes the people and organisation entries through static lists. `init` builds the single
 * instance on its first call only, and the constructor runs `readConfig`. `readConfig` collects
 * every `app` element into `appEntList`, then sends each entry whose `appName` is emOrg or
 * emPeople to the matching list. The lists are static fields returned as they are, so callers get
 * empty lists until `init` has run.
 */
package com.wx.vmind.common;

import com.wx.util.ConvertUtils;
import com.wx.util.XmlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * 在 .xml 中配置“人口 、组织机构”的类型
 */
public class BjEmPeoOrgConfig {
	private Namespace namespace = Namespace.getNamespace("");
	private static BjEmPeoOrgConfig bjEmPeoOrgConfig = null;
	
	private static List<AppEntity> appEntList = new ArrayList<AppEntity>();
	private static HashMap<String, String> peoTypeInfo = new HashMap<String, String>();
	private static List<HashMap<String,String>> peoTypeList = new ArrayList();
	private static HashMap<String, String> orgTypeInfo = new HashMap<String, String>();
	private static List<HashMap<String,String>> orgTypeList = new ArrayList();
	
	private BjEmPeoOrgConfig(String filename) throws Exception {
		readConfig(filename);
	}

	public static void init(String name) throws Exception {
		// Later calls are ignored even when they pass a different file name.
		if (bjEmPeoOrgConfig == null) {
			bjEmPeoOrgConfig = new BjEmPeoOrgConfig(name);
		}
	}
	
	@SuppressWarnings("unchecked")
	public void readConfig(String filename) throws Exception {
		Document document = XmlUtils.readDocument(filename);
		Element rootElement = document.getRootElement();
		namespace = rootElement.getNamespace();
		List appList = rootElement.getChildren(APP, namespace);
		int count = appList.size();
		for (int i = 0; i < count; i++) {
			Element app = (Element) appList.get(i);
			AppEntity appEntity = new AppEntity();
			appEntity.setAppName(ConvertUtils.toString(app.getAttributeValue(APP_NAME, namespace)));
			appEntity.setTypeName(ConvertUtils.toString(app.getAttributeValue(TYPENAME, namespace)));
			appEntity.setIds(ConvertUtils.toString(app.getAttributeValue(IDS, namespace)));
			appEntList.add(appEntity);
		}
		for(AppEntity appEntity : appEntList){
			// Entries whose `appName` is neither emOrg nor emPeople stay in `appEntList` but reach
			// neither list.
			if(appEntity.getAppName().equals(ORG_TYPE)){
				// Each matching app is listed as its own map of its ids to its type name, in file order.
				orgTypeInfo = new HashMap<String, String>();
				orgTypeInfo.put(appEntity.getIds(), appEntity.getTypeName());
				orgTypeList.add(orgTypeInfo);
			}else if(appEntity.getAppName().equals(PEO_TYPE)){
				peoTypeInfo = new HashMap<String, String>();
				peoTypeInfo.put(appEntity.getIds(), appEntity.getTypeName());
				peoTypeList.add(peoTypeInfo);
			}
		}
	}
	
	/**
	 * Holds the three attribute values of one `app` element as read from the file.
	 */
	class AppEntity {
		private String appName;
		private String ids;
		private String typeName;
		
		public String getAppName() {
			return appName;
		}
		public void setAppName(String appName) {
			this.appName = appName;
		}
		public String getIds() {
			return ids;
		}
		public void setIds(String ids) {
			this.ids = ids;
		}
		public String getTypeName() {
			return typeName;
		}
		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

	}
	//人口类型
	public static List getPeopleTypeList(){
		// Returns the shared static list itself, not a copy.
		return peoTypeList;
	}
	//组织机构类型
	public static List getOrgTypeList(){
		return orgTypeList;
	}
	
	//以下为xml变量
	private static String NO_NAME = "";
	/**
	 * Element and attribute names expected in the XML file, compared with exact case.
	 */
	private static String APP = "app";
	private static String APP_NAME = "appName";
	private static String PEO_TYPE = "emPeople";
	private static String ORG_TYPE = "emOrg";
	
	private static String IDS = "ids";
	private static String TYPENAME =  "typeName";
	
	
}
