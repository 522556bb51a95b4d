/*
 * Holds the result of one statistics task as a two-dimensional table: rows keyed by RowKey,
 * columns keyed by Date, kept in a JFreeChart DefaultKeyedValues2D. Callers fill it through
 * addStatItem, setStatTypeId and addRow. Readers get column dates in sorted order, cell values
 * that default to 0, and chart output either as a ChartDataSet or as an XML chart string. Both
 * chart outputs turn each row's raw item values into display text with getStatItemValue, which
 * matches values to header items by position. The order of statItems must therefore match the
 * order of every row's itemValues array. Column labels come from the query parameter's date
 * formatting.
 */
package com.wx.vmind.tasks.domain.stat;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.IPv4;
import com.wx.vmind.common.ProtocolCodeConfig;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.taglib.ChartDataSet;
import com.wx.vmind.system.domain.ProtocolEx;
import com.wx.vmind.tasks.domain.TaskExecuteTime;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jfree.data.DefaultKeyedValues2D;

/**
 * 任务执行结果
 */
public class StatTaskResult {
    /**
     * 二维数据集的行关键字
     */
    public static class RowKey implements Comparable<RowKey> {
        /**
         * Sorts rows by descending count, then by descending key. Counts 5 and 3 put the count-5
         * row first. Equal counts with keys "a" and "b" put "b" first. Because the data table
         * sorts its rows, this order is the row order of every output.
         */
        @Override
        public int compareTo(RowKey o) {
            if (count < o.count) {
                return 1;
            }
            if (count > o.count) {
                return -1;
            }
            return o.key.compareTo(key);
        }

        /**
         * Used only for tie-breaking in compareTo, and returned by both getValue and getKey.
         */
        private String key;

        /**
         * Raw values of the grouping fields, matched to statItems by array index when they are
         * rendered.
         */
        private Object[] itemValues;
        private long count;

        public RowKey(String key, Object[] itemValues, long c) {
            this.key = key;
            this.itemValues = itemValues;
            this.count = c;
        }

        public RowKey(String key, Object[] itemValues) {
            this.key = key;
            this.itemValues = itemValues;
            this.count = 0;
        }

        /**
         * Adds to the running count that compareTo sorts on.
         */
        public void add(long c) {
            count += c;
        }

        public long getCount() {
            return this.count;
        }

        public String getValue() {
            return this.key;
        }

        public String getKey() {
            return key;
        }

        public Object[] getItemValues() {
            return itemValues;
        }
    }

    protected static Log log = LogFactory.getLog(StatTaskResult.class);

    private StatTaskEntryEx task;
    private TaskExecuteTime taskExecuteTime;
    private StatTaskResultQueryParam param;

    public static class StatItem {
        private String name;
        private String desc;
        // 确定是否做协议码解析
        private boolean resolve;

        public String getName() {
            return name;
        }

        /**
         * Also resets desc to the name, so an item without a description shows its name. Call
         * setDesc after setName to use a different label.
         */
        public void setName(String name) {
            this.name = name;
            this.desc = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isResolve() {
            return resolve;
        }

        public void setResolve(boolean resolve) {
            this.resolve = resolve;
        }

    }

    /**
     * Stays -1 until setStatTypeId is called. It forms the first segment of the lookup key in the
     * resolve branch of getStatItemValue.
     */
    private int statTypeId = -1;

    private List<StatItem> statItems = new ArrayList<StatItem>();

    // 结果集的二维表格结构
    private org.jfree.data.DefaultKeyedValues2D data = new org.jfree.data.DefaultKeyedValues2D(true);
    /**
     * Filled only by addColKey. getColKeys reads its columns from data, not from this list.
     */
    private List<String> colKeys = new ArrayList<String>();

    public StatTaskResult(StatTaskResultQueryParam param) {
        this.param = param;
    }

    public void addStatItem(StatItem item) {
        this.statItems.add(item);
    }

    public void setStatTypeId(int statTypeId) {
        this.statTypeId = statTypeId;
    }

    /**
     * Linear search on exact name equality that returns the first match, or null when nothing
     * matches. Every stored item must have a non-null name.
     */
    public StatItem getStatItem(String name) {
        for (StatItem st : statItems) {
            if (st.getName().equals(name)) {
                return st;
            }
        }
        return null;
    }

    /**
     * 返回表头
     * 
     * @return
     */
    public List<StatItem> getStatItems() {
        return statItems;
    }

    /**
     * 将表头的 ITEM 取值转换为原义取值
     * 
     * @param index
     *            索引，此处索引是实际索引
     * @param value
     * @return
     */
    public String[] getStatItemValue(int index, Object value) {
        // An out-of-range index yields null, and the chart builders then add an empty segment
        // after ": ".
        if (index < 0 || index >= statItems.size()) {
            return null;
        }
        StatItem st = statItems.get(index);
        return getStatItemValue(st, value);
    }

