package com.wx.vmind.common;

import com.wx.vmind.admin.business.RoleService;
import com.wx.vmind.admin.domain.StyleEx;
import com.wx.vmind.cases.domain.ClueContentEx;
import com.wx.vmind.cases.domain.ClueTypeEx;
import com.wx.vmind.common.dao.CommonDao;
import com.wx.vmind.domain.business.Category;
import com.wx.vmind.domain.business.DataSource;
import com.wx.vmind.domain.business.NarrowBandAccount;
import com.wx.vmind.domain.business.NativeIpAddress;
import com.wx.vmind.domain.business.ProtocolTool;
import com.wx.vmind.domain.business.ProtocolType;
import com.wx.vmind.domain.business.Region;
import com.wx.vmind.domain.business.Role;
import com.wx.vmind.domain.business.SpecialIpAddress;
import com.wx.vmind.domain.business.SystemParam;
import com.wx.vmind.domain.business.SystemParamSet;
import com.wx.vmind.domain.business.WideBandAccount;
import com.wx.vmind.domain.business.WorldIpAddress;
import com.wx.vmind.radio.domain.BsidEx;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.system.domain.ProtocolEx;
import com.wx.vmind.system.domain.SystemDefine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * 系统常量缓存：由 SystemParamInitializer、RegionInitializer、IpParamInitializer 等在启动时填入。
 * 协议的检索名为 "DATA_" 加大写的协议名（如 DATA_HTTP）。
 */
public class SystemConstants {

	private static Map<String, List<ClueTypeEx>> clueType = new HashMap<String, List<ClueTypeEx>>();
	private static Map<String, List<SystemParam>> systemParam = new HashMap<String, List<SystemParam>>();
	private static Map<String, Map<String, String>> params = new HashMap<String, Map<String, String>>();
	private static Map<String, List<ProtocolEx>> protocol = new HashMap<String, List<ProtocolEx>>();
	private static List<ProtocolEx> protocolList = new ArrayList<ProtocolEx>();
	private static Map<String, List<ProtocolEx>> clueTypeProtocol = new HashMap<String, List<ProtocolEx>>();
	private static List<com.wx.vmind.domain.business.System> systemList = new ArrayList<com.wx.vmind.domain.business.System>();
	private static List<StyleEx> styleList = new ArrayList<StyleEx>();
	private static List<ProtocolType> protocolTypeList = new ArrayList<ProtocolType>();
	private static List<ProtocolTool> protocolToolList = new ArrayList<ProtocolTool>();
	private static Map<Integer, DataSource> dataSourceMap = new HashMap<Integer, DataSource>();
	private static Map<Integer, Category> categoryMap = new HashMap<Integer, Category>();
	private static Map<Integer, ClueContentEx> clueContentMap = new HashMap<Integer, ClueContentEx>();
	private static List<Region> region = new ArrayList<Region>();
	private static Map<Integer, Region> regionMap = new HashMap<Integer, Region>();
	private static Map<String, CityPolicEx> cityMap = new HashMap<String, CityPolicEx>();
	private static Map<Integer, SystemDefine> sysMap = new ConcurrentHashMap<Integer, SystemDefine>();
	private static HashMap<String, BsidEx> bsidMap = new HashMap<String, BsidEx>();
	private static List<WorldIpAddress> worldIpAddress = new ArrayList<WorldIpAddress>();
	private static List<NativeIpAddress> nativeIpAddress = new ArrayList<NativeIpAddress>();
	private static List<SpecialIpAddress> specialIpAddress = new ArrayList<SpecialIpAddress>();
	private static List<WideBandAccount> wideBandAccounts = new ArrayList<WideBandAccount>();
	private static List<NarrowBandAccount> narrowBandAccounts = new ArrayList<NarrowBandAccount>();

	/* ---------- 初始化时的设置 ---------- */

	public static void setClueType(Map<String, List<ClueTypeEx>> map) {
		clueType = map;
	}

	public static void setSystemParam(Map<String, List<SystemParam>> map) {
		systemParam = map;
	}

	public static void setParams(Map<String, Map<String, String>> map) {
		params = map;
	}

	public static void setProtocol(Map<String, List<ProtocolEx>> map) {
		protocol = map;
	}

	public static void setProtocolList(List<ProtocolEx> list) {
		protocolList = list == null ? new ArrayList<ProtocolEx>() : list;
	}

	public static void setClueTypeProtocol(Map<String, List<ProtocolEx>> map) {
		clueTypeProtocol = map;
	}

	public static void setSystemList(List<com.wx.vmind.domain.business.System> list) {
		systemList = list == null ? new ArrayList<com.wx.vmind.domain.business.System>() : list;
	}

	public static void setStyleList(List<StyleEx> list) {
		styleList = list == null ? new ArrayList<StyleEx>() : list;
	}

