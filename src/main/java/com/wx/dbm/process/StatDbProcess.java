/*
 * Wraps another DbProcess and records create, query, update, connect, close and kill calls as
 * StatDbCallItem entries. Each entry is opened with StatDbCall.begin before the delegate runs and
 * closed with StatDbCall.end carrying a success or failure code. SQL calls store the statement
 * text rendered by DelegateDbProcess.getSqlMessage, capped at 3000 characters, plus a short
 * description of the result. Commit, rollback, setAutoCommit and the remaining calls go straight
 * to the delegate without being recorded.
 */
package com.wx.dbm.process;

import com.wx.dbm.config.DbResource;
import com.wx.dbm.param.DbmCreateParam;
import com.wx.dbm.param.DbmParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.dbm.probe.StatDbCall;
import com.wx.dbm.probe.StatDbCallItem;

import java.sql.SQLException;
import java.util.List;

/**
 * Execute and statistic enum sql methods.
 */
public class StatDbProcess implements DbProcess {

    /**
     * Each StatDbCallItem is built from this delegate, and every call is forwarded to it.
     */
    public StatDbProcess(DbProcess dbProcess){
        this.dbProcess = dbProcess;
    }

    private void setDbCallSqlText(final StatDbCallItem dbcallItem, final DbmParam param)
            throws SQLException{
        // Rendering uses the same quote-aware substitution and batch row cap as the logging
        // wrapper.
        String sqlText = DelegateDbProcess.getSqlMessage(param.getSql(), param);
        // A null render is stored as error. Text of 3000 characters or fewer is kept whole, and
        // longer text is cut to its first 3000, e.g. a 4500-character batch render keeps
        // characters 0 to 2999.
        if(sqlText == null){
            dbcallItem.setSqltext("error");
        } else if(sqlText.length() < 3001){
            dbcallItem.setSqltext(sqlText);
        } else {
            dbcallItem.setSqltext(sqlText.substring(0, 3000));
        }
    }

    public long executeCreate(DbmCreateParam param) throws SQLException {
        //statistics; sql type 1: create, end status 2: succeeded, 3: error
        StatDbCallItem dbcallItem = new StatDbCallItem(dbProcess);
        dbcallItem.setSqltype(StatDbCallItem.SQLTYPE_CREATE);
        // Type and text are set before StatDbCall.begin, so both are on the item when it is
        // opened.
        setDbCallSqlText(dbcallItem, param);
        StatDbCall.begin(dbcallItem);
        try{
            long result = dbProcess.executeCreate(param);
            // The returned id is stored as its decimal string.
            dbcallItem.setSqlresult(String.valueOf(result));
            StatDbCall.end(dbcallItem, StatDbCallItem.SQLCODE_SUCCESS);
            return result;
        }catch(SQLException sqlException){
            // On SQLException the item is closed with the failure code and the same exception is
            // rethrown, so the caller sees it unchanged.
            StatDbCall.end(dbcallItem, StatDbCallItem.SQLCODE_FAILED);
            throw sqlException;
        }
    }

    public <T> List<T> executeQuery(DbmQueryParam<T> param) throws SQLException {
        //statistics; sql type 2: query
        StatDbCallItem dbcallItem = new StatDbCallItem(dbProcess);
        dbcallItem.setSqltype(StatDbCallItem.SQLTYPE_QUERY);
        setDbCallSqlText(dbcallItem, param);
        StatDbCall.begin(dbcallItem);
        try{
            List<T> result = dbProcess.executeQuery(param);
            StringBuffer sb = new StringBuffer();
            // The result summary is the bean class name and the row count, e.g. "pkg.Order: 12";
            // with no bean class it is just "12", and a null list gives "null".
            Class<? extends T> beanClass = param.getBeanClass();
            if(beanClass != null){
                sb.append(beanClass.getName()).append(": ");
            }
            if(result != null){
                sb.append(String.valueOf(result.size()));
            }else{
                sb.append("null");
            }
            dbcallItem.setSqlresult(sb.toString());
            StatDbCall.end(dbcallItem, StatDbCallItem.SQLCODE_SUCCESS);
            return result;
        }catch(SQLException sqlException){
            StatDbCall.end(dbcallItem, StatDbCallItem.SQLCODE_FAILED);
            throw sqlException;
        }
    }

