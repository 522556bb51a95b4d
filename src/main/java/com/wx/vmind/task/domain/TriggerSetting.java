/*
 * Holds a task trigger as a mode and, for repeating triggers, an interval type and count, and
 * converts between these fields and a slash-separated string. parse reads and checks the string.
 * Once a setter has changed a value, getData rebuilds the string from the fields; otherwise it
 * returns the stored text. Defaults are a one-time trigger with interval 0 in minutes.
 */
package com.wx.vmind.task.domain;

import java.text.ParseException;

/**
 * 触发器设定
 * */
public class TriggerSetting {
    public static final String ITEM_SEP = "/";
    public static final int START_TYPE_ONCE = 1;
    public static final int START_TYPE_TIME = 2;
    public static final int END_TYPE_INDETERMINATE = 3;
    public static final int END_TYPE_TIME = 4;
    /**
     * Values 5 to 8 also serve as interval types: when mode is MODE_REPEATE, parse accepts only
     * these for intervalType.
     */
    public static final int MODE_ONCE = 1;
    public static final int MODE_REPEATE = 2;
    public static final int MODE_MONTH = 3;
    public static final int MODE_YEAR = 4;
    public static final int MODE_MINUTE = 5;
    public static final int MODE_HOUR = 6;
    public static final int MODE_DAY = 7;
    public static final int MODE_WEEK = 8;
    private int mode;//模式（一次性执行，重复执行，月执行，年执行）

    private int interval;//间隔数量
    private int intervalType;//间隔类型(分，时，天，周)
    private String data;
    /**
     * Set only by the setters, and only when a value differs. While it is false, getData returns
     * the stored string unchanged.
     */
    private boolean isChanged = false;

    public TriggerSetting() {
        //默认值
        init();
    }

    protected void init() {
        mode = MODE_ONCE;
        interval = 0;
        intervalType = MODE_MINUTE;
    }

    public void parse(String data) throws ParseException {
        try {
            this.data = data;
            String[] values = data.split(ITEM_SEP);

            mode = Integer.parseInt(values[0]);//执行模式
            // Modes 1, 3 and 4 need no further fields, so "1/-/-" is accepted, and interval and
            // intervalType keep their prior values.
            if (mode == MODE_ONCE || mode == MODE_MONTH || mode == MODE_YEAR) return;
            if (mode == MODE_REPEATE) {
                //获取执行频率
                intervalType = Integer.parseInt(values[1]);//间隔类型
                // Example: "2/6/3" reads intervalType 6 (hours) and interval 3, while "2/9/3"
                // fails with offset 0.
                if (intervalType == MODE_MINUTE
                    || intervalType == MODE_HOUR
                    || intervalType == MODE_DAY
                    || intervalType == MODE_WEEK) {
                    interval = Integer.parseInt(values[2]);//间隔数量
                    if (interval > 0) return;
                    // A count of zero or less, as in "2/5/0", fails with offset 1.
                    throw new ParseException(
                        "Unsupported interval, Trigger value is illegal:" + data,
                        1);
                } else {
                    throw new ParseException(
                        "Unsupported intervalType, Trigger value is illegal:" + data,
                        0);
                }
            }
            // Any mode other than 1 to 4 ends here with offset 2.
            throw new ParseException(
                "Unsupported mode, Trigger value is illegal:" + data,
                2);

        } catch (ParseException ex) {
            throw ex;
        } catch (IllegalArgumentException ex) {
            // NumberFormatException from Integer.parseInt is an IllegalArgumentException, so a
            // non-numeric field reaches the caller as that rather than as ParseException.
            throw ex;
        } catch (Exception ex) {
            // Remaining errors, such as a missing field in "2/5" or null data, become
            // ParseException with offset -1.
            throw new java.text.ParseException("Trigger value is illegal:" + data, -1);
        }
    }

    /**
     * 返回 interval。
     * @return int
     */
    public int getInterval() {
        return interval;
    }

    /**
     * 设置 interval 的值。
     * @param interval interval 要设置的值
     */
    public void setInterval(int interval) {
        if (this.interval != interval) {
            this.interval = interval;
            this.isChanged = true;
        }
    }

    /**
     * 返回 intervalType。
     * @return int
     */
    public int getIntervalType() {
        return intervalType;
    }

    /**
     * 设置 intervalType 的值。
     * @param intervalType intervalType 要设置的值
     */
    public void setIntervalType(int intervalType) {
        if (this.intervalType != intervalType) {
            this.intervalType = intervalType;
            this.isChanged = true;
        }
    }

    /**
     * 返回 mode。
     * @return int
     */
    public int getMode() {
        return mode;
    }

    /**
     * 设置 mode 的值。
     * @param mode mode 要设置的值
     */
    public void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            this.isChanged = true;
        }
    }

    /**
     * 返回 data。
     * @return String
     */
    public String getData() {
        if (this.isChanged) {
            // Mode 2 with intervalType 6 and interval 3 writes "2/6/3". Other modes write
            // placeholders, for example "1/-/-", which parse accepts.
            StringBuffer sb = new StringBuffer();
            //模式
            sb.append(this.mode);
            sb.append(ITEM_SEP);
            //间隔类型和间隔数量
            if (this.mode == MODE_REPEATE) {
                sb.append(this.intervalType);
                sb.append(ITEM_SEP);
                sb.append(this.interval);
            } else {
                sb.append("-");
                sb.append(ITEM_SEP);
                sb.append("-");
            }
            data = sb.toString();
        }
        return data;
    }
}
