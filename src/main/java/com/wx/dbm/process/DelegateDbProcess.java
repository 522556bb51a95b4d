/*
 * Wraps another DbProcess and forwards each DbProcess call to it. Calls that run SQL or change
 * connection and transaction state get debug and trace log entries around them. Each logged call
 * follows the same order: a debug entry with the rendered SQL before the delegate runs, then, in a
 * finally block, a debug entry for any SQLException, a trace entry stamped with start and end
 * times, and a trace entry for the exception. The shared static DbmTrace decides which entries are
 * written. The static getSqlMessage helpers render SQL with its parameter values inlined, so a
 * logged statement reads as one string.
 */
package com.wx.dbm.process;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.DbResource;
import com.wx.dbm.config.DbmTrace;
import com.wx.dbm.param.DbmCreateParam;
import com.wx.dbm.param.DbmParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

/**
 * @see com.wx.dbm.process.DbProcess DbProcess
 */
public class DelegateDbProcess implements DbProcess {

    /**
     * Sets the Dbm Trace.
     */
    static{
        // Read once when the class loads; the resulting DbmTrace is shared by every instance, so
        // its debug and trace switches apply to all wrapped processes.
        try {
            dbmTrace = DbmFactory.getDbmConfig().getDbmTrace();
        } catch (SQLException e) { }
    }

    /**
     * Initialize Dbm process.
     */
    public DelegateDbProcess(DbProcess dbProcess){
        this.dbProcess = dbProcess;
        // The resource is read from the delegate once, here. The trace methods write only while it
        // is non-null, and its description is passed to DbmTrace.trace with each message.
        this.dbResource = dbProcess.getDbResource();
    }

    /**
     * Gets the DbProcess.java.
     * @return DbProcess
     */
    public DbProcess getDbProcess(){
        return dbProcess;
    }

    /**
     * Gets the DbResource.java.
     * @return DbResource
     */
    public DbResource getDbResource() {
        return dbResource;
    }

    /**
     * Creates and executes sql create string.
     * @param param DbmCreateParam.java
     * @return Primary key id.
     * @throws SQLException
     */
    public long executeCreate(DbmCreateParam param) throws SQLException {
        // Captured before the delegate call so getMethodMessage stamps entries with when the call
        // began; trace later appends the finish time.
        long startTime = System.currentTimeMillis();
        String method = "executeCreate";
        SQLException sqlException = null;
        // Logged before execution, so the statement is on record even when the delegate throws.
        debug(method, param.getSql(), param, startTime);
        try {
            long result = dbProcess.executeCreate(param);
            // The LOB statement is logged only after a successful create and only when it has
            // parameter values; a failed create skips this step.
            if(dbmTrace.isDebug() && param.isLOBMarked() &&
                    param.getLobSQLParamValues() != null){
                String lobSQLMessage = getSqlMessage(param.getLobSQL(), param.getLobSQLParamValues());
                dbmTrace.debug(new StringBuilder("executeCreateLOB: ").append(lobSQLMessage).toString());
            }
            return result;
        } catch (SQLException e) {
            // Kept in a local so the finally block can log it, then rethrown unchanged to the
            // caller.
            sqlException = e;
            throw sqlException;
        } finally {
            // Runs on success and failure alike; debugException and traceException do nothing
            // while sqlException is null, so a successful call yields only the trace entry.
            debugException(method, sqlException);
            trace(method, param.getSql(), param, startTime);
            traceException(method, sqlException);
        }
    }

    /**
     * Executes sql string.
     * @param param Query Param.
     * @return List of entity object.
     * @throws SQLException
     */
    public <T> List<T> executeQuery(DbmQueryParam<T> param) throws SQLException {
        // Same before-and-after logging as executeCreate, without the LOB step.
        long startTime = System.currentTimeMillis();
        String method = "executeQuery";
        SQLException sqlException = null;
        debug(method, param.getSql(), param, startTime);
        try {
            return dbProcess.executeQuery(param);
        } catch (SQLException e) {
            sqlException = e;
            throw sqlException;
        } finally {
            debugException(method, sqlException);
            trace(method, param.getSql(), param, startTime);
            traceException(method, sqlException);
        }
    }

    /**
     * Executes a insert, update or delete sql string.
     * @param param DbmUpdateParam
     * @return true when success.
     * @throws SQLException
     */
    public boolean executeUpdate(DbmUpdateParam param) throws SQLException {
        long startTime = System.currentTimeMillis();
        // Batch updates are logged under executeBatch so batch and single-row runs can be told
        // apart, and getSqlMessage renders each logged batch row.
        String method = param.isBatch() ? "executeBatch" : "executeUpdate";
        SQLException sqlException = null;
        debug(method, param.getSql(), param, startTime);
        // Unlike executeCreate, the LOB statement is logged before the delegate runs, so it
        // appears even when the update fails.
        if(param.isLOBMarked() && dbmTrace.isDebug()){
            String lobSQLMessage = getSqlMessage(param.getLobSQL(), param.getLobSQLParamValues());
            dbmTrace.debug(new StringBuilder("executeUpdateLOB: ").append(lobSQLMessage).toString());
        }
        try {
            return dbProcess.executeUpdate(param);
        } catch (SQLException e) {
            sqlException = e;
            throw sqlException;
        } finally {
            debugException(method, sqlException);
            trace(method, param.getSql(), param, startTime);
            traceException(method, sqlException);
        }
    }

