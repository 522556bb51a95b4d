package com.wx.dbm.dao.template.ddm;

import com.wx.dbm.dao.DaoSupport;

/**
 * <p>
 * DaoSupport Provide Logging Support for All DAO classes and Define method
 * <i>initialize</i> and <i>destroy</i> to do something customized <BR>
 */
public abstract class DbmDaoSupport extends DaoSupport {

}
