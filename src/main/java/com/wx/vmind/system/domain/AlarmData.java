/*
 * Mutable record for one alarm entry: alarm type, the alarm setting id, a flag, resource and
 * content text, a send count and completion marker, send and creation timestamps, and ten spare
 * string columns. Three static methods supply the table name, key column and sequence name as
 * literals. Every setter stores its value and then passes the field's name to the inherited
 * addProperty, while getters have no side effects, so a field left at its default (0 or null) is
 * never handed to addProperty.
 */
package com.wx.vmind.system.domain;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

public class AlarmData extends BaseEntity
{
    /**
     * Fixed serial version: if instances are serialized, changing this value makes previously
     * written forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    private long alarmDataId;

    private int alarmType;

    private long alarmSettingId;

    private int alarmFlag;

    private String resourceStr;

    private String alarmContentStr;

    /**
     * The send count is text, not a number, so a caller must parse it; compared as text, "10"
     * sorts before "9".
     */
    private String sendCount;

    private String completeFlag;

    /**
     * Both timestamps are java.sql.Timestamp values and stay null until their setters are called.
     */
    private Timestamp sendTime;

    private Timestamp createTime;

    /**
     * extend1 to extend10 are free-form strings whose use is not fixed by this class; each has its
     * own setter that registers its name with addProperty like the named fields.
     */
    private String extend1;

    private String extend2;

    private String extend3;

    private String extend4;

    private String extend5;

    private String extend6;

    private String extend7;

    private String extend8;

    private String extend9;

    private String extend10;

    public static String getTableName()
    {
        return "alarmData";
    }

    public static String getPrimaryName()
    {
        // The key name equals the literal that setAlarmDataId passes to addProperty, so renaming
        // the field means changing both strings.
        return "alarmDataId";
    }

    public static String getSequenceName()
    {
        return "seq_alarmData";
    }

    public long getAlarmDataId()
    {
        return alarmDataId;
    }

    public void setAlarmDataId(long alarmDataId)
    {
        this.alarmDataId = alarmDataId;
        // Each setter assigns first and then passes its own field name to addProperty; the literal
        // is spelled exactly like the field and must be kept in step on any rename.
        addProperty("alarmDataId");
    }

    public int getAlarmType()
    {
        return alarmType;
    }

    public void setAlarmType(int alarmType)
    {
        this.alarmType = alarmType;
        addProperty("alarmType");
    }

    public long getAlarmSettingId()
    {
        return alarmSettingId;
    }

    public void setAlarmSettingId(long alarmSettingId)
    {
        this.alarmSettingId = alarmSettingId;
        // alarmSettingId is a long, the same type as AlarmSetting.alarmSettingId, so values move
        // between the two without narrowing.
        addProperty("alarmSettingId");
    }

    public int getAlarmFlag()
    {
        return alarmFlag;
    }

    public void setAlarmFlag(int alarmFlag)
    {
        this.alarmFlag = alarmFlag;
        addProperty("alarmFlag");
    }

    public String getResourceStr()
    {
        return resourceStr;
    }

    public void setResourceStr(String resourceStr)
    {
        this.resourceStr = resourceStr;
        addProperty("resourceStr");
    }

    public String getAlarmContentStr()
    {
        return alarmContentStr;
    }

    public void setAlarmContentStr(String alarmContentStr)
    {
        this.alarmContentStr = alarmContentStr;
        addProperty("alarmContentStr");
    }

    public String getSendCount()
    {
        return sendCount;
    }

    public void setSendCount(String sendCount)
    {
        this.sendCount = sendCount;
        addProperty("sendCount");
    }

    public String getCompleteFlag()
    {
        return completeFlag;
    }

    public void setCompleteFlag(String completeFlag)
    {
        this.completeFlag = completeFlag;
        // completeFlag is also a String, so flag values are compared as text rather than as
        // numbers.
        addProperty("completeFlag");
    }

    public Timestamp getSendTime()
    {
        return sendTime;
    }

    public void setSendTime(Timestamp sendTime)
    {
        this.sendTime = sendTime;
        addProperty("sendTime");
    }

    public Timestamp getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime)
    {
        this.createTime = createTime;
        addProperty("createTime");
    }

    public String getExtend1()
    {
        return extend1;
    }

    public void setExtend1(String extend1)
    {
        this.extend1 = extend1;
        addProperty("extend1");
    }

    public String getExtend2()
    {
        return extend2;
    }

    public void setExtend2(String extend2)
    {
        this.extend2 = extend2;
        addProperty("extend2");
    }

    public String getExtend3()
    {
        return extend3;
    }

    public void setExtend3(String extend3)
    {
        this.extend3 = extend3;
        addProperty("extend3");
    }

    public String getExtend4()
    {
        return extend4;
    }

    public void setExtend4(String extend4)
    {
        this.extend4 = extend4;
        addProperty("extend4");
    }

    public String getExtend5()
    {
        return extend5;
    }

    public void setExtend5(String extend5)
    {
        this.extend5 = extend5;
        addProperty("extend5");
    }

    public String getExtend6()
    {
        return extend6;
    }

    public void setExtend6(String extend6)
    {
        this.extend6 = extend6;
        addProperty("extend6");
    }

    public String getExtend7()
    {
        return extend7;
    }

    public void setExtend7(String extend7)
    {
        this.extend7 = extend7;
        addProperty("extend7");
    }

    public String getExtend8()
    {
        return extend8;
    }

    public void setExtend8(String extend8)
    {
        this.extend8 = extend8;
        addProperty("extend8");
    }

    public String getExtend9()
    {
        return extend9;
    }

    public void setExtend9(String extend9)
    {
        this.extend9 = extend9;
        addProperty("extend9");
    }

    public String getExtend10()
    {
        return extend10;
    }

    public void setExtend10(String extend10)
    {
        this.extend10 = extend10;
        addProperty("extend10");
    }
}
