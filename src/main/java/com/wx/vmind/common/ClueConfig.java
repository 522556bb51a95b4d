/*
 * Parses a clue configuration XML into a static list of clue types, each carrying its filter
 * fields, and serves lookups over that list. init wraps readConfig and only prints failures, so a
 * failed load goes unnoticed by callers of the getters. readConfig reads every clueType child of
 * the root and can drop types listed in SystemConfig. For each remaining type it copies the type
 * attributes and builds one ClueContentEx per filter child, copying optional attributes only when
 * they are present.
 */
package com.wx.vmind.common;

import com.wx.util.ConvertUtils;
import com.wx.util.Validators;
import com.wx.util.XmlUtils;
import com.wx.vmind.cases.domain.ClueContentEx;
import com.wx.vmind.cases.domain.ClueTypeEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

public final class ClueConfig {

    /**
     * 初始化函数
     * @param location
     */
    public static void init(String location) {
        try {
            readConfig(location);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 过滤关键作配置文件
     * @param location
     * @throws Exception
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void readConfig(String location) throws Exception {
        Document document= null;
        Element rootElement = null;
        Namespace namespace = null;
        // A read failure propagates to init before clueTypeList is touched, so the list keeps its
        // previous value, which is null on the first load.
        document = XmlUtils.readDocument(location);
        rootElement = document.getRootElement();
        namespace = rootElement.getNamespace();
        List clueTypeElementList = rootElement.getChildren("clueType", namespace);
        // The new list is assigned before filling, so an exception part-way through leaves it
        // holding only the types parsed so far.
        clueTypeList = new ArrayList();
        for (int i = 0; i < clueTypeElementList.size(); i++) {
          ClueTypeEx clueType = new ClueTypeEx();
          Element clueTypeElement = (Element) clueTypeElementList.get(i);
          // The id is parsed first because the skip test below needs it.
          clueType.setClueTypeId(ConvertUtils.toInt(clueTypeElement.
              getAttributeValue("id")));
          // When enable.keyword.filter is true, a type is skipped if its id appears in
          // enable.filter.limit. Wrapping both in commas matches whole ids only: with limit "3,7"
          // the search string is ",3,7,", so id 7 finds ",7," and is dropped, while id 37 looks
          // for ",37," and is kept.
          if (SystemConfig.getBoolean("enable.keyword.filter", false)) {
            String limitType = "," + SystemConfig.getValue("enable.filter.limit", "") +
                "," ;
            if (limitType != null &&
                limitType.indexOf("," + clueType.getClueTypeId() + ",") != -1) {//指定过滤
              continue;
            }
          }
          clueType.setName(clueTypeElement.getAttributeValue("name"));
          clueType.setIsWhite(ConvertUtils.toBoolean(clueTypeElement.
              getAttributeValue("isWhite")));
          clueType.setIsBlack(ConvertUtils.toBoolean(clueTypeElement.
              getAttributeValue("isBlack")));
          clueType.setIsHijacked(ConvertUtils.toBoolean(clueTypeElement.
              getAttributeValue("isHijacked")));
          clueType.setProtocolTypeId(ConvertUtils.toInt(clueTypeElement.
              getAttributeValue("protocolTypeId")));

          clueType.setSwordNet(clueTypeElement.getAttributeValue("swordNet"));
          clueType.setOpname(clueTypeElement.getAttributeValue("opname"));

          namespace = clueTypeElement.getNamespace();
          List clueContentElementList = clueTypeElement.getChildren("filter",
              namespace);
          List<ClueContentEx> clueContentList = new ArrayList<ClueContentEx> ();
          for (int j = 0; j < clueContentElementList.size(); j++) {
            ClueContentEx clueContent = new ClueContentEx();
            Element clueContentElement = (Element) clueContentElementList.get(j);
            clueContent.setClueKey(clueContentElement.getAttributeValue("name"));
            clueContent.setDescription(clueContentElement.getAttributeValue("desc"));
            // Each optional attribute below is copied only when Validators.isNull does not report
            // it missing; otherwise the ClueContentEx default stays.
            if (!Validators.isNull(clueContentElement.getAttributeValue(
                "validate"))) {
              clueContent.setValidate(clueContentElement.getAttributeValue(
                  "validate"));
            }
            if (!Validators.isNull(clueContentElement.getAttributeValue(
                "length"))) {
              clueContent.setLength(ConvertUtils.toInt(
                  clueContentElement.getAttributeValue("length")));
            }

            // The checked flag follows checkkey alone, and checkdesc is copied alongside it
            // whatever its value.
            if (!Validators.isNull(clueContentElement.getAttributeValue(
                "checkkey"))) {
              clueContent.setChecked(true);
              clueContent.setCheckKey(clueContentElement.getAttributeValue(
                  "checkkey"));
              clueContent.setCheckDesc(clueContentElement.getAttributeValue(
                  "checkdesc"));
            }
            else {
              clueContent.setChecked(false);
            }
            if (!Validators.isNull(clueContentElement.getAttributeValue(
                "required"))) {
              clueContent.setRequired(ConvertUtils.toBoolean(clueContentElement.
                  getAttributeValue("required")));
            }
            if (!Validators.isNull(clueContentElement.getAttributeValue(
                "isWhite"))) {
              clueContent.setIsWhite(ConvertUtils.toBoolean(clueContentElement.
                  getAttributeValue("isWhite")));
            }
            if (!Validators.isNull(clueContentElement.getAttributeValue(
                "isBlack"))) {
              clueContent.setIsBlack(ConvertUtils.toBoolean(clueContentElement.
                  getAttributeValue("isBlack")));
            }
            if (!Validators.isNull(clueContentElement.getAttributeValue(
                "isSwordNet"))) {
              clueContent.setSwordNet(ConvertUtils.toBoolean(clueContentElement.
                  getAttributeValue("isSwordNet")));
            }
            if (!Validators.isNull(clueContentElement.getAttributeValue(
                "tipOnJsp"))) {
              clueContent.setTipOnJsp(clueContentElement.getAttributeValue(
                  "tipOnJsp"));
            }
            if (!Validators.isNull(clueContentElement.getAttributeValue(
                "href"))) {
              clueContent.setHref(clueContentElement.getAttributeValue(
                  "href"));
            }
            if (!Validators.isNull(clueContentElement.getAttributeValue(
                "type"))) {
              clueContent.setType(clueContentElement.getAttributeValue(
                  "type"));
            }
            if (!Validators.isNull(clueContentElement.getAttributeValue(
                "OnchangeValue"))) {
              clueContent.setOnchangeValue(clueContentElement.getAttributeValue(
                  "OnchangeValue"));
            }
            if (!Validators.isNull(clueContentElement.getAttributeValue(
                "optype"))) {
              clueContent.setOpType(clueContentElement.getAttributeValue(
                  "optype"));
            }
            if (!Validators.isNull(clueContentElement.getAttributeValue(
                "optypesel"))) {
              clueContent.setOpTypeSel(clueContentElement.getAttributeValue(
                  "optypesel"));
            }
            // A filter is kept when its isSwordNet attribute is absent or converts to true, so
            // isSwordNet="false" removes it from the type's list.
            if(clueContent.isSwordNet||Validators.isNull(clueContentElement.getAttributeValue("isSwordNet"))){
                clueContentList.add(clueContent);
              }
          }

          clueType.setClueContentList(clueContentList);
          clueTypeList.add(clueType);
        }
    }

    /**
     * 获取条件配置信息
     * @return
     */
    public static List<ClueTypeEx> getClueConfig() {
        // Returns the shared list itself, which is null until a read has got past loading the
        // document.
        return clueTypeList;
    }

    /**
     * 获取条件配置信息
     * @param clueTypeId
     * @return
     */
    public static ClueTypeEx getClueConfig(int clueTypeId) {
      // Linear scan that returns the first type with this id. An unknown id yields a new empty
      // ClueTypeEx rather than null, but the list must already be loaded or size() throws
      // NullPointerException.
      for (int i = 0; i < clueTypeList.size(); i++) {
        ClueTypeEx clueTypeEx = clueTypeList.get(i);
        if (clueTypeId == clueTypeEx.getClueTypeId()) {
          return clueTypeEx;
        }
      }
      return new ClueTypeEx();
    }

    /**
     * Written only by readConfig, which swaps in a fresh list on each read.
     */
    private static List<ClueTypeEx> clueTypeList = null;

    /**
     * 测试函数
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        // Test entry point that loads a fixed file, gathers each distinct clue key as a map key,
        // and prints the id of every type that has a filter named "cockhorse".
        ClueConfig.readConfig(
        		"M:/SVNDATA/code/VmindApp/Vmind/web/WEB-INF/config/en_US/clue-config.xml");

      Map<String,String> map = new HashMap<String,String>();
      for(ClueTypeEx clue : clueTypeList){
        List l = clue.getClueContentList();
        for(int i=0;i<l.size();i++){
          ClueContentEx content = (ClueContentEx)l.get(i);
          map.put(content.getClueKey(),"");
          if ("cockhorse".equals(content.getClueKey())) {
          System.out.println(clue.getClueTypeId());
        }
        }
      }
        for(Map.Entry<String,String> entry:map.entrySet()){
        }
    }
}
