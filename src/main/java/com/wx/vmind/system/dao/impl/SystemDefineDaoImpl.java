/*
 * Create, read, update and delete for systemdefine records, where status 0 marks a live row and
 * removal only sets status 1 and stamps modifyTime. All reads filter on status 0, so removed
 * systems disappear from results. Create and modify first look up live rows with the same name and
 * throw BPException on a clash. removeSystem can first call the check_system_use stored procedure
 * and refuses when it reports a positive flag.
 */
package com.wx.vmind.system.dao.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.exception.BPException;
import com.wx.vmind.system.dao.SystemDefineDao;
import com.wx.vmind.system.domain.SystemDefine;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemDefineDaoImpl extends DbmDaoTemplate implements SystemDefineDao {
	public static final String SQL_ENTITY_NAME_EXIST = "select sysId from systemdefine where name=? and status=0";
	public static final String SQL_ENTITY_DELETE = "update systemdefine set status=1,modifyTime=sysdate where sysId=?";
	public static final String SQL_ENTITY_UPDATE = "update systemdefine set name=?,description=?,modifyTime=sysdate where sysId=?";
	public static final String SQL_ENTITYS_QUERY = "select * from systemdefine where status=0";
	public static final String SQL_ENTITY_QUERY = "select * from systemdefine where sysId=? and status=0";
	
	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}

	
	@Override
	public List<SystemDefine> getSystemList() throws DaoException {
		return this.executeQuery(DbAppConfig.getMainDbId(), SystemDefine.class, SQL_ENTITYS_QUERY);
	}

	@Override
	public SystemDefine getSystem(int systemId) throws DaoException {
		// Returns null when no live row has this id.
		List<SystemDefine> list = this.executeQuery(DbAppConfig.getMainDbId(), SystemDefine.class, SQL_ENTITY_QUERY, systemId);
		if(list.isEmpty())
			return null;
		return list.get(0);
	}

	@Override
	public void createSystem(SystemDefine sd) throws DaoException {
		List<SystemDefine> list = this.executeQuery(DbAppConfig.getMainDbId(), SystemDefine.class, SQL_ENTITY_NAME_EXIST, sd.getName());
		if(!list.isEmpty()){
			throw new BPException(BeanMessageUtil.getMessage("vmind.system.name.can.not.be.repeated!"));
		}
		// Forces status 0 so the new row is live and visible to the queries above.
		sd.setStatus(0);
		this.createEntity(DbAppConfig.getMainDbId(), sd);
	}

	@Override
	public void modifySystem(SystemDefine sd) throws DaoException {
		List<SystemDefine> list = this.executeQuery(DbAppConfig.getMainDbId(), SystemDefine.class, SQL_ENTITY_NAME_EXIST, sd.getName());
		// Passes when the only live match is this same record; for example renaming sysId 5 finds
		// [5] and continues, while finding [7] throws.
		if(!list.isEmpty() && (list.size() > 1 || list.get(0).getSysId() != sd.getSysId())){
			throw new BPException(BeanMessageUtil.getMessage("vmind.system.name.can.not.be.repeated!"));
		}
		
		// Updates by id alone, so a removed row can still be changed.
		this.executeUpdate(DbAppConfig.getMainDbId(), SQL_ENTITY_UPDATE, sd.getName(), sd.getDescription(), sd.getSysId());
	}

	@Override
	public void removeSystem(int systemId, boolean checkSystemUse)
			throws DaoException {
        if(checkSystemUse){
        	// Reads the first result row; FLAG must come back as a BigDecimal, and a value above 0
        	// raises BPException carrying the procedure's MSG text and code 2.
        	List<HashMap> list = this.executeProcQuery(DbAppConfig.getMainDbId(), HashMap.class, "check_system_use", systemId);
        	Map map = list.get(0);
        	int flag = ((BigDecimal)map.get("FLAG")).intValue();
        	if(flag > 0){
        		throw new BPException((String)map.get("MSG"),2);
        	}
        }
        
		// Soft delete: the row stays in the table with status 1.
		this.executeUpdate(DbAppConfig.getMainDbId(), SQL_ENTITY_DELETE, systemId);
	}

}
