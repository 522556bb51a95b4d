/*
 * Reads and writes protocol configuration in the main database: protocol categories, protocol
 * types, protocols and per-system protocol settings, mapped into beans such as ProtocolCategory,
 * ProtocolType, Protocol and SystemProtocolSetting. Most read methods build a SQL string,
 * sometimes filtered by id lists, key lists or a configuration value, and pass it with bound
 * parameters to the inherited executeQuery. ProtocolSetting updates setting values row by row in
 * the main database and then sends the same values through a stored procedure to every database id
 * the user context reports. updateProtocolSetting replaces the whole settings table on the given
 * databases. The ids 1000 and 9999 select special branches in several methods.
 */
package com.wx.vmind.system.dao.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.util.ConvertUtils;
import com.wx.vmind.application.domain.TreeNode;
import com.wx.vmind.cases.domain.ProtocolCategory;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.domain.business.Protocol;
import com.wx.vmind.domain.business.ProtocolType;
import com.wx.vmind.domain.business.SystemProtocolSetting;
import com.wx.vmind.system.dao.ProtocolDao;
import com.wx.vmind.system.domain.ProtocolEx;
import com.wx.vmind.system.domain.SystemProtocolSettingEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统管理功能模块协议设置
 */
public class DbmProtocolDaoImpl extends DbmDaoTemplate implements
        ProtocolDao {

    /**
     * Joins each setting row of one system to its protocol so the result carries protocolName; the
     * single placeholder takes the system id, and rows come ordered by system then protocol.
     */
    public static final String PROCOTOL = "select t.*, s.name as protocolName  from systemprotocolsetting t , protocol s  where t.protocolId = s.protocolId  and t.systemid=? order by t.systemId , t.protocolId ";

    /**
     * Returns every category row of the view for the system except categoryId 1000, ordered by
     * categoryId, with the system id bound as the only parameter.
     */
    @Override
	public List getProtTypeProtTree(int systemId) throws Exception {
		String sql = "select * from vw_protocoltype_protocol where systemid=? and categoryId!=1000 order by categoryId";
        return this.executeQuery(DbAppConfig.getMainDbId(),
                ProtocolCategory.class, sql, systemId);
    }

    /**
     * Builds one placeholder per id, so for example ids "3, 7" give marks "?,?" and params
     * [systemId, 3, 7], with each id trimmed before conversion. The names of the matching
     * categories are then joined with commas.
     */
    @Override
	public String getProtTypeProtStr(String ids, int systemId) throws Exception {
        String[] idArr = ids.split(",");
        StringBuilder marks = new StringBuilder();
        Object[] params = new Object[idArr.length + 1];
        params[0] = systemId;
        for (int i = 0; i < idArr.length; i++) {
            if (i > 0) {
                marks.append(",");
            }
            marks.append("?");
            params[i + 1] = ConvertUtils.toInt(idArr[i].trim());
        }
        String sql = "select name from vw_protocoltype_protocol where categoryId!=1000 and systemid=?"
                + " and categoryId " + " in (" + marks + ") " + " order by categoryId";
        StringBuffer str = new StringBuffer();
        List l = this.executeQuery(DbAppConfig.getMainDbId(), ProtocolCategory.class,
                sql, params);
        for (Object o : l) {
            str.append(((ProtocolCategory) o).getName()).append(",");
        }
        // Removes the trailing comma left by the loop; with no matching rows the builder stays
        // empty and the method returns "".
        if (str.length() > 0) {
            str.deleteCharAt(str.lastIndexOf(","));
        }
        return str.toString();
    }

    /**
     * Normally returns only level-1 rows of the view for the system. For systemId 9999 it reads
     * the protocoltype table directly, aliasing p.name to description and p.description to name,
     * with parentId fixed at 0.
     */
    @Override
	public List getProtocolTypeView(int systemId) throws Exception {
        String sql = "select * from vw_protocoltype_protocol where systemid=? and levels = 1 order by levels asc,categoryId asc";
        if (systemId == 9999) {
            sql = "select p.protocoltypeid categoryId,p.name description,p.description name,0 parentId from protocoltype p order by categoryId";
            return this.executeQuery(DbAppConfig.getMainDbId(),
                    ProtocolCategory.class, sql);
        } else {
            return this.executeQuery(DbAppConfig.getMainDbId(),
                    ProtocolCategory.class, sql, systemId);
        }
    }

    /**
     * Returns all view rows for the system ordered by level. For systemId 9999 it lists every
     * protocol joined to its type instead, with the protocol id as categoryId and the type id as
     * parentId, and binds no parameter.
     */
    @Override
	public List getProtocolView(int systemId) throws Exception {
        String sql = "select * from vw_protocoltype_protocol where systemid=? order by levels asc,categoryId asc";
        if (systemId == 9999) {
            sql = "select p.protocolId categoryId,p.name,p.description,p.protocoltypeid parentId from protocol p,protocoltype pt where p.protocoltypeid = pt.protocoltypeid";
            return this.executeQuery(DbAppConfig.getMainDbId(),
                    ProtocolCategory.class, sql);
        }else{
            return this.executeQuery(DbAppConfig.getMainDbId(),
                    ProtocolCategory.class, sql, systemId);
        }
    }

    /**
     * Limits the view to a fixed set of category ids and their children; under parent 1 the row
     * with categoryId 1002 is left out.
     */
    @Override
	public List getProtocolListForSource(int systemId) throws Exception {
        String sql = "select * from vw_protocoltype_protocol where systemid=? and (categoryid=6 or parentid=6 or categoryid=5 or parentid=5 " +
                "or categoryid=11 or  parentid=11 or parentid=4 or categoryid=4 or categoryid=1 or  categoryid=26 or parentid=26 or (parentid=1 and categoryid!=1002)) order by levels asc,categoryId asc";
        return this.executeQuery(DbAppConfig.getMainDbId(),
                ProtocolCategory.class, sql, systemId);
    }

    /**
     * Builds the filter from the configuration value enabledProtocolTypes; for example "4,5"
     * yields "categoryid=4 or parentid =4 or categoryid=5 or parentid =5". A missing or empty
     * value adds no filter, so every view row for the system is returned.
     */
    @Override
	public List getProtocolListForSearches(int systemId) throws Exception {
        String value = SystemConfig.getValue("enabledProtocolTypes");
        StringBuffer sb = new StringBuffer("");
        if (value != null && !"".equals(value)) {
            String[] ids = value.split(",");
            for (int i = 0; i < ids.length; i++) {
                if ("".equals(sb.toString())) {
                    sb.append("categoryid=");
                    sb.append(ids[i]);
                    sb.append(" or parentid =");
                    sb.append(ids[i]);
                } else {
                    sb.append(" or categoryid=");
                    sb.append(ids[i]);
                    sb.append(" or parentid =");
                    sb.append(ids[i]);
                }
            }
        }
        String sql = "select * from vw_protocoltype_protocol where systemid=? ";
        if (!"".equals(sb.toString())) {
            sql += " and (" + sb.toString() + ")";
        }
        sql += " order by levels asc,categoryId asc";
        return this.executeQuery(DbAppConfig.getMainDbId(),
                ProtocolCategory.class, sql, systemId);
    }

    /**
     * Keeps a fixed list of categories and their children. In the final group, AND binds tighter
     * than OR, so categoryid 1251 is excluded only from the children of 28, not from the
     * categoryid=28 test.
     */
    @Override
	public List getProtocolListForVirtualSearches(int systemId) throws Exception {
        String sql = "select * from vw_protocoltype_protocol where systemid=? and (" +
                "categoryid=1  or parentid=1 or categoryid=2  or parentid=2 or " +
                "categoryid=3  or parentid=3 or parentid=4 or categoryid=4 or categoryid=5 or parentid=5 or "+
                "categoryid=6 or parentid=6  or categoryid=7 or parentid=7 or " +
                "categoryid=14 or parentid=14 or categoryid=13 or parentid=13 or " +
                "categoryid=25 or parentid=25 or categoryid=8 or parentid=8 or " +
                "categoryid=9 or parentid=9 or categoryid=10 or parentid=10 or " +
                "categoryid=11 or  parentid=11 or categoryid=26 or parentid=26 or categoryid=24 or " +
                "(categoryid = 28 or parentid=28 and categoryid !=1251) " +
                ")  order by levels asc,categoryId asc";
        return this.executeQuery(DbAppConfig.getMainDbId(),
                ProtocolCategory.class, sql, systemId);
    }

    /**
     * Any exception from the query is printed and turned into a null return, so callers must allow
     * for null as well as an empty list.
     */
    @Override
	public List getProtocolList(int systemId) throws Exception {
        try {
            return this.executeQuery(DbAppConfig.getMainDbId(), false,
                    SystemProtocolSettingEx.class, PROCOTOL, systemId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Requires protocolId and protocolValue to have at least as many entries as protocolKey, since
     * all three are indexed by the same i. A null or empty key array, or a value array shorter
     * than the key array, returns before any update. systemId must parse as an integer.
     */
    @Override
	public void ProtocolSetting(String systemId, String[] protocolId,
                                String flag, String[] protocolKey, String[] protocolValue)
            throws Exception {
        int sId = new Integer(systemId).intValue();
        if (protocolKey == null || protocolKey.length <= 0)
            return;
        if (protocolValue == null || protocolValue.length < protocolKey.length)
            return;
        for (int i = 0; i < protocolKey.length; i++) {
            int pId = new Integer(protocolId[i]).intValue();
            String sql = "update systemprotocolsetting a ";
            // Values and keys are embedded as SQL literals after escapeSql doubles their quotes;
            // the system and protocol ids are embedded as parsed integers.
            sql += " set a.protocolvalue='" + escapeSql(protocolValue[i]) + "' where a.systemid="
                    + sId + " and a.protocolid=" + pId + " and a.protocolkey='"
                    + escapeSql(protocolKey[i]) + "'";
            this.executeUpdate(DbAppConfig.getMainDbId(), sql);
            // For system 3, saving the IsAllSave key also writes the same value to the IsLoad key
            // of the same protocol.
            if (sId == 3 && protocolKey[i].equals("IsAllSave")) {
                String sql1 = "update systemprotocolsetting a ";
                sql1 += " set a.protocolvalue='" + escapeSql(protocolValue[i])
                        + "' where a.systemid=" + sId + " and a.protocolid=" + pId
                        + " and a.protocolkey='IsLoad'";
                this.executeUpdate(DbAppConfig.getMainDbId(), sql1);
            }
        }
        //同步更新用户有权限的所有数据库中的协议参数
        updateAllDataBaseDays(systemId, protocolId, protocolKey, protocolValue);
    }

    //SQL字符串常量中的单引号转义
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Runs the stored procedure once per protocolId entry, each time across all database ids
     * returned by the user context, passing system id, protocol id, key and value as strings. This
     * loop is bounded by protocolId.length, while the update loop in ProtocolSetting is bounded by
     * protocolKey.length.
     */
    private void updateAllDataBaseDays(String systemId, String[] protocolId, String[] protocolKey, String[] protocolValue) throws Exception {
        int[] dbid = null;
        UserContext uc = VistaFactory.getUserContext(1, 1);
        dbid = uc.getAllUserPowerDbid();
        //使用公共程序包进行参数设置
        String procName = "common_pkg.p_update_systemprotocolsetting";
        for (int i = 0; i < protocolId.length; i++) {
            executeProcUpdate(dbid, procName, systemId, protocolId[i], protocolKey[i], protocolValue[i]);
        }
    }

    /**
     * Three query shapes depending on typeId and id. Each shape adds an optional key filter built
     * from kList; two keys a and b give " and ( t.protocolkey='a' or t.protocolkey='b') ". A null
     * or empty kList adds no key filter.
     */
    @Override
	public List getProtocolSetting(List kList, List pList, int systemId, int typeId, int id) throws Exception {
        String sql = "select * from systemprotocolsetting t  ";
        if (typeId == 1000) {
            // With typeId 1000 the protocol id is fixed at 1000 and only rows with flag 1 are
            // read.
            sql += "  where t.protocolid=" + typeId + "  and t.systemId=? and t.flag=1 ";
            if (kList != null && kList.size() > 0) {
                for (int i = 0; i < kList.size(); i++) {
                    SystemProtocolSetting sps = (SystemProtocolSetting) kList.get(i);
                    if (i == 0) {
                        sql += " and ( ";
                    } else {
                        sql += " or ";
                    }
                    sql += " t.protocolkey='" + sps.getProtocolKey() + "'";
                    if (i == kList.size() - 1) {
                        sql += ") ";
                    }
                }
            }
            sql += "order by t.protocolId ,t.protocolkey";
            return this
                    .executeQuery(DbAppConfig.getMainDbId(), false,
                            SystemProtocolSetting.class, sql, systemId);
        } else {
            if (id == -1) {
                if (pList != null) {
                    // Builds a subquery listing the protocols in pList. Because AND binds tighter
                    // than OR, each "p.serveflag=1 and p.protocolid=N" disjunct keeps the
                    // serveflag test. An empty, non-null pList leaves the subquery with no where
                    // clause, so it selects every protocol.
                    sql += " where t.flag>0  and t.systemId=" + systemId + " and t.protocolId in " +
                            "(select p.protocolid from protocol p ";
                    for (int i = 0; i < pList.size(); i++) {
                        Protocol protocol = (Protocol) pList.get(i);
                        if (i != 0) {
                            sql += " or ";
                        } else if (i == 0) {
                            sql += " where ";
                        }
                        sql += "p.serveflag=1 and p.protocolid=" + protocol.getProtocolId();
                    }
                    sql += ") ";
                    if (kList != null && kList.size() > 0) {
                        for (int i = 0; i < kList.size(); i++) {
                            SystemProtocolSetting sps = (SystemProtocolSetting) kList.get(i);
                            if (i == 0) {
                                sql += " and ( ";
                            } else {
                                sql += " or ";
                            }
                            sql += " t.protocolkey='" + sps.getProtocolKey() + "'";
                            if (i == kList.size() - 1) {
                                sql += ") ";
                            }
                        }
                    }
                    sql += " order by t.protocolId ,t.protocolkey";
                } else {
                    // With a null pList the filter falls back to all served protocols of the given
                    // type; kList is not applied here and no order is added.
                    sql += " where t.flag>0  and t.systemId=" + systemId + " and t.protocolId in " +
                            "(select p.protocolid from protocol p where  p.serveflag=1 and p.PROTOCOLTYPEID=" + typeId + ")";
                }

                return this.executeQuery(DbAppConfig.getMainDbId(), false,
                        SystemProtocolSetting.class, sql);
            } else {
                // A concrete protocol id binds systemId and id as the two placeholders.
                sql += "  where t.flag>0  and t.systemId=? and t.protocolId=? ";
                if (kList != null && kList.size() > 0) {
                    for (int i = 0; i < kList.size(); i++) {
                        SystemProtocolSetting sps = (SystemProtocolSetting) kList
                                .get(i);
                        if (i == 0) {
                            sql += " and ( ";
                        } else {
                            sql += " or ";
                        }
                        sql += " t.protocolkey='" + sps.getProtocolKey() + "'";
                        if (i == kList.size() - 1) {
                            sql += ") ";
                        }
                    }
                }
                sql += " order by t.protocolId ,t.protocolkey";
                return this.executeQuery(DbAppConfig.getMainDbId(), false,
                        SystemProtocolSetting.class, sql, systemId, id);
            }
        }

    }

    /**
     * typeId 1000 yields an empty list without a query, -1 lists all types in id order, and any
     * other value reads the one matching type.
     */
    @Override
	public List getProtocolTypeList(int typeId) throws Exception {
        String sql = "select * from protocoltype t ";
        if (typeId != 1000) {
            if (typeId == -1) {
                sql += " order by t.protocoltypeid asc";
            } else {
                sql += " where   t.protocoltypeid=" + typeId;
            }
            return this.executeQuery(DbAppConfig.getMainDbId(), false,
                    ProtocolType.class, sql);
        } else {
            return new ArrayList();
        }
    }

    /**
     * typeId 1000 returns a single in-memory protocol named proxy with id and type 1000, and the
     * page is left unchanged. Otherwise both -1 list all served protocols, a type with protocolId
     * -1 lists that type, and any other pair filters on both ids.
     */
    @Override
	public PageData getProtocolList(Page page, int typeId, int protocolId)
            throws Exception {
        List list = new ArrayList();
        if (typeId != 1000) {
            String sql = " from protocol t where t.serveflag=1 ";
            if (typeId == -1 && protocolId == -1) {
                sql += " order by t.protocoltypeid,t.protocolid asc ";
            } else if (typeId != -1 && protocolId == -1) {
                sql += "  and t.protocoltypeid=" + typeId;
                sql += " order by t.protocolid";
            } else {
                sql += "  and t.protocoltypeid=" + typeId + " and t.protocolid="
                        + protocolId;
            }
            int count = this.getCount(DbAppConfig.getMainDbId(),
                    "select count(*) " + sql);
            // Page size is set to the row count, so all matching rows come back as one page.
            page.setPageSize(count);
            page.setRowCount(count);
            if (count == 0)
                return new PageData(page, new ArrayList());
            // Page 0 is moved to 1 before fetching.
            if (page.getPage() == 0)
                page.setPage(1);
            list = this.getEntityList(DbAppConfig.getMainDbId(),
                    Protocol.class, Protocol.getTableName(), Protocol.getPrimaryName(),
                    page.getPage(), page.getPageSize(), page.getRowCount(), "select * " + sql);
        } else {
            Protocol protocol = new Protocol();
            protocol.setBits(0);
            protocol.setFlag(1);
            protocol.setProtocolId(1000);
            protocol.setProtocolTypeId(1000);
            protocol.setName("proxy");
            protocol.setDescription(BeanMessageUtil.getMessage("vmind.agent.class"));
            protocol.setProtocolTable("proxy");
            list.add(0, protocol);
        }
        return new PageData(page, list);

    }

    /**
     * Lists the distinct setting keys visible for a system (viewtype above 0). typeId -1 keeps
     * flag 1 rows; 1000 keeps rows of protocol 1000; other types join served protocols of that
     * type with flag below 3. Each branch ends in a where clause, which the shared "and" suffix
     * relies on. The group by collapses the same key across protocols.
     */
    @Override
	public List getProtocolSettingKey(int systemId, int typeId)
            throws Exception {
        String sql = "select t.protocolkey,t.description,t.descabbr,t.viewtype from systemprotocolsetting t ";
        if (typeId == -1 || typeId == 1000) {
            if (typeId == 1000) {
                sql += " ,protocol p  where t.protocolid=" + typeId;
            } else {
                sql += " where t.flag=1 ";
            }
        } else {
            sql += " ,protocol p  where t.flag<3 and p.serveflag=1 and t.protocolid=p.protocolid and p.protocoltypeid="
                    + typeId;
        }
        sql += "  and t.systemid=" + systemId + " and t.viewtype>0 group by t.protocolkey,t.description,t.descabbr,t.viewtype order by t.protocolkey";
        return this.executeQuery(DbAppConfig.getMainDbId(), false,
                SystemProtocolSetting.class, sql);
    }

    @Override
	public List getSystemProtocolSetting(int systemId) throws Exception {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from systemprotocolsetting t where t.systemid=")
                .append(systemId)
                .append(" order by t.protocolId,t.protocolKey");

        return this.executeQuery(DbAppConfig.getMainDbId(),
                SystemProtocolSetting.class, sql.toString());
    }

    /**
     * Each id is converted and OR-ed inside parentheses, for example ["2","5"] gives " and (
     * t.protocolid=2 or t.protocolid=5)". A null or empty array reads every protocol of the
     * system. Grouping keeps one row per key, protocol and description.
     */
    @Override
	public List<SystemProtocolSetting> getSystemProtocolSettingGroup(int systemId, String[] protocolId) throws Exception {
        String sql = "select  t.protocolId,t.protocolkey,t.description from systemprotocolsetting t where t.systemid=" + systemId;
        if (protocolId != null && protocolId.length > 0) {
            for (int i = 0; i < protocolId.length; i++) {
                if (i == 0) {
                    sql += " and ( t.protocolid=" + ConvertUtils.toInt(protocolId[0]);
                } else {
                    sql += " or t.protocolid=" + ConvertUtils.toInt(protocolId[i]);
                }
                if (i == protocolId.length - 1) {
                    sql += ")";
                }
            }
        }
        sql += "  group by t.protocolkey,t.protocolId,t.description order by t.protocolkey ";
        return this.executeQuery(DbAppConfig.getMainDbId(),
                SystemProtocolSetting.class, sql);
    }

    @Override
	public List<SystemProtocolSetting> getSystemProtocolSetting()
            throws Exception {
        String sql = "select * from systemprotocolsetting t";
        return this.executeQuery(DbAppConfig.getMainDbId(),
                SystemProtocolSetting.class, sql);
    }

    /**
     * Deletes every settings row on the given databases before batch-inserting the supplied rows,
     * so each table ends up holding exactly this list. Each Object[] must supply the nine columns
     * in insert order. The log line reads dbIds[0], so an empty array throws after the batch has
     * run.
     */
    @Override
	public void updateProtocolSetting(int[] dbIds, List<Object[]> systemProtocolSettingList) throws Exception {

        String deleteSql = "delete from systemprotocolsetting t";
        this.executeUpdate(dbIds, deleteSql);

        String sql = "insert into systemprotocolsetting(systemid,protocolId,protocolName,protocolKey,protocolValue,flag,viewType,description,descAbbr) values(?,?,?,?,?,?,?,?,?)";
        this.executeBatch(dbIds, sql, systemProtocolSettingList);
        System.out.println(BeanMessageUtil.getMessage("vmind.update.protocol.switch.successful!.update.records")
                + systemProtocolSettingList.size()
                + BeanMessageUtil.getMessage("vmind.of!.database.id") + dbIds[0] + " !");
    }

    /**
     * Binds the system id into the shared tree query; the aliases id, text, parentId, levels and
     * open fill TreeNode fields, with open always the string 'true'.
     */
    @Override
	public List<TreeNode> getVidentityProtocolTree(String systemId) throws Exception {
        return this.executeQuery(DbAppConfig.getMainDbId(), false, TreeNode.class,
                TREE_VIDENTITY_PROTOCOL.toString(), systemId);
    }

    /**
     * Built once at class load and only read afterwards through toString. It keeps categories 4,
     * 5, 6 and 11 and their children, excluding categoryId 1000.
     */
    public static final StringBuilder TREE_VIDENTITY_PROTOCOL = new StringBuilder(
            " select v.categoryId  id,v.description text,v.parentId parentId," +
                    "v.levels levels,'true' open ").append(" from vw_protocoltype_protocol v " +
            "where v.systemid = ? and v.categoryId != 1000 ")
            .append(" and (v.parentId in (4, 5, 6, 11) or v.categoryId in (4, 5, 6, 11)) ");

    private final String PROTOCOL_BY_ID = "select * from protocol where protocolId=?";

    /**
     * Returns the first matching protocol or a new empty ProtocolEx, so an unknown id yields no
     * null from this method.
     */
    @Override
	public ProtocolEx getProtocolTypeIdByProtocolId(String protocolId) throws Exception {
        List list = this.executeQuery(DbAppConfig.getMainDbId(),
                ProtocolEx.class, PROTOCOL_BY_ID, protocolId);
        if (list != null && list.size() > 0) {
            return (ProtocolEx) list.get(0);
        }
        return new ProtocolEx();
    }

    private static final String GETALLCITYIDS = "select * from citypolic ";

    /**
     * Joins the CITYID value of every citypolic row with commas, for example rows 10 and 20 give
     * "10,20". A DaoException or an empty table gives "".
     */
    @Override
	public String getAllCityIds() {
        StringBuffer sb = new StringBuffer();
        DbmQueryParam param = new DbmQueryParam();
        param.setSql(GETALLCITYIDS);
        param.setBeanClass(HashMap.class);
        param.setDbIds(DbAppConfig.getMainDbId());
        try {
            List<HashMap> list = this.executeQuery(param);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    sb.append(list.get(i).get("CITYID")).append(",");
                }
            }
        } catch (DaoException e) {
            return "";
        }
        if (sb.length() == 0) {
            return "";
        }
        return (sb.toString()).substring(0, sb.toString().length() - 1);
    }

    /**
     * The step entry is turned into text before parsing, so an Integer or a String both work; a
     * missing step parses "null" and throws NumberFormatException. Steps 1 to 3 choose the query,
     * and any other step leaves sql as the empty string.
     */
    @Override
	public List getProtocolSetting(String systemId, Map map) throws Exception {
        List list = new ArrayList();
        DbmQueryParam param = new DbmQueryParam();
        param.setProc(false);
        String sql = "";
        param.setBeanClass(HashMap.class);
        param.setDbIds(DbAppConfig.getMainDbId());
        switch (Integer.parseInt(new StringBuilder().append(map.get("step"))
                .toString())) {
            case 1:
                sql = " select distinct protocolkey,description,flag from (select s.*, p.name, t.name tname, t.protocoltypeid from systemprotocolsetting s, protocol p, protocoltype t where s.systemid = "
                        + systemId
                        + "  and p.protocolid = s.protocolid "
                        + " and p.protocoltypeid = t.protocoltypeid) order by flag,protocolkey";
                break;
            case 2:
                sql = "select p.name,p.description, p.protocolid,p.serveflag from protocol p,systemprotocol s where s.systemid ="
                        + systemId
                        + " and s.protocolid = p.protocolid order by  protocoltypeid,protocolid";
                break;
            case 3:
                sql = "select distinct name,beanname,protocolid,  protocolkey, description,flag"
                        + " from (select s.*, p.name,p.description beanname, t.name tname,t.beanname tbeanname, t.protocoltypeid from systemprotocolsetting s, protocol p, protocoltype t where s.systemid = "
                        + systemId
                        + " and p.protocolid = s.protocolid and s.viewType>0 and"
                        + " p.protocoltypeid = t.protocoltypeid)"
                        + " order by flag, protocolid";
                break;
        }
        param.setSql(sql);
        list = this.executeQuery(param);
        if (list != null) {
            // Stores the result's column names in the caller's map under the key clumnNames, as a
            // second output next to the returned list.
            map.put("clumnNames", param.getColumnNames());
            return list;
        }
        return null;
    }

    /**
     * Reads distinct categories across all systems, since no system filter is applied, ordered by
     * name.
     */
    @Override
	public List<ProtocolCategory> getSystemManagedProtocols() throws Exception {
        String sql = "select distinct t.categoryId,t.name,t.description,t.parentId,t.levels from vw_protocoltype_protocol t order by name";
        return executeQuery(
                DbAppConfig.getMainDbId(),
                ProtocolCategory.class,
                sql);
    }

    @Override
	public List getEntityList() throws DaoException {
        String sql = "select * from protocol t";
        return this.executeQuery(DbAppConfig.getMainDbId(), Protocol.class, sql);
    }

    /**
     * Returns null for any arguments.
     */
    @Override
    public <T> T callDao(T entiry, Object... params) {
        return null;
    }
}
