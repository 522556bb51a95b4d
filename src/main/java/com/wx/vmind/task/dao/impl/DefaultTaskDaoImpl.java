/*
 * Base DAO on DbmDaoTemplate for calling stored procedures. It turns a procedure name and an
 * argument count into a callable statement through DbmFactory's db utils. executeProcQueryMap then
 * runs that statement over the given database ids, mapping rows into a Map type.
 */
package com.wx.vmind.task.dao.impl;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.transaction.DbmTransaction;
import com.wx.vmind.task.dao.TaskDao;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultTaskDaoImpl extends DbmDaoTemplate implements TaskDao {
	protected Log log = LogFactory.getLog ( getClass ( ).getName ( ) ) ;

	/**
	 * Defaults to 300000 (5*60*1000); setTimeout replaces it.
	 */
	protected int timeout=5*60*1000;

	/*
	 * 按参数个数生成占位符，组装存储过程调用语句。
	 */
	protected void setSQLByValues ( DbmParam param , String sql ) throws SQLException {
		// The param's values must be set before this call, since their count sizes the placeholder
		// list; e.g. three values build ",?,?,?" and substring(1) drops the leading comma to give
		// "?,?,?", while zero values leave an empty list.
		Object[ ] args = param.getSqlParamValues ( ) ;
		String spars = "" ;
		if ( args.length > 0 ) {
			StringBuffer sb = new StringBuffer ( ) ;
			for ( int i = 0 ; i < args.length ; i++ ) {
				sb.append ( ",?" ) ;
			}
			spars = sb.substring ( 1 ) ;
		}
		param.setSql ( DbmFactory.getDbUtils ( ).getProcedureSql ( sql , spars ) ) ;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * The procedure name is rewritten through getProcedureSql before execution. Only SQLException
	 * is converted to DaoException; rows come back as instances of entityClass, one per result
	 * row.
	 */
	@SuppressWarnings ( "unchecked" )
	public < T extends Map > List< T > executeProcQueryMap ( int[ ] dbids , Class< T > entityClass , String sql ,
			Object... args ) throws DaoException {
		List< T > list = null ;
		try {
			String spars = getProcParam ( args.length ) ; 
			sql = DbmFactory.getDbUtils ( ).getProcedureSql ( sql , spars ) ;
			DbmQueryParam< T > param = new DbmQueryParam< T >( ) ;
			param.setProc ( true ) ;
			param.setDbIds ( dbids ) ;
			param.setSql ( sql ) ;
			param.setSqlParamValues ( args ) ;
			param.setBeanClass ( entityClass ) ;
			// Runs through DbmTransaction directly rather than the template's own executeQuery.
			list = DbmTransaction.executeQuery ( param ) ;
		} catch ( SQLException e ) {
			throw new DaoException ( "execute procedure query failed" , e ) ;
		}
		return list ;
	}


	@Override
	public < T > T callDao ( T t , Object... objects ) {
		return null ;
	}
}