    /**
     * 将表头的 ITEM 取值转换为原义取值
     * 
     * @param st
     *            表头定义
     * @param value
     * @return
     */
    public String[] getStatItemValue(StatItem st, Object value) {
        // Returns a pair of {label, display value}. The label defaults to the item's description,
        // and only the IP_PHONE_ACCOUNT branch replaces it with a localized label.
        if (value == null) {
            return null;
        }
        String[] result = new String[2];
        result[0] = st.getDesc();
        // 该字段的取值以 IP_ / PHONE_ / ADSL_ 开头
        if ("IP_PHONE_ACCOUNT".equals(st.getName())) {
            String str = (String) value;
            // The text after "IP_" must parse as a long, which is then formatted as a dotted IPv4
            // address. A non-numeric suffix throws NumberFormatException. "PHONE_123" gives "123".
            if (str.startsWith("IP_")) {
                result[0] = BeanMessageUtil.getMessage("vmind.ip.address");
                result[1] = IPv4.toString(Long.parseLong(str.substring(3)));
            } else if (str.startsWith("PHONE_")) {
                result[0] = BeanMessageUtil.getMessage("vmind.internet.phone");
                result[1] = str.substring(6);
            } else if (str.startsWith("ADSL_")) {
                result[0] = BeanMessageUtil.getMessage("vmind.internet.account");
                result[1] = str.substring(5);
            } else {
                result[1] = str;
                log.error(BeanMessageUtil.getMessage("vmind.illegal.ip_phone_account.values") + str);
            }
        } else if ("PROTOCOLID".equals(st.getName())) {
            // 协议ID作转换
            int typeId = ((BigDecimal) value).intValue();
            ProtocolEx protocol = SystemConstants.getProtocolById(typeId);
            if (protocol == null) {
                result[1] = String.valueOf(typeId);
            } else {
                result[1] = protocol.getDescription();
            }
        } else if (st.isResolve()) {
            String str = String.valueOf(value);
            // The lookup key is type id, item name and value joined by dots. For statTypeId 3,
            // item "PORT" and value 80 it is "3.PORT.80". A failed or empty lookup keeps the raw
            // text.
            String colPrefix = statTypeId + "." + st.getName() + "." + str;
            String resolved = null;
            try {
                resolved = ProtocolCodeConfig.getInstance().getValue(colPrefix);
            } catch (Exception e) {
                log.error("ProtocolCodeConfig.getCode#" + colPrefix, e);
            }
            if (resolved == null) {
                result[1] = str;
            } else {
                result[1] = resolved;
            }
        } else {
            result[1] = String.valueOf(value);
        }
        return result;
    }

    /**
     * 添加一行数据
     * 
     * @param rowKey
     * @param columnKeys
     * @param values
     */
    public void addRow(RowKey rowKey, List<Date> columnKeys, List<Number> values) {
        // values needs at least columnKeys.size() entries, and any extra entries are ignored.
        // Adding the same row and column again replaces the stored number.
        for (int i = 0; i < columnKeys.size(); ++i) {
            data.addValue(values.get(i), rowKey, columnKeys.get(i));
        }
    }

    /**
     * 添加一个列 id
     * 
     * @param colKey
     */
    public void addColKey(String colKey) {
        colKeys.add(colKey);
    }

    /**
     * 返回生成本 Task Result 的 Task 执行的参数
     * 
     * @return
     */
    public TaskExecuteTime getTaskExecuteTime() {
        return taskExecuteTime;
    }

    public void setTaskExecuteTime(TaskExecuteTime taskExecuteTime) {
        this.taskExecuteTime = taskExecuteTime;
    }

    public StatTaskEntryEx getTask() {
        return task;
    }

    /**
     * 设置 Task
     * 
     * @param task
     */
    public void setTask(StatTaskEntryEx task) {
        this.task = task;
    }

    public boolean isEmpty() {
        if (data.getRowCount() == 0) {
            return true;
        }
        return false;
    }

    public int getRowCount() {
        return data.getRowCount();
    }

    /**
     * The unchecked cast holds because addRow only ever stores RowKey instances as row keys. They
     * come back in compareTo order.
     */
    @SuppressWarnings("unchecked")
    public java.util.List<RowKey> getRowKeys() {
        return data.getRowKeys();
    }

    public void clear() {
        data.clear();
    }

    public List<Date> getColKeys() {
        // Copies the keys and sorts them ascending, so columns are chronological whatever the
        // order in which they were added.
        List<Date> list = new ArrayList<Date>((List<? extends Date>) data.getColumnKeys());
        Collections.sort(list);
        return list;
    }

