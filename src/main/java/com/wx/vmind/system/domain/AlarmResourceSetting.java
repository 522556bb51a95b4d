/*
 * Adds content text and its own alarmFlag to the frequency setting; the overridden accessors use
 * this field, so they leave the inherited public alarmFlag untouched.
 */
package com.wx.vmind.system.domain;

public class AlarmResourceSetting extends AlarmFrequencySetting
{
    protected String content;

    protected int alarmFlag;

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
        addProperty("content");
    }

    @Override
    public int getAlarmFlag()
    {
        return alarmFlag;
    }

    @Override
    public void setAlarmFlag(int alarmFlag)
    {
        this.alarmFlag = alarmFlag;
        addProperty("alarmFlag");
    }
}
