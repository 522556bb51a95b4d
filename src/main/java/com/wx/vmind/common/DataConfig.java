/*
 * Loads per-system column layouts from one or more XML files and answers which columns apply to a
 * given system, protocol type and protocol. Each file's system id comes from its path, and its
 * list and detail sections become maps from a section id to DataColumn lists. The DataColumn
 * fields are filled reflectively from each column element's attributes. Two static maps keyed by
 * system id hold the shared state; init must run first, getListColumn reloads everything from the
 * saved path on every call, and the other getters read whatever was loaded last.
 */
package com.wx.vmind.common;

import com.wx.util.ConvertUtils;
import com.wx.util.XmlUtils;
import com.wx.vmind.data.domain.DataColumn;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

public final class DataConfig {

    /**
     * Set once a construction succeeds; the column data itself lives in the static maps, not in
     * this instance.
     */
    private static DataConfig dataConfig = null;

    /**
     * Comma-separated locations from the last construction, reused by reInit.
     */
    private static String configPath = "";

    /**
     * 初始化函数
     * @param location
     */
    public static void init(String location) {
        try {
            // Only the first successful init builds the configuration, and later calls are ignored
            // even with another location. If construction throws, dataConfig stays null and the
            // next init tries again.
            if (dataConfig == null) {
                dataConfig = new DataConfig(location);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.toString());
        }
    }