    public String getColKeyName(Date colKey) {
        return param.formatDate(colKey);
    }

    /**
     * A missing cell reads as 0 rather than null.
     */
    public long getValue(RowKey rowKey, Date colKey) {
        Number value = data.getValue(rowKey, colKey);
        if (value == null) {
            return 0L;
        }
        return value.longValue();
    }

    public ChartDataSet getDataSet() {
        ChartDataSet dataset = new ChartDataSet();
        List<RowKey> rowKeys = getRowKeys();
        List<Date> colKeys = getColKeys();
        Number zero = new Integer(0);

        for (RowKey rowKey : rowKeys) {
            for (Date colKey : colKeys) {
                Number value = data.getValue(rowKey, colKey);
                if (value == null) {
                    value = zero;
                }
                StringBuffer sb = new StringBuffer();
                Object[] itemValues = rowKey.getItemValues();
                for (int index = 0; index < itemValues.length; ++index) {
                    String[] item = getStatItemValue(index, itemValues[index]);
                    sb.append(": ");
                    if (item != null) {
                        sb.append(item[1]);
                    }
                }
                dataset.add(sb.substring(2), getColKeyName(colKey), value);
            }
        }
        return dataset;
    }

    /**
     * 生成图表所用的 XML 数据
     * 
     * @return
     */
    public String getDataXml() {
        String captionTitle = BeanMessageUtil.getMessage("0.findhalf.vmind.time");
        // The chart element holds one category per sorted column date, followed by one dataset per
        // row with one set per column, in the same order.
        StringBuffer result = new StringBuffer("<chart caption=\"" + captionTitle + "\" numdivlines=\"4\" showValues=\"0\" numVDivLines=\"22\" anchorRadius=\"2\" legendPosition=\"RIGHT\" labelDisplay=\"rotate\" >");

        // 取出图像数据
        StringBuffer categories = new StringBuffer("<categories>");
        StringBuffer[] datasets;

        List<RowKey> rowKeys = getRowKeys();
        datasets = new StringBuffer[rowKeys.size()];
        List<Date> colKeys = getColKeys();

        // 设置category
        for (Date colKey : colKeys) {
            categories.append(" <category label=\"" + getColKeyName(colKey) + "\" />").append(" ");
        }
        categories.append(" </categories> ");

        // 设置dataset
        for (int i = 0; i < rowKeys.size(); i++) {
            Object[] itemValues = rowKeys.get(i).getItemValues();
            StringBuffer sb = new StringBuffer();
            for (int index = 0; index < itemValues.length; ++index) {
                String[] item = getStatItemValue(index, itemValues[index]);
                sb.append(": ");
                if (item != null) {
                    sb.append(item[1]);
                }
            }

            // 以序号加上所有匹配的字段拼接作为分组名称
            String pattern = "^([a-z0-9A-Z@._ ]+)$";
            Pattern compiledPattern = Pattern.compile(pattern);
            String[] toArray = sb.toString().split(":");
            String use = (i + 1) + "";
            if (toArray.length > 0) {
                for (String part : toArray) {
                    // The length test counts the untrimmed part, so its leading space from ": "
                    // counts toward it.
                    if (!part.trim().isEmpty() && part.length() > 1) {
                        Matcher matcher = compiledPattern.matcher(part);
                        if (matcher.find()) {
                            use += part + ",";
                        }
                    }
                }
            }
            datasets[i] = new StringBuffer("<dataset seriesname=\"" + use + "\" >");
        }
        for (int i = 0; i < rowKeys.size(); i++) {
            for (Date colKey : colKeys) {
                // The set values follow the order of colKeys, which keeps them aligned with the
                // category labels; missing cells become 0.
                Number value = data.getValue(rowKeys.get(i), colKey);
                if (value == null) {
                    value = 0;
                }
                StringBuffer sb = new StringBuffer();
                Object[] itemValues = rowKeys.get(i).getItemValues();
                for (int index = 0; index < itemValues.length; ++index) {
                    String[] item = getStatItemValue(index, itemValues[index]);
                    sb.append(": ");
                    if (item != null) {
                        sb.append(item[1]);
                    }
                }
                datasets[i].append(" <set value=\"" + value + "\" />");
            }
        }

        result.append(" " + categories);

        // Each dataset is closed and appended after the categories block, keeping the row order of
        // rowKeys.
        for (int i = 0; i < datasets.length; i++) {
            datasets[i].append("</dataset>");
            result.append(" " + datasets[i]);
        }

        result.append(" </chart>");
        System.out.println("--------------------------------------------" + result);
        return result.toString();
    }

    public int getQueryMode() {
        return param.getQueryMode();
    }
}
