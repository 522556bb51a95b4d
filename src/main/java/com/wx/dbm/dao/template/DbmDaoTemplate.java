/*
 * Maps entity objects to SQL and runs that SQL through the static DbmTransaction and
 * DbmProcessTransaction helpers, for subclasses that act as DAOs over one or more databases picked
 * by an int[] of db ids. Entity-based methods read the table, key and sequence names through
 * static getters found by reflection in getStaticProperty. They then build insert, update, delete
 * or select text with one '?' per value and pass it in a DbmCreateParam, DbmUpdateParam or
 * DbmQueryParam. Entities that report extra LOB columns take a separate path that inserts or
 * updates empty LOBs and hands a follow-up select to the parameter object. A per-thread timeout
 * set through setDbTimeout is read and then cleared by the next timeout-aware call on the same
 * thread. Transaction methods delegate to the static helpers, so begin, work and commit or end
 * must run on one thread in that order.
 */
package com.wx.dbm.dao.template;

import com.wx.common.domain.Entity;
import com.wx.common.domain.TableColumnMeta;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.Transaction;
import com.wx.dbm.dao.TransactionException;
import com.wx.dbm.dao.template.ddm.DbmCallback;
import com.wx.dbm.dao.template.ddm.DbmDaoSupport;
import com.wx.dbm.param.CallableNullParam;
import com.wx.dbm.param.DbmCreateParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.dbm.param.GroupBy;
import com.wx.dbm.param.OrderBy;
import com.wx.dbm.param.PageParam;
import com.wx.dbm.transaction.DbmProcessTransaction;
import com.wx.dbm.transaction.DbmTransaction;
import com.wx.util.ConvertUtils;
import com.wx.util.PropertyUtils;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;

/**
 * 数据库通用访问实现,所有DBM-DAO实现都必须继承本类 提供所有数据库操作方法和事务支持
 * 实现了{@link Dao}接口
 */
public abstract class DbmDaoTemplate extends DbmDaoSupport implements Dao, Transaction {

    /**
     * Holds a timeout for the current thread only. It is read by executeQuery(int[], boolean,
     * ...), executeProcQuery, executeUpdate(int[], String, ...) and executeProcUpdate, and each of
     * them clears it in a finally block, so it applies to one call. executeQueryByOrder,
     * executeQueryByGroup, executeQuery(DbmQueryParam) and executeBatch neither read nor clear it,
     * so a value set before them waits for the next call that does.
     */
    private ThreadLocal<Integer> tlDbTimeout = new ThreadLocal<Integer>();

    /**
     * Sets the timeout for the next timeout-aware call on this thread. The value is passed to the
     * parameter object's setTimeout unchanged, and no unit or range check is made here.
     */
    public void setDbTimeout(int timeout) {
        this.tlDbTimeout.set(timeout);
    }

    /**
     * 终止某一个特定SQL执行
     */
    public void kill(String id) throws DaoException {
        try {
            // Any exception from the kill, checked or not, comes back as a DaoException with the
            // cause kept.
            DbmProcessTransaction.kill(id);
        } catch (Exception e) {
            throw new DaoException("Kill Dbm process!", e);
        }
    }

    /**
     * The class implements Transaction, so the instanceof test always holds and this method always
     * returns this.
     */
    public final Transaction getTransaction() {
        return (this instanceof Transaction) ? this : null;
    }

    /**
     * Starts a transaction through DbmTransaction. commit and end below also go through
     * DbmTransaction, so a transaction begun here is closed by them on the same thread.
     */
    public final void begin() throws TransactionException {
        try {
            DbmTransaction.begin();
        } catch (SQLException e) {
            throw new TransactionException("Dbm Begin Transaction!", e);
        }
    }

    /**
     * Unlike begin(), this named form starts its transaction through DbmProcessTransaction rather
     * than DbmTransaction.
     */
    public final void begin(String taskName) throws TransactionException {
        try {
            DbmProcessTransaction.begin(taskName);
        } catch (SQLException e) {
            throw new TransactionException("Dbm Begin Transaction!", e);
        }
    }

    /**
     * end() runs in the inner finally block, so the transaction is closed even when commit throws.
     * A SQLException from either step becomes a TransactionException. If both throw, the one from
     * end replaces the one from commit, by the usual finally rules.
     */
    public final void commit() throws TransactionException {
        try {
            try {
                DbmTransaction.commit();
            } finally {
                DbmTransaction.end();
            }
        } catch (SQLException e) {
            throw new TransactionException("Dbm Commit Transaction!", e);
        }
    }

    /**
     * Rolls back before closing, so calling end() without an earlier commit discards the
     * uncommitted work. This is the cleanup path that executeTransaction relies on.
     */
    public final void end() throws TransactionException {
        try {
            try {
                DbmTransaction.rollback();
            } finally {
                DbmTransaction.end();
            }
        } catch (SQLException e) {
            throw new TransactionException("Dbm End Transaction!", e);
        }
    }

    /**
     * If callback.execute() throws, commit is skipped and the finally block's end() rolls the work
     * back. On success, end() still runs after commit. Exceptions from begin, commit or end are
     * TransactionExceptions and propagate as they are.
     */
    public final void executeTransaction(DbmCallback callback) throws DaoException {
        try {
            this.begin();
            callback.execute();
            this.commit();
        } finally {
            this.end();
        }
    }

    /**
     * Hands this DAO, the name and the arguments to DbmTransaction.executeTransaction, which does
     * the lookup and the running. Only a SQLException is wrapped here.
     */
    public final void executeTransaction(String name, Object... args) throws DaoException {
        try {
            DbmTransaction.executeTransaction(this, name, args);
        } catch (SQLException e) {
            throw new DaoException("execute transaction failed", e);
        }
    }

