/*
 * Adds a previous name and content to an alarm resource; each getter returns the stored old value,
 * or the current getName() or getContent() while none was set, so an unset old value reads as
 * unchanged.
 */
package com.wx.vmind.system.domain;

import com.wx.vmind.domain.business.AlarmResource;

public class AlarmResourceEx extends AlarmResource
{
    /** 旧名称 */
    private String oldName = null;

    /** 旧内容 */
    private String oldContent = null;

    public void setOldName(String oldName)
    {
        this.oldName = oldName;
    }

    public String getOldName()
    {
        return oldName == null ? getName() : oldName;
    }

    public void setOldContent(String oldContent)
    {
        this.oldContent = oldContent;
    }

    public String getOldContent()
    {
        return oldContent == null ? getContent() : oldContent;
    }
}
