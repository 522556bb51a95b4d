/*
 * Stores and reads messages kept in two tables: msgmanage holds each message's title, content and
 * creation time, and msgrelation links a message to a sender and a receiver with a status. The
 * list queries join the two tables on msgmanageid. getMassageList limits rows to the caller's city
 * unless the city id ends in 0000, adds optional filters from getWhereSql, counts the rows and
 * then fetches one page. removeMsgMessage deletes relation rows first and then deletes each
 * message that has no relation rows left. Every statement runs against the database ids from
 * DbAppConfig.getMainDbId().
 */
package com.wx.vmind.users.dao.impl;

import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.users.dao.MsgManageDao;
import com.wx.vmind.users.domain.MsgManage;
import com.wx.vmind.users.domain.MsgRelation;
import com.wx.vmind.users.domain.PromptMassage;

import java.util.ArrayList;
import java.util.List;

/**
 * @see   消息管理
 */
public class MsgManageDaoImpl extends DbmDaoTemplate implements MsgManageDao {

    /**
     * @see 短信息表添加
     */
    @Override
    public void createMsgManage(MsgManage msgManage) throws Exception {


        this.createEntity(DbAppConfig.getMainDbId(), msgManage);

    }


    /**
     * @see 短信息关系表添加
     */
    @Override
    public void createMsgRelation(List<MsgRelation> relationList) throws Exception {

        // A null list is skipped without error. The list is copied to an array because
        // createEntities takes an array.
        if(relationList != null){
            MsgRelation[] msgRelationArr = relationList.toArray(new MsgRelation[relationList.size()]);
            this.createEntities(DbAppConfig.getMainDbId(), msgRelationArr);
        }

    }


    /**
     * @see 得到消息列表
     */
    @Override
    public List<PromptMassage> getMassageList(UserContext uc, Page page, PromptMassage promptMassage) throws Exception {
        List<PromptMassage> list = null;
         int cityid = uc.getUsers().getCityId();
         String strcity = cityid+"";
         // The city id must have at least four digits, or substring throws. For example, 370100
         // gives "0100", so the query is limited to the city, while 370000 gives "0000", so all
         // messages are listed.
         String targetid = strcity.substring(strcity.length()-4, strcity.length());
         String sql = "";
         if(!targetid.equals("0000")){
             sql ="SELECT g.title, g.createtime, g.content, r.* FROM msgmanage g, msgrelation r " +
                     " WHERE g.msgmanageid = r.msgmanageid AND r.msgmanageid IN (SELECT DISTINCT msgmanageid FROM vmind.msgrelation" +
                     " WHERE senduserid IN (SELECT usersid FROM users WHERE cityid = "+cityid+") OR receiveuserid IN (SELECT usersid" +
                     " FROM users WHERE cityid = "+cityid+"))";
         }else{
             sql = "select g.title,g.createtime,g.content,r.* from msgmanage g, msgrelation r where g.msgmanageid = r.msgmanageid";
          }
        // The same base SQL and filters are wrapped in a count so that the page gets the total
        // number of rows before one page is fetched.
        int count = this.getCount(DbAppConfig.getMainDbId(), "select count(*) from (" + sql + getWhereSql(promptMassage) + ")");
        if (count == 0) {

            // When the count is zero, the page's row count is left unchanged and no query for rows
            // is run.
            list = new ArrayList<PromptMassage>();

        } else {
            page.setRowCount(count);
            list = this.getEntityList(DbAppConfig.getMainDbId(), PromptMassage.class, "", "", page.getPage(), page.getPageSize(), page.getRowCount(), sql+getWhereSql(promptMassage)+" order by r.msgmanageid desc");
        }

        return list;
    }


