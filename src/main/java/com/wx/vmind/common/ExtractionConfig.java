/*
 * Loads an XML list of extraction items, each with nested sub items, into a static list and serves
 * lookups by numeric id. `init` must run before any lookup, since the lookups iterate
 * `extractionList` directly and it starts as null. Lookups return the first match by id. A miss
 * gives a fallback: an empty object, "", or 1 for the type.
 */
package com.wx.vmind.common;

import com.wx.util.ConvertUtils;
import com.wx.util.Validators;
import com.wx.util.XmlUtils;
import com.wx.vmind.filter.domain.ExtractionItemEx;
import com.wx.vmind.filter.domain.ExtractionSubItemEx;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

public final class ExtractionConfig {


  /**
   * Shared static state. `readConfig` replaces it with a new list on each load, and all getters
   * read it.
   */
  private static List<ExtractionItemEx> extractionList = null;

  /**
   * Load failures are only printed. An exception before the new list is assigned keeps the
   * previous list, or null on the first call. A later failure leaves a partly filled list.
   */
  public static void init(String location) {
    try {
      readConfig(location);
    } catch (Exception e) {
      System.out.println(e.toString());
    }
  }

  // loads extraction items and their sub items, skipping abandoned entries
  @SuppressWarnings({ "unchecked" })
  private static void readConfig(String location) throws Exception {
    // `readConfig` takes only the root's direct `extraction` children in the root's namespace, and
    // only `item` children within each extraction element.
    Document document = XmlUtils.readDocument(location);
    Element rootElement = document.getRootElement();
    Namespace namespace = rootElement.getNamespace();
    List<Element> extractionElementList = rootElement.getChildren("extraction", namespace);

    extractionList = new ArrayList<ExtractionItemEx>();

    for (int i = 0; i < extractionElementList.size(); i++) {
      ExtractionItemEx extraction = new ExtractionItemEx();
      Element extractionElement = extractionElementList.get(i);
      // An entry is skipped only when `isAbandon` is present and converts to true. A missing
      // attribute keeps the entry.
      if (Validators.isNull(extractionElement.getAttributeValue("isAbandon"))
          || !ConvertUtils.toBoolean(extractionElement.getAttributeValue("isAbandon"))) {
        // `id` and `type` go through `ConvertUtils.toInt`. Lookups compare ids with `==`, so these
        // converted ints decide what each getter finds.
        extraction.setId(ConvertUtils.toInt(extractionElement.getAttributeValue("id")));
        extraction.setName(extractionElement.getAttributeValue("name"));
        extraction.setDesc(extractionElement.getAttributeValue("desc"));
        extraction.setDescription(extractionElement.getAttributeValue("description"));
        extraction.setType(ConvertUtils.toInt(extractionElement.getAttributeValue("type")));
        // A missing `isCheck` means false.
        if (Validators.isNull(extractionElement.getAttributeValue("isCheck"))) {
          extraction.setCheck(false);
        } else {
          extraction.setCheck(ConvertUtils.toBoolean(extractionElement.getAttributeValue("isCheck")));
        }
        Namespace namespace1 = extractionElement.getNamespace();
        List<Element> itemElementList = extractionElement.getChildren("item", namespace1);
        List<ExtractionSubItemEx> itemList = new ArrayList<ExtractionSubItemEx>();
        ExtractionSubItemEx item;
        for (int j = 0; j < itemElementList.size(); j++) {
          item = new ExtractionSubItemEx();
          Element itemElement = itemElementList.get(j);

          // Sub items follow the same abandon rule. A skipped sub item is left out of the list,
          // but its extraction is still kept.
          if (Validators.isNull(itemElement.getAttributeValue("isAbandon"))
              || !ConvertUtils.toBoolean(itemElement.getAttributeValue("isAbandon"))) {
            item.setId(ConvertUtils.toInt(itemElement.getAttributeValue("id")));
            item.setName(itemElement.getAttributeValue("name"));
            item.setDesc(itemElement.getAttributeValue("desc"));
            item.setType(ConvertUtils.toString(itemElement.getAttributeValue("type")));
            item.setDesc(itemElement.getAttributeValue("desc"));
            item.setDesc(itemElement.getAttributeValue("desc"));
            // Comma-separated attributes become arrays, so `option="a,b"` gives {"a","b"}. A
            // missing attribute leaves the field unset.
            if (!Validators.isNull(itemElement.getAttributeValue("option"))) {
              item.setOption(itemElement.getAttributeValue("option").split(","));
            }
            if (!Validators.isNull(itemElement.getAttributeValue("value"))) {
              item.setValue(itemElement.getAttributeValue("value").split(","));
            }
            if (Validators.isNull(itemElement.getAttributeValue("isCheck"))) {
              item.setCheck(false);
            } else {
              item.setCheck(ConvertUtils.toBoolean(itemElement.getAttributeValue("isCheck")));
            }
            // Unlike `isCheck`, a missing `isVisible` defaults to true.
            if (Validators.isNull(itemElement.getAttributeValue("isVisible"))) {
              item.setIsVisible(true);
            } else {
              item.setIsVisible(ConvertUtils.toBoolean(itemElement.getAttributeValue("isVisible")));
            }
            if (!Validators.isNull(itemElement.getAttributeValue("default"))) {
              item.setDefaultValue(ConvertUtils.toString(itemElement.getAttributeValue("default")));
            }
            itemList.add(item);
          }
        }
        // Every kept extraction gets a list, which is empty when no item children survive.
        extraction.setItemList(itemList);
        extractionList.add(extraction);
      }
    }
  }

