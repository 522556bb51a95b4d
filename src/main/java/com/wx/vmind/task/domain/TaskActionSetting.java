/*
 * Parses a delimited string of per-key settings into two maps, one holding an action name and one
 * holding a window size for each key, and serves them by key or as flat JSON entries. parse clears
 * both maps and keeps the raw string for getData, so lookups reflect only the last parsed string.
 * Width and height lookups fall back to the 600 by 450 defaults for keys that were never parsed.
 */
package com.wx.vmind.task.domain;

import com.wx.util.ConvertUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可视任务动作设定
 */
public class TaskActionSetting {
    /**
     * PROP_SEP is ITEM_SEP doubled, so parse must split on it before it splits each property on
     * ITEM_SEP.
     */
    public static final String PROP_SEP = "∮∮";
    public static final String ITEM_SEP = "∮";
    //默认窗口大小
    public static final int DEFAULT_WIDTH = 600;
    public static final int DEFAULT_HEIGHT = 450;
    //任务动作
    public final static String ACTION_CREATE = "create";
    public final static String ACTION_MODIFY = "modify";
    public final static String ACTION_RECORD_VIEW = "viewrecord";//查看执行记录
    private Map<String, String> mapActions = new HashMap<String, String>();
    private Map<String, Dimension> mapDimensions = new HashMap<String, Dimension>();
    private String data;

    /**
     * Constructor for TaskActionSetting.
     */
    public TaskActionSetting() {

    }

    protected void init() {
        mapActions.clear();
        mapDimensions.clear();
        data = null;
    }

    /**
     * 返回 _data。
     * @return String
     */
    public String getData() {
        return data;
    }

    /**
     * Parse the data.
     */
    public void parse(String data) throws ParseException {
        try {
            init();
            this.data = data;
            // Example: "a∮create∮800∮600∮∮b∮viewrecord" gives key a with action create and sizes
            // read from "800" and "600", and key b with action viewrecord and the default size.
            String[] props = data.split(PROP_SEP);
            for (String prop : props) {
                String[] items = prop.split(ITEM_SEP);
                String key = items[0];
                String action = items[1];
                mapActions.put(key, action);

                // Items after the action are optional; a missing width or height keeps the default
                // given here.
                Dimension d = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
                if (items.length > 2)
                    d.setWidthInScreen(ConvertUtils.toInt(items[2], 0));
                if (items.length > 3)
                    d.setHeightInScreen(ConvertUtils.toInt(items[3], 0));
                mapDimensions.put(key, d);

            }
        } catch (Exception e) {
            // Any failure, such as a property with no ITEM_SEP or null data, is reported with the
            // raw data as message and offset -1. init has already run, so only entries read before
            // the failure remain.
            throw new ParseException(data, -1);
        }
    }

    /**
     * 获得动作
     */
    public String getAction(String key) {
        return mapActions.get(key);
    }

    /**
     * 获得尺寸
     */
    public Dimension getSize(String key) {
        return mapDimensions.get(key);
    }

    public int getWidth(String key) {
        Dimension d = mapDimensions.get(key);
        if (d == null) return DEFAULT_WIDTH;
        return d.getWidth();
    }

    public int getHeight(String key) {
        Dimension d = mapDimensions.get(key);
        if (d == null) return DEFAULT_HEIGHT;
        return d.getHeight();
    }

    /**
     * Write the actions and sizes into the given json object
     * @param json json对象
     */
    public void toJSON(JSONObject json) throws JSONException {
        for (Map.Entry<String, String> entry : mapActions.entrySet()) {
            String key = entry.getKey();
            json.put(key + ".action", entry.getValue());
            json.put(key + ".width", getWidth(key));
            json.put(key + ".height", getHeight(key));
        }
    }

}
