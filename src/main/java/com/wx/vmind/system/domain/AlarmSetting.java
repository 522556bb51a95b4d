/*
 * Mutable record for an alarm rule: system and object ids, alarm type and flag, a time flag with
 * begin and end times held as strings, repeat count and interval, create and modify timestamps,
 * alarm content, a user id and eight spare string columns. Static methods give its table, key
 * column and sequence name as literals. Fields are public, yet only a setter call hands the field
 * name to addProperty, so a direct field write is not registered that way.
 */
package com.wx.vmind.system.domain;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

public class AlarmSetting extends BaseEntity
{
    /**
     * AlarmData and AlarmFrequencySetting each carry a field with this same name and long type.
     */
    public long alarmSettingId;

    public int systemId;

    public long objectid;

    public int alarmType;

    public int alarmFlag;

    public int alarmTimeFlag;

    /**
     * Begin and end times are strings in whatever format the writer supplied; nothing here parses
     * or orders them, so a begin time later than the end time is accepted.
     */
    public String alarmBegTime;

    public String alarmEndTime;

    /**
     * repeatCount and repeatInterval are unchecked ints; zero or negative values are stored as
     * given.
     */
    public int repeatCount;

    public int repeatInterval;

    /**
     * Both timestamps stay null until set, and the setters are independent, so changing one never
     * updates the other.
     */
    public Timestamp createTime;

    public Timestamp modifyTime;

    /** 报警内容 */
    public String alarmContent;

    public int usersid;

    public String extend1;

    public String extend2;

    public String extend3;

    public String extend4;

    public String extend5;

    public String extend6;

    public String extend7;

    public String extend8;

    public static String getTableName()
    {
        return "alarmSetting";
    }

    public static String getPrimaryName()
    {
        // The key name matches the literal setAlarmSettingId passes to addProperty; keep the two
        // identical on a rename.
        return "alarmSettingId";
    }

    public static String getSequenceName()
    {
        // The sequence name is a fixed literal; this class never uses it itself.
        return "seq_alarmSetting";
    }

    public long getAlarmSettingId()
    {
        return alarmSettingId;
    }

    public void setAlarmSettingId(long alarmSettingId)
    {
        this.alarmSettingId = alarmSettingId;
        // Like every setter in this class, this one assigns first and then passes the field's own
        // name to addProperty.
        addProperty("alarmSettingId");
    }

    public int getSystemId()
    {
        return systemId;
    }

    public void setSystemId(int systemId)
    {
        this.systemId = systemId;
        addProperty("systemId");
    }

    public long getObjectid()
    {
        return objectid;
    }

    public void setObjectid(long objectid)
    {
        this.objectid = objectid;
        addProperty("objectid");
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

    public int getAlarmFlag()
    {
        return alarmFlag;
    }

    public void setAlarmFlag(int alarmFlag)
    {
        this.alarmFlag = alarmFlag;
        addProperty("alarmFlag");
    }

    public int getAlarmTimeFlag()
    {
        return alarmTimeFlag;
    }

    public void setAlarmTimeFlag(int alarmTimeFlag)
    {
        this.alarmTimeFlag = alarmTimeFlag;
        addProperty("alarmTimeFlag");
    }

    public String getAlarmBegTime()
    {
        return alarmBegTime;
    }

    public void setAlarmBegTime(String alarmBegTime)
    {
        this.alarmBegTime = alarmBegTime;
        addProperty("alarmBegTime");
    }

    public String getAlarmEndTime()
    {
        return alarmEndTime;
    }

    public void setAlarmEndTime(String alarmEndTime)
    {
        this.alarmEndTime = alarmEndTime;
        addProperty("alarmEndTime");
    }

    public int getRepeatCount()
    {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount)
    {
        this.repeatCount = repeatCount;
        addProperty("repeatCount");
    }

    public int getRepeatInterval()
    {
        return repeatInterval;
    }

    public void setRepeatInterval(int repeatInterval)
    {
        this.repeatInterval = repeatInterval;
        addProperty("repeatInterval");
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

    public Timestamp getModifyTime()
    {
        return modifyTime;
    }

    public void setModifyTime(Timestamp modifyTime)
    {
        this.modifyTime = modifyTime;
        addProperty("modifyTime");
    }

    public String getAlarmContent()
    {
        return alarmContent;
    }

    public void setAlarmContent(String alarmContent)
    {
        this.alarmContent = alarmContent;
        // The alarm content is stored as given, with no length or null check.
        addProperty("alarmContent");
    }

    public int getUsersid()
    {
        return usersid;
    }

    public void setUsersid(int usersid)
    {
        this.usersid = usersid;
        // usersid is an int, the same type as usersid in AlarmFrequencySetting.
        addProperty("usersid");
    }

    public String getExtend1()
    {
        return extend1;
    }

    public void setExtend1(String extend1)
    {
        this.extend1 = extend1;
        // extend1 to extend8 are free-form strings with no meaning fixed here; AlarmData has ten
        // such columns, so the counts differ between the two classes.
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
}
