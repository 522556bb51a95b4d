/*
 * Handles the Oracle-specific parts of database access: procedure calls that return a cursor,
 * reading the session's sid and serial#, reading a sequence's current value, and killing the
 * session. Kills go through a separate connection for each database id, held in a static map
 * shared by all instances, so a kill can be sent while the main connection is busy.
 */
package com.wx.dbm.process.oracle;

import com.wx.dbm.config.DbResource;
import com.wx.dbm.param.CallableOutParam;
import com.wx.dbm.param.DbmCreateParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.process.AbstractDbProcess;
import com.wx.dbm.process.kill.DbmProcessor;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OracleDbProcess extends AbstractDbProcess{

	//用于kill
	protected int sid=0;
	protected long serial=0;
	
	protected static final int CURSOR=-10;//oracle.jdbc.driver.OracleTypes.CURSOR
	
	/**
	 * kill专用的Connection
	 */
	protected Connection killConnection;
	
	/**
	 * k=dbid,v=killConnection
	 */
	protected static Map<Integer,Connection> killConnections=Collections.synchronizedMap(new HashMap<Integer,Connection>());
	
	public OracleDbProcess(DbResource dbResource) throws SQLException {
		super();
		this.dbResource=dbResource;
		//获得dbid下面的killConnection
		int dbid=dbResource.getDbId();
		// Opens a new kill connection only when none is cached for this dbid or the cached one is
		// closed; the new connection is test-queried and then replaces the map entry.
		this.killConnection=killConnections.get(dbid);
		
		if( killConnection==null || killConnection.isClosed() ){
			killConnection=getConnection(dbResource);
			this.testQuerySQL(killConnection,"killConnection");
			killConnections.put(dbid, killConnection);
		}
	}

	/**
	 * Prints whether select 1 from dual returned a positive value; errors are printed and reported
	 * as false, never thrown.
	 */
	public void testQuerySQL(Connection conn,String msg){
		Statement stmt=null;
		ResultSet rs=null;
		boolean flag=false;
		try {
			stmt=conn.createStatement();
			rs=stmt.executeQuery("select 1 from dual");
			if(rs.next()){
				int count=rs.getInt(1);
				flag=(count>0)?true:false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(rs!=null){try {rs.close();} catch (SQLException e) {e.printStackTrace();}};
			if(stmt!=null){try {stmt.close();} catch (SQLException e) {e.printStackTrace();}};
		}
		System.out.println("Db"+dbResource.getDbId()+" testQuerySQL:"+msg+" ->"+flag);
	}
	
	@Override
	public <T> List<T> executeQuery(DbmQueryParam<T> param) throws SQLException {
		if(param.isProc()){
			return executeProcedure(param);
		}else{
			return super.executeQuery(param);
		}
	}
	
	/**
	 * 如 "{?=call myfunc(?,?)}"
	 * @param param
	 * @throws SQLException 
	 */
	public <T> List<T> executeProcedure(DbmQueryParam<T> param) throws SQLException{
		//"{?=call myfunc(?,?)}"
		String sql="{?="+param.getSql().substring(1);
		CallableStatement statement=null;
		ResultSet resultSet=null;
		// Parameter 1 is registered as an out cursor, which after execute is read back as the
		// ResultSet that supplies the rows.
		CallableOutParam sqlOut=CallableOutParam.valueOf(CURSOR);
		int processId=param.getProcessId();
		
		try{
			//1.获得statement
			statement=(CallableStatement) getPreparedStatement(sql, param.getProc(), param.getTimeout());
			
			//2.设置参数
			//2.1 set out参数
			setSqlParam(statement, 1, sqlOut);
			//2.2 set in参数
			setSqlParams(statement, 2, param.getSqlParamValues());
			
			//3.execute
			if(processId>0){
				DbmProcessor.beforeExecDb(processId, statement);
			}
			statement.execute();
			
			//4.get
			resultSet=(ResultSet) getOutObject(statement, 1);
			
			//5.set out参数
			setOutValues(statement, 2, param.getSqlParamValues());
			
			//6.get resultSet
			List<T> list=executeQuery(resultSet, param);
			
			return list;
		}finally{
			// afterExecDb runs before the close, so a cancel issued meanwhile can still reach the
			// statement.
			if(processId>0){
				DbmProcessor.afterExecDb(processId, statement);
			}
			if(resultSet!=null){resultSet.close();}
			if(statement!=null){statement.close();}
		}
	}
	
	@Override
	protected long getIdentity(DbmCreateParam param) throws SQLException {
		// currval returns the value last generated by nextval in this session, so the insert must
		// have run on the same connection.
		String sql="select "+param.getSequenceName()+".currval from dual";
		long id=getLong(sql);
		return id;
	}

	@Override
	protected boolean getProcessInfo() throws SQLException {
		// Joining v$session with v$mystat finds this connection's own session; sid and serial stay
		// 0 if no row comes back.
		String sql="select a.sid, a.serial# from v$session a, v$mystat b where a.sid = b.sid and rownum = 1";
		
		PreparedStatement statement=null;
		ResultSet resultSet=null;
		
		try{
			statement=getPreparedStatement(sql, false);
			resultSet=statement.executeQuery();
			
			if(resultSet.next()){
				sid=resultSet.getInt(1);
				serial=resultSet.getLong(2);
			}
			
		}finally{
			if(resultSet!=null){resultSet.close();}
			if(statement!=null){statement.close();}
		}
		return true;
	}

	@Override
	public int getProcessId() {
		return sid;
	}

	@Override
	public String getProcessTag() {
		return new StringBuffer().append("dbid:").append(dbResource.getDbId()).append(",sid:").append(sid).append(",serial:").append(serial).toString();
	}

	@Override
	public void kill() throws SQLException {
		if(isClosed()){
			//主连接 已关闭
			return;
		}
		if(!canKill()){
			return;
		}
		Connection connection=this.killConnection;
		// Oracle needs both sid and serial# to kill a session: sid 123 and serial 4567 give alter
		// system kill session '123, 4567'.
		String sql="alter system kill session '"+sid+", "+serial+"'";
		PreparedStatement statement=null;
		
		try{
			statement=connection.prepareStatement(sql);
			statement.execute();
			
		}finally{
			if(statement!=null){statement.close();}
		}
	}
}