	public static void setProtocolTypeList(List<ProtocolType> list) {
		protocolTypeList = list == null ? new ArrayList<ProtocolType>() : list;
	}

	public static void setProtocolToolList(List<ProtocolTool> list) {
		protocolToolList = list == null ? new ArrayList<ProtocolTool>() : list;
	}

	public static void setDataSourceMap(Map<Integer, DataSource> map) {
		dataSourceMap = map;
	}

	public static void setCategoryMap(Map<Integer, Category> map) {
		categoryMap = map;
	}

	public static void setClueContentMap(Map<Integer, ClueContentEx> map) {
		clueContentMap = map;
	}

	public static void setRegion(List<Region> list) {
		region = list;
	}

	public static void setRegionMap(Map<Integer, Region> map) {
		regionMap = map;
	}

	/**
	 * 按 cityId 建立城市表
	 */
	public static void setCityMap(List<CityPolicEx> list) {
		Map<String, CityPolicEx> map = new HashMap<String, CityPolicEx>();
		if (list != null) {
			for (CityPolicEx city : list) {
				map.put(String.valueOf(city.getCityId()), city);
				// the provinces' cities are their children
				for (CityPolicEx child : city.getChildren()) {
					map.put(String.valueOf(child.getCityId()), child);
				}
			}
		}
		cityMap = map;
	}

	/* 以下几个 get 方法带参数时用于设置 */

	public static void getWorldIpAddress(List<WorldIpAddress> list) {
		worldIpAddress = list == null ? new ArrayList<WorldIpAddress>() : list;
	}

	public static void getNativeIpAddress(List<NativeIpAddress> list) {
		nativeIpAddress = list == null ? new ArrayList<NativeIpAddress>() : list;
	}

	public static void getSpecialIpAddress(List<SpecialIpAddress> list) {
		specialIpAddress = list == null ? new ArrayList<SpecialIpAddress>() : list;
	}

	public static void getWideBandAccounts(List<WideBandAccount> list) {
		wideBandAccounts = list == null ? new ArrayList<WideBandAccount>() : list;
	}

	public static void getNarrowBandAccounts(List<NarrowBandAccount> list) {
		narrowBandAccounts = list == null ? new ArrayList<NarrowBandAccount>() : list;
	}

	/**
	 * 按 bsid 建立基站表
	 */
	public static void getBsidMap(List<BsidEx> list) {
		HashMap<String, BsidEx> map = new HashMap<String, BsidEx>();
		if (list != null) {
			for (BsidEx bsid : list) {
				map.put(bsid.getBsid(), bsid);
			}
		}
		bsidMap = map;
	}

	/* ---------- 查询 ---------- */

	public static HashMap<String, BsidEx> getBsidMap() {
		return bsidMap;
	}

	public static Map<Integer, Category> getCategoryMap() {
		return categoryMap;
	}

	public static Map<Integer, ClueContentEx> getClueContentMap() {
		return clueContentMap;
	}

	public static Map<Integer, DataSource> getDataSourceMap() {
		return dataSourceMap;
	}

	/**
	 * 系统定义表，由 SystemDefineServiceImpl 填入和维护
	 */
	public static Map<Integer, SystemDefine> getSysMap() {
		return sysMap;
	}

	public static List<com.wx.vmind.domain.business.System> getSystemList() {
		return systemList;
	}

	public static List<ProtocolTool> getProtocolToolList() {
		return protocolToolList;
	}

	public static CityPolicEx getCity(String cityId) {
		return cityMap.get(cityId);
	}

	public static String getDataSourceNameById(int dataSourceId) {
		DataSource ds = dataSourceMap.get(dataSourceId);
		return ds == null ? null : ds.getName();
	}

	/**
	 * ip 所在的 IP 段的地址，找不到时返回 ""
	 */
	public static String getWorldIpAddress(String ip) {
		long n = ipToLong(ip);
		if (n < 0) {
			return "";
		}
		for (WorldIpAddress w : worldIpAddress) {
			if (w.getNewStartIp() <= n && n <= w.getNewEndIp()) {
				if (w.getAddress() != null && w.getAddress().length() > 0) {
					return w.getAddress();
				}
				return nvl(w.getCountry()) + nvl(w.getProvince()) + nvl(w.getCity());
			}
		}
		return "";
	}

	/* 线索类型 */

	public static String getClueTypeName(int systemId, int clueTypeId) {
		List<ClueTypeEx> list = clueType.get(String.valueOf(systemId));
		if (list != null) {
			for (ClueTypeEx ct : list) {
				if (ct.getClueTypeId() == clueTypeId) {
					return ct.getName();
				}
			}
		}
		return null;
	}