    /**
     * Reloading overwrites each system's entries through put. Because the maps are never cleared,
     * systems and sections that are no longer in the files keep their old values.
     */
    private static void reInit() {
        try {
            dataConfig = new DataConfig(configPath);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.toString());
        }
    }
    /**
     * 构造函数
     * @param location
     */
    private DataConfig(String location) throws Exception {
        // Saved before reading, so the path is kept even when the read fails.
        configPath = location;
        readConfig(location);
    }

    /**
     * 读取所有配置文件信息
     * @param location
     * @throws Exception
     */
    private void readConfig(String location) throws Exception {
        // Locations are split on commas without trimming. Each entry's system id is the text
        // between "data-config" and ".xml": "conf/data-config2.xml" gives "2", because adding 11
        // skips the 11 characters of "data-config".
        String[] configFile = location.split(",");
        for (int i = 0; i < configFile.length; i++) {
            String systemId = configFile[i].substring(configFile[i].indexOf(
                "data-config") + 11,
                                                      configFile[i].indexOf(
                ".xml"));
            readSystemConfig(systemId, configFile[i]);
        }
    }

    /**
     * 读取每个系统的配置文件
     * @param systemId
     * @param location
     */
    private void readSystemConfig(String systemId, String location) throws
        Exception {
        Document document = XmlUtils.readDocument(location);
        Element rootElement = document.getRootElement();
        Element listElement = rootElement.getChild("list");
        Element detailElement = rootElement.getChild("detail");
        // A later file with the same system id replaces the earlier file's maps.
        systemColumnListMap.put(systemId, getList(listElement));
        systemColumnDetailMap.put(systemId, getDetail(detailElement));
    }

    /**
     * 处理列表配置文件信息
     * @param listElement
     * @return
     */
    @SuppressWarnings("rawtypes")
    private Map getList(Element listElement) throws Exception {
        // Protocol, protocolType and common sections share one map, so an id repeated across them
        // keeps whichever put ran last.
        Map protocolTypeColumnListMap = new HashMap();
        List protocolTypeElementList = listElement.getChildren("protocolType");
        List commonElementList = listElement.getChildren("common");

        for (int m = 0; m < protocolTypeElementList.size(); m++) {
            Element protocolTypeElement = (Element) protocolTypeElementList.get(
                m);
            List protocolElementList = protocolTypeElement.getChildren(
                "protocol");
            // Nested protocol sections are stored before their protocolType's own columns.
            if (protocolElementList != null && !protocolElementList.isEmpty()) { //有定义协议
                for (int i = 0; i < protocolElementList.size(); i++) {
                    Element protocolElement = (Element) protocolElementList.get(
                        i);
                    protocolTypeColumnListMap.put(protocolElement.getAttributeValue("id"),
                                                  getDataColumnList(
                        protocolElement));
                }
            }
            protocolTypeColumnListMap.put(protocolTypeElement.
                                          getAttributeValue("id"),
                                          getDataColumnList(protocolTypeElement));
        }
        // Common sections go in last; getListColumn looks up the ids -2, -3 and -4 in this map.
        for (int i = 0; i < commonElementList.size(); i++) {
            Element commonElement = (Element) commonElementList.get(i);
            protocolTypeColumnListMap.put(commonElement.getAttributeValue("id"),
                                          getDataColumnList(commonElement));
        }
        return protocolTypeColumnListMap;
    }

    /**
     * 处理明细配置文件信息
     * @param detailElement
     * @return
     */
    private Map getDetail(Element detailElement) throws Exception {
        Map protocolTypeColumnDetailMap = new HashMap();
        List protocolTypeElementList = detailElement.getChildren("protocolType");
        List commonElementList = detailElement.getChildren("common");
        List protocolElementList;

        for (int m = 0; m < protocolTypeElementList.size(); m++) {
            Element protocolTypeElement = (Element) protocolTypeElementList.get(
                m);
            // Unlike getList, the protocolType's own lines are stored before its nested protocols.
            protocolTypeColumnDetailMap.put(protocolTypeElement.
                                            getAttributeValue("id"),
                                            getDataColumnDetail(
                protocolTypeElement));
            protocolElementList = protocolTypeElement.getChildren("protocol");
            if (protocolElementList != null && protocolElementList.size() > 0) {
                for (int p = 0; p < protocolElementList.size(); p++) {
                    Element protocolElement = (Element) protocolElementList.get(
                        p);
                    protocolTypeColumnDetailMap.put(protocolElement.
                                                    getAttributeValue("id"),
                                                    getDataColumnDetail(
                        protocolElement));
                }
            }
        }
        for (int i = 0; i < commonElementList.size(); i++) {
            Element commonElement = (Element) commonElementList.get(i);
            protocolTypeColumnDetailMap.put(commonElement.getAttributeValue(
                "id"),
                                            getDataColumnDetail(commonElement));
        }
        return protocolTypeColumnDetailMap;

    }

    /**
     * 获取指定系统对应数据业务配置
     * @param systemId
     * @return
     */
    public static Map<String, List<DataColumn>> getProtocolColumnListMap(int systemId) {
        // The int is converted to the string key that readConfig cut from the file name; a system
        // that was never loaded yields null.
        return systemColumnListMap.get(ConvertUtils.toString(systemId));
    }

    /**
     * 获取指定系统对应数据业务配置
     * @param systemId
     * @return
     */
    public static List<DataColumn> getProtocolColumnListMap(int systemId, String id) {
        // Throws NullPointerException when the system was never loaded; an unknown section id
        // returns null.
        Map<String, List<DataColumn>> temp = DataConfig.getProtocolColumnListMap(systemId);
        return temp.get(id);
    }

    /**
     * 获取指定系统对应数据业务配置
     * @param systemId
     * @return
     */
    public static Map getProtocolColumnDetailMap(int systemId) {
        return systemColumnDetailMap.get(ConvertUtils.toString(systemId));
    }

    /**
     * 获取指定系统对应数据业务配置
     * @param systemId
     * @return
     */
    public static List getProtocolColumnDetailMap(int systemId, String id) {
        // The same precondition applies. Each element of the returned list is a line, which is
        // itself a list of DataColumn.
        Map<String, List<DataColumn>> temp = DataConfig.getProtocolColumnDetailMap(systemId);
        return temp.get(id);
    }

    /**
     * 获取指定数据，业务类型，对应的列表配置
     * @param systemId
     * @param protocolTypeId
     * @param protocolId
     * @return
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List<DataColumn> getListColumn(int systemId,
                                int protocolTypeId, int protocolId) {
        // Every call re-reads all configuration files before the lookup.
        reInit();
        String id = "0";
        List<DataColumn> rtnList = new ArrayList<DataColumn> ();
        List<DataColumn> columnList = null;
        // A protocol id other than -1 is tried first. It falls back to the protocol type only when
        // no section exists, so a section that is present but empty is used as it is.
        if (protocolId != -1) {
            id = ConvertUtils.toString(protocolId);
            columnList = DataConfig.getProtocolColumnListMap(systemId, id);
            if (columnList == null) {
                id = ConvertUtils.toString(protocolTypeId);
                columnList = DataConfig.getProtocolColumnListMap(systemId,
                    id);
            }
        } else {
            id = ConvertUtils.toString(protocolTypeId);
            columnList = DataConfig.getProtocolColumnListMap(systemId, id);
        }
        List<DataColumn> commonList4 = DataConfig.getProtocolColumnListMap(systemId, "-4");

        List<DataColumn> commonList3 = DataConfig.getProtocolColumnListMap(systemId, "-3");
        // The -2 columns are added only when no protocol is given or the protocol is one of the
        // ids listed here.
        if ((protocolId == -1  //为传协议号
                || protocolId == 1004 || protocolId == 1010 ||
                protocolId == 1011 || protocolId == 1068 || protocolId == 1223 ||
                protocolId == 1014 || protocolId == 1191 || protocolId == 1248 ||
                protocolId == 1210 || protocolId == 1211 || protocolId == 1066)) { //位置相关信息
            List<DataColumn> commonList1 = DataConfig.getProtocolColumnListMap(systemId, "-2");
            if (commonList1 != null) {
                rtnList.addAll(commonList1);
            }
        }

        // The result order is -2, -3, the protocol or type columns, then -4. For protocolId 1004
        // with no section of its own and protocolTypeId 5, that is the -2, -3, "5" and -4 lists
        // concatenated.
        if (commonList3 != null) { //基础信息
           rtnList.addAll(commonList3);
       }
        if (columnList != null) { //协议信息
            rtnList.addAll(columnList);
        }
        if (commonList4 != null) { //基础信息
            rtnList.addAll(commonList4);
        }
        return rtnList;
    }

    /**
     * 获取指定数据，业务类型，对应的明细配置
     * @param systemId
     * @param protocolTypeId
     * @param protocolId
     * @return
     */
    public static List getDetailLine(int systemId, int protocolTypeId,
                                     int protocolId) {
        String id = "0";
        List rtnList = new ArrayList();
        List lineList = null;

        // Falls back to the protocol type when the protocol's lines are missing or empty. It never
        // reloads, so it reads the last load, whether that came from init or getListColumn.
        if (protocolId != -1) {
            id = ConvertUtils.toString(protocolId);
            lineList = DataConfig.getProtocolColumnDetailMap(systemId, id);
            if (lineList == null || lineList.size() == 0) {
                id = ConvertUtils.toString(protocolTypeId);
                lineList = DataConfig.getProtocolColumnDetailMap(systemId, id);
            }
        } else {
            id = ConvertUtils.toString(protocolTypeId);
            lineList = DataConfig.getProtocolColumnDetailMap(systemId, id);
        }
        // Every result starts with the -2 lines, whatever the protocol.
        List commonList1 = DataConfig.getProtocolColumnDetailMap(systemId, "-2");

        if (commonList1 != null) {
            rtnList.addAll(commonList1);
        }
        if (lineList != null) {
            rtnList.addAll(lineList);
        }
        return rtnList;
    }

    /**
     * 配置信息容器
     */
    private static Map<String, Map> systemColumnListMap = new HashMap<String, Map>();
    /**
     * For each system id, maps a section id to its detail lines.
     */
    private static Map<String, Map> systemColumnDetailMap = new HashMap<String, Map>();

    /**
     * 处理单列配置信息
     * @param parentElement
     */
    @SuppressWarnings("rawtypes")
    private List<DataColumn> getDataColumnList(Element parentElement) throws
        Exception {
        List columnList = parentElement.getChildren("column");
        List<DataColumn> dataColumnList = new ArrayList<DataColumn> ();
        for (int j = 0; j < columnList.size(); j++) {
            Element columnElement = (Element) columnList.get(j);
            DataColumn column = new DataColumn();
            setDataColumn(column, columnElement);
            dataColumnList.add(column);
        }
        return dataColumnList;
    }

    /**
     * 处理单列配置信息
     * @param column
     * @param columnElement
     */
    @SuppressWarnings({"rawtypes", "deprecation"})
    private void setDataColumn(DataColumn column, Element columnElement) throws
        Exception {
        Attribute attribute;
        Object value;
        Class type;

        // Each attribute must name a DataColumn property with a public setter. JDOM parses int and
        // boolean values and throws DataConversionException on text that does not parse; for any
        // other property type, null is passed to the setter.
        List attriList = columnElement.getAttributes();
        for (int i = 0; i < attriList.size(); i++) {
            attribute = (Attribute) attriList.get(i);
            type = PropertyUtils.getPropertyType(column, attribute.getName());
            value = null;
            if (type == int.class) {
                value = attribute.getIntValue();
            } else if (type == boolean.class) {
                value = attribute.getBooleanValue();
            } else if (type == String.class) {
                value = attribute.getValue();
            }
            invokeSetter(column, attribute.getName(), type, value);
        }

        // Runs after the attribute loop, so the element text always sets name, overriding any name
        // attribute.
        invokeSetter(column, "name", String.class, columnElement.getText());

    }

    /**
     * 处理明细配置信息
     * @param parentElement
     */
    @SuppressWarnings({"rawtypes", "deprecation"})
    private List getDataColumnDetail(Element parentElement) throws Exception {
        // Each line child becomes one inner list of columns, so the result is a list of lines.
        List columnLineList = parentElement.getChildren("line");
        List lineList = new ArrayList();

        for (int j = 0; j < columnLineList.size(); j++) {
            Element columnElement = (Element) columnLineList.get(j);
            List columnList = getDataDetailColumn(columnElement);
            lineList.add(columnList);
        }

        return lineList;
    }

    /**
     * 处理单行配置信息
     * @param parentElement
     */
    @SuppressWarnings({"rawtypes", "deprecation"})
    private List<DataColumn> getDataDetailColumn(Element parentElement) throws
        Exception {
        List columnList = parentElement.getChildren("column");
        List<DataColumn> dataColumnList = new ArrayList<DataColumn> ();
        for (int j = 0; j < columnList.size(); j++) {
            Element columnElement = (Element) columnList.get(j);
            DataColumn column = new DataColumn();
            setDataColumn(column, columnElement);
            dataColumnList.add(column);
        }
        return dataColumnList;
    }

    /**
     * 反向set Bean
     * @param obj
     * @param name
     * @param type
     * @param value
     * @throws Exception
     */
    @SuppressWarnings({"deprecation", "rawtypes"})
    private void invokeSetter(Object obj, String name, Class type, Object value) throws
        Exception {
        // A property named "title" looks for setTitle. getMethod needs a public method whose
        // parameter type matches exactly, and exceptions thrown by the setter propagate wrapped by
        // reflection.
        String setter = "set" + upperFirstChar(name);
        Method method = obj.getClass().getMethod(setter, new Class[] {type});
        method.invoke(obj, new Object[] {value});
    }

    /**
     * 首字母大写
     * @param str
     * @return
     */
    private String upperFirstChar(String str) {
        // Expects a non-empty string; only the first character changes.
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

}