    /**
     * Each filter begins with " and", so the result is only valid when appended to a query that
     * already has a WHERE clause. Both base queries in getMassageList have one.
     */
    public String getWhereSql(PromptMassage promptMassage) {

        String sql = "";
        //开始时间
        if (promptMassage.getBigenTime() != null && !"".equals(promptMassage.getBigenTime())) {
            // to_date turns the quoted text into a date using the format yyyy-MM-dd HH24:mi:ss, so
            // the value must have that shape.
            sql += " and g.createtime >=to_date( " + toSqlValue(promptMassage.getBigenTime()) + " ,'yyyy-MM-dd HH24:mi:ss')";
        }
        //结束时间
        if (promptMassage.getEndTime() != null && !"".equals(promptMassage.getEndTime())) {
            sql += " and g.createtime <=to_date( " + toSqlValue(promptMassage.getEndTime()) + " ,'yyyy-MM-dd HH24:mi:ss')";
        }
        //发送人
        if (promptMassage.getSenduserids() != null && !"".equals(promptMassage.getSenduserids())) {
            sql += " and r.senduserid in (" + toSqlInList(promptMassage.getSenduserids()) +")";
        }
        //接收人
        if (promptMassage.getReceiveuserids() != null && !"".equals(promptMassage.getReceiveuserids())) {
            sql += " and r.receiveuserid in (" + toSqlInList(promptMassage.getReceiveuserids()) +")";
        }
        String title = promptMassage.getTitle();
        if (title != null && !"".equals(title)) {
            if(title.contains("'")){
                // Each single quote is doubled so the title stays inside the LIKE literal, which
                // matches the title anywhere in g.title.
                title = title.replace("'", "''");
            }
            sql += " and g.title like '%" + title + "%'";
        }

        //状态 未读，已读
        if (promptMassage.getStatus() != -1&&promptMassage.getStatus() != 0) {

            // A status of -1 or 0 applies no filter. Other values are stored one lower, so 1
            // filters r.status = 0 and 2 filters r.status = 1.
            sql += " and r.status = " + (promptMassage.getStatus()-1);
        }
        return sql;
    }