  /**
   * Returns the shared list itself, so callers see, and can change, the loaded state.
   */
  public static List<ExtractionItemEx> getExtractionConfig() {

    return ExtractionConfig.extractionList;

  }

  /**
   * On a miss this returns a fresh `ExtractionItemEx` rather than null, so callers cannot tell a
   * missing id from an empty item by null checks.
   */
  public static ExtractionItemEx getExtractionConfig(int id) {
    for (int i = 0; i < extractionList.size(); i++) {
      ExtractionItemEx extractionEx = extractionList.get(i);
      if (id == extractionEx.getId()) {
        return extractionEx;
      }
    }

    return new ExtractionItemEx();

  }

  public static String getExtractionItemName(int id) {
    for (int i = 0; i < extractionList.size(); i++) {
      ExtractionItemEx extractionEx = extractionList.get(i);
      if (id == extractionEx.getId()) {
        return extractionEx.getName();
      }
    }

    return "";

  }

  public static String getExtractionItemDesc(int id) {
    for (int i = 0; i < extractionList.size(); i++) {
      ExtractionItemEx extractionEx = extractionList.get(i);
      if (id == extractionEx.getId()) {
        return extractionEx.getDesc();
      }
    }

    return "";

  }

  /**
   * An unknown id yields type 1.
   */
  public static int getExtractionItemType(int id) {
    for (int i = 0; i < extractionList.size(); i++) {
      ExtractionItemEx extractionEx = extractionList.get(i);
      if (id == extractionEx.getId()) {
        return extractionEx.getType();
      }
    }

    return 1;

  }

  /**
   * If a matching extraction lacks the sub id, the search goes on to later extractions with the
   * same id. When nothing matches, it returns an empty `ExtractionSubItemEx`.
   */
  public static ExtractionSubItemEx getExtractionSubItem(int id, int subId) {
    for (int i = 0; i < extractionList.size(); i++) {
      ExtractionItemEx extractionEx = extractionList.get(i);
      if (id == extractionEx.getId()) {
        List subList = extractionEx.getItemList();
        if (subList != null && subList.size() > 0) {
          for (int j = 0; j < subList.size(); j++) {
            ExtractionSubItemEx e = (ExtractionSubItemEx) subList.get(j);
            if (subId == e.getId()) {
              return e;
            }
          }
        }
      }
    }

    return new ExtractionSubItemEx();

  }

  /**
   * Same search as `getExtractionSubItem`, returning the sub item's name, or "" on a miss.
   */
  public static String getExtractionSubItemName(int id, int subId) {
    for (int i = 0; i < extractionList.size(); i++) {
      ExtractionItemEx extractionEx = extractionList.get(i);
      if (id == extractionEx.getId()) {
        List subList = extractionEx.getItemList();
        if (subList != null && subList.size() > 0) {
          for (int j = 0; j < subList.size(); j++) {
            ExtractionSubItemEx e = (ExtractionSubItemEx) subList.get(j);
            if (subId == e.getId()) {
              return e.getName();
            }
          }
        }
      }
    }

    return "";

  }

  /**
   * Same search, returning the sub item's description, or "" on a miss.
   */
  public static String getExtractionSubItemDesc(int id, int subId) {
    for (int i = 0; i < extractionList.size(); i++) {
      ExtractionItemEx extractionEx = extractionList.get(i);
      if (id == extractionEx.getId()) {
        List subList = extractionEx.getItemList();
        if (subList != null && subList.size() > 0) {
          for (int j = 0; j < subList.size(); j++) {
            ExtractionSubItemEx e = (ExtractionSubItemEx) subList.get(j);
            if (subId == e.getId()) {
              return e.getDesc();
            }
          }
        }
      }
    }

    return "";

  }

}
