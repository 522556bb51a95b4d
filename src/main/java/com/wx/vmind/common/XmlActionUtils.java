/*
 * Turns lists of domain objects into XML tree documents and writes them as UTF-8 to an
 * OutputStream; each document is a "tree" root holding nested "item" elements with text, id, icon
 * (im0–im2), child, open and select attributes, and sometimes "userdata" children. Most public
 * output methods seed a map from id strings to elements, then walk the list, attaching each
 * entity's item under the element its parent id maps to and registering the new item under its own
 * id. Private get…Item helpers build one item each; several of them recurse into an entity's own
 * children instead of using the map. Because parents are looked up during the walk, lists must be
 * ordered parent before child.
 */
package com.wx.vmind.common;

import com.wx.common.logger.Logger;
import com.wx.common.logger.LoggerFactory;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.util.Validators;
import com.wx.util.XMLOutputterUtils;
import com.wx.vmind.admin.domain.CategoryEntity;
import com.wx.vmind.cases.domain.Category;
import com.wx.vmind.cases.domain.ProtocolCategory;
import com.wx.vmind.cases.domain.QueryClue;
import com.wx.vmind.cases.domain.RegionEx;
import com.wx.vmind.data.domain.ClusteringResultXml;
import com.wx.vmind.data.domain.ClusteringTask;
import com.wx.vmind.data.domain.PageAlarmEx;
import com.wx.vmind.data.domain.SensitivityKeyWord;
import com.wx.vmind.data.domain.SensitivityTask;
import com.wx.vmind.domain.business.Groups;
import com.wx.vmind.domain.extend.SourceRule;
import com.wx.vmind.domain.extend.SourceTask;
import com.wx.vmind.extend.domain.OptionEx;
import com.wx.vmind.filter.domain.ExtractionPatternEx;
import com.wx.vmind.system.domain.CityPolicEx;
import com.wx.vmind.system.domain.DbManageEx;
import com.wx.vmind.system.domain.DeviceCategory;
import com.wx.vmind.system.domain.KeyWordCategory;
import com.wx.vmind.users.domain.DataSourceSettingEx;
import com.wx.vmind.users.domain.RoleMenuEx;
import com.wx.vmind.users.domain.UserCityEx;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * 输出XML通用工具类
 * 
 *
 */
public final class XmlActionUtils {
    
    /**
     * Only the two device-group outputs use this, to report entries they skip because no parent
     * element was found.
     */
    private static Logger logger = LoggerFactory.getLogger(XmlActionUtils.class);
    /**
     * Item type given to the synthetic city nodes that addCityLevel creates. getCasesTreeItem
     * renders type 0 as an expandable city node and, for this type only, adds no status userdata.
     */
    private static final int CITYTYPE = 0;
    /**
     * 将字符串转换为HTML格式，空值返回空串
     * @param source
     * @return
     */
    public static String filterSpecialChar(String source) {
        String out = "";
        // Most item labels in this class pass through here, so the text attributes carry
        // ConvertUtils.toHtmlFormat output rather than the raw names. Input that Validators.isNull
        // accepts is not converted and comes back as "".
        if (!Validators.isNull(source)) {
            out = ConvertUtils.toHtmlFormat(source);
        }
        return out;
    }
    //设备分组管理
    private static Element getSelectGroupDeviceItem(DeviceCategory category) {
        // Builds one device-tree item whose id is the deviceId, the same key
        // outputSelectGroupDeviceXml registers it under. levels selects the decoration. Level 3
        // gets the IP as tooltip. Level 2 gets the location as tooltip and is expanded. Level 1 is
        // expanded with its own icon. Any other level gets only text and id, with no icon
        // attributes.
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(category.getName()));
        item.setAttribute("id", category.getDeviceId() + "");

        if (category.getLevels() == 3) // 等于3为设备
        {
            // A null IP is replaced with "" so that the tooltip attribute value is never null.
            item.setAttribute("tooltip", (category.getIp() == null) ? "" : category.getIp());
            item.setAttribute("im0", "device.gif");
            item.setAttribute("im1", "device.gif");
            item.setAttribute("im2", "device.gif");
        } else if (category.getLevels() == 2) // 城市分组
        {
            item.setAttribute("tooltip", (category.getLocation() == null) ? "" : category.getLocation());
            item.setAttribute("open", "1");
            item.setAttribute("im0", "deviceGroup.gif");
            item.setAttribute("im1", "deviceGroup.gif");
            item.setAttribute("im2", "deviceGroup.gif");
        } else if (category.getLevels() == 1) // 管理员分组
        {
            item.setAttribute("open", "1");
            item.setAttribute("im0", "decode.gif");
            item.setAttribute("im1", "decode.gif");
            item.setAttribute("im2", "decode.gif");
        }

