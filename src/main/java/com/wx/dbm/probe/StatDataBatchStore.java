package com.wx.dbm.probe;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.DbResource;
import com.wx.dbm.process.AbstractDbProcess;
import com.wx.dbm.util.DbLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 统计数据批量入库工具类。
 * <!--db table
 *  create table statdbcall(
 * dbid	int	comment 'db id',
 * seq	int	comment '序号', 
 * sqltag		varchar(128) comment 'sql标识',
 * sqltype		int	comment 'sql类型',
 * sqlcode		int	comment 'sql基本返回码',
 * sqltext		text comment 'sql语句',
 * sqlresult 	text comment 'sql返回结果',
 * begtime 		datetime comment '执行开始时间', 
 * usetime		long comment '执行耗时,毫秒',
 * threadId		long comment '线程id',
 * threadName		varchar(256) comment '线程名',
 * index idx_sn(dbid,seq)
 * )
 * -->
 */
public class StatDataBatchStore<E> {
	private int dbid;
	private String sql;
	private List<E> dbStoreList = new ArrayList<E>();
	private StatDataBatchStoreCallback<E> callback;

	/**
	 * 配置信息默认的数据库id
	 */
	public StatDataBatchStore() {
		try {
			this.dbid =DbmFactory.getDbmConfig().getStoredbidOfStatsql();
		} catch (SQLException e) {
			DbLog.trace("StatDataStore#init:storedbidOfStatsql", e);
			// Falls back to -1 when the configured statistics db id can't be read.
			this.dbid = -1;
		}
	}
	
	/**
	 * 可以单独为本统计存储使用数据库
	 * @param dbid 数据库id
	 */
	public StatDataBatchStore(int dbid) {
		this.dbid = dbid;
	}
	
	public void setSql(String sql){
		this.sql = sql;
	}
	
	public void setCallback(StatDataBatchStoreCallback<E> callback){
		this.callback = callback;
	}
	/**
	 * 检测数据库连接是否可用
	 * @return
	 */
	public boolean isDbOK() {
        // Opens and then closes a real connection. Any exception, or a null connection, counts as
        // not usable.
        boolean ok = true;
        Connection conn = null;
        try {
        	DbResource dbResource = DbmFactory.getDbmConfig().getDbResource(this.dbid);
            conn = AbstractDbProcess.getConnection(dbResource);
            ok = conn != null;
        }catch(Exception ex){
            ok = false;
            DbLog.trace("StatDataStore#isDbOK", ex);
        }finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException ex1) {
                	DbLog.trace("StatDataStore#isDbOK:db close", ex1);
                }

            }
        }
        return ok;
    }
	
	public void addDataList(Collection<E> dataList){
		// Items accumulate here until the next store() call.
		this.dbStoreList.addAll(dataList);
	}
	
	/**
	 * 入库统计操作，无论入库成功与否，结束后都清空集合。
	 * @throws java.sql.SQLException
	 */
	public int store() throws SQLException{
        Connection conn = null;
        try {
	        	DbResource dbResource = DbmFactory.getDbmConfig().getDbResource(this.dbid);
	            conn = AbstractDbProcess.getConnection(dbResource);
	            final PreparedStatement pstmt = conn.prepareStatement(this.sql);
	            final int size = dbStoreList.size();
	            for (E data : dbStoreList) {
					this.callback.setParams(pstmt,data);
					pstmt.addBatch();
				}
				pstmt.executeBatch();
				pstmt.close();
				return size;
        } finally {
            if (conn != null) {
                    conn.close();
            }
            // Cleared even when the batch fails, so those items are dropped, not retried.
            dbStoreList.clear();
        }
	}
	
}