	/**
	 * 某系统中某线索类型可用的协议
	 */
	public static List<ProtocolEx> getClueTypeProtocol(int systemId, int clueTypeId) {
		List<ProtocolEx> result = new ArrayList<ProtocolEx>();
		List<ProtocolEx> list = clueTypeProtocol.get(String.valueOf(systemId));
		if (list != null) {
			for (ProtocolEx p : list) {
				if (p.getClueTypeId() == clueTypeId) {
					result.add(p);
				}
			}
		}
		return result;
	}

	/**
	 * 某系统中某线索类型可用的协议：protIdArr 为逗号分隔的协议 id，protNameArr 为逗号分隔的协议描述
	 */
	public static Map<String, String> getClueTypeProtocolStr(int systemId, int clueTypeId) {
		StringBuilder ids = new StringBuilder();
		StringBuilder names = new StringBuilder();
		for (ProtocolEx p : getClueTypeProtocol(systemId, clueTypeId)) {
			if (ids.length() > 0) {
				ids.append(",");
				names.append(",");
			}
			ids.append(p.getProtocolId());
			names.append(p.getDescription());
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("protIdArr", ids.toString());
		map.put("protNameArr", names.toString());
		return map;
	}

	/* 协议 */

	private static List<ProtocolEx> protocolsOf(int systemId) {
		List<ProtocolEx> list = protocol.get(String.valueOf(systemId));
		return list == null ? new ArrayList<ProtocolEx>() : list;
	}

	private static String searchesName(ProtocolEx p) {
		return ("DATA_" + p.getName()).toUpperCase();
	}

	public static String getDescByProtocolId(int systemId, int protocolId) {
		for (ProtocolEx p : protocolsOf(systemId)) {
			if (p.getProtocolId() == protocolId) {
				return p.getDescription();
			}
		}
		ProtocolEx p = getProtocolById(protocolId);
		return p == null ? null : p.getDescription();
	}

	/**
	 * 逗号分隔的协议 id 转为逗号分隔的协议描述，未知的 id 略过
	 */
	public static String getDescByProtocolIds(String protocolIds) {
		StringBuilder sb = new StringBuilder();
		if (protocolIds != null) {
			for (String id : protocolIds.split(",")) {
				ProtocolEx p = getProtocolById(toInt(id));
				if (p != null) {
					if (sb.length() > 0) {
						sb.append(",");
					}
					sb.append(p.getDescription());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 检索名（DATA_名称）-> 描述
	 */
	public static Map<String, String> getDescriptionByProtocol(int systemId) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (ProtocolEx p : protocolsOf(systemId)) {
			map.put(searchesName(p), p.getDescription());
		}
		return map;
	}

	/**
	 * 协议名（不带 DATA_）-> 描述，不分大小写；找不到时返回原名
	 */
	public static String getDescriptionByProtocolName(String name) {
		ProtocolEx p = findByName(name);
		return p == null ? name : p.getDescription();
	}

	public static String getProtocolDescByName(String name) {
		return getDescriptionByProtocolName(name);
	}

	/**
	 * 协议 id（字符串）-> 检索名（DATA_名称）
	 */
	public static Map<String, String> getNamesById(int systemId) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (ProtocolEx p : protocolsOf(systemId)) {
			map.put(String.valueOf(p.getProtocolId()), searchesName(p));
		}
		return map;
	}

	/**
	 * 协议 id（字符串）-> 协议名
	 */
	public static Map<String, String> getNamesByProtocol(int systemId) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (ProtocolEx p : protocolsOf(systemId)) {
			map.put(String.valueOf(p.getProtocolId()), p.getName());
		}
		return map;
	}

	/**
	 * 检索名对应协议的协议类型 id；systemId 为 0 时查全部协议
	 */
	public static String getPidBySearches(int systemId, String searches) {
		ProtocolEx p = findBySearches(systemId, searches);
		return p == null ? null : String.valueOf(p.getProtocolTypeId());
	}

	/**
	 * 检索名对应的协议 id
	 */
	public static String getProtocolIdBySearchesName(int systemId, String searches) {
		ProtocolEx p = findBySearches(systemId, searches);
		return p == null ? null : String.valueOf(p.getProtocolId());
	}

	/**
	 * 按协议名或描述找协议类型 id
	 */
	public static String getProtocolTypeIdByProtocolName(int systemId, String name) {
		if (name != null) {
			for (ProtocolEx p : protocolsOf(systemId)) {
				if (name.equalsIgnoreCase(p.getName()) || name.equals(p.getDescription())) {
					return String.valueOf(p.getProtocolTypeId());
				}
			}
		}
		return null;
	}

	public static List<ProtocolEx> getProtocol(int systemId) {
		return protocolsOf(systemId);
	}

	/**
	 * 系统的协议中用户有权限的部分（用户 1 为全部）
	 */
	public static List<ProtocolEx> getProtocol(int systemId, UserContext uc) {
		List<ProtocolEx> list = protocolsOf(systemId);
		if (uc == null || uc.getUsers() == null || uc.getUsers().getUsersId() == 1) {
			return list;
		}
		String ids;
		try {
			ids = "," + uc.getUserProtocolStr(0) + ",";
		} catch (Exception e) {
			return new ArrayList<ProtocolEx>();
		}
		List<ProtocolEx> result = new ArrayList<ProtocolEx>();
		for (ProtocolEx p : list) {
			if (ids.indexOf("," + p.getProtocolId() + ",") != -1) {
				result.add(p);
			}
		}
		return result;
	}

	public static ProtocolEx getProtocolById(int protocolId) {
		for (ProtocolEx p : protocolList) {
			if (p.getProtocolId() == protocolId) {
				return p;
			}
		}
		return null;
	}

	public static Collection<ProtocolEx> getProtocolByTypeId(int protocolTypeId) {
		List<ProtocolEx> result = new ArrayList<ProtocolEx>();
		for (ProtocolEx p : protocolList) {
			if (p.getProtocolTypeId() == protocolTypeId) {
				result.add(p);
			}
		}
		return result;
	}

	public static ProtocolType getProtocolType(int protocolTypeId) {
		for (ProtocolType t : protocolTypeList) {
			if (t.getProtocolTypeId() == protocolTypeId) {
				return t;
			}
		}
		return null;
	}

	private static ProtocolEx findByName(String name) {
		if (name != null) {
			for (ProtocolEx p : protocolList) {
				if (name.trim().equalsIgnoreCase(p.getName())) {
					return p;
				}
			}
		}
		return null;
	}

	private static ProtocolEx findBySearches(int systemId, String searches) {
		if (searches == null) {
			return null;
		}
		List<ProtocolEx> list = systemId == 0 ? protocolList : protocolsOf(systemId);
		for (ProtocolEx p : list) {
			if (searchesName(p).equalsIgnoreCase(searches.trim())) {
				return p;
			}
		}
		return null;
	}

	/* 系统参数（systemParam 表，按 paramKey 分组，与系统无关） */

	public static List<SystemParam> getSystemParam(int systemId, String key) {
		List<SystemParam> list = systemParam.get(key);
		return list == null ? new ArrayList<SystemParam>() : list;
	}

	/**
	 * paramKey 下取值为 value 的参数名
	 */
	public static String getSystemParamName(int systemId, String key, String value) {
		Map<String, String> map = params.get(key);
		return map == null ? null : map.get(value);
	}

	public static String getParams(int systemId, String key, String value) {
		return getSystemParamName(systemId, key, value);
	}

	/**
	 * systemParamSet 表中 paramKey、paramName 对应的一行；paramValue、orderNum 不为 null 时也须相等。
	 * 每次从主库读取。
	 */
	public static SystemParamSet getSystemParamSet(int systemId, String key, String name, String value,
			Integer orderNum) {
		try {
			List<SystemParamSet> list = ((CommonDao) getBean("commonDao")).getSystemParamSet();
			for (SystemParamSet s : list) {
				if (eq(key, s.getParamKey()) && eq(name, s.getParamName())
						&& (value == null || value.equals(s.getParamValue()))
						&& (orderNum == null || orderNum.intValue() == s.getOrderNum())) {
					return s;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/* 角色与风格 */

	/**
	 * 有效角色（role 表），每次从主库读取
	 */
	public static List<Role> getRolesList() {
		try {
			return ((RoleService) getBean("roleService")).getRoleList(null);
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<Role>();
		}
	}

	public static String getRolesName(int roleId) {
		for (Role role : getRolesList()) {
			if (role.getRoleId() == roleId) {
				return role.getName();
			}
		}
		return null;
	}

	/**
	 * 系统使用的风格名
	 */
	public static String getStyle(int systemId) {
		for (StyleEx style : styleList) {
			if (style.getSystemId() == systemId) {
				return style.getName();
			}
		}
		return null;
	}

	public static String getFrameBorder(String styleName) {
		for (StyleEx style : styleList) {
			if (style.getName() != null && style.getName().equals(styleName)) {
				return style.getFrameBorder();
			}
		}
		return null;
	}

	/* ---------- 工具 ---------- */

	private static Object getBean(String name) {
		WebApplicationContext wc = ContextLoader.getCurrentWebApplicationContext();
		if (wc == null) {
			throw new IllegalStateException("no Spring context");
		}
		return wc.getBean(name);
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 点分 IPv4 转整数，格式不对时返回 -1
	 */
	static long ipToLong(String ip) {
		if (ip == null) {
			return -1;
		}
		String[] parts = ip.trim().split("\\.");
		if (parts.length != 4) {
			return -1;
		}
		long n = 0;
		for (String part : parts) {
			int b = toInt(part);
			if (b < 0 || b > 255) {
				return -1;
			}
			n = n * 256 + b;
		}
		return n;
	}
}
