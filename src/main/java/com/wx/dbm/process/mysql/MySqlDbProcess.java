package com.wx.dbm.process.mysql;

import com.wx.dbm.config.DbResource;
import com.wx.dbm.param.DbmCreateParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.process.AbstractDbProcess;

import java.sql.SQLException;
import java.util.List;

public class MySqlDbProcess extends AbstractDbProcess{

	/**
	 * dbResource is set only after the superclass constructor has returned.
	 */
	public MySqlDbProcess(DbResource dbResource) throws SQLException {
		super();
		this.dbResource=dbResource;
	}

	@Override
	public <T> List<T> executeQuery(DbmQueryParam<T> param) throws SQLException {
		// Procedure calls take their own path, and all other queries use the shared
		// AbstractDbProcess one.
		if(param.isProc()){
			return executeProcedure(param);
		}else{
			return super.executeQuery(param);
		}
	}
	
	public <T> List<T> executeProcedure(DbmQueryParam<T> param) throws SQLException{
		return null;
	}
	
	
	@Override
	protected long getIdentity(DbmCreateParam param) throws SQLException {
		return 0;
	}
	
	@Override
	protected boolean getProcessInfo() throws SQLException {
		return false;
	}

	@Override
	public int getProcessId() {
		return 0;
	}

	@Override
	public void kill() throws SQLException {
	}

}