    /**
     * insert entity into database
     */
    public <T extends Entity> boolean createEntity(int[] dbIds, T entity) throws DaoException {
        // An entity with a non-null set of extra (LOB) column metadata takes the LOB-aware insert
        // path. Everything below handles plain columns only.
        if (entity.getExtProperties() != null)
            return this.createEntityEx(dbIds, entity);

        // Every name look-up swallows its failure and leaves the name null. A missing table name
        // is fatal, but a missing key or sequence name only changes how the insert and the id
        // write-back behave.
        String tableName = null, primaryName = null;
        try {
            tableName = this.getStaticProperty(entity.getClass(), "tableName");
        } catch (Exception e) {
        }
        if (tableName == null) {
            throw new DaoException("no table name specified");
        }
        try {
            primaryName = this.getStaticProperty(entity.getClass(), "primaryName");
        } catch (Exception e) {
        }
        // columns and params grow in step, one column name and one '?' per readable property, so
        // position k in values always matches the k-th placeholder.
        StringBuffer columns = new StringBuffer();
        StringBuffer params = new StringBuffer();
        List<Object> values = new ArrayList<Object>();
        Set<String> fields = entity.getProperties();
        String keySequence = null;
        try {
            keySequence = this.getStaticProperty(entity.getClass(), "sequenceName");
        } catch (Exception e) {
        }
        // A key filled by its sequence is never inserted from the entity; the id returned by
        // executeCreate is written back below. A key without a sequence (a code the user gives)
        // is inserted as set.
        if (keySequence != null && keySequence.length() == 0) {
            keySequence = null;
        }
        // With a non-empty sequence name the key column is dropped from the insert, so its value
        // comes from the generated identity. The check uses the local keySequence, so "" behaves
        // like no sequence at all.
        if (keySequence != null) {
            fields.remove(primaryName);
        }
        // A property whose type or value cannot be read is skipped entirely: no column, no
        // placeholder and no value. The lists stay the same length.
        for (String name : fields) {
            Class<?> type = null;
            Object value = null;
            try {
                type = PropertyUtils.getPropertyType(entity, name);
                value = PropertyUtils.getProperty(entity, name);
            } catch (Exception e) {
                continue;
            }
            columns.append(name).append(", ");
            params.append("?, ");
            // A null Timestamp goes in as a CallableNullParam tagged with Types.TIMESTAMP rather
            // than a bare null, so the null still carries its SQL type. Nulls of other types are
            // passed as plain null.
            if (type == Timestamp.class && value == null) {
                values.add(CallableNullParam.valueOf(Types.TIMESTAMP));
            } else {
                values.add(value);
            }
        }
        // Empty when the property set is empty or no property could be read.
        if (columns.length() == 0) {
            throw new DaoException("no property specified in entity");
        }
        // Trims the trailing ", ". For example, with properties name and code the result is
        // "insert into T (name, code) values (?, ?)".
        String column = columns.substring(0, columns.length() - ", ".length());
        String param = params.substring(0, params.length() - ", ".length());
        String sql =
            new StringBuilder().append("insert into ").append(tableName).append(" (").append(column)
                .append(") values (").append(param).append(")").toString();
        DbmCreateParam createParam = new DbmCreateParam();
        createParam.setDbIds(dbIds);
        createParam.setSql(sql);
        createParam.setSqlParamValues(values.toArray());
        // The sequence (looked up above; a failed look-up left it null) is used only when a key
        // exists; without it the insert proceeds without a generated identity.
        if (primaryName != null && keySequence != null) {
            createParam.setGenerateIdentity(keySequence);
        }
        // Stays 0 until executeCreate returns. That return value is written back below whether or
        // not a generated identity was asked for.
        long id = 0;
        try {
            id = DbmTransaction.executeCreate(createParam);
        } catch (SQLException e) {
            throw new DaoException(new StringBuilder().append("create failed:").append(ArrayUtils.toString(createParam.getDbIds()))
                .append(ArrayUtils.toString(createParam.getSqlParamValues())).append("-")
                .append(System.getProperty("line.separator")).append(createParam.getSql()).toString(), e);
        }
        // Write-back failures are swallowed: an entity with an unreadable key type or no
        // sourceTaskId property still returns true once the insert has succeeded.
        try {
            if (primaryName != null && keySequence != null) {
                Class<?> returnType = PropertyUtils.getPropertyType(entity, primaryName);
                // An int or Integer key gets the id narrowed by a cast, so an id above
                // Integer.MAX_VALUE is stored wrapped. Key types other than int or long are left
                // unchanged.
                if (returnType == int.class || returnType == Integer.class) {
                    PropertyUtils.setProperty(entity, primaryName, Integer.valueOf((int) id));
                } else if (returnType == long.class || returnType == Long.class) {
                    PropertyUtils.setProperty(entity, primaryName, Long.valueOf(id));
                }
            }
            // Runs whenever the insert succeeded, even with no sequence, so sourceTaskId receives
            // executeCreate's return value in every case.
            PropertyUtils.setProperty(entity, "sourceTaskId", Long.valueOf(id));
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * batch insert entities into database
     */
    public <T extends Entity> boolean createEntities(int[] dbIds, T... entities) throws DaoException {
        // A null or zero-length array is rejected before any name look-up.
        if (entities == null || entities.length == 0) {
            throw new DaoException("no entity specified");
        }
        DbmUpdateParam updateParam = new DbmUpdateParam();
        updateParam.setDbIds(dbIds);
        String tableName = null, primaryName = null;
        StringBuffer columns = new StringBuffer();
        StringBuffer params = new StringBuffer();
        Set<String> fields = null;
        // The first entity fixes the table, the key handling, the column order and the SQL. Later
        // entities only add rows of values, read in that same field order.
        for (int i = 0, n = entities.length; i < n; i++) {
            if (i == 0) {
                try {
                    tableName = this.getStaticProperty(entities[i].getClass(), "tableName");
                } catch (Exception e) {
                }
                if (tableName == null) {
                    throw new DaoException("no table name specified");
                }
                try {
                    primaryName = this.getStaticProperty(entities[i].getClass(), "primaryName");
                } catch (Exception e) {
                }
                // Unlike createEntity, the key column is dropped only for a non-empty sequence
                // name. Ids are never read back or written to the entities, because the batch goes
                // through executeUpdate.
                fields = entities[i].getProperties();
                // As in createEntity, only a key filled by its sequence is left out; a key without one
                // (no sequence name, or "" as SecondIdEntityCard gives) is the code the user typed.
                String keySequence = null;
                try {
                    keySequence = this.getStaticProperty(entities[i].getClass(), "sequenceName");
                } catch (Exception e) {
                }
                if (keySequence != null && keySequence.length() > 0) {
                    fields.remove(primaryName);
                }
            }
            // Built fresh for each entity, giving one parameter row per entity in the batch.
            List<Object> values = new ArrayList<Object>();
            for (String name : fields) {
                Class<?> type = null;
                Object value = null;
                try {
                    type = PropertyUtils.getPropertyType(entities[i], name);
                    value = PropertyUtils.getProperty(entities[i], name);
                } catch (Exception e) {
                    continue;
                }
                // Column and placeholder text is added only while reading the first entity, so the
                // SQL is built once.
                if (i == 0) {
                    columns.append(name).append(", ");
                    params.append("?, ");
                }
                if (type == Timestamp.class && value == null) {
                    values.add(CallableNullParam.valueOf(Types.TIMESTAMP));
                } else {
                    values.add(value);
                }
            }
            if (i == 0) {
                if (columns.length() == 0) {
                    throw new DaoException("no property specified in entity");
                }
                String column = columns.substring(0, columns.length() - ", ".length());
                String param = params.substring(0, params.length() - ", ".length());
                String sql =
                    new StringBuilder().append("insert into ").append(tableName).append(" (").append(column)
                        .append(") values (").append(param).append(")").toString();
                updateParam.setSql(sql);
            }
            // Each entity's values become one batch row of the single insert statement. The return
            // value is whatever executeUpdate reports for the whole batch.
            updateParam.addBatch(values.toArray());
        }
        return this.executeUpdate(updateParam);
    }

    /**
     * update row in database
     */
    public <T extends Entity> boolean modifyEntity(int[] dbIds, T entity) throws DaoException {
        // Entities with extra LOB column metadata are routed to modifyEntityEx, which also fills
        // LOB columns.
        if (entity.getExtProperties() != null)
            return this.modifyEntityEx(dbIds, entity);

        String tableName = null, primaryName = null;
        try {
            tableName = this.getStaticProperty(entity.getClass(), "tableName");
        } catch (Exception e) {
        }
        if (tableName == null) {
            throw new DaoException("no table name specified");
        }
        try {
            primaryName = this.getStaticProperty(entity.getClass(), "primaryName");
        } catch (Exception e) {
        }
        StringBuffer params = new StringBuffer();
        List<Object> values = new ArrayList<Object>();
        // The key is removed from the set list so it is never updated. Its value is only used in
        // the where clause.
        Set<String> fields = entity.getProperties();
        fields.remove(primaryName);
        for (String name : fields) {
            Class<?> type = null;
            Object value = null;
            try {
                type = PropertyUtils.getPropertyType(entity, name);
                value = PropertyUtils.getProperty(entity, name);
            } catch (Exception e) {
                continue;
            }
            // Produces one "name = ?" per readable property. For example, name and code give
            // "update T set name = ?, code = ? where id = ?".
            params.append(name).append(" = ?, ");
            if (type == Timestamp.class && value == null) {
                values.add(CallableNullParam.valueOf(Types.TIMESTAMP));
            } else {
                values.add(value);
            }
        }
        if (params.length() == 0) {
            throw new DaoException("no property specified in entity");
        }
        // The key value is read only after at least one column was found. If it cannot be read, a
        // DaoException is thrown with the cause kept.
        Object primaryValue = null;
        try {
            primaryValue = PropertyUtils.getProperty(entity, primaryName);
        } catch (Exception e) {
            throw new DaoException("no primary value specified", e);
        }
        String param = params.substring(0, params.length() - ", ".length());
        String sql =
            new StringBuilder().append("update ").append(tableName).append(" set ").append(param).append(" where ")
                .append(primaryName).append(" = ?").toString();
        // Added last so it binds to the single placeholder in the where clause, after all the set
        // values.
        values.add(primaryValue);
        return this.executeUpdate(dbIds, sql, values.toArray());
    }

    /**
     * remove row from database
     */
    public <T extends Entity> boolean removeEntity(int[] dbIds, T entity) throws DaoException {
        // The table and key names are resolved from the entity class; the delete itself is done by
        // removeEntity(int[], String, String, Object).
        String tableName = null, primaryName = null;
        try {
            tableName = this.getStaticProperty(entity.getClass(), "tableName");
        } catch (Exception e) {
        }
        if (tableName == null) {
            throw new DaoException("no table name specified");
        }
        try {
            primaryName = this.getStaticProperty(entity.getClass(), "primaryName");
        } catch (Exception e) {
        }
        // With a null primaryName the property read is expected to fail, which is reported as "no
        // primary value specified".
        Object primaryValue = null;
        try {
            primaryValue = PropertyUtils.getProperty(entity, primaryName);
        } catch (Exception e) {
            throw new DaoException("no primary value specified", e);
        }
        return this.removeEntity(dbIds, tableName, primaryName, primaryValue);
    }

    /**
     * batch remove rows from database
     */
    public <T extends Entity> boolean removeEntities(int[] dbIds, T... entities) throws DaoException {
        String tableName = null, primaryName = null;
        // Names are resolved from the first entity only and reused for the rest. One catch covers
        // both look-ups, so a missing key getter is also reported as "no table name specified".
        int length = entities.length;
        Object[] primaryValues = new Object[length];
        for (int i = 0; i < primaryValues.length; i++) {
            // For a zero-length array the loop never runs. The call below then sees a null
            // tableName and no values, and removeEntities throws "no table name specified".
            if (tableName == null) {
                try {
                    tableName = this.getStaticProperty(entities[i].getClass(), "tableName");
                    primaryName = this.getStaticProperty(entities[i].getClass(), "primaryName");
                } catch (Exception e) {
                    throw new DaoException("no table name specified");
                }
            }
            try {
                primaryValues[i] = PropertyUtils.getProperty(entities[i], primaryName);
            } catch (Exception e) {
                throw new DaoException("no primary value specified", e);
            }
        }
        // Passes the collected key values in entity order, one delete row per value.
        return this.removeEntities(dbIds, tableName, primaryName, primaryValues);
    }

    /**
     * remove row from database
     */
    public boolean removeEntity(int[] dbIds, String tableName, String primaryName, Object primaryValue)
        throws DaoException {
        if (tableName == null) {
            throw new DaoException("no table name specified");
        }
        // The key value is bound, not concatenated. Table and key names are put into the SQL text
        // as given, for example "delete from T where id = ?".
        String sql = new StringBuilder().append("delete from ").append(tableName).append(" where ").append(primaryName).append(" = ?").toString();
        return this.executeUpdate(dbIds, sql, primaryValue);
    }

    /**
     * batch remove rows from database
     */
    public boolean removeEntities(int[] dbIds, String tableName, String primaryName, Object... primaryValues)
        throws DaoException {
        // A single value takes the plain, non-batch delete. Zero values fall through to the batch
        // path with no rows added.
        if (primaryValues.length == 1) {
            return this.removeEntity(dbIds, tableName, primaryName, primaryValues[0]);
        }
        if (tableName == null) {
            throw new DaoException("no table name specified");
        }
        String sql = new StringBuilder().append("delete from ").append(tableName).append(" where ").append(primaryName).append(" = ?").toString();
        DbmUpdateParam updateParam = new DbmUpdateParam();
        updateParam.setDbIds(dbIds);
        updateParam.setSql(sql);
        // Each key value becomes its own one-parameter batch row against the same delete
        // statement.
        for (Object primaryValue : primaryValues) {
            updateParam.addBatch(primaryValue);
        }
        return this.executeUpdate(updateParam);
    }

    /**
     * get record list from database with paging
     */
    public <T extends Entity> List<T> getEntityList(int[] dbIds, Class<T> entityClass, String tableName, String primaryName,
        int currPage, int pageSize, int rowCount) throws DaoException {
        // Delegates with a plain "select * from" the table, which the overload below turns into a
        // page query.
        if (tableName == null) {
            throw new DaoException("no table name specified");
        }
        return this.getEntityList(dbIds, entityClass, tableName, primaryName, currPage, pageSize, rowCount,
            new StringBuilder().append("select * from ").append(tableName).toString());
    }

    public <T extends Entity> List<T> getEntityList(int[] dbIds, Class<T> entityClass, String tableName, String primaryName,
        int currPage, int pageSize, int rowCount, String sql, Object... sqlParamValues) throws DaoException {
        // A row count below 1 returns a new empty list without touching the database or checking
        // tableName.
        if (rowCount < 1) {
            return new ArrayList<T>();
        }
        if (tableName == null) {
            throw new DaoException("no table name specified");
        }
        try {
            // The database-specific page SQL comes from DbmFactory.getDbUtils(), given the base
            // SQL, table, key, page number, page size and row count. The paged text replaces sql
            // and keeps the original '?' parameters.
            sql = DbmFactory.getDbUtils().getPageSql(sql, tableName, primaryName, currPage, pageSize, rowCount, false, null);
        } catch (SQLException e) {
            throw new DaoException(new StringBuilder().append("get page sql failed: ").append(sql).toString(), e);
        }
        return this.executeQuery(dbIds, entityClass, sql, sqlParamValues);
    }

    /**
     * get record list from database
     */
    public <T extends Entity> List<T> getEntityList(int[] dbIds, Class<T> entityClass, String tableName) throws DaoException {
        // No table-name check is made here, so the name is put into the SQL text as passed.
        return this.executeQuery(dbIds, entityClass, new StringBuilder().append("select * from ").append(tableName).toString());
    }

    /**
     * get one record from database
     */
    public <T extends Entity> T getEntity(int[] dbIds, T entity) throws DaoException {
        String tableName = null, primaryName = null;
        try {
            tableName = this.getStaticProperty(entity.getClass(), "tableName");
        } catch (Exception e) {
        }
        if (tableName == null) {
            throw new DaoException("no table name specified");
        }
        try {
            primaryName = this.getStaticProperty(entity.getClass(), "primaryName");
        } catch (Exception e) {
        }
        Object primaryValue = null;
        try {
            primaryValue = PropertyUtils.getProperty(entity, primaryName);
        } catch (Exception e) {
            throw new DaoException("no primary value specified", e);
        }
        // The unchecked cast is sound because getClass() of a T returns the runtime class of T or
        // a subclass of it.
        Class<T> entityClass = (Class<T>) entity.getClass();
        return this.getEntity(dbIds, entityClass, tableName, primaryName, primaryValue);
    }

    /**
     * get one record from database
     */
    public <T extends Entity> T getEntity(int[] dbIds, Class<T> entityClass, String tableName, String primaryName,
        Object primaryValue) throws DaoException {
        if (tableName == null) {
            throw new DaoException("no table name specified");
        }
        String sql =
            new StringBuilder().append("select * from ").append(tableName).append(" where ").append(primaryName).append(" = ?")
                .toString();
        // Selects by key and returns the first row, or null when the query returns no rows or a
        // null list. Any further rows are ignored.
        List<T> list = this.executeQuery(dbIds, entityClass, sql, primaryValue);
        if (list == null || list.isEmpty())
            return null;
        return list.get(0);
    }

    /**
     * get count from database
     */
    public int getCount(int[] dbIds, String sql, Object... sqlParamValues) throws DaoException {
        // Each row is read into a HashMap keyed by column label, so any SQL can be used as long as
        // its count column's label contains "count".
        DbmQueryParam<Map> queryParam = new DbmQueryParam<Map>();
        queryParam.setDbIds(dbIds);
        queryParam.setSql(sql);
        queryParam.setBeanClass(HashMap.class);
        queryParam.setSqlParamValues(sqlParamValues);
        try {
            List<Map> list = DbmTransaction.executeQuery(queryParam);
            // Returns the first column, in row then key order, whose label contains "count" in any
            // case. For example, "select count(*) as total_count" matches on total_count. HashMap
            // key order is not defined, so when several columns match, which one is used is not
            // fixed.
            for (Map map : list) {
                for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
                    Object columnName = iter.next();
                    String columnLabel = (String) columnName;
                    if (columnLabel != null && columnLabel.toLowerCase().indexOf("count") != -1) {
                        return ConvertUtils.toInt(map.get(columnName));
                    }
                }
            }
            // Reached when the query returns no rows or no label contains "count".
            return 0;
        } catch (Exception e) {
            // Catches every exception, including a ClassCastException if a key is not a String and
            // a failure from ConvertUtils.toInt, and reports them all as a count failure with the
            // SQL.
            throw new DaoException(new StringBuilder().append("get count failed:").append(queryParam.getSql()).toString(), e);
        }
    }

    /**
     * Works like getCount but matches the first column whose lower-cased label contains "depid".
     * It returns that value as an int, or 0 when no row or label matches.
     */
    public int getMaxCount(int[] dbIds, String sql, Object... sqlParamValues) throws DaoException {
        DbmQueryParam<Map> queryParam = new DbmQueryParam<Map>();
        queryParam.setDbIds(dbIds);
        queryParam.setSql(sql);
        queryParam.setBeanClass(HashMap.class);
        queryParam.setSqlParamValues(sqlParamValues);
        try {
            List<Map> list = DbmTransaction.executeQuery(queryParam);
            for (Map map : list) {
                for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
                    Object columnName = iter.next();
                    String columnLabel = (String) columnName;
                    if (columnLabel != null && columnLabel.toLowerCase().indexOf("depid") != -1) {
                        return ConvertUtils.toInt(map.get(columnName));
                    }
                }
            }
            return 0;
        } catch (Exception e) {
            throw new DaoException(new StringBuilder().append("get count failed:").append(queryParam.getSql()).toString(), e);
        }
    }