        return item;
    }

    /**
     * The map starts with "0" mapped to the root, so entries whose parentId is 0 attach at the
     * top, and each placed entry is registered under its deviceId. An entry whose parent is not
     * yet registered is logged and dropped rather than thrown. Example: [A(id 5, parent 0), B(id
     * 9, parent 5)] nests B under A. The reversed order drops B and keeps only A.
     */
    public static void outputSelectGroupDeviceXml(List result, OutputStream out) throws Exception {
        Element root = new Element("tree");
        root.setAttribute("id", "0");

        Map<String, Element> map = new HashMap<String, Element>();
        map.put("0", root);

        for (int i = 0; i < result.size(); i++) {
            DeviceCategory category = (DeviceCategory) result.get(i);
            // The parent is resolved at the moment the entry is reached, so a parent that appears
            // later in the list cannot be found.
            Element pElement = map.get(category.getParentId() + "");

            if (pElement == null) {
                logger.info("Not find parent in outputSelectGroupDeviceXml!");

                continue;
            }

            Element cElement = getSelectGroupDeviceItem(category);
            map.put(category.getDeviceId() + "", cElement); // 节点入库
            pElement.addContent(cElement);
        }

        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        // The caller's list is emptied after writing, so callers must not expect to reuse it.
        result.clear();
        map.clear();
    }

    /**
     * Demo that builds ten entries, each with parentId equal to its own deviceId, and prints the
     * tree. Traced: entry 0 has parentId 0, attaches to the root and then replaces the root under
     * key "0". Each later entry i looks up parent i, which was never registered, so it is logged
     * and skipped. The printed tree holds only "name0", without icons, because level 0 matches no
     * branch.
     */
    public static void main(String args[]) {
        List<DeviceCategory> list = new ArrayList<DeviceCategory>();
        for (int i = 0; i < 10; i++) {
            DeviceCategory dc = new DeviceCategory();
            dc.setDeviceId(i);
            dc.setLevels(i);
            dc.setParentId(i);
            dc.setName("name" + i);
            list.add(dc);
        }

        try {
            XmlActionUtils.outputSelectGroupDeviceXml(list, System.out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Element getCasesTreeItem(Category category) {
        // Maps itemType to the item's look. Type 1 is an expandable case. Types 2 and 3 are leaves
        // with site and suspect icons. Type 0, the city layer added by addCityLevel, is an
        // expandable city node. Other types get only text, id and status.
        Element item = new Element("item");

        item.setAttribute("text", filterSpecialChar(category.getName()));
        item.setAttribute("id", String.valueOf(category.getCategoryId()));

        if (category.getItemType() == 1) {
            item.setAttribute("child", "1");
            item.setAttribute("im0", "case.gif");
            item.setAttribute("im1", "case.gif");
            item.setAttribute("im2", "case.gif");
        } else if (category.getItemType() == 2) {
            item.setAttribute("child", "0");
            item.setAttribute("im0", "site.gif");
            item.setAttribute("im1", "site.gif");
            item.setAttribute("im2", "site.gif");
        } else if (category.getItemType() == 3) {
            item.setAttribute("child", "0");
            item.setAttribute("im0", "suspect.gif");
            item.setAttribute("im1", "suspect.gif");
            item.setAttribute("im2", "suspect.gif");
        }

        // The type-0 check is kept apart from the chain above; because the chain has no type-0
        // branch, the two never both apply.
        if (category.getItemType() == 0) {
            item.setAttribute("child", "1");
            item.setAttribute("im0", "city.gif");
            item.setAttribute("im1", "city.gif");
            item.setAttribute("im2", "city.gif");
        }
        // Every non-city item carries its status as a userdata child named "status"; city nodes
        // built by addCityLevel have status -1, and this check leaves it out for them.
        if (category.getItemType() != 0) {
            Element userItem = new Element("userdata");
            userItem.setAttribute("name", "status");
            userItem.setText(String.valueOf(category.getStatus()));
            item.addContent(userItem);
        }
        return item;
    }
    
    //按城市为案件添加一层行政区域节点
    private static List<Category> addCityLevel(List<Category> caseList) throws Exception
    {
    	// Groups cases under one synthetic node per distinct cityId. Each case's parentId is
    	// overwritten with its cityId, so the objects in the caller's list are changed, and any
    	// original nesting among cases is flattened to one level under the city. Example: cases
    	// A(city 7), B(city 3), C(city 7) give nodes 7 and 3, then A, B and C with parentIds 7, 3
    	// and 7.
    	Set<Integer> citySet = new HashSet<Integer>();
    	Map<Integer, String> cityMap = new HashMap<Integer, String>();
    	for(int i=0; i < caseList.size(); i++)
    	{
    		int cityId = caseList.get(i).getCityId();
    		// The first case seen for a city supplies that city node's name; later cases of the
    		// same city do not change it.
    		if( !citySet.contains(cityId)  )
    		{
    			citySet.add(cityId);
    			cityMap.put(cityId, caseList.get(i).getCityName());
    		}
    		Category category = caseList.get(i);
    		category.setParentId(cityId);
    	}
    	// City nodes get categoryId equal to the cityId and parentId -1, so they attach to
    	// whatever the caller registered under "-1". They come out in HashSet iteration order, not
    	// input order.
    	Iterator<Integer> it = citySet.iterator();
    	List<Category> cList = new ArrayList<Category>();
    	while(it.hasNext())
    	{
    		int cityId = it.next();
    		Category category = new Category();
    		category.setParentId(-1);
    		category.setCityId(cityId);
    		category.setCategoryId(cityId);
    		category.setName(cityMap.get(cityId));
    		category.setItemType(CITYTYPE);
    		category.setStatus(-1);
    		cList.add(category);
    	}
    	// All city nodes are placed before every case, so the parent-first walk in
    	// outputCasesTreeXmlForLeader finds each case's city element.
    	for(int i=0; i < caseList.size(); i++)
    	{
    		cList.add( caseList.get(i) );
    	}
    	return cList;
    }

    /**
     * Case tree variant that, for full-tree requests, adds a city layer through addCityLevel. With
     * id "-1", the root has id 0 and holds a selected, expanded top item labelled by message key,
     * registered as "-1". With id "0", the root itself has id -1 and is registered as "-1". With
     * any other id, the root takes that id, so only the requested node's children are emitted.
     */
    public static void outputCasesTreeXmlForLeader(List<Category> result, OutputStream out, String id) throws Exception {
        Element root = null;
        Map<String, Element> map = new HashMap<String, Element>();

        if ("-1".equals(id)) {
            root = new Element("tree");
            root.setAttribute("id", "0");

            Element casesList = new Element("item");
            casesList.setAttribute("id", "-1");
            casesList.setAttribute("open", "1");
            casesList.setAttribute("text", BeanMessageUtil.getMessage("vmind.my.case")); // 案件树

            casesList.setAttribute("im0", "casesList.gif");
            casesList.setAttribute("im1", "casesList.gif");
            casesList.setAttribute("im2", "casesList.gif");
            casesList.setAttribute("child", "1");
            casesList.setAttribute("select", "1");
            root.addContent(casesList);
            map.put(id, casesList);
        } else if ("0".equals(id)) {
            root = new Element("tree");
            root.setAttribute("id", "-1");
            map.put("-1", root);
        } else {
            root = new Element("tree");
            root.setAttribute("id", id);
            map.put(id, root);
        }
        
        Document document = new Document(root);
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        
        // Integer.parseInt throws NumberFormatException on a non-numeric id. Only ids of 0 or
        // below get the city layer, and for "-1" and "0" the city nodes' parentId of -1 matches
        // the "-1" key registered above.
        if( Integer.parseInt(id) <= 0 )
        {
        	result = addCityLevel(result);
        }

        for (int i = 0; i < result.size(); i++) {
            Category category = result.get(i);
            // Parent keys are the decimal string of parentId, matching the
            // String.valueOf(categoryId) keys stored below.
            Element pElement = map.get(String.valueOf(category.getParentId()));

            // Unlike the device trees, a missing parent aborts the whole response with an
            // exception.
            if (pElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element cElement = XmlActionUtils.getCasesTreeItem(category);
            map.put(String.valueOf(category.getCategoryId()), cElement); // 当前节点入库

            pElement.addContent(cElement);
           
        }
        
        outputter.output(document, out);
        out.flush();
        // Setting these to null only drops the local references; unlike most outputs here, the
        // caller's list is not cleared.
        result = null;
        map = null;
    }

    /**
     * Same three-way setup by id as outputCasesTreeXmlForLeader, without the city layer, so each
     * category attaches under its own parentId. Example: with id "0", a category with parentId -1
     * attaches directly to the root. With id "-1", it attaches under the labelled top item. The
     * caller's list is left unchanged.
     */
    public static void outputCasesTreeXml(List result, OutputStream out, String id) throws Exception {
        Element root = null;
        Map<String, Element> map = new HashMap<String, Element>();

        if ("-1".equals(id)) {
            root = new Element("tree");
            root.setAttribute("id", "0");

            Element casesList = new Element("item");
            casesList.setAttribute("id", "-1");
            casesList.setAttribute("open", "1");
            casesList.setAttribute("text", BeanMessageUtil.getMessage("vmind.my.case")); // 案件树

            casesList.setAttribute("im0", "casesList.gif");
            casesList.setAttribute("im1", "casesList.gif");
            casesList.setAttribute("im2", "casesList.gif");
            casesList.setAttribute("child", "1");
            casesList.setAttribute("select", "1");
            root.addContent(casesList);
            map.put(id, casesList);
        } else if ("0".equals(id)) {
            root = new Element("tree");
            root.setAttribute("id", "-1");
            map.put("-1", root);
        } else {
            root = new Element("tree");
            root.setAttribute("id", id);
            map.put(id, root);
        }

        Document document = new Document(root);
        int size = result.size();
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");

        for (int i = 0; i < size; i++) {
            Category category = (Category) result.get(i);
            Element pElement = map.get(String.valueOf(category.getParentId()));

            if (pElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element cElement = XmlActionUtils.getCasesTreeItem(category);
            map.put(String.valueOf(category.getCategoryId()), cElement); // 当前节点入库

            pElement.addContent(cElement);
        }

        outputter.output(document, out);
        out.flush();
        result = null;
        map = null;
    }

    /**
     * Protocol tree for both language setups. "-1" and "0" first both map to the root; "-1" is
     * then remapped to the labelled top item, so entries with parentId 0 always go under that
     * item. An empty list still yields the top item, with an extra message in parentheses appended
     * to its label. The list is sorted in place and cleared afterwards.
     */
    public static void outputProtocolXml(List result, OutputStream out) throws Exception {
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Element root = new Element("tree");
        root.setAttribute("id", "0"); //根节点

        Map<String, Element> map = new HashMap<String, Element>();
        map.put("-1", root);
        map.put("0", root);

        Element protRoot = new Element("item");
        protRoot.setAttribute("id", "-1");
        protRoot.setAttribute("open", "1");
        // Only the top item's label depends on emptiness; nothing else is emitted for an empty
        // list.
        if (result.size() == 0) {
            protRoot.setAttribute("text", BeanMessageUtil.getMessage("vmind.association.agreement") + "(" + BeanMessageUtil.getMessage("vmind.protocol.not.authorized") + ")");
        } else {
            protRoot.setAttribute("text", BeanMessageUtil.getMessage("vmind.association.agreement")); // 关联协议
        }
        protRoot.setAttribute("im0", "casesList.gif");
        protRoot.setAttribute("im1", "casesList.gif");
        protRoot.setAttribute("im2", "casesList.gif");
        protRoot.setAttribute("child", "1");
        protRoot.setAttribute("select", "1");
        root.addContent(protRoot);
        map.put("-1", protRoot);

        //按名称字母顺序排序
        Collections.sort(result, new Comparator<ProtocolCategory>() {
            // When either side is top-level (parentId 0), the pair compares by name,
            // case-sensitively, and yields -1 if either name is null. Two child entries compare by
            // description, ignoring case.
            public int compare(ProtocolCategory o1, ProtocolCategory o2) {
                if ((o1.getParentId() == 0) || (o2.getParentId() == 0)) {
                    if ((o1.getName() != null) && (o2.getName() != null)) {
                        return o1.getName().compareTo(o2.getName());
                    } else {
                        return -1;
                    }
                } else {
                    return o1.getDescription().compareToIgnoreCase(o2.getDescription());
                }
            }
        });

        // The resourcesLang configuration value picks the build. "zh_CN" gets the two-pass build
        // below; any other value gets the single pass in the else branch.
        String v = SystemConfig.getValue("resourcesLang");
        if (v.equals("zh_CN")) {
            List<ProtocolCategory> tmpList = new ArrayList<ProtocolCategory>();
            List<ProtocolCategory> fList = new ArrayList<ProtocolCategory>();

            // First pass: top-level entries are attached under the top item once per categoryId
            // and recorded in fList. Every other entry is gathered once into tmpList, with
            // duplicates judged by List.contains, which uses equals.
            for (int i = 0; i < result.size(); i++) {
                ProtocolCategory protCategory = (ProtocolCategory) result.get(i);
                if (protCategory.getParentId() == 0) {
                    Element pElement = map.get("-1");
                    if (pElement == null) {
                        throw new Exception("Not find parent element!");
                    }

                    if (!map.containsKey(String.valueOf(protCategory.getCategoryId()))) {
                        Element cElement = XmlActionUtils.getProtTreeItem(protCategory);
                        map.put(String.valueOf(protCategory.getCategoryId()), cElement);

                        pElement.addContent(cElement);
                    }
                    fList.add(protCategory);
                } else {
                    // Deferring non-top entries means that all top-level elements exist before any
                    // child looks up its parent, whatever order the sort produced.
                    if (!tmpList.contains(protCategory)) {
                        tmpList.add(protCategory);
                    }
                }
            }

            // Second pass: each deferred entry attaches under its parent's registered element. A
            // second entry with an already registered categoryId is skipped, and a parent that is
            // itself deferred must come earlier in tmpList or the method throws.
            for (int i = 0; i < tmpList.size(); i++) {
                ProtocolCategory protCategory = tmpList.get(i);
                if (!fList.contains(protCategory)) { 
                    int pint = protCategory.getParentId();
                    if( pint == 0 ) pint = -1;
                    Element pElement = map.get( String.valueOf( pint ) ); 
                    if (pElement == null) {
                        throw new Exception("Not find parent element!");
                    }
                    if (!map.containsKey(String.valueOf(protCategory.getCategoryId()))) {
                        Element cElement = XmlActionUtils.getProtTreeItem(protCategory);
                        map.put(String.valueOf(protCategory.getCategoryId()), cElement);

                        pElement.addContent(cElement);
                    }
                }
            }
        } else {
            // Single pass in sorted order, with parentId 0 redirected to the top item. Each entry
            // is added even when its categoryId repeats, and a parent must sort before its
            // children or the method throws.
            for (int i = 0; i < result.size(); i++) {
                ProtocolCategory protCategory = (ProtocolCategory) result.get(i);
                Element pElement = map.get((protCategory.getParentId() == 0) ? (-1) + "" : protCategory.getParentId() + "");

                if (pElement == null) {
                    throw new Exception("Not find parent element!");
                }

                Element cElement = XmlActionUtils.getProtTreeItem(protCategory);
                map.put((protCategory.getCategoryId()) + "", cElement);

                pElement.addContent(cElement);

            }
        }


        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        // The caller's list is cleared; it was already reordered by the sort.
        result.clear();
        map.clear();
    }

    /**
     * Protocol tree with a requested id. Only "-1" adds a selected top item, and that item is
     * registered under "0" so top-level entries (parentId 0) go beneath it. Every other id, "0"
     * included, produces the same shape: a root with id -1 registered as "0", holding the
     * top-level entries directly.
     */
    public static void outputProtocolXml(List result, OutputStream out, String id) throws Exception {
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Element root = null;
        Map<String, Element> map = new HashMap<String, Element>();

        if ("-1".equals(id)) {
            root = new Element("tree");
            root.setAttribute("id", "0");

            Element sElement = new Element("item");
            sElement.setAttribute("id", id);
            sElement.setAttribute("open", "1");
            sElement.setAttribute("text", BeanMessageUtil.getMessage("vmind.agreement")); //协议树
            sElement.setAttribute("im0", "casesList.gif");
            sElement.setAttribute("im1", "casesList.gif");
            sElement.setAttribute("im2", "casesList.gif");
            sElement.setAttribute("child", "1");
            sElement.setAttribute("select", "1");
            root.addContent(sElement);
            map.put("0", sElement);
        } else if ("0".equals(id)) {
            root = new Element("tree");
            root.setAttribute("id", "-1");
            map.put("0", root);
        } else {
            root = new Element("tree");
            root.setAttribute("id", "-1");
            map.put("0", root);
        }

        // Top-level entries come first in their original order; other pairs compare by
        // description, ignoring case.
        Collections.sort(result, new Comparator<ProtocolCategory>() {
            public int compare(ProtocolCategory o1, ProtocolCategory o2) {
                if ((o1.getParentId() == 0) || (o2.getParentId() == 0)) {
                    return (o1.getParentId() == 0) == (o2.getParentId() == 0) ? 0 : ((o1.getParentId() == 0) ? -1 : 1);
                } else {
                    return o1.getDescription().compareToIgnoreCase(o2.getDescription());
                }
            }
        });
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                ProtocolCategory protCategory = (ProtocolCategory) result.get(i);
                // Lookup is by the raw parentId, so top-level entries use the "0" key set up above
                // and the rest need an already placed parent.
                Element pElement = map.get(protCategory.getParentId() + "");

                // Only top-level entries are guaranteed to precede their children after the sort.
                // Deeper entries follow description order, so a grandchild can be lost. Example:
                // X(id 8, parent 5, "beta") and Y(id 9, parent 8, "alpha") sort Y first; "8" is
                // not yet registered, so Y is omitted.
                if (pElement != null) {// 找不到父节点的协议不显示
                    Element cElement = XmlActionUtils.getProtTreeItem(protCategory);
                    map.put((protCategory.getCategoryId()) + "", cElement);
                    pElement.addContent(cElement);
                }
            }
        }

        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }

    /**
     * Entries with parentId 0 go under the role root item "-1". Any other entry is placed under
     * the element registered for its roleId, not its parentId, and is itself registered by menuId.
     * Example: an entry with roleId 3 and parentId 7 needs an earlier entry whose menuId was 3.
     * Each placed entry's menu subtree comes from getRoleTreeItem.
     */
    public static void outputUsersRoleXml(List result, OutputStream out) throws Exception {
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Element root = new Element("tree");
        root.setAttribute("id", "0"); //根节点

        Map<String, Element> map = new HashMap<String, Element>();
        map.put("0", root);

        Element RoleRoot = new Element("item");
        RoleRoot.setAttribute("id", "-1");
        RoleRoot.setAttribute("open", "1");
        RoleRoot.setAttribute("text", BeanMessageUtil.getMessage("vmind.role.permissions")); // 角色权限树
        RoleRoot.setAttribute("im0", "casesList.gif");
        RoleRoot.setAttribute("im1", "casesList.gif");
        RoleRoot.setAttribute("im2", "casesList.gif");
        RoleRoot.setAttribute("child", "1");
        RoleRoot.setAttribute("select", "1");
        root.addContent(RoleRoot);
        map.put("-1", RoleRoot);

        for (int i = 0; i < result.size(); i++) {
            RoleMenuEx roleMenu = (RoleMenuEx) result.get(i);
            // A missing parent throws, so ordering must make each referenced menuId appear before
            // the entries that use it.
            Element roleAllElement = map.get((roleMenu.getParentId() == 0) ? (-1) + "" : roleMenu.getRoleId() + "");

            if (roleAllElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element roleElement = XmlActionUtils.getRoleTreeItem(roleMenu);

            map.put((roleMenu.getMenuId()) + "", roleElement); //菜单入库

            roleAllElement.addContent(roleElement);
        }

        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }

    //角色管理，获取角色内容信息
    private static Element getRoleTreeItem(RoleMenuEx roleMenu) {
        // The role item's id is the roleId. Its contents come from the object graph through
        // getChildren rather than from the map, so the whole menu tree of a role is emitted in one
        // call.
        Element roleItem = new Element("item");
        roleItem.setAttribute("text", filterSpecialChar(roleMenu.getRoleName())); //角色名称
        roleItem.setAttribute("id", roleMenu.getRoleId() + ""); //角色id
        roleItem.setAttribute("child", "0");
        roleItem.setAttribute("im0", "clue.gif");
        roleItem.setAttribute("im1", "clue.gif");
        roleItem.setAttribute("im2", "clue.gif");

        // For-each over getChildren throws NullPointerException if it returns null; an empty
        // collection is needed when there are no children.
        for (RoleMenuEx rm : roleMenu.getChildren()) {
            Element menuElement = XmlActionUtils.getRoleMenuTreeItem(rm);
            roleItem.addContent(menuElement);
        }

        return roleItem;
    }

    //角色管理，获取角色权限内容信息
    private static Element getRoleMenuTreeItem(RoleMenuEx roleMenu) {
        // Menu item ids come from getRoleMenuStr, not menuId. Every node is marked child "0" even
        // when nested items are added, and the recursion depth equals the depth of the children
        // graph.
        Element menuItem = new Element("item");
        menuItem.setAttribute("text", filterSpecialChar(roleMenu.getMenuName())); //菜单名称
        menuItem.setAttribute("id", roleMenu.getRoleMenuStr() + ""); //菜单id
        menuItem.setAttribute("child", "0");
        menuItem.setAttribute("im0", "clue.gif");
        menuItem.setAttribute("im1", "clue.gif");
        menuItem.setAttribute("im2", "clue.gif");

        // The graph must be acyclic, because recursion stops only at empty child collections.
        for (RoleMenuEx childMenu : roleMenu.getChildren()) {//递归输出子菜单
            Element menuElement = XmlActionUtils.getRoleMenuTreeItem(childMenu);
            menuItem.addContent(menuElement);
        }

        return menuItem;
    }

    /**
     * The label is the description, not the name, and systemId travels as an extra attribute.
     * Items are always expanded, which both protocol trees rely on to show nested protocols
     * without further requests.
     */
    private static Element getProtTreeItem(ProtocolCategory protCategory) {
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(protCategory.getDescription()));
        item.setAttribute("id", protCategory.getCategoryId() + "");
        item.setAttribute("systemId", protCategory.getSystemId() + "");
        item.setAttribute("open", "1");

        item.setAttribute("im0", "clue.gif");
        item.setAttribute("im1", "clue.gif");
        item.setAttribute("im2", "clue.gif");

        return item;
    }

    /**
     * The parentId filter: -1 keeps every entry. Any other value drops the entry whose categoryId
     * equals it and that entry's direct children. Status 40 is always dropped. Example: parentId
     * 12 with {id 12}, {id 15, parent 12} and {id 20, parent 3} keeps only 20. Id "-1" adds a top
     * item marked child "0"; any other id uses the root under that id.
     */
    public static void outputCasesLevelTreeXml(List result, OutputStream out, String id, int parentId) throws Exception {
        Element root = null;
        Map<String, Element> map = new HashMap<String, Element>();

        if ("-1".equals(id)) {
            root = new Element("tree");
            root.setAttribute("id", "0");

            Element casesList = new Element("item");
            casesList.setAttribute("id", "-1");
            casesList.setAttribute("open", "1");
            casesList.setAttribute("text", BeanMessageUtil.getMessage("vmind.list.of.cases")); // 案件列表树

            casesList.setAttribute("im0", "casesList.gif");
            casesList.setAttribute("im1", "casesList.gif");
            casesList.setAttribute("im2", "casesList.gif");
            casesList.setAttribute("child", "0");
            casesList.setAttribute("select", "1");
            root.addContent(casesList);
            map.put(id, casesList);
        } else {
            root = new Element("tree");
            root.setAttribute("id", id);
            map.put(id, root);
        }

        for (int i = 0; i < result.size(); i++) {
            Category category = (Category) result.get(i);

            // The filter runs before the parent lookup, so a dropped entry's grandchildren later
            // fail to find their parent and cause an exception.
            if (((parentId == -1) || ((category.getCategoryId() != parentId) && (category.getParentId() != parentId))) && (category.getStatus() != 40)) {
            	Element pElement = map.get(category.getParentId() + "");

            if (pElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element cElement = XmlActionUtils.getCasesLevelTreeItem(category);
           // Type-4 entries come back null, so they are neither attached nor registered; any entry
           // listing one of them as parent will throw.
           if(cElement != null){
               map.put(category.getCategoryId() + "", cElement); // 当前节点入库

               pElement.addContent(cElement);
           }
            }

        }

        Document document = new Document(root);
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }


    /**
     * Types 1 to 3 get icons and child flags. Other types, except 4, get only text, id and the
     * parentId userdata. Every returned item records its parent's id as userdata named "parentId".
     */
    private static Element getCasesLevelTreeItem(Category category) {
    	// 类型4的节点不输出
    	if(category.getItemType() == 4){
    		return null;
    	}
        Element item = new Element("item");

        item.setAttribute("text", filterSpecialChar(category.getName()));
        item.setAttribute("id", category.getCategoryId() + "");

        if (category.getItemType() == 1) {
            item.setAttribute("child", "1");
            item.setAttribute("im0", "case.gif");
            item.setAttribute("im1", "case.gif");
            item.setAttribute("im2", "case.gif");
        } else if (category.getItemType() == 2) {
            item.setAttribute("child", "0");
            item.setAttribute("im0", "site.gif");
            item.setAttribute("im1", "site.gif");
            item.setAttribute("im2", "site.gif");
        } else if (category.getItemType() == 3) {
            item.setAttribute("child", "0");
            item.setAttribute("im0", "suspect.gif");
            item.setAttribute("im1", "suspect.gif");
            item.setAttribute("im2", "suspect.gif");
        }

        // 记录父节点id
        Element userItem = new Element("userdata");
        userItem.setAttribute("name", "parentId");
        userItem.setText(category.getParentId() + "");
        item.addContent(userItem);

        return item;
    }
    
    //获取所属分组的树
    private static Element getScoutGroupItem(Groups groups)
    {
    	// Group items carry no child or open attribute, and their id is the groupsId.
    	Element item=new Element("item");
    	item.setAttribute("text", filterSpecialChar(groups.getName())); //分组名称
    	item.setAttribute("id", groups.getGroupsId()+""); //分组id
    	item.setAttribute("im0", "groups.gif");
        item.setAttribute("im1", "groups.gif");
        item.setAttribute("im2", "groups.gif");
    	
    	return item;
    }

    /**
     *  获取用户所属触点组
     *如果第一次加载，则显示为‘我的侦查分组’，否则为其他分组的用户信息
     * @param result
     * @param out
     * @param first
     * @throws Exception
     */
    public static void outputScoutGroupXml(List result, OutputStream out, boolean first) throws Exception
    { 
    	// No map is used: every group attaches under one parent in list order, with no nesting by
    	// ids. When first is true, that parent is a labelled, selected top item with id -1 under a
    	// root with id 0. Otherwise the root itself, with id -1, takes the groups.
    	Element root = null;
    	Element curParent=null;
    	if(first){
    		root=new Element("tree");
    		root.setAttribute("id", "0");
    		
    		curParent=new Element("item");
    	    curParent.setAttribute("id", "-1");
    	    curParent.setAttribute("open", "1");
    	    curParent.setAttribute("text", BeanMessageUtil.getMessage("vmind.i.Detective.group"));  //我的侦查分组
    	    curParent.setAttribute("im0", "groupsList.gif");
    	    curParent.setAttribute("im1", "groupsList.gif");
    	    curParent.setAttribute("im2", "groupsList.gif");
    	    curParent.setAttribute("child", "1");
    	    curParent.setAttribute("select", "1");
    	    root.addContent(curParent);
    	}else{
    		root = new Element("tree");
            root.setAttribute("id", "-1");
            curParent=root;
    	}

    	// The list is cleared at the end, so the caller's groups are gone after writing.
    	for(int i=0;i<result.size();i++)
    	{
    		Groups groups=(Groups) result.get(i);
    		Element cElement =XmlActionUtils.getScoutGroupItem(groups);
    		curParent.addContent(cElement);
    	}
    	
    
		    XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
		    Document document = new Document(root);
		    outputter.output(document, out);
		    out.flush();
		    result.clear();	    	
    }

    private static Element getTaskTreeItem(Category category) {
        // Type 1 gets the case icon, and every other type, including unknown ones, gets the clue
        // icon. Every task item is marked child "0" regardless of type.
        Element item = new Element("item");

        item.setAttribute("text", filterSpecialChar(category.getName()));
        item.setAttribute("id", category.getCategoryId() + "");

        if (category.getItemType() == 1) {
            item.setAttribute("child", "0");
            item.setAttribute("im0", "case.gif");
            item.setAttribute("im1", "case.gif");
            item.setAttribute("im2", "case.gif");
        } else {
            item.setAttribute("child", "0");
            item.setAttribute("im0", "clue.gif");
            item.setAttribute("im1", "clue.gif");
            item.setAttribute("im2", "clue.gif");
        }

        return item;
    }

    /**
     * Same three-way id setup and parentId filter as outputCasesLevelTreeXml, but without the
     * status-40 exclusion and without skipping type-4 entries, so every surviving entry is
     * attached and registered.
     */
    public static void outputTaskTreeXml(List result, OutputStream out, String id, int parentId) throws Exception {
        Element root = null;
        Map<String, Element> map = new HashMap<String, Element>();

        if ("-1".equals(id)) {
            root = new Element("tree");
            root.setAttribute("id", "0");

            Element casesList = new Element("item");
            casesList.setAttribute("id", "-1");
            casesList.setAttribute("open", "1");

            casesList.setAttribute("text", BeanMessageUtil.getMessage("vmind.my.task")); 
            casesList.setAttribute("im0", "task.gif");
            casesList.setAttribute("im1", "task.gif");
            casesList.setAttribute("im2", "task.gif");
            casesList.setAttribute("child", "1");
            casesList.setAttribute("select", "1");
            root.addContent(casesList);
            map.put(id, casesList);
        } else if ("0".equals(id)) {
            root = new Element("tree");
            root.setAttribute("id", "-1");
            map.put("-1", root);
        } else {
            root = new Element("tree");
            root.setAttribute("id", id);
            map.put(id, root);
        }

        for (int i = 0; i < result.size(); i++) {
            Category category = (Category) result.get(i);

            // With parentId -1 nothing is filtered; otherwise the node equal to parentId and its
            // direct children are skipped.
            if ((parentId == -1) || ((category.getCategoryId() != parentId) && (category.getParentId() != parentId))) {
            	Element pElement = map.get(category.getParentId() + "");

            if (pElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element cElement = XmlActionUtils.getTaskTreeItem(category);
            map.put(category.getCategoryId() + "", cElement); // 当前节点入库

            pElement.addContent(cElement);
            }

        }

        Document document = new Document(root);
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }

    private static Element getSourceTaskTreeItem(SourceTask category) {
        // Tasks are marked child "1" (expandable); rules built by getSourceRuleTreeItem are leaves
        // with child "0".
        Element item = new Element("item");

        item.setAttribute("text", filterSpecialChar(category.getTaskName()));
        item.setAttribute("id", category.getSourceTaskId() + "");
        item.setAttribute("child", "1");

        item.setAttribute("im0", "clue.gif");
        item.setAttribute("im1", "clue.gif");
        item.setAttribute("im2", "clue.gif");

        return item;
    }

    private static Element getSourceRuleTreeItem(SourceRule category) {
        Element item = new Element("item");

        item.setAttribute("text", filterSpecialChar(category.getRuleName()));
        item.setAttribute("id", category.getSourceRuleId() + "");
        item.setAttribute("child", "0");

        item.setAttribute("im0", "sourceRule.gif");
        item.setAttribute("im1", "sourceRule.gif");
        item.setAttribute("im2", "sourceRule.gif");

        return item;
    }

    /**
     * id 0 builds a root with id 0 holding a labelled task-management item; any other id uses a
     * root with that id. The list's element type depends on id: 0 or -1 means SourceTask entries,
     * any other id means SourceRule entries, and a mismatch fails the cast with
     * ClassCastException.
     */
    public static void outputSourceTaskXml(List result, OutputStream out, int id) throws Exception {
        Element root = null;
        Element taskList = null;
        String rootKey = id + "";

        if (id == 0) {
            root = new Element("tree");
            root.setAttribute("id", "0");

            taskList = new Element("item");
            taskList.setAttribute("id", "-1");
            taskList.setAttribute("open", "1");
            taskList.setAttribute("text", BeanMessageUtil.getMessage("vmind.sourcing.task.management")); 
            taskList.setAttribute("im0", "mySourceTask.gif");
            taskList.setAttribute("im1", "mySourceTask.gif");
            taskList.setAttribute("im2", "mySourceTask.gif");
            taskList.setAttribute("child", "1");
            taskList.setAttribute("select", "1");
            root.addContent(taskList);
        } else {
            root = new Element("tree");
            root.setAttribute("id", rootKey);
            taskList = root;
        }

        // Tasks all attach flat under the task item (or under the root when id is -1); no map is
        // used, so there is no nesting.
        if ((id == 0) || (id == -1)) {
            for (int i = 0; i < result.size(); i++) {
                SourceTask st = (SourceTask) result.get(i);
                Element pElement = taskList;

                if (pElement == null) {
                    throw new Exception("Not find parent element!");
                }

                Element cElement = XmlActionUtils.getSourceTaskTreeItem(st);

                pElement.addContent(cElement);
            }
        } else {
            // Rules for one task attach flat under a root whose id is the task id, which matches
            // the task item ids produced by getSourceTaskTreeItem.
            for (int i = 0; i < result.size(); i++) {
                SourceRule sr = (SourceRule) result.get(i);
                Element pElement = root;

                if (pElement == null) {
                    throw new Exception("Not find parent element!");
                }

                Element cElement = XmlActionUtils.getSourceRuleTreeItem(sr);

                pElement.addContent(cElement);
            }
        }

        Document document = new Document(root);
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        outputter.output(document, out);
        out.flush();
        result.clear();
    }

    public static void outputControlCasesXml(int systemId, List unControlList, List controlList, OutputStream out, String id, QueryClue query) throws Exception {
        // Two-folder tree. Id "0" builds folder -2 (open) for unControlList and folder -3
        // (collapsed) for controlList; each folder is marked child "1" only when its list is
        // non-empty. Any other id builds a root under that id so one node's children can be
        // loaded. The caller's lists are not cleared.
        Element root = null;
        Map<String, Element> map = new HashMap<String, Element>();
        String child = "0";

        if ("0".equals(id)) {
            root = new Element("tree");
            root.setAttribute("id", "0");
            String unControlText = BeanMessageUtil.getMessage("vmind.cases.to.be.dispatched"); // 待分配案件列表
            
            // remoteFlag 2 selects the approval wording; any other value selects the dispatch
            // wording. Within each, systemId 1 picks the case message and every other systemId the
            // task message.
            if(query.getRemoteFlag() == 2){
            	if(systemId == 1){ 
            		 unControlText = BeanMessageUtil.getMessage("vmind.pending.cases");  // 待审批案件列表
            	}else{
            		//待审批任务列表
            		unControlText=BeanMessageUtil.getMessage("vmind.pending.tasks");  
            	}
            }else{
            	if(systemId == 1){
               	 unControlText = BeanMessageUtil.getMessage("vmind.cases.to.be.dispatched");//待分配案件列表
               }else{
               	unControlText=BeanMessageUtil.getMessage("vmind.task.to.be.dispatched");  //待分配任务列表
               }
            }
            Element unControlElement = new Element("item");
            unControlElement.setAttribute("id", "-2");
            unControlElement.setAttribute("open", "1");
            unControlElement.setAttribute("text", unControlText);

            unControlElement.setAttribute("im0", "casesList.gif");
            unControlElement.setAttribute("im1", "casesList.gif");
            unControlElement.setAttribute("im2", "casesList.gif");
            // The child flag is reused for both folders and recomputed before the second one.
            child = (unControlList != null) && !unControlList.isEmpty() ? "1" : "0";
            unControlElement.setAttribute("child", child);
            unControlElement.setAttribute("select", "1");
            root.addContent(unControlElement);
            map.put("-2", unControlElement);

            child = (controlList != null) && !controlList.isEmpty() ? "1" : "0";

            Element controlElement = new Element("item");
            controlElement.setAttribute("id", "-3");
            // The dispatched folder starts collapsed and is not selected, unlike the pending
            // folder.
            controlElement.setAttribute("open", "0");
            String controlText = BeanMessageUtil.getMessage("vmind.cases.have.been.dispatched"); // 已分配案件列表
            if(query.getRemoteFlag() == 2){
            	if(systemId == 1){ 
            		controlText = BeanMessageUtil.getMessage("vmind.cases.have.been.approved");  // 已审批案件列表
            	}else{
            		//已审批任务列表
            		controlText=BeanMessageUtil.getMessage("vmind.approved.task");    
            	}
            }else{
            	if(systemId == 1){
                	 controlText = BeanMessageUtil.getMessage("vmind.cases.have.been.dispatched");//案件已分配列表
                }else{
                	controlText=BeanMessageUtil.getMessage("vmind.task.has.been.dispatched");  //任务已分配列表
                }
            }
            controlElement.setAttribute("text", controlText);

            controlElement.setAttribute("im0", "casesList.gif");
            controlElement.setAttribute("im1", "casesList.gif");
            controlElement.setAttribute("im2", "casesList.gif");
            controlElement.setAttribute("child", child);
            root.addContent(controlElement);
            map.put("-3", controlElement);
        } else {
            root = new Element("tree");
            root.setAttribute("id", String.valueOf(id));
            map.put(String.valueOf(id), root);
        }

        //设置待分配案件(目录)
        if ((unControlList != null) && !unControlList.isEmpty() && ((map.get("-2") != null) || (query.getParentId() == -2))) {
            // A list is emitted when its folder exists (id "0") or when query.getParentId() names
            // that folder. Child items are never registered in the map, so nested entries can only
            // attach to the requested root.
            for (int i = 0; i < unControlList.size(); i++) {
                Category category = (Category) unControlList.get(i);
                // Entries with parentId -1 go straight into the folder. Others need the key
                // "parentId,-2$itemType" built from the query's itemType, the same form
                // getCasesControlTreeItem gives item ids. Example: id "12,-2$1" with query
                // itemType 1 matches a category whose parentId is 12.
                String categoryId = (category.getParentId() == -1 ? "-2" : category.getParentId() + ",-2$" + query.getItemType());
                Element pElement = map.get(categoryId);

                if (pElement == null) {
                    throw new Exception("Not find parent element!");
                }

                Element cElement = XmlActionUtils.getCasesControlTreeItem(category, -2);

                pElement.addContent(cElement);
            }
        }

        //设置已分配案件(目录)
        if ((controlList != null) && !controlList.isEmpty() && ((map.get("-3") != null) || (query.getParentId() == -3))) {
            for (int i = 0; i < controlList.size(); i++) {
                Category category = (Category) controlList.get(i);
                String categoryId = (category.getParentId() == -1 ? "-3" : category.getParentId() + ",-3$" + query.getItemType());
                Element pElement = map.get(categoryId);

                if (pElement == null) {
                    throw new Exception("Not find parent element!");
                }

                Element cElement = XmlActionUtils.getCasesControlTreeItem(category, -3);

                pElement.addContent(cElement);
            }
        }

        Document document = new Document(root);
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        outputter.output(document, out);
        out.flush();
        map.clear();
    }

    // highId 未分配为-2，已分配为-3
    private static Element getCasesControlTreeItem(Category category, int highId) {
        // Encodes the item id as "categoryId,highId$itemType". Example: category 12 of type 1
        // under the pending folder gives "12,-2$1", which outputControlCasesXml later receives as
        // the id when this node is expanded.
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(category.getName()));
        item.setAttribute("id", category.getCategoryId() + "," + highId + "$" + category.getItemType());

        // Types 2 and 3 are leaves with the clue icon; every other type is expandable with the
        // case icon.
        if ((category.getItemType() == 2) || (category.getItemType() == 3)) {
            item.setAttribute("child", "0");
            item.setAttribute("im0", "clue.gif");
            item.setAttribute("im1", "clue.gif");
            item.setAttribute("im2", "clue.gif");
        } else {
            item.setAttribute("child", "1");
            item.setAttribute("im0", "case.gif");
            item.setAttribute("im1", "case.gif");
            item.setAttribute("im2", "case.gif");
        }

        Element item1 = new Element("userdata");
        item1.setAttribute("name", "highId");
        item1.setText(highId + "");
        item.addContent(item1);

        return item;
    }

    /**
     * Data-browsing tree with the usual three-way id setup, where systemId 2 labels the top item
     * as a task tree and any other value as a case tree. A null result is tolerated and gives a
     * tree holding only the setup nodes. alarmList and uc are passed on to getCasesDataTreeItem
     * for every entry.
     */
    public static void outputCasesDataXml(int systemId, List result, OutputStream out, String id, List alarmList, UserContext uc) throws Exception {
        Element root = null;
        Map<String, Element> map = new HashMap<String, Element>();

        if ("-1".equals(id)) {
            root = new Element("tree");
            root.setAttribute("id", "0");

            Element casesList = new Element("item");
            casesList.setAttribute("id", "-1");
            casesList.setAttribute("open", "1");

            if(systemId == 2){
                casesList.setAttribute("text", BeanMessageUtil.getMessage("vmind.task.tree")); //任务树
            }else{
                casesList.setAttribute("text", BeanMessageUtil.getMessage("vmind.case.tree")); //案件树
            }
            
            casesList.setAttribute("im0", "casesList.gif");
            casesList.setAttribute("im1", "casesList.gif");
            casesList.setAttribute("im2", "casesList.gif");
            casesList.setAttribute("child", "1");
            casesList.setAttribute("select", "1");
            
            //根节点类型
            Element item = new Element("userdata");
            // Tagging the top item with itemType -1 gives it the same userdata key that
            // getUserDefineItem adds to ordinary items.
            item.setAttribute("name", "itemType");
            item.setText("-1");
            casesList.addContent(item);
            
            root.addContent(casesList);
            map.put(id, casesList);
        } else if ("0".equals(id)) {
            root = new Element("tree");
            root.setAttribute("id", "-1");
            map.put("-1", root);
        } else {
            root = new Element("tree");
            root.setAttribute("id", id);
            map.put(id, root);
        }

        // Every entry must find its parent among the setup node or earlier entries; otherwise the
        // method throws before anything is written.
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                Category category = (Category) result.get(i);
                Element pElement = map.get(category.getParentId() + "");

                if (pElement == null) {
                    throw new Exception("Not find parent element!");
                }

                Element cElement = XmlActionUtils.getCasesDataTreeItem(category, alarmList, uc);
                map.put(category.getCategoryId() + "", cElement); // 当前节点入库

                pElement.addContent(cElement);
            }
        }

        Document document = new Document(root);
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        outputter.output(document, out);
        out.flush();

        if (result != null) {
            result.clear();
        }

        map.clear();
    }

    /**
     * Appends three userdata children, name, itemType and status, to the given element. The name
     * is converted the same way as labels.
     */
    private static void getUserDefineItem(Element element, Category category) {
        Element item = new Element("userdata");
        item.setAttribute("name", "name");
        item.setText(filterSpecialChar(category.getName()));
        element.addContent(item);

        item = new Element("userdata");
        item.setAttribute("name", "itemType");
        item.setText(category.getItemType() + "");
        element.addContent(item);

        item = new Element("userdata");
        item.setAttribute("name", "status");
        item.setText(category.getStatus() + "");
        element.addContent(item);
    }

    /**
     * Builds a data-tree item. An entry matching an alarm gets alert icons and returns early;
     * otherwise icons follow itemType. Type 4 is always a leaf and every other type is expandable,
     * and both paths end with the same userdata.
     */
    private static Element getCasesDataTreeItem(Category category, List<PageAlarmEx> alarmList, UserContext uc) {
        Element item = new Element("item");
        String treeText = filterSpecialChar(category.getName());

        String cityIdStr = category.getCityId()+"";
        String usersCityId = uc.getUsers().getCityId()+"";

        // Both ids are compared as decimal strings, with "0000" matched anywhere. Example:
        // category city 520000 and user city 520100 add the suffix message, while a user city of
        // 520000 does not. uc.getUsers() must not be null.
        if (cityIdStr.indexOf("0000") != -1 && usersCityId.indexOf("0000") == -1) {
        	treeText += BeanMessageUtil.getMessage("vmind.(ministries)");
        }
        item.setAttribute("text", treeText);
        item.setAttribute("id", category.getCategoryId() + "");

        //添加预警状态
        if (alarmList != null) {
            // The first alarm whose objectType equals itemType and whose objectId equals
            // categoryId wins, and the remaining alarms are not checked.
            for (PageAlarmEx alarm : alarmList) {
                if ((category.getItemType() == alarm.getObjectType()) && (category.getCategoryId() == alarm.getObjectId())) {
                    item.setAttribute("im0", "alert.gif");
                    item.setAttribute("im1", "alert.gif");
                    item.setAttribute("im2", "alert.gif");

                    if (category.getItemType() == 4) {
                        item.setAttribute("child", "0");
                    } else {
                        item.setAttribute("child", "1");
                    }
                    getUserDefineItem(item, category);
                    return item;
                }
            }
        }

        // Types 0, 1 and 4 share the clue icon, 2 uses site and 3 uses suspect. Any other type
        // gets no icon attributes.
        if (category.getItemType() == 0)
        {
            item.setAttribute("im0", "clue.gif");
            item.setAttribute("im1", "clue.gif");
            item.setAttribute("im2", "clue.gif");
        } else if (category.getItemType() == 1)
        {
            item.setAttribute("im0", "clue.gif");
            item.setAttribute("im1", "clue.gif");
            item.setAttribute("im2", "clue.gif");
        } else if (category.getItemType() == 2) {
            item.setAttribute("im0", "site.gif");
            item.setAttribute("im1", "site.gif");
            item.setAttribute("im2", "site.gif");
        } else if (category.getItemType() == 3) {
            item.setAttribute("im0", "suspect.gif");
            item.setAttribute("im1", "suspect.gif");
            item.setAttribute("im2", "suspect.gif");
        } else if (category.getItemType() == 4) {
            item.setAttribute("im0", "clue.gif");
            item.setAttribute("im1", "clue.gif");
            item.setAttribute("im2", "clue.gif");
        }

        // The child flag is set outside the icon chain, so even unknown types are marked
        // expandable.
        if (category.getItemType() == 4) {
            item.setAttribute("child", "0");
        } else {
            item.setAttribute("child", "1");
        }

        getUserDefineItem(item, category);

        return item;
    }

    /**
     * Uses the business Category type. With id "0", the labelled top item (id attribute -1) is
     * registered under "0", so entries with parentId 0 go beneath it. Any other id yields a root
     * with that id. A missing parent throws.
     */
    public static void outputDataCategoryXml(int systemId, List result, OutputStream out, String id) throws Exception {
        Element root = null;
        Map<String, Element> map = new HashMap<String, Element>();

        if ("0".equals(id)) {
            root = new Element("tree");
            root.setAttribute("id", "0");

            Element casesList = new Element("item");
            casesList.setAttribute("id", "-1");
            casesList.setAttribute("open", "1");
            casesList.setAttribute("text", BeanMessageUtil.getMessage("vmind.tree")); // 案件树

            casesList.setAttribute("im0", "casesList.gif");
            casesList.setAttribute("im1", "casesList.gif");
            casesList.setAttribute("im2", "casesList.gif");
            casesList.setAttribute("child", "1");
            casesList.setAttribute("select", "1");
            root.addContent(casesList);
            map.put(id, casesList);
        } else {
            root = new Element("tree");
            root.setAttribute("id", id);
            map.put(id, root);
        }

        for (int i = 0; i < result.size(); i++) {
            com.wx.vmind.domain.business.Category category = (com.wx.vmind.domain.business.Category) result.get(i);
            Element pElement = map.get(category.getParentId() + "");

            if (pElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element cElement = XmlActionUtils.getCategoryTreeItem(category);
            map.put(category.getCategoryId() + "", cElement); // 当前节点入库

            pElement.addContent(cElement);
        }

        Document document = new Document(root);
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }

    /**
     * Like outputDataCategoryXml but with no top item: entries with parentId 0 attach directly to
     * the root, and deeper entries need their parent earlier in the list.
     */
    public static void outputPopCategoryTreeXml(int systemId, List result, OutputStream out) throws Exception {
        Element root = null;
        Map<String, Element> map = new HashMap<String, Element>();

        String id = "0";
        root = new Element("tree");
        root.setAttribute("id", id);
        map.put(id, root);

        for (int i = 0; i < result.size(); i++) {
            com.wx.vmind.domain.business.Category category = (com.wx.vmind.domain.business.Category) result.get(i);
            Element pElement = map.get(category.getParentId() + "");

            if (pElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element cElement = XmlActionUtils.getCategoryTreeItem(category);
            map.put(category.getCategoryId() + "", cElement); // 当前节点入库

            pElement.addContent(cElement);
        }

        Document document = new Document(root);
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }

    /**
     * Every business category is drawn as an expandable case node, whatever its depth.
     */
    private static Element getCategoryTreeItem(com.wx.vmind.domain.business.Category category) {
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(category.getName()));
        item.setAttribute("id", category.getCategoryId() + "");

        item.setAttribute("child", "1");
        item.setAttribute("im0", "case.gif");
        item.setAttribute("im1", "case.gif");
        item.setAttribute("im2", "case.gif");

        return item;
    }

    /**
     * 此方法生成帐号密码选项列表树
     */
    public static void outPutAccountPasswordOption(List optionList, OutputStream out) throws Exception {
        // Options are laid out flat under the root in list order, one item per option with its
        // value as id. The name attribute is copied as given, while the title is converted.
        Element root = new Element("tree");
        root.setAttribute("id", "0");

        Map<String, Element> map = new HashMap<String, Element>();
        map.put("0", root);

        if (optionList != null && optionList.size() > 0) {
            for (int i = 0; i < optionList.size(); i++) {
                OptionEx optionEx = (OptionEx) optionList.get(i);

                Element element = new Element("item");
                element.setAttribute("text", filterSpecialChar(optionEx.getTitle()));
                // The map entries registered here are never used to place anything, so options
                // with the same value still each produce an item.
                element.setAttribute("name", optionEx.getName());
                element.setAttribute("id", optionEx.getValue() + "");

                map.put(optionEx.getValue() + "", element);
                root.addContent(element);
            }
        }

        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();

        optionList.clear();
        map.clear();
    }

    /**
     * 此方法生成关键词类型树
     * 
     */
    public static void outputKeyWordTypeXml(List result, OutputStream out, int id) throws Exception {
        // One fixed top item with id -1 sits under a root whose id is the argument. All categories
        // are listed flat beneath that item, with no parent lookup.
        Element root = new Element("tree");
        root.setAttribute("id", String.valueOf(id));

        Element item = new Element("item");
        item.setAttribute("text", BeanMessageUtil.getMessage("vmind.keywords.type"));
        item.setAttribute("id", "-1");

        item.setAttribute("im0", "keyWord.gif");
        item.setAttribute("im1", "keyWord.gif");
        item.setAttribute("im2", "keyWord.gif");
        item.setAttribute("open", "1");
        root.addContent(item);

        for (int i = 0; i < result.size(); i++) {
            KeyWordCategory category = (KeyWordCategory) result.get(i);
            // id 0 gives level 2 (tooltip, expanded, type icon). Any other id gives level 3, which
            // matches no branch in the helper, so those items carry only text and id.
            Element cElement = XmlActionUtils.getKeyWordTypeTreeItem(category, (id == 0) ? 2 : 3);

            item.addContent(cElement);
        }

        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        result.clear();
    }

    /**
     * Styling is chosen by the level argument rather than by the category's own levels, unlike the
     * single-argument overload below.
     */
    private static Element getKeyWordTypeTreeItem(KeyWordCategory category, int level) {
        Element item = new Element("item");

        item.setAttribute("text", filterSpecialChar(category.getName()));
        item.setAttribute("id", category.getKeyWordListId() + "");

        // Level 2 sets open to "true", whereas most items here use "1", and uses the description
        // as tooltip, with null replaced by "".
        if (level == 2) {
            item.setAttribute("tooltip", (category.getDescription() == null) ? "" : category.getDescription());
            item.setAttribute("open", "true");

            item.setAttribute("im0", "keyWordType.gif");
            item.setAttribute("im1", "keyWordType.gif");
            item.setAttribute("im2", "keyWordType.gif");
        } else if (level == 1) {
            item.setAttribute("im0", "keyWord.gif");
            item.setAttribute("im1", "keyWord.gif");
            item.setAttribute("im2", "keyWord.gif");
        }

        return item;
    }

    /**
     * 此方法生成关键词三级树
     */
    public static void outputKeyWordTypeXml(List result, OutputStream out) throws Exception {
        // Three-level keyword tree. "-1" and "0" both map to the root, so entries with either
        // parentId become top-level. Entries are registered by keyWordListId, and each needs its
        // parent earlier in the list.
        Element root = new Element("tree");
        root.setAttribute("id", "0");

        Map<String, Element> map = new HashMap<String, Element>();
        // Both root keys exist because top-level entries may carry either value as parentId.
        map.put("-1", root);
        map.put("0", root);

        for (int i = 0; i < result.size(); i++) {
            KeyWordCategory category = (KeyWordCategory) result.get(i);
            Element pElement = map.get(category.getParentId() + "");

            if (pElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element cElement = XmlActionUtils.getKeyWordTypeTreeItem(category);
            map.put(category.getKeyWordListId() + "", cElement); // 当前节点入库

            pElement.addContent(cElement);
        }

        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }

    //获取关键词下的类型树
    private static Element getKeyWordTypeTreeItem(KeyWordCategory category) {
        // Styled by the category's own levels. Level 2 gets a description tooltip and type icon,
        // level 1 the keyword icon, and both are expanded. Any other level gets just text and id.
        Element item = new Element("item");

        item.setAttribute("text", filterSpecialChar(category.getName()));
        item.setAttribute("id", category.getKeyWordListId() + "");

        if (category.getLevels() == 2) {
            item.setAttribute("tooltip", (category.getDescription() == null) ? "" : category.getDescription());
            item.setAttribute("open", "1");

            item.setAttribute("im0", "keyWordType.gif");
            item.setAttribute("im1", "keyWordType.gif");
            item.setAttribute("im2", "keyWordType.gif");
        } else if (category.getLevels() == 1) {
            item.setAttribute("open", "1");

            item.setAttribute("im0", "keyWord.gif");
            item.setAttribute("im1", "keyWord.gif");
            item.setAttribute("im2", "keyWord.gif");
        }

        return item;
    }

    /**
     * 此方法生成案件的地区树
     * 
     */
    public static void outputClueRegionXml(List result, OutputStream out, String id, String parentIdArr) throws Exception {
        // Both branches build a root whose id is the argument and register it under that id.
        // Regions are registered by regionNum, so each region's parentId must equal an earlier
        // regionNum or the requested id.
        Element root = null;
        Map<String, Element> map = new HashMap<String, Element>();

        if ("0".equals(id)) {
            root = new Element("tree");
            root.setAttribute("id", "0");
            map.put("0", root);
        } else {
            root = new Element("tree");
            root.setAttribute("id", id);
            map.put(id, root);
        }

        for (int i = 0; i < result.size(); i++) {
            RegionEx regionEx = (RegionEx) result.get(i);
            Element pElement = map.get(regionEx.getParentId() + "");

            if (pElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element cElement = XmlActionUtils.getClueRegionTreeItem(regionEx, parentIdArr);
            map.put(regionEx.getRegionNum() + "", cElement); // 当前节点入库
            pElement.addContent(cElement);
        }

        Document document = new Document(root);
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }

    /**
     * Only regions with parentId 0 are decorated beyond text and id. Every deeper region is a
     * leaf.
     */
    private static Element getClueRegionTreeItem(RegionEx regionEx, String parentIdArr) {
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(regionEx.getRegionName()));
        item.setAttribute("id", regionEx.getRegionNum() + "");

        // parentId and regionNum are normalised to int through Integer.valueOf and
        // ConvertUtils.toInt before comparison.
        if (ConvertUtils.toInt(Integer.valueOf(regionEx.getParentId())) == 0) {
            int regionNum = ConvertUtils.toInt(Integer.valueOf(regionEx.getRegionNum()));

            // These four region numbers are marked as leaves even at the top level; every other
            // top-level region is expandable.
            if ((regionNum == 110000) || (regionNum == 120000) || (regionNum == 310000) || (regionNum == 500000)) {
                item.setAttribute("child", "0");
            } else {
                item.setAttribute("child", "1");
            }

            // A top-level region is pre-expanded when the indexOf lookup for its regionNum in
            // parentIdArr succeeds; parentIdArr must not be null.
            if (parentIdArr.indexOf(regionEx.getRegionNum()) != -1) {
                item.setAttribute("open", "1");
            }
        } else {
            item.setAttribute("child", "0");
        }

        return item;
    }

    //分类管理
    public static void outputCategoryXml(List result, OutputStream out) throws Exception {
        // Category template tree: "0" maps to the root and "-1" to the labelled top item. Each
        // listed entity is looked up by its parentTag and registered by its tag. Below each listed
        // entity, getCategoryTreeItem also emits the entity's own children recursively.
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Element root = new Element("tree");
        root.setAttribute("id", "0"); //根节点

        Map<String, Element> map = new HashMap<String, Element>();
        map.put("0", root);

        Element treeRoot = new Element("item");
        treeRoot.setAttribute("id", "-1");
        treeRoot.setAttribute("open", "1");
        treeRoot.setAttribute("text", BeanMessageUtil.getMessage("vmind.category.templates")); // 分类树
        treeRoot.setAttribute("im0", "casesList.gif");
        treeRoot.setAttribute("im1", "casesList.gif");
        treeRoot.setAttribute("im2", "casesList.gif");
        treeRoot.setAttribute("child", "1");
        treeRoot.setAttribute("select", "1");
        root.addContent(treeRoot);
        map.put("-1", treeRoot);

        for (int i = 0; i < result.size(); i++) {
            CategoryEntity categoryEntity = (CategoryEntity) result.get(i);
            // parentTag is used as the key without string conversion, so it must equal one of the
            // string keys held in the map.
            Element fatherElement = map.get(categoryEntity.parentTag);

            if (fatherElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element childElement = XmlActionUtils.getCategoryTreeItem(categoryEntity);
            map.put(categoryEntity.getTag() + "", childElement);
            fatherElement.addContent(childElement);
        }

        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }

    //分类管理
    private static Element getCategoryTreeItem(CategoryEntity categoryEntity) {
        // Recurses through the whole children graph with no depth limit, marking every node child
        // "0".
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(categoryEntity.name)); //名称
        item.setAttribute("id", categoryEntity.tag + ""); //id名称
        item.setAttribute("child", "0");
        item.setAttribute("im0", "clue.gif");
        item.setAttribute("im1", "clue.gif");
        item.setAttribute("im2", "clue.gif");

        // getChildren must not be null; an empty list ends the recursion.
        int count = categoryEntity.getChildren().size();

        for (int i = 0; i < count; i++) {
            Element childElement = XmlActionUtils.getCategoryTreeItem(categoryEntity.getChildren().get(i));
            item.addContent(childElement);
        }

        return item;
    }

    //资源列表,分类
    public static void outputCategoryPopTreeXml(List result, OutputStream out) throws Exception {
        // Like outputCategoryXml, but parentTag is converted to a string for lookup, and the
        // recursion in getCategoryPopTreeItem stops below level "5".
        Element root = new Element("tree");
        root.setAttribute("id", "0"); //根节点

        Map<String, Element> map = new HashMap<String, Element>();
        map.put("-1", root);
        map.put("0", root);

        Element categoryRoot = new Element("item");
        categoryRoot.setAttribute("id", "-1");
        categoryRoot.setAttribute("open", "1");
        categoryRoot.setAttribute("text", BeanMessageUtil.getMessage("vmind.categories.categories")); // 分类管理
        categoryRoot.setAttribute("im0", "casesList.gif");
        categoryRoot.setAttribute("im1", "casesList.gif");
        categoryRoot.setAttribute("im2", "casesList.gif");
        categoryRoot.setAttribute("child", "1");
        categoryRoot.setAttribute("select", "1");
        root.addContent(categoryRoot);
        map.put("-1", categoryRoot);

        for (int i = 0; i < result.size(); i++) {
            CategoryEntity categoryEntity = (CategoryEntity) result.get(i);
            // The string conversion lets a numeric parentTag such as 0 match the "0" root key.
            Element pElement = map.get(categoryEntity.parentTag + "");

            if (pElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element cElement = XmlActionUtils.getCategoryPopTreeItem(categoryEntity);
            map.put(categoryEntity.getTag() + "", cElement); // 当前节点入库

            pElement.addContent(cElement);
        }

        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }

    //资源列表
    private static Element getCategoryPopTreeItem(CategoryEntity categoryEntity) {
        // Items are expanded. Child elements are added only while this entity's level is not "5",
        // so the tree is cut off below level 5.
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(categoryEntity.name)); //名称
        item.setAttribute("id", categoryEntity.tag + ""); //id名称
        item.setAttribute("open", "1");
        item.setAttribute("im0", "clue.gif");
        item.setAttribute("im1", "clue.gif");
        item.setAttribute("im2", "clue.gif");

        int count = categoryEntity.getChildren().size();

        // getLevel is called only when children exist, but then it must not be null. Example: a
        // level-"4" node shows its level-"5" children, and those children show none of theirs.
        for (int i = 0; (i < count) && !categoryEntity.getLevel().equals("5"); i++) {
            Element childElement = XmlActionUtils.getCategoryPopTreeItem(categoryEntity.getChildren().get(i));
            item.addContent(childElement);
        }

        return item;
    }

    /**
     * Region tree: parentId 0 attaches to the root beside the "Management" item, and parentId -1
     * goes under that item. Deeper regions need an earlier region whose regionNum equals their
     * parentId.
     */
    public static void outputProvCityPopTreeXml(List result, OutputStream out) throws Exception {
        Element root = new Element("tree");
        root.setAttribute("id", "0"); //根节点

        Map<String, Element> map = new HashMap<String, Element>();
        // "-1" is remapped to the top item once it exists; the line here only holds until then.
        map.put("-1", root);
        map.put("0", root);

        Element ProvRoot = new Element("item");
        ProvRoot.setAttribute("id", "-1");
        ProvRoot.setAttribute("open", "1");
        ProvRoot.setAttribute("text", "Management"); // 省市结构列表
        ProvRoot.setAttribute("im0", "proCity.gif");
        ProvRoot.setAttribute("im1", "proCity.gif");
        ProvRoot.setAttribute("im2", "proCity.gif");
        ProvRoot.setAttribute("child", "1");
        ProvRoot.setAttribute("select", "1");
        root.addContent(ProvRoot);
        map.put("-1", ProvRoot);

        for (int i = 0; i < result.size(); i++) {
            RegionEx regionEntity = (RegionEx) result.get(i);
            Element pElement = map.get(regionEntity.getParentId() + "");

            if (pElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element cElement = XmlActionUtils.getProvCityPopTreeItem(regionEntity);
            map.put(regionEntity.getRegionNum() + "", cElement);
            pElement.addContent(cElement);
        }

        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }

    //省市列表树节点
    private static Element getProvCityPopTreeItem(RegionEx regionEntity) {
        // The province or city icon is picked from the decimal form of regionNum.
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(regionEntity.getRegionName())); //名称
        item.setAttribute("id", regionEntity.getRegionNum() + ""); //id名称

        String img = "city.gif";

        // A number ending in "0000", or one only two characters long, counts as a province and is
        // expanded. Example: 430000 and 43 get the province icon; 430100 gets the city icon.
        if ((regionEntity.getRegionNum() + "").endsWith("0000") || ((regionEntity.getRegionNum() + "").length() == 2)) {
            img = "provice.gif";
            item.setAttribute("open", "true");
        }

        item.setAttribute("im0", img);
        item.setAttribute("im1", img);
        item.setAttribute("im2", img);

        return item;
    }

    /**
     * Tasks are listed flat under a labelled top item with id -1. Each task's keywords are loaded
     * by a separate call to outputSensitivityKeyWordTreeXml rooted at that task's id.
     */
    public static void outputSensitivityTaskTreeXml(List result, OutputStream out) throws Exception {
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Element root = new Element("tree");
        root.setAttribute("id", "0"); //根节点

        Map<String, Element> map = new HashMap<String, Element>();
        map.put("0", root);

        Element treeRoot = new Element("item");
        treeRoot.setAttribute("id", "-1");
        treeRoot.setAttribute("open", "1");
        treeRoot.setAttribute("text", BeanMessageUtil.getMessage("vmind.sensitive.topic.of.the.task.analysis")); // 敏感话题任务分析树
        treeRoot.setAttribute("im0", "casesList.gif");
        treeRoot.setAttribute("im1", "casesList.gif");
        treeRoot.setAttribute("im2", "casesList.gif");
        treeRoot.setAttribute("child", "1");
        treeRoot.setAttribute("select", "1");
        root.addContent(treeRoot);
        map.put("-1", treeRoot);

        // The parent is always "-1", so registering each task does not affect where later entries
        // go.
        for (int i = 0; i < result.size(); i++) {
            SensitivityTask task = (SensitivityTask) result.get(i);
            Element fatherElement = map.get("-1");

            if (fatherElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element childElement = XmlActionUtils.getSensitivityTaskItem(task);
            map.put(task.getSensitivityTaskId() + "", childElement);
            fatherElement.addContent(childElement);
        }

        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }

    /**
     * The root's id is taskId and it is registered under it. Every keyword's sensitivityTaskId
     * must equal taskId as a string, or the method throws.
     */
    public static void outputSensitivityKeyWordTreeXml(List result, String taskId, OutputStream out) throws Exception {
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Element root = new Element("tree");
        root.setAttribute("id", taskId); //根节点

        Map<String, Element> map = new HashMap<String, Element>();
        map.put(taskId, root);

        for (int i = 0; i < result.size(); i++) {
            SensitivityKeyWord task = (SensitivityKeyWord) result.get(i);
            // Keywords are registered by their own id, but none is ever used as a parent here.
            Element fatherElement = map.get(task.getSensitivityTaskId() + "");

            if (fatherElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element childElement = XmlActionUtils.getSensitivityKeyWordItem(task);
            map.put(task.getSensitivityKeyWordId() + "", childElement);
            fatherElement.addContent(childElement);
        }

        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }

    //敏感话题任务
    private static Element getSensitivityTaskItem(SensitivityTask task) {
        // Tasks are marked expandable so their keywords can be requested later.
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(task.getSensitivityName())); //名称
        item.setAttribute("id", task.getSensitivityTaskId() + ""); //id名称
        // Concatenating with "" turns a null description into the text "null" rather than omitting
        // the attribute.
        item.setAttribute("deception", task.getDescription() + "");
        item.setAttribute("child", "1");
        item.setAttribute("im0", "clue.gif");
        item.setAttribute("im1", "clue.gif");
        item.setAttribute("im2", "clue.gif");

        // Adds a fixed "sonData" child whose name is "status" and whose text is "sonList",
        // whatever the task.
        Element sonItem = new Element("sonData");
        sonItem.setAttribute("name", "status");
        sonItem.setText("sonList");
        item.addContent(sonItem);

        return item;
    }

    //敏感话题任务 子节点
    private static Element getSensitivityKeyWordItem(SensitivityKeyWord task) {
        // Keyword items are leaves.
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(task.getKeyWordName())); //名称
        item.setAttribute("id", task.getSensitivityKeyWordId() + ""); //id名称
        item.setAttribute("child", "0");
        item.setAttribute("im0", "clue.gif");
        item.setAttribute("im1", "clue.gif");
        item.setAttribute("im2", "clue.gif");

        return item;
    }

    /**
     * Builds task nodes first under the root, registered by task id, then attaches each keyword
     * under its task. Every keyword's task must appear in faTypeList; otherwise fElement is null
     * and addContent throws NullPointerException. Neither list is cleared.
     */
    public static void outputSensitivityTaskKeyWordTypeXml(List faTypeList, List sonTypeMapList, OutputStream out) throws Exception {
        Element root = new Element("tree");
        root.setAttribute("id", "0");

        Map<String, Element> map = new HashMap<String, Element>();
        map.put("-1", root);
        map.put("0", root);

        for (int i = 0; i < faTypeList.size(); i++) {
            SensitivityTask pEntity = (SensitivityTask) faTypeList.get(i);
            Element pElement = map.get("0");

            if (pElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element cElement = getTreeItem(pEntity, sonTypeMapList);
            map.put(pEntity.getSensitivityTaskId() + "", cElement);
            pElement.addContent(cElement);
        }

        // The two passes need no ordering between the lists, since all tasks are registered before
        // any keyword is placed.
        for (int i = 0; i < sonTypeMapList.size(); i++) {
            SensitivityKeyWord cEntity = (SensitivityKeyWord) sonTypeMapList.get(i);
            Element fElement = map.get(cEntity.getSensitivityTaskId() + "");
            Element sonItem = getSpecialItem(cEntity);
            fElement.addContent(sonItem);
        }

        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();

        map.clear();
    }

    /**
     * Task nodes are expanded with the keyword icon; their keyword children are added by the
     * caller, not here.
     */
    private static Element getTreeItem(SensitivityTask pEntity, List sonList) {
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(pEntity.getSensitivityName()));
        item.setAttribute("id", pEntity.getSensitivityTaskId() + "");
        item.setAttribute("open", "1");
        item.setAttribute("im0", "keyWord.gif");
        item.setAttribute("im1", "keyWord.gif");
        item.setAttribute("im2", "keyWord.gif");

        return item;
    }

    /**
     * Besides the name, the keyword content is converted the same way and carried as a keyContent
     * attribute.
     */
    private static Element getSpecialItem(SensitivityKeyWord cEntity) {
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(cEntity.getKeyWordName()));
        item.setAttribute("id", cEntity.getSensitivityKeyWordId() + "");
        item.setAttribute("keyContent", filterSpecialChar(cEntity.getKeyContent()));

        item.setAttribute("im0", "site.gif");
        item.setAttribute("im1", "site.gif");
        item.setAttribute("im2", "site.gif");

        return item;
    }

    /**
     * Clustering tasks are listed flat under a labelled top item; each task is a leaf.
     */
    public static void outputClusteringTaskTreeXml(List result, OutputStream out) throws Exception {
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Element root = new Element("tree");
        root.setAttribute("id", "0"); //根节点

        Map<String, Element> map = new HashMap<String, Element>();
        map.put("0", root);

        Element treeRoot = new Element("item");
        treeRoot.setAttribute("id", "-1");
        treeRoot.setAttribute("open", "1");
        treeRoot.setAttribute("text", BeanMessageUtil.getMessage("vmind.hot.topics.analysis.tasks")); // 热点话题任务分析树
        treeRoot.setAttribute("im0", "casesList.gif");
        treeRoot.setAttribute("im1", "casesList.gif");
        treeRoot.setAttribute("im2", "casesList.gif");
        treeRoot.setAttribute("child", "1");
        treeRoot.setAttribute("select", "1");
        root.addContent(treeRoot);
        map.put("-1", treeRoot);

        for (int i = 0; i < result.size(); i++) {
            ClusteringTask task = (ClusteringTask) result.get(i);
            Element fatherElement = map.get("-1");

            if (fatherElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element childElement = XmlActionUtils.getClusteringTaskItem(task);
            map.put(task.getClusteringTaskId() + "", childElement);
            fatherElement.addContent(childElement);
        }

        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }

    //热点话题任务
    private static Element getClusteringTaskItem(ClusteringTask task) {
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(task.getClusteringName())); //名称
        item.setAttribute("id", task.getClusteringTaskId() + ""); //id名称
        item.setAttribute("deception", task.getDescription() + "");
        item.setAttribute("child", "0");
        item.setAttribute("im0", "clue.gif");
        item.setAttribute("im1", "clue.gif");
        item.setAttribute("im2", "clue.gif");

        return item;
    }

    /**
     * Result tree: "0" maps to the root and "-1" to the top item. Each entry is placed by
     * parentIndex and registered by index, and getClusteringResultTreeItem adds its nested
     * children down to level 5.
     */
    public static void outputClusteringResultTreeXml(List result, OutputStream out) throws Exception {
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Element root = new Element("tree");
        root.setAttribute("id", "0"); //根节点

        Map<String, Element> map = new HashMap<String, Element>();
        map.put("0", root);

        Element treeRoot = new Element("item");
        treeRoot.setAttribute("id", "-1");
        treeRoot.setAttribute("open", "1");
        treeRoot.setAttribute("text", BeanMessageUtil.getMessage("vmind.hot.topics.analysis.tree")); // 热点话题分析树
        treeRoot.setAttribute("im0", "casesList.gif");
        treeRoot.setAttribute("im1", "casesList.gif");
        treeRoot.setAttribute("im2", "casesList.gif");
        treeRoot.setAttribute("child", "1");
        treeRoot.setAttribute("select", "1");
        root.addContent(treeRoot);
        map.put("-1", treeRoot);

        // An empty result yields a single placeholder item with no id and nocheckbox "1" under the
        // top item.
        if (result.size() == 0) {
            Element item = new Element("item");
            item.setAttribute("text", BeanMessageUtil.getMessage("vmind.hot.topics.analysis.results.or.no.results.have.been.removed"));
            item.setAttribute("nocheckbox", "1");
            treeRoot.addContent(item);
        }

        for (int i = 0; i < result.size(); i++) {
            ClusteringResultXml resultXmlEntity = (ClusteringResultXml) result.get(i);
            // parentIndex is used directly as the key, so it must equal one of the string keys in
            // the map.
            Element fatherElement = map.get(resultXmlEntity.parentIndex);

            if (fatherElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element childElement = XmlActionUtils.getClusteringResultTreeItem(resultXmlEntity);
            map.put(resultXmlEntity.getIndex() + "", childElement);
            fatherElement.addContent(childElement);
        }

        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }

    //热点话题分析结果
    private static Element getClusteringResultTreeItem(ClusteringResultXml resultXmlEntity) {
        // The theme serves as both label and tooltip. The recursion uses the same level-"5" cutoff
        // as getCategoryPopTreeItem.
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(resultXmlEntity.getTheme())); //名称
        item.setAttribute("id", resultXmlEntity.getIndex() + ""); //id名称
        item.setAttribute("tooltip", filterSpecialChar(resultXmlEntity.getTheme()));
        item.setAttribute("child", "0");
        item.setAttribute("im0", "clue.gif");
        item.setAttribute("im1", "clue.gif");
        item.setAttribute("im2", "clue.gif");

        int count = resultXmlEntity.getChildren().size();

        // getChildren elements are cast to ClusteringResultXml, so other element types throw
        // ClassCastException.
        for (int i = 0; (i < count) && !resultXmlEntity.getLevel().equals("5"); i++) {
            Element childElement = XmlActionUtils.getClusteringResultTreeItem((ClusteringResultXml) resultXmlEntity.getChildren().get(i));
            item.addContent(childElement);
        }

        return item;
    }

    //城市及数据源树
    public static void outputCityPolicTree(List result, OutputStream out) throws Exception {
        // City and data-source tree: parentId 0 attaches to the root and -1 to the "Management"
        // item. Entities are registered by raw cityId even though their item id may carry a "p"
        // prefix. getCityPolicTreeItem adds nested cities and their data sources.
        Element root = new Element("tree");
        root.setAttribute("id", "0"); //根节点

        Map<String, Element> map = new HashMap<String, Element>();
        map.put("-1", root);
        map.put("0", root);

        Element ProvRoot = new Element("item");
        ProvRoot.setAttribute("id", "-1");
        ProvRoot.setAttribute("open", "1");
        ProvRoot.setAttribute("text", "Management"); // 省市结构列表
        ProvRoot.setAttribute("im0", "proCity.gif");
        ProvRoot.setAttribute("im1", "proCity.gif");
        ProvRoot.setAttribute("im2", "proCity.gif");
        ProvRoot.setAttribute("child", "1");
        ProvRoot.setAttribute("select", "1");
        root.addContent(ProvRoot);
        map.put("-1", ProvRoot);

        for (int i = 0; i < result.size(); i++) {
            CityPolicEx pEntity = (CityPolicEx) result.get(i);
            Element pElement = map.get(pEntity.getParentId() + "");

            if (pElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element cElement = XmlActionUtils.getCityPolicTreeItem(pEntity);
            map.put(pEntity.getCityId() + "", cElement);
            pElement.addContent(cElement);
        }

        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }

    /**
     * Builds a city item, then appends each child city, with the child's data sources added to the
     * child's element after its own subtree.
     */
    private static Element getCityPolicTreeItem(CityPolicEx pEntity) {
        Element item = new Element("item");

        String idStr = pEntity.getCityId() + "";
        String imgStr = "city.gif";
        String nameStr = filterSpecialChar(pEntity.getCityName()); // 名称

        // Ids shorter than three characters are treated as provinces: they get a "p" prefix, the
        // province icon and are expanded. Example: 43 becomes "p43", while 430100 stays "430100".
        if (idStr.length() < 3) {
            imgStr = "provice.gif";
            idStr = "p" + idStr;
            item.setAttribute("open", "1");
        }

        item.setAttribute("text", nameStr);
        item.setAttribute("id", idStr); // ID设定
        item.setAttribute("im0", imgStr);
        item.setAttribute("im1", imgStr);
        item.setAttribute("im2", imgStr);

        // Data sources are attached only when an entity is reached as a child, so the entity
        // passed directly from the list gets none of its own data-source items here.
        int count = pEntity.getChildren().size();

        for (int i = 0; i < count; i++) {
            CityPolicEx child = pEntity.getChildren().get(i);
            Element childElement = XmlActionUtils.getCityPolicTreeItem(child);

            int dCount = child.getDataSourceList().size();

            for (int k = 0; k < dCount; k++) {
                DataSourceSettingEx dChild = child.getDataSourceList().get(k);
                Element dElement = getCityDataSourceItem(dChild);
                childElement.addContent(dElement);
            }

            item.addContent(childElement);
        }

        return item;
    }

    /**
     * Data-source items are leaves without a child attribute.
     */
    private static Element getCityDataSourceItem(DataSourceSettingEx dEntity) {
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(dEntity.getName())); //名称
        // This matches the setAttribute(String, String) overload, so getCityDataSourceId returns a
        // String that is used unchanged.
        item.setAttribute("id", dEntity.getCityDataSourceId()); // ID设定
        item.setAttribute("im0", "source.gif");
        item.setAttribute("im1", "source.gif");
        item.setAttribute("im2", "source.gif");

        return item;
    }

    //数据库ID输出TREE
    public static void outputDbIdTreeXml(List result, OutputStream out) throws Exception {
        // Database ids are split into two fixed folders under the "DBID" item: status 0 goes under
        // "unused" and any other status under "used".
        Element root = new Element("tree");
        root.setAttribute("id", "0"); //根节点

        Map<String, Element> map = new HashMap<String, Element>();
        map.put("-1", root);
        map.put("0", root);

        Element AllRoot = new Element("item");
        AllRoot.setAttribute("id", "-1");
        AllRoot.setAttribute("open", "1");
        AllRoot.setAttribute("text", "DBID");
        AllRoot.setAttribute("im0", "source.gif");
        AllRoot.setAttribute("im1", "source.gif");
        AllRoot.setAttribute("im2", "source.gif");
        AllRoot.setAttribute("child", "1");
        AllRoot.setAttribute("select", "1");
        root.addContent(AllRoot);
        map.put("-1", AllRoot);

        Element unUsedRoot = new Element("item");
        unUsedRoot.setAttribute("id", "unused");
        unUsedRoot.setAttribute("open", "1");
        unUsedRoot.setAttribute("text", BeanMessageUtil.getMessage("vmind.not.configured")); // 未配置
        unUsedRoot.setAttribute("im0", "unused.gif");
        unUsedRoot.setAttribute("im1", "unused.gif");
        unUsedRoot.setAttribute("im2", "unused.gif");
        unUsedRoot.setAttribute("child", "1");
        unUsedRoot.setAttribute("select", "1");
        AllRoot.addContent(unUsedRoot);
        map.put("unused", unUsedRoot);

        Element usedRoot = new Element("item");
        usedRoot.setAttribute("id", "used");
        usedRoot.setAttribute("open", "1");
        usedRoot.setAttribute("text", BeanMessageUtil.getMessage("vmind.configured")); // 已配置
        usedRoot.setAttribute("im0", "source.gif");
        usedRoot.setAttribute("im1", "source.gif");
        usedRoot.setAttribute("im2", "source.gif");
        usedRoot.setAttribute("child", "1");
        usedRoot.setAttribute("select", "1");
        AllRoot.addContent(usedRoot);
        map.put("used", usedRoot);

        // Entries are registered by dbId, but placement depends only on status, so list order does
        // not matter here.
        for (int i = 0; i < result.size(); i++) {
            DbManageEx dbmEntity = (DbManageEx) result.get(i);
            // Only 0 counts as unconfigured; negative statuses land in "used" too.
            Element pElement = map.get(dbmEntity.getStatus() == 0 ? "unused" : "used");

            if (pElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element cElement = XmlActionUtils.getDbIdTreeItem(dbmEntity);
            map.put(dbmEntity.getDbId() + "", cElement);
            pElement.addContent(cElement);
        }

        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }

    /**
     * Same recursion and level-"5" cutoff as getCategoryPopTreeItem, but with the casesList icon.
     */
    private static Element getCategoryPopTreeItem2(CategoryEntity categoryEntity) {
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(categoryEntity.name)); //名称
        item.setAttribute("id", categoryEntity.tag + ""); //id名称
        item.setAttribute("open", "1");
        item.setAttribute("im0", "casesList.gif");
        item.setAttribute("im1", "casesList.gif");
        item.setAttribute("im2", "casesList.gif");

        // Prints each converted label to standard output as it is built.
        System.out.println("text=====" + filterSpecialChar(categoryEntity.name));

        int count = categoryEntity.getChildren().size();

        for (int i = 0; (i < count) && !categoryEntity.getLevel().equals("5"); i++) {
            Element childElement = XmlActionUtils.getCategoryPopTreeItem2(categoryEntity.getChildren()
                    .get(i));
            item.addContent(childElement);
        }

        return item;
    }

    /**
     * The tooltip is a multi-line summary of IP, description with type name in parentheses,
     * cities, data sources and system names, with null fields rendered as "". The label is the
     * dbId itself.
     */
    private static Element getDbIdTreeItem(DbManageEx dbmEntity) {
        Element item = new Element("item");

        // The whole text, message prefixes and line breaks included, is converted before being set
        // as tooltip.
        String description = "IP:" + ((dbmEntity.getDbIp() == null) ? "" : dbmEntity.getDbIp()) + "\n" + BeanMessageUtil.getMessage("vmind.description")
                + ((dbmEntity.getDescription() == null) ? "" : dbmEntity.getDescription()) + "(" + ((dbmEntity.getTypeName() == null) ? "" : dbmEntity.getTypeName()) + ")\n" + BeanMessageUtil.getMessage("vmind.contains.cities")//包含城市：
                + ((dbmEntity.getCityName() == null) ? "" : dbmEntity.getCityName()) + "\n\n" + BeanMessageUtil.getMessage("vmind.data.sources.include")//数据源包括:
                + ((dbmEntity.getDataSourceName() == null) ? "" : dbmEntity.getDataSourceName()) + "\n\n" + BeanMessageUtil.getMessage("vmind.contains.the.system.type")//包含系统类型：
                + ((dbmEntity.getSystemName() == null) ? "" : dbmEntity.getSystemName()) + "\n";

        if (description != null) {
            item.setAttribute("tooltip", filterSpecialChar(description));
        }

        item.setAttribute("text", filterSpecialChar(dbmEntity.getDbId() + "")); //名称
        item.setAttribute("id", dbmEntity.getDbId() + ""); // ID设定
        item.setAttribute("im0", "city.gif");
        item.setAttribute("im1", "city.gif");
        item.setAttribute("im2", "city.gif");

        return item;
    }

    //分组设备树
    public static void outputPopClueGroupDeviceXml(List result, OutputStream out) throws Exception {
        // Same parent-first walk as outputSelectGroupDeviceXml: entries with unknown parents are
        // logged and skipped. Lookups use the raw parentId and deviceId keys, even though the item
        // ids built by getPopClueGroupDeviceItem combine cityId and deviceId.
        Element root = new Element("tree");
        root.setAttribute("id", "0");

        Map<String, Element> map = new HashMap<String, Element>();
        map.put("0", root);

        for (int i = 0; i < result.size(); i++) {
            DeviceCategory category = (DeviceCategory) result.get(i);
            // The map key is the plain parentId string, so parents are matched by deviceId, not by
            // the combined item id.
            Element pElement = map.get(category.getParentId() + "");

            if (pElement == null) {
                logger.info("Not find parent in outputSelectGroupDeviceXml!");

                continue;
            }

            Element cElement = XmlActionUtils.getPopClueGroupDeviceItem(category);
            map.put(category.getDeviceId() + "", cElement); // 节点入库
            pElement.addContent(cElement);
        }

        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        result.clear();
        map.clear();
    }

    private static Element getPopClueGroupDeviceItem(DeviceCategory category) {
        // Labels are set per level, so an entry whose level is not 1, 2 or 3 gets an id but no
        // text.
        Element item = new Element("item");

        // The combined form keeps ids distinct across cities; example: city 7, device 15 gives
        // "7-15".
        item.setAttribute("id", category.getCityId() + "-" + category.getDeviceId());

        if (category.getLevels() == 3) // 等于3为设备
        {
            // Device labels append the access message when connType is 1 and the interconnected
            // message otherwise. The whole label is converted after the suffix is added.
            item.setAttribute("text", filterSpecialChar(category.getName() + ((category.getConnType() == 1) ? BeanMessageUtil.getMessage("vmind.access") : BeanMessageUtil.getMessage("vmind.interconnected")))); //访问 互联

            item.setAttribute("tooltip", (category.getIp() == null) ? "" : category.getIp());

            item.setAttribute("im0", "device.gif");
            item.setAttribute("im1", "device.gif");
            item.setAttribute("im2", "device.gif");
        } else if (category.getLevels() == 2) // 城市分组
        {
            item.setAttribute("text", filterSpecialChar(category.getName()));
            item.setAttribute("tooltip", (category.getLocation() == null) ? "" : category.getLocation());
            item.setAttribute("open", "1");

            item.setAttribute("im0", "deviceGroup.gif");
            item.setAttribute("im1", "deviceGroup.gif");
            item.setAttribute("im2", "deviceGroup.gif");
        } else if (category.getLevels() == 1) // 管理员分组
        {
            item.setAttribute("text", filterSpecialChar(category.getName()));

            item.setAttribute("open", "1");

            item.setAttribute("im0", "decode.gif");
            item.setAttribute("im1", "decode.gif");
            item.setAttribute("im2", "decode.gif");
        }

        return item;
    }

    //查看案件数据
    public static void outputQueryCasesDataXml(int systemId, List result, OutputStream out, String id) throws Exception {
        // Like outputCasesDataXml but without alarms, user context or the itemType userdata on the
        // top item. A null result gives a tree holding only the setup nodes.
        Element root = null;
        Map<String, Element> map = new HashMap<String, Element>();

        if ("-1".equals(id)) {
            root = new Element("tree");
            root.setAttribute("id", "0");

            Element casesList = new Element("item");
            casesList.setAttribute("id", "-1");
            casesList.setAttribute("open", "1");

            if(systemId == 2){
            	 casesList.setAttribute("text", BeanMessageUtil.getMessage("vmind.task.tree")); //任务树
            }else{
            	 casesList.setAttribute("text", BeanMessageUtil.getMessage("vmind.case.tree")); //案件树
            }
            
            casesList.setAttribute("im0", "casesList.gif");
            casesList.setAttribute("im1", "casesList.gif");
            casesList.setAttribute("im2", "casesList.gif");
            casesList.setAttribute("child", "1");
            casesList.setAttribute("select", "1");
            root.addContent(casesList);
            map.put(id, casesList);
        } else if ("0".equals(id)) {
            root = new Element("tree");
            root.setAttribute("id", "-1");
            map.put("-1", root);
        } else {
            root = new Element("tree");
            root.setAttribute("id", id);
            map.put(id, root);
        }

        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                Category category = (Category) result.get(i); 
                Element pElement = map.get(category.getParentId() + "");
                if (pElement == null) {
                	// The failing categoryId goes to standard output before the exception aborts
                	// the response.
                	System.out.println("category.getCategoryId()====" + category.getCategoryId());
                    throw new Exception("Not find parent element!");
                }

                Element cElement = XmlActionUtils.getQueryCasesDataTreeItem(category );
                map.put(category.getCategoryId() + "", cElement); // 当前节点入库

                pElement.addContent(cElement);
            }
        }

        Document document = new Document(root);
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        outputter.output(document, out);
        out.flush();

        if (result != null) {
            result.clear();
        }
        map.clear();
    }
    
    /**
     * Types -1 and 1 get the case icon. Only type 1 is marked as a leaf, and other types carry no
     * child attribute. Every item gets the name, itemType and status userdata.
     */
    private static Element getQueryCasesDataTreeItem(Category category) {
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(category.getName()));
        item.setAttribute("id", category.getCategoryId() + "");

        if (category.getItemType() == -1)
        {
            item.setAttribute("im0", "case.gif");
            item.setAttribute("im1", "case.gif");
            item.setAttribute("im2", "case.gif");
        } else if (category.getItemType() == 1) // 案件
        {
            item.setAttribute("im0", "case.gif");
            item.setAttribute("im1", "case.gif");
            item.setAttribute("im2", "case.gif");
        }

        if (category.getItemType() == 1) {
            item.setAttribute("child", "0");
        }

        getUserDefineItem(item, category);

        return item;
    }
    
    
    //按工作地点分组的用户树
    public static void outputProvCityPopTreeXml1(List result, OutputStream out) throws Exception {
        // Users are grouped under one folder per distinct workPlace, created when that place is
        // first seen. Folder ids come from a counter: the first place gets "3_", the next "4_",
        // and so on in order of first appearance.
        Element root = new Element("tree");
        root.setAttribute("id", "0"); //根节点

        Map<String, Element> map = new HashMap<String, Element>();

        Element ProvRoot = new Element("item");
        ProvRoot.setAttribute("id", "-1");
        ProvRoot.setAttribute("open", "1");
        ProvRoot.setAttribute("text", BeanMessageUtil.getMessage("vmind.whole")); // 整体
        ProvRoot.setAttribute("im0", "proCity.gif");
        ProvRoot.setAttribute("im1", "proCity.gif");
        ProvRoot.setAttribute("im2", "proCity.gif");
        ProvRoot.setAttribute("child", "1");
        ProvRoot.setAttribute("select", "1");
        root.addContent(ProvRoot);
        
        // The counter is pre-incremented before use, so numbering starts at 3.
        int index = 2;
        for (int i = 0; i < result.size(); i++) {
        	UserCityEx regionEntity = (UserCityEx) result.get(i);
            
            // The workPlace string is the map key, so places differing only in case or spacing
            // produce separate folders.
            if(map.get(regionEntity.getWorkPlace()) == null){
            	  Element ProvRoot2 = new Element("item");
                  ProvRoot2.setAttribute("id", ((++index)+"_"));
                  ProvRoot2.setAttribute("open", "1");
                  ProvRoot2.setAttribute("text", regionEntity.getWorkPlace()); // 工作地点
                  ProvRoot2.setAttribute("im0", "proCity.gif");
                  ProvRoot2.setAttribute("im1", "proCity.gif");
                  ProvRoot2.setAttribute("im2", "proCity.gif");
                  ProvRoot2.setAttribute("child", "1");
                  ProvRoot2.setAttribute("select", "1");
                  ProvRoot.addContent( ProvRoot2 );
                  
                  map.put(regionEntity.getWorkPlace(), ProvRoot2);
            }
            
            Element ProvRoot2 = map.get(regionEntity.getWorkPlace());

			    Element cElement = getProvCityPopTreeItem1( regionEntity );
				ProvRoot2.addContent( cElement );
        }

        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        result.clear();
    }

    //用户节点
    private static Element getProvCityPopTreeItem1(UserCityEx regionEntity) {
        // The label is the account, then " (name" when a name exists, then ";mobile)" when a
        // mobile exists or ")" otherwise. Examples: "u1 (Li;123)" with both, "u1 (Li)" with only a
        // name.
        Element item = new Element("item");
        String name = regionEntity.getAccount();
        if (regionEntity.getName() != null && regionEntity.getName().length() != 0) {
            name += " (" + regionEntity.getName();
        }
        if (regionEntity.getMobile() != null && regionEntity.getMobile().length() != 0) {
            name += ";" + regionEntity.getMobile() + ")";
        } else {
            name += ")";
        }
        item.setAttribute("text", name);  //名称
        item.setAttribute("id", regionEntity.getUsersId()+"");  //id名称

        String img = "city.gif";

        // Same province rule as getProvCityPopTreeItem, applied to the user's cityId.
        if ((regionEntity.getCityId() + "").endsWith("0000") || ((regionEntity.getCityId() + "").length() == 2)) {
            img = "provice.gif";
            item.setAttribute("open", "true");
        }

        item.setAttribute("im0", img);
        item.setAttribute("im1", img);
        item.setAttribute("im2", img);

        return item;
    }
    
    /**
     * Extraction templates are listed flat under a labelled top item in list order; registering
     * them by id has no effect on placement.
     */
    public static void outputExtractionTreeXml(List list, OutputStream out) throws Exception {
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        Element root = new Element("tree");
        root.setAttribute("id", "0"); //根节点

        Map<String, Element> map = new HashMap<String, Element>();
        map.put("0", root);

        Element treeRoot = new Element("item");
        treeRoot.setAttribute("id", "-1");
        treeRoot.setAttribute("open", "1");
        treeRoot.setAttribute("text", BeanMessageUtil.getMessage("vmind.template.management.tree")); // 模板管理树
        treeRoot.setAttribute("im0", "casesList.gif");
        treeRoot.setAttribute("im1", "casesList.gif");
        treeRoot.setAttribute("im2", "casesList.gif");
        treeRoot.setAttribute("child", "1");
        treeRoot.setAttribute("select", "1");
        root.addContent(treeRoot);
        map.put("-1", treeRoot);

        for (int i = 0; i < list.size(); i++) {
        	ExtractionPatternEx data = (ExtractionPatternEx) list.get(i);
            Element fatherElement = map.get("-1");

            if (fatherElement == null) {
                throw new Exception("Not find parent element!");
            }

            Element childElement = XmlActionUtils.getExtractionItem(data);
            map.put(data.getId() + "", childElement);
            fatherElement.addContent(childElement);
        }

        Document document = new Document(root);
        outputter.output(document, out);
        out.flush();
        list.clear();
        map.clear();
    }
    
    //提取模板节点
    private static Element getExtractionItem(ExtractionPatternEx task) {
        // Template items are leaves; as with tasks, a null description becomes the text "null" in
        // the deception attribute.
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(task.getName())); //名称
        item.setAttribute("id", task.getId() + ""); //id名称
        item.setAttribute("deception", task.getDescription() + "");
        item.setAttribute("child", "0");
        item.setAttribute("im0", "clue.gif");
        item.setAttribute("im1", "clue.gif");
        item.setAttribute("im2", "clue.gif");
        return item;
    }

    //审核案件管理
    public static void outputApproveCasesXml(int systemId, List unApproveList, List approveList,
    		OutputStream out, String id, QueryClue query) throws Exception {
        // Approval variant of outputControlCasesXml with fixed approval wording: folder -2 for
        // pending and folder -3 for approved cases. Parent keys still use the
        // "parentId,-2$itemType" form built from the query's itemType. Neither list is cleared.
        Element root = null;
        Map<String, Element> map = new HashMap<String, Element>();
        String child = "0";

        if ("0".equals(id)) {
            root = new Element("tree");
            root.setAttribute("id", "0");
            String unApproveText = BeanMessageUtil.getMessage("vmind.pending.cases"); // 待审批案件列表
            if(systemId == 1){ 
        		unApproveText = BeanMessageUtil.getMessage("vmind.pending.cases");  // 待审批案件列表
        	}
            Element unControlElement = new Element("item");
            unControlElement.setAttribute("id", "-2");
            unControlElement.setAttribute("open", "1");
            unControlElement.setAttribute("text", unApproveText);
            unControlElement.setAttribute("im0", "casesList.gif");
            unControlElement.setAttribute("im1", "casesList.gif");
            unControlElement.setAttribute("im2", "casesList.gif");
            child = (unApproveList != null) && !unApproveList.isEmpty() ? "1" : "0";
            unControlElement.setAttribute("child", child);
            unControlElement.setAttribute("select", "1");
            root.addContent(unControlElement);
            map.put("-2", unControlElement);

            child = (approveList != null) && !approveList.isEmpty() ? "1" : "0";

            Element controlElement = new Element("item");
            controlElement.setAttribute("id", "-3");
            controlElement.setAttribute("open", "0");
            String controlText = BeanMessageUtil.getMessage("vmind.cases.have.been.approved"); // 已审批案件列表
            if(systemId == 1){ 
            	controlText = BeanMessageUtil.getMessage("vmind.cases.have.been.approved");  // 已审批案件列表
        	}
            controlElement.setAttribute("text", controlText);
            controlElement.setAttribute("im0", "casesList.gif");
            controlElement.setAttribute("im1", "casesList.gif");
            controlElement.setAttribute("im2", "casesList.gif");
            controlElement.setAttribute("child", child);
            root.addContent(controlElement);
            map.put("-3", controlElement);
        } else {
            root = new Element("tree");
            root.setAttribute("id", String.valueOf(id));
            map.put(String.valueOf(id), root);
        }

        //设置待审批案件(目录)
        if ((unApproveList != null) && !unApproveList.isEmpty() && ((map.get("-2") != null) || (query.getParentId() == -2))) {
            for (int i = 0; i < unApproveList.size(); i++) {
                Category category = (Category) unApproveList.get(i);
                // Entries with parentId -1 go into the folder, while deeper entries must match a
                // root id given in the composite form.
                String categoryId = (category.getParentId() == -1 ? "-2" : category.getParentId() + ",-2$" + query.getItemType());
                Element pElement = map.get(categoryId);

                if (pElement == null) {
                    throw new Exception("Not find parent element!");
                }

                Element cElement = XmlActionUtils.getCasesApproveTreeItem(category, -2);

                pElement.addContent(cElement);
            }
        }

        //设置已审批案件(目录)
        if ((approveList != null) && !approveList.isEmpty() && ((map.get("-3") != null) || (query.getParentId() == -3))) {
            for (int i = 0; i < approveList.size(); i++) {
                Category category = (Category) approveList.get(i);
                String categoryId = (category.getParentId() == -1 ? "-3" : category.getParentId() + ",-3$" + query.getItemType());
                Element pElement = map.get(categoryId);

                if (pElement == null) {
                    throw new Exception("Not find parent element!");
                }

                Element cElement = XmlActionUtils.getCasesApproveTreeItem(category, -3);

                pElement.addContent(cElement);
            }
        }

        Document document = new Document(root);
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        outputter.output(document, out);
        out.flush();
        map.clear();
    }
    
    /**
     * Only type 1 gets the case icon and the leaf marker. Other types carry just text, id and the
     * highId userdata.
     */
    private static Element getCasesApproveTreeItem(Category category, int highId) {
        Element item = new Element("item");
        item.setAttribute("text", filterSpecialChar(category.getName()));
        // Unlike getCasesControlTreeItem, the id has no "$itemType" part; example: category 12 in
        // the approved folder gives "12,-3".
        item.setAttribute("id", category.getCategoryId() + "," + highId);

        if (category.getItemType() == 1) {
            item.setAttribute("child", "0");
            item.setAttribute("im0", "case.gif");
            item.setAttribute("im1", "case.gif");
            item.setAttribute("im2", "case.gif");
        }

        Element item1 = new Element("userdata");
        item1.setAttribute("name", "highId");
        item1.setText(highId + "");
        item.addContent(item1);

        return item;
    }
    
    /**
     * Every region is listed flat under the labelled top item, regardless of parentId, with icons
     * chosen by getProvCityPopTreeItem.
     */
    public static void outPutBaseDbCityTree(List result,OutputStream out) throws IOException{;
		Element root = new Element( "tree" );
		root.setAttribute( "id", "0" );		//根节点
		
		Map<String,Element> map = new HashMap<String,Element>();
		
		Element ProvRoot = new Element( "item" );
		ProvRoot.setAttribute( "id", "-1" );
		ProvRoot.setAttribute( "open", "1" );
		ProvRoot.setAttribute( "text", BeanMessageUtil.getMessage("vmind.provincial.structure") ); // 省市结构列表
		ProvRoot.setAttribute( "im0", "proCity.gif" );
		ProvRoot.setAttribute( "im1", "proCity.gif" );
		ProvRoot.setAttribute( "im2", "proCity.gif" );
		ProvRoot.setAttribute( "child", "1" );
		ProvRoot.setAttribute( "select", "1" );
		root.addContent(ProvRoot);
		
		// No parent lookup happens here, so list order only decides sibling order.
		for( int i = 0; i < result.size(); i++ )
		{
			RegionEx regionEntity = ( RegionEx ) result.get( i );
			
			Element cElement = getProvCityPopTreeItem( regionEntity );
			ProvRoot.addContent( cElement );
		}
		
		XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
		Document document = new Document(root);
		outputter.output(document, out);
		out.flush();
		result.clear();
	}
    
}
