/*
 * Abstract base for services that adds a `LogDao`, injected through `setLogDao`, to the inherited
 * service template for subclasses.
 */
package com.wx.vmind.common;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.vmind.system.dao.LogDao;

/**
 * Service 基类
 *
 */
public abstract class BaseService extends DefaultServiceTemplate {
	//日志记录Dao
	protected LogDao logDao = null;
    /**
     * 日志记录Dao
     * @param logDao
     */
    public void setLogDao(LogDao logDao) {
        this.logDao = logDao;
    }
}