    /** {@inheritDoc} */
    public void connect() throws SQLException {
        long startTime = System.currentTimeMillis();
        String method = "connect";
        SQLException sqlException = null;
        // For calls without SQL the method name itself is the message body.
        debug(method, method, startTime);
        try {
            dbProcess.connect();
        } catch (SQLException e) {
            sqlException = e;
            throw sqlException;
        } finally {
            debugException(method, sqlException);
            trace(method, method, startTime);
            traceException(method, sqlException);
        }
    }

    /** {@inheritDoc} */
    public void newConnect() throws SQLException {
        // Passed straight through with no logging, as are removeAbandoned, isClosed, getProcessId
        // and getProcessTag.
        dbProcess.newConnect();
    }

    /** {@inheritDoc} */
    public void removeAbandoned(boolean isRemove) {
        dbProcess.removeAbandoned(isRemove);
    }

    /** {@inheritDoc} */
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        long startTime = System.currentTimeMillis();
        String method = "setAutoCommit";
        SQLException sqlException = null;
        // The message carries the flag, e.g. setAutoCommit(false), so the log shows which mode was
        // requested.
        debug(method, new StringBuilder(String.valueOf(method)).append("(").append(autoCommit).append(")").toString(), startTime);
        try {
            dbProcess.setAutoCommit(autoCommit);
        } catch (SQLException e) {
            sqlException = e;
            throw sqlException;
        } finally {
            debugException(method, sqlException);
            trace(method, new StringBuilder(String.valueOf(method)).append("(").append(autoCommit).append(")").toString(), startTime);
            traceException(method, sqlException);
        }
    }

    /** {@inheritDoc} */
    public void commit() throws SQLException {
        long startTime = System.currentTimeMillis();
        String method = "commit";
        SQLException sqlException = null;
        debug(method, method, startTime);
        try {
            dbProcess.commit();
        } catch (SQLException e) {
            sqlException = e;
            throw sqlException;
        } finally {
            debugException(method, sqlException);
            trace(method, method, startTime);
            traceException(method, sqlException);
        }
    }

    /** {@inheritDoc} */
    public void rollback() throws SQLException {
        long startTime = System.currentTimeMillis();
        String method = "rollback";
        SQLException sqlException = null;
        debug(method, method, startTime);
        try {
            dbProcess.rollback();
        } catch (SQLException e) {
            sqlException = e;
            throw sqlException;
        } finally {
            debugException(method, sqlException);
            trace(method, method, startTime);
            traceException(method, sqlException);
        }
    }

    /** {@inheritDoc} */
    public void close() throws SQLException {
        long startTime = System.currentTimeMillis();
        String method = "close";
        SQLException sqlException = null;
        debug(method, method, startTime);
        try {
            dbProcess.close();
        } catch (SQLException e) {
            sqlException = e;
            throw sqlException;
        } finally {
            debugException(method, sqlException);
            trace(method, method, startTime);
            traceException(method, sqlException);
        }
    }

    /** {@inheritDoc} */
    public boolean isClosed() throws SQLException{
        return dbProcess.isClosed();
    }

    /** {@inheritDoc} */
    public void kill() throws SQLException {
        long startTime = System.currentTimeMillis();
        String method = "kill";
        SQLException sqlException = null;
        debug(method, method, startTime);
        try {
            dbProcess.kill();
        } catch (SQLException e) {
            sqlException = e;
            throw sqlException;
        } finally {
            debugException(method, sqlException);
            trace(method, method, startTime);
            traceException(method, sqlException);
        }
    }

    /** {@inheritDoc} */
    public int getProcessId(){
        return dbProcess.getProcessId();
    }

    /** {@inheritDoc} */
    public String getProcessTag(){
        return dbProcess.getProcessTag();
    }

    /**
     * Trace DbProcess Debug.
     * @param methodName
     * @param msg
     * @param startTime
     * @throws SQLException
     */
    protected void debug(String methodName, String msg, long startTime) throws SQLException{
        // Nothing is built unless debug is on. The entry is the header from getMethodMessage, a
        // line separator, the message and a closing separator.
        if(dbmTrace.isDebug()){
            StringBuffer sb = new StringBuffer().append(getMethodMessage(methodName, startTime))
                .append(DbmTrace.lineSeparator).append(msg).append(DbmTrace.lineSeparator);
            dbmTrace.debug(sb.toString());
        }
    }

    /**
     * Trace DbProcess Debug.
     * @param methodName
     * @param sql
     * @param param DbmParam
     * @param startTime
     * @throws SQLException
     */
    protected void debug(String methodName, String sql, DbmParam param, long startTime)
            throws SQLException{
        // The debug check is repeated here so getSqlMessage, which walks the whole SQL string and
        // every batch row, runs only when the entry will be written.
        if(dbmTrace.isDebug()){
            String msg = getSqlMessage(sql, param);
            debug(methodName, new StringBuffer().append(msg).toString(), startTime);
        }
    }

     /**
      * Trace DbProcess Debug Exception.
      * @param methodName
      * @param sqlException
      * @throws SQLException
      */
    protected void debugException(String methodName, SQLException sqlException)
            throws SQLException{
        if(dbmTrace.isDebug() && sqlException != null){
            // The header is stamped with the current time rather than the start time, so it
            // records when the failure was seen.
            StringBuffer sb = new StringBuffer().append(getMethodMessage(methodName, System.currentTimeMillis()))
                .append(DbmTrace.lineSeparator).append(sqlException.getMessage()).append(DbmTrace.lineSeparator);
            dbmTrace.debug(sb.toString());
        }
    }

    /**
     * Trace DbProcess
     * @param methodName
     * @param msg
     * @param startTime
     * @throws SQLException
     */
    protected void trace(String methodName, String msg, long startTime) throws SQLException{
        // Trace entries need both the trace switch and a resource, because the resource
        // description is handed to DbmTrace.trace along with the text.
        if(dbmTrace.isTrace() && dbResource != null){
            // The header already holds the start time; appending the current time after " ~ " puts
            // both ends of the call on one line, e.g. a start stamp followed by an end stamp 250
            // ms later.
            StringBuffer sb = new StringBuffer().append(getMethodMessage(methodName, startTime)).append(" ~ ")
                    .append(new Timestamp(System.currentTimeMillis())).append(DbmTrace.lineSeparator)
                    .append(msg).append(DbmTrace.lineSeparator);
            dbmTrace.trace(sb.toString(), dbResource.getDescription());
        }
    }

    /**
     * Trace DbProcess
     * @param methodName
     * @param sql
     * @param param
     * @param startTime
     * @throws SQLException
     */
    protected void trace(String methodName, String sql, DbmParam param, long startTime)
            throws SQLException{
        // Only the trace switch is checked here; the resource check happens in the three-argument
        // trace, so without a resource the SQL is rendered but nothing is written.
        if(dbmTrace.isTrace()){
            String msg = getSqlMessage(sql, param);
            trace(methodName, new StringBuffer().append(msg).toString(), startTime);
        }
    }

    /**
     * Trace DbProcess
     * @param methodName
     * @param sqlException
     * @throws SQLException
     */
    protected void traceException(String methodName, SQLException sqlException)
            throws SQLException{
        // Like debugException, this uses the current time and writes only when an exception was
        // caught.
        if(dbmTrace.isTrace() && sqlException != null && dbResource != null){
            StringBuffer sb = new StringBuffer().append(getMethodMessage(methodName, System.currentTimeMillis()))
                .append(DbmTrace.lineSeparator).append(sqlException.getMessage()).append(DbmTrace.lineSeparator);
            dbmTrace.trace(sb.toString(), dbResource.getDescription());
        }
    }

    /**
     * Gets dbprocess method message.
     * @param methodName
     * @param startTime
     * @return method message.
     */
    protected String getMethodMessage(String methodName, long startTime){
        // Header layout: the resource, the delegate's class name and the method name, then on a
        // new line "pid" joined directly to the process id (e.g. pid42), a space and the timestamp
        // of startTime.
        return new StringBuffer().append(dbResource).append(" ")
            .append(dbProcess.getClass().getName()).append(" ").append(methodName)
            .append(DbmTrace.lineSeparator).append("pid").append(getProcessId()).append(" ")
            .append(new Timestamp(startTime)).toString();
    }

    /**
     * Gets sql message.
     * @param sql sql string
     * @param param DbmParam
     * @return SQL statement for printing.
     * @throws SQLException
     */
    public static String getSqlMessage(String sql, DbmParam param) throws SQLException{
        // Batch updates render one statement per parameter row; other params render a single
        // statement from getSqlParamValues.
        if(param instanceof DbmUpdateParam && ((DbmUpdateParam) param).isBatch()){
            StringBuffer sb = new StringBuffer();
            int maxBatchLogSize = ((DbmUpdateParam) param).getMaxBatchLogSize();
            List<Object[]> sqlParamValuesList = ((DbmUpdateParam) param).getSqlParamValuesList();
            int sqlParamValuesSize = sqlParamValuesList.size();
            // The cap applies only when positive and smaller than the row count: with 10 rows and
            // a cap of 3, rows 0 to 2 are rendered; with a cap of 0 or 20, all 10 are.
            int size = (maxBatchLogSize > 0 && maxBatchLogSize < sqlParamValuesSize) ?
                    maxBatchLogSize : sqlParamValuesSize;
            for(int i=0; i<size; i++){
                Object[] sqlParamValues = sqlParamValuesList.get(i);
                sb.append(getSqlMessage(sql, sqlParamValues));
                // The separator goes between rows only, so there is no trailing separator; an
                // empty row list yields an empty string.
                if(i!=size-1){
                    sb.append(DbmTrace.lineSeparator);
                }
            }
            return sb.toString();
        }else{
            return getSqlMessage(sql, param.getSqlParamValues());
        }
    }

    /**
     * Gets sql message.
     * @param sql sql string
     * @param sqlParamValues value list of SQL statement parameter
     * @return SQL statement for printing.
     * @throws SQLException
     */
    protected static String getSqlMessage(String sql, Object... sqlParamValues) throws SQLException{
        // Each unquoted ? is replaced by the next parameter value, in order.
        int paramIndex = 0;
        StringBuffer sb = new StringBuffer();
        int sqindex = 0;
        for(int i=0; i<sql.length(); i++){
            char ch = sql.charAt(i);
            // sqindex counts single quotes seen so far. An odd count means the scan is inside a
            // string literal, where ? is copied as is: for "a=? and b='?'" with values {5} the
            // result is "a=5 and b='?'".
            if(ch == '\''){
                ++sqindex;
            }
            // Once the values run out, further ? marks stay in the text; surplus values are
            // ignored.
            if(sqindex % 2 == 0 && ch == '?' && paramIndex < sqlParamValues.length){
                sb.append(getSqlParamString(sqlParamValues[paramIndex++]));
            }else{
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Gets value printing string from SQL parameter.
     * @param sqlParamValue
     * @return Value printing string.
     * @throws SQLException
     */
    protected static String getSqlParamString(Object sqlParamValue) throws SQLException{
        // Strings and Timestamps are formatted by the DbUtils from DbmFactory. Anything else goes
        // through String.valueOf, so a null value prints as null.
        if(sqlParamValue instanceof String){
            return DbmFactory.getDbUtils().toChar((String)sqlParamValue);
        } else if(sqlParamValue instanceof Timestamp){
            return DbmFactory.getDbUtils().toDate((Timestamp)sqlParamValue);
        } else {
            return String.valueOf(sqlParamValue);
        }
    }

    /**
     * Gets the parameter string.
     * @param param DbmParam
     * @return Parameter string.
     */
    protected String getParamMessage(DbmParam param){
        // Uses the same row cap as getSqlMessage. Rows are concatenated without an added separator
        // because each row's text already starts with a line separator.
        if(param instanceof DbmUpdateParam && ((DbmUpdateParam) param).isBatch()){
            StringBuffer sb = new StringBuffer();
            int maxBatchLogSize = ((DbmUpdateParam) param).getMaxBatchLogSize();
            List<Object[]> sqlParamValuesList = ((DbmUpdateParam) param).getSqlParamValuesList();
            int sqlParamValuesSize = sqlParamValuesList.size();
            int size = (maxBatchLogSize > 0 && maxBatchLogSize < sqlParamValuesSize) ?
                    maxBatchLogSize : sqlParamValuesSize;
            for(int i=0; i<size; i++){
                Object[] sqlParamValues = sqlParamValuesList.get(i);
                sb.append(getParamMessage(sqlParamValues));
            }
            return sb.toString();
        }else{
            return getParamMessage(param.getSqlParamValues());
        }
    }

    /**
     * Gets the parameter string.
     * @param sqlParamValues value list of SQL statement parameter
     * @return Parameter string.
     */
    protected String getParamMessage(Object[] sqlParamValues){
        // Values are joined with ", ", the trailing ", " is cut off and a line separator is put in
        // front: {1, "x"} gives separator + "1, x". An empty array gives an empty string with no
        // separator.
        int count = sqlParamValues.length;
        if(count == 0){
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<count; i++){
            sb.append(sqlParamValues[i]).append(", ");
        }
        return new StringBuffer().append(DbmTrace.lineSeparator)
                .append(sb.substring(0, sb.length()-", ".length())).toString();
    }

    /**
     * The wrapped process; each DbProcess call ends up here, and its class name appears in every
     * log header.
     */
    protected DbProcess dbProcess;
    protected DbResource dbResource;
    private static String validatorClassName = "org.apache.commons.lang.Validat";
    /**
     * Shared by all instances and set in the static initializer.
     */
    protected static DbmTrace dbmTrace;

}
