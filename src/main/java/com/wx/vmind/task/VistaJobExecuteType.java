/*
 * Wraps an int schedule kind (once, daily, weekly, monthly) and maps it to a localised label. The
 * labels are resolved from message keys once, when the class loads. The static map serves getName
 * lookups, and the list offers label/value pairs for selection lists.
 */
package com.wx.vmind.task;

import com.wx.common.struts.BeanMessageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts.util.LabelValueBean;

public class VistaJobExecuteType implements Serializable {
    private static final long serialVersionUID = 1359485067458290166L;
    public static final int ONCE = 0;
    public static final int EVERY_DAY = 1;
    public static final int EVERY_WEEK = 2;
    public static final int EVERY_MONTH = 3;
    /**
     * Keyed by the four constants; getName returns null for any other value.
     */
    private static final Map<Integer, String> nameMap;
    /**
     * A shared list that getNames returns directly.
     */
    private static final List<LabelValueBean> names;

    private int value;

    static {
        nameMap = new HashMap<Integer, String>();
        nameMap.put(ONCE, BeanMessageUtil.getMessage("vmind.once"));
        nameMap.put(EVERY_DAY, BeanMessageUtil.getMessage("vmind.every.day"));
        nameMap.put(EVERY_WEEK, BeanMessageUtil.getMessage("vmind.weekly"));
        nameMap.put(EVERY_MONTH, BeanMessageUtil.getMessage("vmind.per.month"));
        // Values are the constants as strings, e.g. "1" for EVERY_DAY. The entries cover ONCE,
        // EVERY_DAY and EVERY_WEEK, in that order.
        names = new ArrayList<LabelValueBean>();
        names.add(new LabelValueBean(BeanMessageUtil.getMessage("vmind.once"), String.valueOf(ONCE)));
        names.add(new LabelValueBean(BeanMessageUtil.getMessage("vmind.every.day"), String.valueOf(EVERY_DAY)));
        names.add(new LabelValueBean(BeanMessageUtil.getMessage("vmind.weekly"), String.valueOf(EVERY_WEEK)));
    }

    public VistaJobExecuteType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return getName(value);
    }

    public static String getName(int value) {
        return nameMap.get(value);
    }

    public static List<LabelValueBean> getNames() {
        return names;
    }
}
