/*
 * Holds one case record: its identity and owner fields, lifecycle timestamps, backup tracking,
 * workflow status and management details such as the requesting unit and the manager's contact.
 * Static methods give the class name, table name, key column and sequence name. Most setters
 * assign their field and then pass the field's exact name to the inherited addProperty. toString
 * turns the fields into labelled lines, each ended by CRLF.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

/**
 * 案件信息表
 */
public class Cases extends BaseEntity {
    /**
     * Serialization version kept constant; a different value makes instances written under the old
     * one fail to deserialize.
     */
    static final long serialVersionUID = 2354071577962196381L;
    /*****************************************
     案件基本信息
     ****************************************/
    /// 案件类型
    protected String kind;
    /// 用于备份根据这个字段判断备份的数据类型
    protected String property;
    /// 案件描述信息
    protected String description;
    /// 案件编号
    protected int casesId;
    /// 案件所属系统
    protected int systemId;
    /// 案件授权分组，共享用户同属一个分组
    protected int groupsId;
    /// 案件创建时间
    protected Timestamp createTime;
    /*---------------------------------------
    案件相关信息
     --------------------------------------*/
    /// 所属地市
    protected int cityId;
    /// 删除时间
    protected Timestamp deleteTime;
    /// 上次停机时间
    protected Timestamp lastStopTime;
    /// 上次修改功能的时间
    protected Timestamp lastModifyTime;
    /// 最近一次备份时间
    protected Timestamp lastBackUpTime;
    /// 最后备份状态
    //          1: 备份成功
    //          2: 备份失败
    protected int backupStatus;
    /// 结束时间
    protected Timestamp endTime;
    /// 案件状态
    //          1: 编写中
    //          2: 审核中
    //          3: 等待备份
    //          4: 正在备份
    //          5: 备份完成
    //          6: 已删除
    protected int status;
    /*****************************************
     案件管理信息
     ****************************************/
    /// 案件名称
    protected String name;
    /// 案件发起单位
    protected String requestUnit;
    /// 案件负责人
    protected String caseManager;
    /// 负责人电话
    protected String caseManagerTel;
    /// 案件实施计划
    protected String casePlan;
    /// 侦查手段
    // 1: 手动收集
    // 2: 自动收集
    protected String scoutMethod;
    /// 巡查人员编号
    protected int inspectManId;
    /// 巡查日期
    protected Timestamp inspectDate;

    public static String getClassName(){
        // Class.getName returns the fully qualified name, here com.wx.vmind.domain.business.Cases,
        // so the value follows the class if it is renamed or moved.
        return Cases.class.getName();
    }

    public static String getTableName(){
        return "cases";
    }

    public static String getPrimaryName(){
        // Matches the field casesId and the literal that setCasesId passes to addProperty, so the
        // key column and the recorded property share one name.
        return "casesId";
    }

