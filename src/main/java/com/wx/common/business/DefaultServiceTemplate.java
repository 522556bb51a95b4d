/*
 * Abstract base for services that gives each subclass its own logger and routes transaction calls
 * to TransactionManager. When the declaredTransaction flag is set, begin, commit and end return at
 * once without touching the DAOs, so some other layer controls the transaction. kill ignores that
 * flag. Subclasses must supply invokeService, and may override the empty initialize and destroy
 * hooks.
 */
package com.wx.common.business;

import com.wx.common.logger.Logger;
import com.wx.common.logger.LoggerFactory;
import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.TransactionException;
import com.wx.dbm.dao.TransactionManager;

/**
* @title :创建和管理事务的业务模版类
* @description : 创建和管理事务的业务模版类
* 该类实现Service接口,事务的开始、提交和结束委托给TransactionManager
* 当声明了事务(declaredTransaction)时,这些事务方法不做任何处理
*
*
*/
public abstract class DefaultServiceTemplate implements Service {
    private Logger logger = null;
    /**
     * False by default, so transaction calls reach TransactionManager until
     * setDeclaredTransaction(true) is called.
     */
    private boolean declaredTransaction = false;

    public DefaultServiceTemplate() {
        super();
        // getClass() returns the runtime subclass, so log output is named after the concrete
        // service rather than this template.
        logger = LoggerFactory.getLogger(getClass());
    }

    public void setDeclaredTransaction(boolean declared) {
        this.declaredTransaction = declared;
    }

    public final Logger getLogger() {
        return logger;
    }

    public void initialize() {

    }

    public void destroy() {

    }

    /**
     * The transaction methods are final, so subclasses cannot skip the declaredTransaction check.
     */
    public final void beginTransaction(Dao... dao) throws TransactionException {
        if (declaredTransaction) {
            return;
        }
        TransactionManager.beginTransaction(dao);
    }

    public final void beginTransaction(String id, Dao... dao) throws
        TransactionException {
        if (declaredTransaction) {
            return;
        }
        TransactionManager.beginTransaction(id, dao);

    }

    public final void commitTransaction(Dao... dao) throws TransactionException {
        if (declaredTransaction) {
            return;
        }

        TransactionManager.commitTransaction(dao);
    }

    public final void endTransaction(Dao... dao) throws TransactionException {
        if (declaredTransaction) {
            return;
        }
        TransactionManager.endTransaction(dao);
    }

    /**
     * Kills in array order, and an exception from one DAO stops the loop before later ones. Empty
     * varargs does nothing.
     */
    public void kill(String id, Dao... dao) throws Exception {
        for (int i = 0; i < dao.length; i++) {
            dao[i].kill(id);
        }
    }
}