    /**
     * Works like getCount but matches the first column whose lower-cased label contains "cityid".
     * It returns that value as an int, or 0 when no row or label matches.
     */
    public int getMaxValue(int[] dbIds, String sql, Object... sqlParamValues) throws DaoException {
        DbmQueryParam<Map> queryParam = new DbmQueryParam<Map>();
        queryParam.setDbIds(dbIds);
        queryParam.setSql(sql);
        queryParam.setBeanClass(HashMap.class);
        queryParam.setSqlParamValues(sqlParamValues);
        try {
            List<Map> list = DbmTransaction.executeQuery(queryParam);
            for (Map map : list) {
                for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
                    Object columnName = iter.next();
                    String columnLabel = (String) columnName;
                    if (columnLabel != null && columnLabel.toLowerCase().indexOf("cityid") != -1) {
                        return ConvertUtils.toInt(map.get(columnName));
                    }
                }
            }
            return 0;
        } catch (Exception e) {
            throw new DaoException(new StringBuilder().append("get count failed:").append(queryParam.getSql()).toString(), e);
        }
    }

    /**
     * execute query sql by bean, please use '?' as sql parameters placeholders
     */
    public <T extends Entity> List<T> executeQuery(int[] dbIds, Class<T> entityClass, String sql, Object... sqlParamValues)
        throws DaoException {
        // Runs as plain SQL, not a procedure, and picks up the per-thread timeout through the
        // overload.
        return executeQuery(dbIds, false, entityClass, sql, sqlParamValues);
    }

    /**
     * execute query pro sql by bean, please use '?' as sql parameters
     * placeholders
     */
    public <T> List<T> executeProcQuery(int[] dbIds, Class<T> entityClass, String procName, Object... sqlParamValues)
        throws DaoException {
        // Builds one '?' per argument, so with three arguments the placeholder text is "?, ?, ?".
        // That text goes to getProcedureSql to form the database-specific call text.
        String procParam = getProcParam(sqlParamValues.length);
        String sql = null;
        try {
            sql = DbmFactory.getDbUtils().getProcedureSql(procName, procParam);
        } catch (SQLException e) {
            throw new DaoException("execute procedure query failed", e);
        }
        DbmQueryParam<T> queryParam = new DbmQueryParam<T>();
        // Marks the query as a procedure call. Unlike the entity-typed methods, the bean class
        // here can be any type.
        queryParam.setProc(true);
        queryParam.setDbIds(dbIds);
        queryParam.setSql(sql);
        queryParam.setSqlParamValues(sqlParamValues);
        queryParam.setBeanClass(entityClass);
        // Uses and then clears the per-thread timeout in the finally block below, even when
        // building the SQL or running it fails.
        Integer timeout = this.tlDbTimeout.get();
        if (timeout != null)
            queryParam.setTimeout(timeout);
        try {
            return DbmTransaction.executeQuery(queryParam);
        } catch (SQLException e) {
            throw new DaoException(new StringBuilder().append("execute query failed: ")
                .append(ArrayUtils.toString(queryParam.getDbIds()))
                .append(ArrayUtils.toString(queryParam.getSqlParamValues())).append("-")
                .append(System.getProperty("line.separator")).append(queryParam.getSql()).toString(), e);
        } finally {
            this.tlDbTimeout.set(null);
        }
    }

    /**
     * execute query sql by order by bean, please use '?' as sql parameters
     * placeholders
     */
    public <T extends Entity> List<T> executeQueryByOrder(int[] dbIds, Class<T> entityClass, String sql,
        OrderBy[] orderByColumns, PageParam pageParam, Object... sqlParamValues) throws DaoException {
        // Runs as plain SQL. Ordering and paging are passed in the query parameter object for
        // DbmTransaction to apply.
        return executeQueryByOrder(dbIds, false, entityClass, sql, orderByColumns, pageParam, sqlParamValues);
    }

    /**
     * execute query sql by group by bean, please use '?' as sql parameters
     * placeholders
     */
    public <T extends Entity> List<T> executeQueryByGroup(int[] dbIds, Class<T> entityClass, String sql,
        GroupBy[] groupByColumns, Object... sqlParamValues) throws DaoException {
        // Same as the six-argument form with no order-by columns.
        return executeQueryByGroup(dbIds, entityClass, sql, groupByColumns, null, sqlParamValues);
    }

    public <T extends Entity> List<T> executeQueryByGroup(int[] dbIds, Class<T> entityClass, String sql,
        GroupBy[] groupByColumns, OrderBy[] orderByColumns, Object... sqlParamValues) throws DaoException {
        // Runs as plain SQL. Grouping and ordering are passed in the query parameter object.
        return executeQueryByGroup(dbIds, false, entityClass, sql, groupByColumns, orderByColumns, sqlParamValues);
    }

    /**
     * execute query pro sql by bean , please use '?' as sql parameters
     * placeholders
     */
    public <T extends Entity> List<T> executeProcQueryByOrder(int[] dbIds, Class<T> entityClass, String procName,
        OrderBy[] columnNames, PageParam pageParam, Object... sqlParamValues) throws DaoException {
        // Builds the procedure call text the same way as executeProcQuery, then runs it with proc
        // set to true through the ordered-query path.
        String procParam = getProcParam(sqlParamValues.length);
        String sql = null;
        try {
            sql = DbmFactory.getDbUtils().getProcedureSql(procName, procParam);
        } catch (SQLException e) {
            throw new DaoException("execute procedure query failed", e);
        }
        // This path does not read the per-thread timeout.
        return executeQueryByOrder(dbIds, true, entityClass, sql, columnNames, pageParam, sqlParamValues);
    }

    /**
     * execute query pro sql by bean , please use '?' as sql parameters
     * placeholders
     */
    public <T extends Entity> List<T> executeProcQueryByGroup(int[] dbIds, Class<T> entityClass, String procName,
        GroupBy[] groupByColumns, Object... sqlParamValues) throws DaoException {
        // Same as the six-argument procedure form with no order-by columns.
        return executeProcQueryByGroup(dbIds, entityClass, procName, groupByColumns, null, sqlParamValues);
    }

    /**
     * execute query pro sql by bean , please use '?' as sql parameters
     * placeholders
     */
    public <T extends Entity> List<T> executeProcQueryByGroup(int[] dbIds, Class<T> entityClass, String procName,
        GroupBy[] groupByColumns, OrderBy[] orderByColumns, Object... sqlParamValues) throws DaoException {
        // Builds the procedure call text the same way as executeProcQuery, then hands it to the
        // grouped-query path with proc set to true.
        String procParam = getProcParam(sqlParamValues.length);
        String sql = null;
        try {
            sql = DbmFactory.getDbUtils().getProcedureSql(procName, procParam);
        } catch (SQLException e) {
            throw new DaoException("execute procedure query failed:", e);
        }
        return executeQueryByGroup(dbIds, true, entityClass, sql, groupByColumns, orderByColumns, sqlParamValues);
    }

    /**
     * execute query sql by order by bean, please use '?' as sql parameters
     * placeholders
     */
    public <T extends Entity> List<T> executeQueryByOrder(int[] dbIds, boolean proc, Class<T> entityClass, String sql,
        OrderBy[] columnNames, PageParam pageParam, Object... sqlParamValues) throws DaoException {
        // Only fills in the parameter object. The SQL text is passed unchanged, and ordering and
        // paging are carried as separate fields.
        DbmQueryParam<T> queryParam = new DbmQueryParam<T>();
        queryParam.setProc(proc);
        queryParam.setDbIds(dbIds);
        queryParam.setSql(sql);
        queryParam.setSqlParamValues(sqlParamValues);
        queryParam.setBeanClass(entityClass);
        queryParam.setOrderByColumns(columnNames);
        // A null PageParam is stored as it is.
        queryParam.setPageParam(pageParam);
        return this.executeQuery(queryParam);
    }

    /**
     * execute query sql by group by bean, please use '?' as sql parameters
     * placeholders
     */
    public <T extends Entity> List<T> executeQueryByGroup(int[] dbIds, boolean proc, Class<T> entityClass, String sql,
        GroupBy[] groupByColumns, OrderBy[] orderByColumns, Object... sqlParamValues) throws DaoException {
        // Fills in grouping and ordering alongside the SQL. No timeout is read, and none is
        // cleared.
        DbmQueryParam<T> queryParam = new DbmQueryParam<T>();
        queryParam.setProc(proc);
        queryParam.setDbIds(dbIds);
        queryParam.setSql(sql);
        queryParam.setSqlParamValues(sqlParamValues);
        queryParam.setBeanClass(entityClass);
        queryParam.setGroupByColumns(groupByColumns);
        queryParam.setOrderByColumns(orderByColumns);
        return this.executeQuery(queryParam);
    }

    /**
     * execute query sql by bean, please use '?' as sql parameters placeholders
     */
    public <T extends Entity> List<T> executeQuery(int[] dbIds, boolean proc, Class<T> entityClass, String sql,
        Object... sqlParamValues) throws DaoException {
        // Target of the simple query forms. It fills the parameter object and adds the per-thread
        // timeout when one is set.
        DbmQueryParam<T> queryParam = new DbmQueryParam<T>();
        queryParam.setProc(proc);
        queryParam.setDbIds(dbIds);
        queryParam.setSql(sql);
        queryParam.setSqlParamValues(sqlParamValues);
        queryParam.setBeanClass(entityClass);
        Integer timeout = this.tlDbTimeout.get();
        if (timeout != null)
            queryParam.setTimeout(timeout);
        try {
            return this.executeQuery(queryParam);
        } catch (Exception e) {
            // Catches every exception, including the DaoException thrown by
            // executeQuery(DbmQueryParam). The message adds the cause, the db ids, the parameter
            // values and, after a line break, the SQL.
            throw new DaoException(new StringBuilder().append("execute query failed(").append(e.getCause()).append("): ")
                .append(ArrayUtils.toString(queryParam.getDbIds()))
                .append(ArrayUtils.toString(queryParam.getSqlParamValues())).append("-")
                .append(System.getProperty("line.separator")).append(queryParam.getSql()).toString(), e);
        } finally {
            // Clears the timeout whether the query succeeded or failed, so a later call on this
            // thread does not inherit it.
            this.tlDbTimeout.set(null);
        }
    }

    /**
     * execute query sql by bean, please use '?' as sql parameters placeholders
     */
    public <T extends Entity> List<T> executeQuery(DbmQueryParam<T> queryParam) throws DaoException {
        // Runs the prepared parameter object as it is. Only a SQLException is wrapped, with the
        // ids, values and SQL in the message.
        try {
            return DbmTransaction.executeQuery(queryParam);
        } catch (SQLException e) {
            throw new DaoException(new StringBuilder().append("execute query failed: ").append(ArrayUtils.toString(queryParam.getDbIds()))
                .append(ArrayUtils.toString(queryParam.getSqlParamValues())).append("-")
                .append(System.getProperty("line.separator")).append(queryParam.getSql()).toString(), e);
        }
    }

    /**
     * execute query sql by map, please use '?' as sql parameters placeholders
     */
    public <T extends Map> List<T> executeQueryByMap(DbmQueryParam<T> queryParam) throws DaoException {
        // Same as executeQuery(DbmQueryParam) but for map-shaped rows, with no entity type bound.
        try {
            return DbmTransaction.executeQuery(queryParam);
        } catch (SQLException e) {
            throw new DaoException(new StringBuilder().append("execute query failed: ").append(ArrayUtils.toString(queryParam.getDbIds()))
                .append(ArrayUtils.toString(queryParam.getSqlParamValues())).append("-")
                .append(System.getProperty("line.separator")).append(queryParam.getSql()).toString(), e);
        }
    }

    /**
     * execute update sql, please use '?' as sql parameters placeholders
     */
    public boolean executeUpdate(int[] dbIds, String sql, Object... sqlParamValues) throws DaoException {
        // A single-statement update. The varargs become the one row of parameter values.
        DbmUpdateParam updateParam = new DbmUpdateParam();
        updateParam.setDbIds(dbIds);
        updateParam.setSql(sql);
        updateParam.setSqlParamValues(sqlParamValues);
        // Uses and then clears the per-thread timeout in the finally block below. A failing update
        // still clears it.
        Integer timeout = this.tlDbTimeout.get();
        if (timeout != null)
            updateParam.setTimeout(timeout);
        try {
            return this.executeUpdate(updateParam);
        } finally {
            this.tlDbTimeout.set(null);
        }
    }

    /**
     * execute update sql, please use '?' as sql parameters placeholders
     */
    public boolean executeUpdate(DbmUpdateParam updateParam) throws DaoException {
        // Common end point for every update, delete and batch insert in this class. Returns
        // whatever DbmTransaction.executeUpdate reports.
        try {
            return DbmTransaction.executeUpdate(updateParam);
        } catch (SQLException e) {
            throw new DaoException(new StringBuilder().append("execute update failed: ").append(ArrayUtils.toString(updateParam.getDbIds()))
                .append(ArrayUtils.toString(updateParam.getSqlParamValues())).append("-")
                .append(System.getProperty("line.separator")).append(updateParam.getSql()).toString(), e);
        }
    }

    /**
     * execute update pro sql, please use '?' as sql parameters placeholders
     */
    public boolean executeProcUpdate(int[] dbIds, String procName, Object... sqlParamValues) throws DaoException {
        // Builds the procedure call text with one '?' per argument, as executeProcQuery does, then
        // runs it as an update with proc set to true.
        String procParam = getProcParam(sqlParamValues.length);
        String sql = null;
        try {
            sql = DbmFactory.getDbUtils().getProcedureSql(procName, procParam);
        } catch (SQLException e) {
            throw new DaoException(new StringBuilder().append("execute procedure update failed:").append(procName).toString(), e);
        }
        DbmUpdateParam updateParam = new DbmUpdateParam();
        // A failure to build the call text is thrown before the timeout is read, so in that case
        // the timeout is not cleared.
        updateParam.setProc(true);
        updateParam.setDbIds(dbIds);
        updateParam.setSql(sql);
        updateParam.setSqlParamValues(sqlParamValues);
        Integer timeout = this.tlDbTimeout.get();
        if (timeout != null)
            updateParam.setTimeout(timeout);
        try {
            return this.executeUpdate(updateParam);
        } finally {
            this.tlDbTimeout.set(null);
        }
    }

    /**
     * execute batch sql, please use '?' as sql parameters placeholders
     */
    public void executeBatch(int[] dbIds, String sql, List<Object[]> sqlParamValuesList) throws SQLException {
        // Unlike the other update methods, this passes SQLException straight through instead of
        // wrapping it in DaoException, and ignores the per-thread timeout.
        DbmUpdateParam param = new DbmUpdateParam();
        param.setDbIds(dbIds);
        param.setSql(sql);
        // Each Object[] in the list is one row of parameters for the same SQL.
        param.setSqlParamValuesList(sqlParamValuesList);
        DbmTransaction.executeUpdate(param);
    }

    /**
     * Looks up a public static no-argument getter on the entity class and calls it with a null
     * receiver.
     */
    protected <T extends Entity> String getStaticProperty(Class<T> entityClass, String name) throws DaoException {
        // Upper-cases the first letter and adds "get", so "tableName" becomes "getTableName" and
        // "sequenceName" becomes "getSequenceName". An empty name would make substring throw, and
        // that throw is outside the try.
        String method = new StringBuilder().append("get").append(name.substring(0, 1).toUpperCase()).append(name.substring(1)).toString();
        try {
            // A missing method, an instance method, an exception from the getter or a non-String
            // result all end in the catch below.
            return (String) entityClass.getMethod(method).invoke(null);
        } catch (Exception e) {
            // Only the message is kept, not the cause. Callers in this class mostly swallow this
            // and test for null.
            throw new DaoException(e.getMessage());
        }
    }

    /**
     * Returns the placeholder list for a call with the given number of arguments.
     */
    public static String getProcParam(int length) {
        // Zero or a negative count gives an empty list.
        if (length <= 0)
            return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            sb.append("?, ");
        }
        // Trims the last ", ". For example, a length of 2 builds "?, ?, " and returns "?, ?".
        return sb.substring(0, sb.length() - ", ".length());
    }

    /**
     * insert entity into database
     */
    private <T extends Entity> boolean createEntityEx(int[] dbIds, T entity) throws DaoException {
        // Inserts the plain columns as bound values and the LOB columns as empty LOB constructors.
        // A select for the LOB columns is attached so the parameter object can fill them after the
        // insert.
        String tableName = null, primaryName = null;
        try {
            tableName = this.getStaticProperty(entity.getClass(), "tableName");
        } catch (Exception e) {
        }
        if (tableName == null) {
            throw new DaoException("no table name specified");
        }
        try {
            primaryName = this.getStaticProperty(entity.getClass(), "primaryName");
        } catch (Exception e) {
        }
        StringBuffer columns = new StringBuffer();
        StringBuffer params = new StringBuffer();
        List<Object> values = new ArrayList<Object>();
        // Unlike createEntity, the key column is always removed from the insert here, whether or
        // not the entity has a sequence name.
        Set<String> fields = entity.getProperties();
        // Plain columns are handled the same way as in createEntity: unreadable properties are
        // skipped, and null Timestamps get a typed null.
        fields.remove(primaryName);
        for (String name : fields) {
            Class<?> type = null;
            Object value = null;
            try {
                type = PropertyUtils.getPropertyType(entity, name);
                value = PropertyUtils.getProperty(entity, name);
            } catch (Exception e) {
                continue;
            }
            columns.append(name).append(", ");
            params.append("?, ");
            if (type == Timestamp.class && value == null) {
                values.add(CallableNullParam.valueOf(Types.TIMESTAMP));
            } else {
                values.add(value);
            }
        }
        // The extra LOB column set is non-null here, because createEntity only comes here when
        // getExtProperties() is not null.
        Set<TableColumnMeta> fieldsEx = entity.getExtProperties();
        int len = fieldsEx.size();
        StringBuffer lobSQL = new StringBuffer("select ");
        // colValuesEx is sized to the LOB set and filled in iteration order. The k-th value lines
        // up with the k-th column in the select below.
        Object[] colValuesEx = new Object[len];
        int i = 0;
        // Each LOB column adds a column name to the insert list, a column to the LOB select, and
        // its entity value, but no '?'. Its insert value is the literal EMPTY_CLOB() or
        // EMPTY_BLOB().
        for (TableColumnMeta tcm : fieldsEx) {

            String name = tcm.getName();
            try {
                Object value = PropertyUtils.getProperty(entity, name);
                int type = tcm.getType();

                lobSQL.append(tcm.getName()).append(", ");
                colValuesEx[i++] = value;

                columns.append(name).append(", ");

                // Only Types.CLOB and Types.BLOB add an insert value. A column of any other type
                // adds its name and value but nothing to params.
                if (type == Types.CLOB) {
                    params.append("EMPTY_CLOB(), ");
                } else if (type == Types.BLOB) {
                    params.append("EMPTY_BLOB(), ");
                }
            } catch (Exception e) {
                // Unlike plain properties, an unreadable LOB property stops the insert, with the
                // table and column named in the message.
                throw new DaoException(new StringBuilder().append("process propery error:")
                    .append(tableName).append("/").append(name).toString(), e);
            }
        }

        // Columns also include the LOB columns, so a LOB-only entity still gets past this check.
        if (columns.length() == 0) {
            throw new DaoException("no property specified in entity");
        }
        String column = columns.substring(0, columns.length() - ", ".length());
        String param = params.substring(0, params.length() - ", ".length());
        String sql =
            new StringBuilder().append("insert into ").append(tableName).append(" (").append(column)
                .append(") values (").append(param).append(")").toString();
        DbmCreateParam createParam = new DbmCreateParam();
        createParam.setDbIds(dbIds);
        createParam.setSql(sql);
        createParam.setSqlParamValues(values.toArray());
        {
            // For example, a CLOB named body in table T with key id gives "select body from T
            // where id=?". This select is stored with the LOB values.
            String lobSQL2 = lobSQL.substring(0, lobSQL.length() - ", ".length());
            lobSQL2 =
                new StringBuilder().append(lobSQL2).append(" from ").append(tableName).append(" where ")
                    .append(primaryName).append("=?").toString();
            createParam.setLobSQL(lobSQL2);
            createParam.setLobSQLValues(colValuesEx);
        }
        // Asks for a generated identity whenever the key is known and the sequence getter returns
        // non-null, even if it returns "". A failed look-up is ignored.
        try {
            if (primaryName != null) {
                String sequenceName = this.getStaticProperty(entity.getClass(), "sequenceName");
                if (sequenceName != null)
                    createParam.setGenerateIdentity(sequenceName);
            }
        } catch (Exception e) {
        }
        long id = 0;
        try {
            id = DbmTransaction.executeCreate(createParam);
        } catch (SQLException e) {
            throw new DaoException(new StringBuilder().append("create failed:").append(ArrayUtils.toString(createParam.getDbIds()))
                .append(ArrayUtils.toString(createParam.getSqlParamValues())).append("-")
                .append(System.getProperty("line.separator")).append(createParam.getSql()).toString(), e);
        }
        // The id is written to the key property whenever primaryName is known, without the
        // sequence check used in createEntity. The same int narrowing and silent failures apply.
        try {
            if (primaryName != null) {
                Class<?> returnType = PropertyUtils.getPropertyType(entity, primaryName);
                if (returnType == int.class || returnType == Integer.class) {
                    PropertyUtils.setProperty(entity, primaryName, Integer.valueOf((int) id));
                } else if (returnType == long.class || returnType == Long.class) {
                    PropertyUtils.setProperty(entity, primaryName, Long.valueOf(id));
                }
            }
            PropertyUtils.setProperty(entity, "sourceTaskId", Long.valueOf(id));
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Updates the plain columns through bound values and resets each CLOB or BLOB column to an
     * empty LOB. A LOB select is attached for the columns that have values.
     */
    public <T extends Entity> boolean modifyEntityEx(int[] dbIds, T entity) throws DaoException {
        String tableName = null, primaryName = null;
        try {
            tableName = this.getStaticProperty(entity.getClass(), "tableName");
        } catch (Exception e) {
        }
        if (tableName == null) {
            throw new DaoException("no table name specified");
        }
        try {
            primaryName = this.getStaticProperty(entity.getClass(), "primaryName");
        } catch (Exception e) {
        }
        StringBuffer params = new StringBuffer();
        List<Object> values = new ArrayList<Object>();
        Set<String> fields = entity.getProperties();
        fields.remove(primaryName);
        for (String name : fields) {
            Class<?> type = null;
            Object value = null;
            try {
                type = PropertyUtils.getPropertyType(entity, name);
                value = PropertyUtils.getProperty(entity, name);
            } catch (Exception e) {
                continue;
            }
            params.append(name).append(" = ?, ");
            if (type == Timestamp.class && value == null) {
                values.add(CallableNullParam.valueOf(Types.TIMESTAMP));
            } else {
                values.add(value);
            }
        }

        // The LOB column set is non-null because modifyEntity only routes here when
        // getExtProperties() is not null.
        Set<TableColumnMeta> fieldsEx = entity.getExtProperties();
        StringBuffer lobSQL = new StringBuffer("select ");
        List<Object> colValuesEx = new ArrayList<Object>();
        for (TableColumnMeta tcm : fieldsEx) {

            String name = tcm.getName();
            try {
                Object value = PropertyUtils.getProperty(entity, name);
                int type = tcm.getType();
                // A null LOB value leaves the column out of the select and out of the values, so
                // only non-null LOBs are refilled after the update.
                if (value != null) {
                    lobSQL.append(tcm.getName()).append(", ");
                    colValuesEx.add(value);
                }

                // Every LOB column is added to the set clause, whether or not its value is null.
                params.append(name).append(" = ");

                if (type == Types.CLOB) {
                    params.append("EMPTY_CLOB(), ");
                } else if (type == Types.BLOB) {
                    params.append("EMPTY_BLOB(), ");
                }

            } catch (Exception e) {
                throw new DaoException(new StringBuilder().append("process propery error:")
                    .append(tableName).append("/").append(name).toString(), e);
            }
        }

        if (params.length() == 0) {
            throw new DaoException("no property specified in entity");
        }
        // The key value is read after the set clause is built. If it cannot be read, a
        // DaoException is thrown with the cause kept.
        Object primaryValue = null;
        try {
            primaryValue = PropertyUtils.getProperty(entity, primaryName);
        } catch (Exception e) {
            throw new DaoException("no primary value specified", e);
        }
        String param = params.substring(0, params.length() - ", ".length());
        String sql =
            new StringBuilder().append("update ").append(tableName).append(" set ").append(param).append(" where ")
                .append(primaryName).append(" = ?").toString();
        // Added last so it binds to the where clause's single placeholder. The LOB columns add no
        // bound values.
        values.add(primaryValue);

        DbmUpdateParam updateParam = new DbmUpdateParam();
        updateParam.setDbIds(dbIds);
        updateParam.setSql(sql);
        updateParam.setSqlParamValues(values.toArray());

        // The LOB select is attached only when at least one LOB had a non-null value. Otherwise
        // the update runs with plain values alone.
        if (!colValuesEx.isEmpty()) {
            String lobSQL2 = lobSQL.substring(0, lobSQL.length() - ", ".length());
            lobSQL2 =
                new StringBuilder().append(lobSQL2).append(" from ").append(tableName).append(" where ")
                    .append(primaryName).append("=?").toString();
            updateParam.setLobSQL(lobSQL2);
            // The select takes the key value as its one parameter and is paired with the non-null
            // LOB values in column order.
            updateParam.setLobSQLParamValues(primaryValue);
            updateParam.setLobSQLValues(colValuesEx.toArray());
        }
        return this.executeUpdate(updateParam);
    }
}