    public static String getSequenceName(){
        return "seq_clue";
    }
    /// 案件类型
    public String getKind(){
        return kind;
    }
    public void setKind(String kind){
        this.kind = kind;
        // The literal equals the field name exactly, as in every setter in this class that calls
        // addProperty; a new column setter should follow the same pattern.
        addProperty("kind");
    }
    /// 用于备份根据这个字段判断备份的数据类型
    public String getProperty(){
        return property;
    }
    public void setProperty(String property){
        this.property = property;
        addProperty("property");
    }
    /// 案件描述信息
    public String getDescription(){
        return description;
    }
    public void setDescription(String description){
        this.description = description;
        addProperty("description");
    }
    /// 案件编号
    public int getCasesId(){
        return casesId;
    }
    public void setCasesId(int casesId){
        this.casesId = casesId;
        // The key field goes through addProperty like any other column, so an explicitly set key
        // is recorded by the same call as the ordinary fields.
        addProperty("casesId");
    }
    /// 案件所属系统
    public int getSystemId(){
        return systemId;
    }
    public void setSystemId(int systemId){
        this.systemId = systemId;
        addProperty("systemId");
    }
    /// 案件授权分组，共享用户同属一个分组
    public int getGroupsId(){
        return groupsId;
    }
    public void setGroupsId(int groupsId){
        this.groupsId = groupsId;
        addProperty("groupsId");
    }
    /// 案件创建时间
    public Timestamp getCreateTime(){
        return createTime;
    }
    public void setCreateTime(Timestamp createTime){
        this.createTime = createTime;
        addProperty("createTime");
    }
    /// 所属地市
    public int getCityId(){
        return cityId;
    }
    public void setCityId(int cityId){
        this.cityId = cityId;
        addProperty("cityId");
    }
    /// 删除时间
    public Timestamp getDeleteTime(){
        return deleteTime;
    }
    public void setDeleteTime(Timestamp deleteTime){
        this.deleteTime = deleteTime;
        addProperty("deleteTime");
    }
    /// 上次停机时间
    public Timestamp getLastStopTime(){
        return lastStopTime;
    }
    public void setLastStopTime(Timestamp lastStopTime){
        this.lastStopTime = lastStopTime;
        addProperty("lastStopTime");
    }
    /// 上次修改功能的时间
    public Timestamp getLastModifyTime(){
        return lastModifyTime;
    }
    public void setLastModifyTime(Timestamp lastModifyTime){
        this.lastModifyTime = lastModifyTime;
        addProperty("lastModifyTime");
    }
    /// 最近一次备份时间
    public Timestamp getLastBackUpTime(){
        return lastBackUpTime;
    }
    public void setLastBackUpTime(Timestamp lastBackUpTime){
        this.lastBackUpTime = lastBackUpTime;
        addProperty("lastBackUpTime");
    }
    /// 最后备份状态
    //          1: 备份成功
    //          2: 备份失败
    public int getBackupStatus(){
        return backupStatus;
    }
    public void setBackupStatus(int backupStatus){
        this.backupStatus = backupStatus;
        // No check is made on the value, so any int, including codes other than 1 and 2, is stored
        // and recorded.
        addProperty("backupStatus");
    }
    /// 结束时间
    public Timestamp getEndTime(){
        return endTime;
    }
    public void setEndTime(Timestamp endTime){
        this.endTime = endTime;
        addProperty("endTime");
    }
    /// 案件状态
    //          1: 编写中
    //          2: 审核中
    //          3: 等待备份
    //          4: 正在备份
    //          5: 备份完成
    //          6: 已删除
    public int getStatus(){
        return status;
    }
    public void setStatus(int status){
        this.status = status;
        // Accepts any int; the range 1 to 6 listed on the field is not enforced here, and a value
        // outside it is stored as given.
        addProperty("status");
    }
    /// 案件名称
    public String getName(){
        return name;
    }
    public void setName(String name){
        this.name = name;
        addProperty("name");
    }
    /// 案件负责人
    public String getCaseManager(){
        return caseManager;
    }
    public void setCaseManager(String caseManager){
        this.caseManager = caseManager;
        addProperty("caseManager");
    }
    /// 负责人电话
    public String getCaseManagerTel(){
        return caseManagerTel;
    }
    public void setCaseManagerTel(String caseManagerTel){
        this.caseManagerTel = caseManagerTel;
        addProperty("caseManagerTel");
    }
    /// 案件实施计划
    public String getCasePlan(){
        return casePlan;
    }
    public void setCasePlan(String casePlan){
        this.casePlan = casePlan;
        addProperty("casePlan");
    }
    /// 巡查人员编号
    public int getInspectManId(){
        return inspectManId;
    }
    public void setInspectManId(int inspectManId){
        // Assigns the field without calling addProperty, as setInspectDate below also does, unlike
        // the other setters in this class.
        this.inspectManId = inspectManId;
    }
    /// 巡查日期
    public Timestamp getInspectDate(){
        return inspectDate;
    }
    public void setInspectDate(Timestamp inspectDate){
        this.inspectDate = inspectDate;
    }
    /// 案件发起单位
    public String getRequestUnit(){
        return requestUnit;
    }
    public void setRequestUnit(String requestUnit){
        this.requestUnit = requestUnit;
        addProperty("requestUnit");
    }
    /// 侦查手段
    // 1: 手动收集
    // 2: 自动收集
    public String getScoutMethod(){
        return scoutMethod;
    }
    public void setScoutMethod(String scoutMethod){
        this.scoutMethod = scoutMethod;
        addProperty("scoutMethod");
    }

    @Override
    public String toString(){
        // Each value is joined to its label by string concatenation, so a null String or Timestamp
        // prints as null. A set Timestamp prints in the form Timestamp.toString gives, yyyy-mm-dd
        // hh:mm:ss.fffffffff. A casesId of 42 yields "casesId = 42 ; " and a line break.
        StringBuffer sb = new StringBuffer();
        sb.append("kind = " + kind + " ; \r\n");
        sb.append("property = " + property + " ; \r\n");
        sb.append("description = " + description + " ; \r\n");
        sb.append("casesId = " + casesId + " ; \r\n");
        sb.append("systemId = " + systemId + " ; \r\n");
        sb.append("groupsId = " + groupsId + " ; \r\n");
        sb.append("createTime = " + createTime + " ; \r\n");
        sb.append("cityId = " + cityId + " ; \r\n");
        sb.append("deleteTime = " + deleteTime + " ; \r\n");
        sb.append("lastStopTime = " + lastStopTime + " ; \r\n");
        sb.append("lastModifyTime = " + lastModifyTime + " ; \r\n");
        sb.append("lastBackUpTime = " + lastBackUpTime + " ; \r\n");
        sb.append("backupStatus = " + backupStatus + " ; \r\n");
        sb.append("endTime = " + endTime + " ; \r\n");
        sb.append("status = " + status + " ; \r\n");
        sb.append("requestUnit = " + requestUnit + " ; \r\n");
        sb.append("caseManager = " + caseManager + " ; \r\n");
        sb.append("caseManagerTel = " + caseManagerTel + " ; \r\n");
        sb.append("casePlan = " + casePlan + " ; \r\n");
        sb.append("scoutMethod = " + scoutMethod + " ; \r\n");
        sb.append("inspectManId = " + inspectManId + " ; \r\n");
        // This last line also ends with CRLF, so the returned text always finishes with a line
        // break.
        sb.append("inspectDate = " + inspectDate + " ; \r\n");
        return sb.toString();
    }
}
