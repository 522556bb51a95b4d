/*
 * Extends the device setting with two more string fields, held as text even where a count is
 * stored, so callers convert them; the setters only assign.
 */
package com.wx.vmind.system.domain;

public class AlarmDeviceSettingEx extends AlarmDeviceSetting
{
    /**
     * Explicit serial version; changing it breaks reading forms serialized earlier.
     */
    private static final long serialVersionUID = -2827752793546900680L;

    private String maxcluedatacount;

    private String alertmobileaccount;

    public String getMaxcluedatacount()
    {
        return maxcluedatacount;
    }

    public void setMaxcluedatacount(String maxcluedatacount)
    {
        this.maxcluedatacount = maxcluedatacount;
    }

    public String getAlertmobileaccount()
    {
        return alertmobileaccount;
    }

    public void setAlertmobileaccount(String alertmobileaccount)
    {
        this.alertmobileaccount = alertmobileaccount;
    }
}
