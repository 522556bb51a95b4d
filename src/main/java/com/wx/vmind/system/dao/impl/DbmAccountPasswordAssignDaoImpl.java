/*
 * Maintains, per city, which database id serves each protocol table and each base database group.
 * The accountdwdb methods insert, update, delete and look up rows keyed by protocol table name and
 * city id. The group methods list active groups, create or update per-city group configs and
 * create public database links. getAssignList joins configs with groups and city names, then folds
 * rows for the same group and city into one record. Link creation runs on each link's own
 * database, and every other statement runs on the ids from getDbTypeId.
 */
package com.wx.vmind.system.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.BaseDbGroup;
import com.wx.vmind.domain.business.BaseDbGroupConfig;
import com.wx.vmind.system.dao.AccountPasswordAssignDao;
import com.wx.vmind.system.domain.AccountDwDb;
import com.wx.vmind.system.domain.BaseDbGroupConfigEx;
import com.wx.vmind.system.domain.DbLinkManageEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帐密分库中间过程配置DAO实现
 *
 */
public class DbmAccountPasswordAssignDaoImpl extends DbmDaoTemplate implements AccountPasswordAssignDao {

    // ----------------------------------SQL start---------------------------------
    private static final String CREATE_ACCOUNTDWDB =
            "insert into accountdwdb(protocolTableName, dbid, cityid) values(?, ?, ?)";
    private static final String REMOVE_ACCOUNTDWDB =
            "delete from accountdwdb where protocolTableName = ? and cityid = ?";
    /**
     * Used by the array overload of removeAccountDwdb, whose items supply the group name and city
     * id for each deletion.
     */
    private static final String REMOVE_BASEDBGROUPCONFIG = "delete from basedbGroupConfig where basedbGroupName = ? and cityId = ?";

    private static final String MODIFY_ACCOUNTDWDB =
            "update accountdwdb set dbid = ? where protocolTableName = ? and cityid = ?";
    // 查询帐密分库记录总数
    private static final String ASSIGN_COUNT = "select count(*) from accountdwdb";
    // 查询帐密分库列表
    private static final String ASSIGN_QUERY = "select * from accountdwdb";

    // 查询基础库组配置列表
    public static final String BASEDBGROUPCONFIG_LIST = "select bc.basedbgroupname,b.basedbgroupdescription,bc.dbid,bc.dbip,bc.cityid,bc.cityanalysisip,b.basedbtable,b" +
    		".basedbtabledescription,b.status,c.cityName from basedbgroupconfig bc,basedbgroup b,cityPolic c where b.basedbgroupname=bc.basedbgroupname and bc.cityid = c.cityid order by bc.cityid";
    // 根据协议和地市判断帐密分库是否存在
    private static final String MODIFY_ASSIGN_COUNT = "select count(*) from accountdwdb where protocolTableName = ? and cityId = ?";
    // 查询修改条件下的帐密分库列表
    private static final String MODIFY_ASSIGN_QUERY =
            "select * from accountdwdb where protocolTableName = ? and cityId = ?";
    /**
     * Matches accountdwdb rows by dbid; getDbidForCity keeps only the first match.
     */
    private static final String DBID_QUERY = "select * from accountdwdb where dbid = ?";
    
    
    /**
     * Lists groups with status 1 only; distinct collapses repeated name, description and status
     * triples.
     */
    private static final String GET_BASEDBGROUP = "select distinct b.basedbgroupname,b.basedbgroupdescription,b.status from basedbgroup b where b.status =1" ;
    private static final String GET_BASEGROUPCONFIG_BYCITY = "select count(*) from basedbgroupconfig where  cityId = ? and baseDbGroupName = ?";
    /**
     * Rewrites the dbid, dbip and city analysis ip of one group config, matched by group name and
     * city id.
     */
    private static final String MODIF_BASEDBGROUPCONFIG = "update basedbGroupConfig set dbid = ? ,dbip = ?,cityanalysisip = ? where basedbGroupName = ? and cityId = ?";

    // ----------------------------------SQL end---------------------------------