    /**
     * Formats one value for SQL text. A trimmed integer such as " 42 " is returned bare as 42. Any
     * other value loses one pair of surrounding quotes, has its inner quotes doubled and is
     * wrapped in quotes, so "o'k" becomes 'o''k'.
     */
    private static String toSqlValue(String value) {
        String v = value.trim();
        if (v.matches("-?\\d+")) {
            return v;
        }
        if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
            v = v.substring(1, v.length() - 1);
        }
        return "'" + v.replace("'", "''") + "'";
    }

    /**
     * Splits on commas, skips blank tokens and formats each token with toSqlValue. For example,
     * "1, ,a" becomes 1,'a'. If every token is blank, it returns '' so the IN list is never empty.
     */
    private static String toSqlInList(String values) {
        StringBuilder sb = new StringBuilder();
        for (String token : values.split(",")) {
            if (token.trim().length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(toSqlValue(token));
        }
        return sb.length() == 0 ? "''" : sb.toString();
    }


    /**
     * @see 修改消息状态
     */
    @Override
    public void modifyMsgMessage(MsgRelation msgRelation) throws Exception {
        // Updates only the relation row matching both the message and the receiver, and sets
        // readtime to the database's current time.
        String sql = "update msgRelation set status="+msgRelation.getStatus()+",readtime=sysdate where msgmanageid="+
                msgRelation.getMsgmanageid()+" and receiveuserid="+msgRelation.getReceiveuserid();
        this.executeUpdate(DbAppConfig.getMainDbId(), sql);
    }


    /**
     * @see 得到用户消息列表
     */
    @Override
    public List<PromptMassage> getUserMsgList(MsgRelation msgRelation) throws Exception {
        List<PromptMassage> list = null;
        String sql = "select g.title,g.createtime,g.content,r.* from msgmanage g, msgrelation r where g.msgmanageid = r.msgmanageid and receiveuserid="+
                msgRelation.getReceiveuserid()+" and status="+msgRelation.getStatus();
        list = this.executeQuery(DbAppConfig.getMainDbId(),PromptMassage.class,sql);
        // A null query result is returned as an empty list, so callers always receive a list.
        if(list==null){
            list = new ArrayList<PromptMassage>();
        }
        return list;
    }



    /**
     * @see 删除消息
     */
    @Override
    public void removeMsgMessage(UserContext uc, List<MsgRelation> msgRelationList) throws Exception {
        String sql = "delete from msgrelation where receiveuserid=? and msgmanageid=?";
        // as in getMassageList: a city user (not ending in 0000) removes only messages of its city's users
        int cityid = uc.getUsers().getCityId();
        // This test matches the "0000" suffix check in getMassageList when the city id is
        // positive.
        boolean cityOnly = cityid % 10000 != 0;
        if(cityOnly){
            sql += " and msgmanageid in (SELECT msgmanageid FROM msgrelation WHERE senduserid IN (SELECT usersid FROM users WHERE cityid = ?) OR receiveuserid IN (SELECT usersid FROM users WHERE cityid = ?))";
        }
        List<Object[]> oList = new ArrayList<Object[]>();
        List<String> sList =new ArrayList<String>();
        for(int i=0;i<msgRelationList.size();i++){
            MsgRelation msgRelation = msgRelationList.get(i);
            // The order of the values follows the placeholders: receiver, message, then the city
            // id twice for the two subqueries.
            Object[] ojs = new Object[cityOnly ? 4 : 2];
            ojs[0] = msgRelation.getReceiveuserid();
            ojs[1] = msgRelation.getMsgmanageid();
            if(cityOnly){
                ojs[2] = cityid;
                ojs[3] = cityid;
            }
            oList.add(ojs);
            // Message ids are collected once each, as strings, so each message is checked only
            // once after the batch.
            if(!sList.contains(msgRelation.getMsgmanageid()+"")){
                sList.add(msgRelation.getMsgmanageid()+"");
            }
        }
        if(oList.size()!=0) {
            // Relation rows are deleted before the counts below are taken, so a message whose last
            // relation was removed here counts zero and is then deleted.
            this.executeBatch(DbAppConfig.getMainDbId(), sql, oList);
        }
        //删除不再有关系记录的消息
        sql="select count(*) from msgrelation where msgmanageid=?";
        String sql2 = "delete from msgmanage where msgmanageid=?";
        for(int i=0;i<sList.size();i++){
            Object msgmanageid = sList.get(i);
            int count = this.getCount(DbAppConfig.getMainDbId(),sql,msgmanageid);
            if(count==0){
                this.executeUpdate(DbAppConfig.getMainDbId(),sql2,msgmanageid);
            }
        }
    }




    /**
     * @see 根据ID得到消息
     */
    @Override
    public PromptMassage getMsgMessageById(String msgManageId) throws Exception {
        String sql = "select * from msgmanage where msgmanageid="+toSqlValue(String.valueOf(msgManageId));
        PromptMassage promptMassage = null;
        List list = this.executeQuery(DbAppConfig.getMainDbId(),PromptMassage.class,sql);
        if(list!=null && !list.isEmpty()){
            // Only the first row is used. If there are no rows, null is returned.
            promptMassage = (PromptMassage)list.get(0);
        }
        return promptMassage;
    }

    @Override
    public <T> T callDao(T t, Object... objects) {
        // Returns null for any arguments.
        return null;
    }

    /**
     * 根据电话新建服务器预警日志
     * @param msgManage
     */
    @Override
    public void createPhoneMsgManage(MsgManage msgManage,String phone) throws Exception {
        // The insert gives no column names, so the values fill the table's columns by position:
        // phone, message content, then "0".
        String buffersql = "insert into serverstatusalarm values(?,?,?)";
        int[] dbids = DbAppConfig.getMainDbId();
        DbmUpdateParam updateParm = new DbmUpdateParam();
        updateParm.setDbIds(dbids);
        updateParm.setSql(buffersql);
        updateParm.setSqlParamValues(phone, msgManage.getContent(),"0");
        this.executeUpdate(updateParm);
    }
}