    public boolean executeUpdate(DbmUpdateParam param) throws SQLException {
        //statistics; sql type 3: update
        StatDbCallItem dbcallItem = new StatDbCallItem(dbProcess);
        dbcallItem.setSqltype(StatDbCallItem.SQLTYPE_UPDATE);
        setDbCallSqlText(dbcallItem, param);
        StatDbCall.begin(dbcallItem);
        try{
            boolean result = dbProcess.executeUpdate(param);
            // Stored as the string true or false.
            dbcallItem.setSqlresult(String.valueOf(result));
            StatDbCall.end(dbcallItem, StatDbCallItem.SQLCODE_SUCCESS);
            return result;
        }catch(SQLException sqlException){
            StatDbCall.end(dbcallItem, StatDbCallItem.SQLCODE_FAILED);
            throw sqlException;
        }
    }

    public void connect() throws SQLException {
        //statistics; sql type 5: connection
        StatDbCallItem dbcallItem = new StatDbCallItem(dbProcess);
        dbcallItem.setSqltype(StatDbCallItem.SQLTYPE_CONNECT);
        // Calls without SQL store a fixed label as their text.
        dbcallItem.setSqltext("connect");
        StatDbCall.begin(dbcallItem);
        try{
            dbProcess.connect();
            StatDbCall.end(dbcallItem, StatDbCallItem.SQLCODE_SUCCESS);
        }catch(SQLException sqlException){
            StatDbCall.end(dbcallItem, StatDbCallItem.SQLCODE_FAILED);
            throw sqlException;
        }
    }

    public void close() throws SQLException {
        //statistics; sql type 6: close
        StatDbCallItem dbcallItem = new StatDbCallItem(dbProcess);
        dbcallItem.setSqltype(StatDbCallItem.SQLTYPE_CLOSE);
        dbcallItem.setSqltext("close");
        StatDbCall.begin(dbcallItem);
        try{
            dbProcess.close();
            StatDbCall.end(dbcallItem, StatDbCallItem.SQLCODE_SUCCESS);
        }catch(SQLException sqlException){
            StatDbCall.end(dbcallItem, StatDbCallItem.SQLCODE_FAILED);
            throw sqlException;
        }
    }

    public void kill() throws SQLException {
        //statistics; sql type 6: close
        StatDbCallItem dbcallItem = new StatDbCallItem(dbProcess);
        // kill is recorded under the close type; its text "kill" is what tells it apart from
        // close.
        dbcallItem.setSqltype(StatDbCallItem.SQLTYPE_CLOSE);
        dbcallItem.setSqltext("kill");
        StatDbCall.begin(dbcallItem);
        try{
            dbProcess.kill();
            StatDbCall.end(dbcallItem, StatDbCallItem.SQLCODE_SUCCESS);
        }catch(SQLException sqlException){
            StatDbCall.end(dbcallItem, StatDbCallItem.SQLCODE_FAILED);
            throw sqlException;
        }
    }

    /** {@inheritDoc} */
    public void commit() throws SQLException {
        // Transaction calls are passed through without a StatDbCallItem.
        this.dbProcess.commit();
    }

    /** {@inheritDoc} */
    public DbProcess getDbProcess() {
        return dbProcess;
    }

    /** {@inheritDoc} */
    public DbResource getDbResource() {
        // Asked of the delegate on each call rather than cached.
        return this.dbProcess.getDbResource();
    }

    /** {@inheritDoc} */
    public int getProcessId() {
        return this.dbProcess.getProcessId();
    }

    /** {@inheritDoc} */
    public String getProcessTag() {
        return this.dbProcess.getProcessTag();
    }

    /** {@inheritDoc} */
    public boolean isClosed() throws SQLException {
        return this.dbProcess.isClosed();
    }

    /** {@inheritDoc} */
    public void newConnect() throws SQLException {
        this.dbProcess.newConnect();
    }

    /** {@inheritDoc} */
    public void removeAbandoned(boolean isRemove) {
        this.dbProcess.removeAbandoned(isRemove);
    }

    /** {@inheritDoc} */
    public void rollback() throws SQLException {
        this.dbProcess.rollback();
    }

    /** {@inheritDoc} */
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        this.dbProcess.setAutoCommit(autoCommit);
    }

    private DbProcess dbProcess;

}