    @Override
    public void insertAccountDwdb(String protocolName, String dbId, int cityId) throws DaoException {
        // The row is wrapped as a one-item batch aimed at the main database ids; the value order
        // matches the insert's column list.
        DbmUpdateParam updateParam = new DbmUpdateParam();
        updateParam.setSql(CREATE_ACCOUNTDWDB);
        updateParam.setDbIds(getDbTypeId());
        updateParam.addBatch(protocolName, dbId, cityId);
        executeUpdate(updateParam);
    }

    @Override
    public void removeAccountDwdb(String protocolName, int cityId) throws DaoException {
        DbmUpdateParam updateParam = new DbmUpdateParam();
        updateParam.setSql(REMOVE_ACCOUNTDWDB);
        updateParam.setDbIds(getDbTypeId());
        updateParam.addBatch(protocolName, cityId);
        executeUpdate(updateParam);
    }

    @Override
    public void removeAccountDwdb(String[] assignIds) throws DaoException {
        DbmUpdateParam updateParam = new DbmUpdateParam();
        updateParam.setSql(REMOVE_BASEDBGROUPCONFIG);
        updateParam.setDbIds(getDbTypeId());
        // Each item must read "groupName,cityId", so "G1,12" deletes the config of group G1 in
        // city 12. All items join one batch that a single executeUpdate runs. An item without a
        // comma throws ArrayIndexOutOfBoundsException at assignId[1].
        for (int i = 0; i < assignIds.length; i++) {
            String tempId = assignIds[i];
            String[] assignId = tempId.split(",");
            updateParam.addBatch(assignId[0],ConvertUtils.toInt(assignId[1]));
        }
        executeUpdate(updateParam);
    }

    @Override
    public void modifyAccountDwdb(String protocolName, int cityId, String dbid) throws DaoException {
        DbmUpdateParam updateParam = new DbmUpdateParam();
        updateParam.setSql(MODIFY_ACCOUNTDWDB);
        updateParam.setDbIds(getDbTypeId());
        // Arguments follow the SQL: the new dbid first, then the protocol table name and city id
        // of the WHERE clause.
        updateParam.addBatch(dbid, protocolName, cityId);
        executeUpdate(updateParam);
    }

    @Override
    public PageData getAssignList(UserContext uc, Page page) throws DaoException {
        // The row count given to the page counts raw basedbGroupconfig rows, taken before any
        // merging.
        int count = getCount(getDbTypeId(), "select count(*) from basedbGroupconfig");
        page.setRowCount(count);
        List<BaseDbGroupConfigEx> list = null;
        Map<String,BaseDbGroupConfigEx> map=new HashMap<String, BaseDbGroupConfigEx>();
        List<BaseDbGroupConfigEx> pagelist=new ArrayList<BaseDbGroupConfigEx>();
        if (count != 0) {
            list = executeQuery(getDbTypeId(), BaseDbGroupConfigEx.class, BASEDBGROUPCONFIG_LIST);
            // 同一基础库组和地市的多张表合并为一条记录
            for(BaseDbGroupConfigEx bsc:list){
            	// The key joins group name and city id, so "GRP" and 5 give "GRP5". The first row
            	// for a key seeds its table lists and enters pagelist. Later rows append to that
            	// same object, so tables t1 and t2 of one group in city 5 end as a single record
            	// holding "t1, t2".
            	if(map.get(bsc.getBaseDbGroupName()+bsc.getCityId())==null){
            		bsc.setBaseDbTables(bsc.getBaseDbTable());
            		bsc.setBaseDbTableDescriptions(bsc.getBaseDbTableDescription());
            		map.put(bsc.getBaseDbGroupName()+bsc.getCityId(), bsc);
            		pagelist.add(bsc);
            	}else{
            		String tables=map.get(bsc.getBaseDbGroupName()+bsc.getCityId()).getBaseDbTables()+", "+bsc.getBaseDbTable();
            		String descriptions=map.get(bsc.getBaseDbGroupName()+bsc.getCityId()).getBaseDbTableDescriptions()+", "+bsc.getBaseDbTableDescription();
            		map.get(bsc.getBaseDbGroupName()+bsc.getCityId()).setBaseDbTables(tables);
            		map.get(bsc.getBaseDbGroupName()+bsc.getCityId()).setBaseDbTableDescriptions(descriptions);
            	}
            }
        } else {
            list = new ArrayList<BaseDbGroupConfigEx>();
        }
        // Orders merged records by city id ascending, then by group description.
        Collections.sort(pagelist,new Comparator<BaseDbGroupConfigEx>(){

			@Override
			public int compare(BaseDbGroupConfigEx o1,
					BaseDbGroupConfigEx o2) {
				int diff=o1.getCityId()-o2.getCityId();
				if(diff!=0){
					return diff;
				}else{
					diff=o1.getBaseDbGroupDescription().compareTo(o2.getBaseDbGroupDescription());
				}
				return diff;
			}});
        // All merged records are returned together; the page object only carries the row count.
        return new PageData(page, pagelist);
    }

    @Override
    public AccountDwDb getModifyAssignList(String protocolTableName, String cityId) throws DaoException {
        // The count gates the select: no match yields null without querying, and otherwise only
        // the first row is returned.
        int count = getCount(getDbTypeId(), MODIFY_ASSIGN_COUNT, protocolTableName, ConvertUtils.toInt(cityId));
        List<AccountDwDb> list = null;
        if (count == 0) {
            list = new ArrayList<AccountDwDb>();
        } else {
            list = executeQuery(getDbTypeId(), AccountDwDb.class, MODIFY_ASSIGN_QUERY, protocolTableName, cityId);
        }
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    private int[] getDbTypeId() {
        return DbAppConfig.getMainDbId();
    }

    @Override
    public AccountDwDb getDbidForCity(String dbid) throws DaoException {
        List<AccountDwDb> list = executeQuery(getDbTypeId(), AccountDwDb.class, DBID_QUERY, dbid);
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

	@Override
	public List<BaseDbGroup> getBaseDbGroup() throws DaoException {
		// Checking the status-1 count first means an empty list, not null, comes back when no
		// active groups exist.
		int count=getCount(getDbTypeId(), "select count(*) from basedbgroup where status = 1");
		if(count>0){
			return executeQuery(getDbTypeId(), BaseDbGroup.class, GET_BASEDBGROUP);
		}
		return new ArrayList<BaseDbGroup>();
	}

	@Override
	public void createBaseDbGroupConfig(BaseDbGroupConfig config)
			throws DaoException {
		createEntity(getDbTypeId(), config);
	}

	@Override
	public void createBaseDbGroupDbLink(List<DbLinkManageEx> dbLinkList)
			throws DaoException {
		// This one-element id array is refilled per link, so each count and procedure call runs on
		// that link's own database.
		int[] dbid=new int[1];
		String tnsnames="ORCL";
		for(DbLinkManageEx link:dbLinkList){
			dbid[0]=link.getDbId();
			try{
				// If a PUBLIC link for user VMIND with the upper-cased name already exists, the
				// loop skips it rather than creating it again.
				int count =getCount(dbid,
						" select count(*) from dba_db_links where owner = 'PUBLIC' and username = 'VMIND' and db_link = upper(?)", link.getDbLinkName());
				if(count>0){
					System.out.println("dblink had created:"+link.getDbLinkName());
					continue;
				}
				executeProcUpdate(dbid, "create_database_link", link.getDbLinkName(), tnsnames+link.getIp().replace(".", "_"));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean ifHasCityBaseDbGroup(int cityId, String baseDbGroupName)
			throws DaoException {
		// True when at least one config row exists for the city and group pair.
		int count=getCount(getDbTypeId(), GET_BASEGROUPCONFIG_BYCITY, cityId,baseDbGroupName);
		if(count>0){
			return true;
		}
		return false;
	}

	@Override
	public void modifyBaseDbGroupConfig(BaseDbGroupConfig config)
			throws DaoException {
		// Arguments follow the SET columns in order, then the group name and city id keys of the
		// WHERE clause.
		executeUpdate(getDbTypeId(),MODIF_BASEDBGROUPCONFIG,
				config.getDbId(),
				config.getDbIp(),
				config.getCityAnalysisIP(),
				config.getBaseDbGroupName(),
				config.getCityId()
				);		
	}

	private void updateToAlldb() {
	}

	@Override
	public <T> T callDao(T t, Object... dbNames) {
		return null;
	}

}
