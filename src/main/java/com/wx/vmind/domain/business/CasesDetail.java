/*
 * Holds one case-detail record as plain fields and reports the name "casesDetail" through a static
 * table-name method. Each setter stores its value and then passes the field's own name to the
 * inherited addProperty, so that method receives the name of each field assigned through a setter.
 * Getters return the stored fields unchanged, and toString reads the same fields in declaration
 * order to build a text dump. Nothing here checks values, compares them or links one field to
 * another, so callers must set each related field, such as an opinion and its time, on their own.
 */
package com.wx.vmind.domain.business;

import com.wx.common.domain.BaseEntity;

import java.sql.Timestamp;

/**
 * Extends BaseEntity for the addProperty method that every setter calls. All data fields are
 * protected, so subclasses and classes in this package can also write them directly, and such
 * direct writes skip the addProperty call that a setter makes.
 */
public class CasesDetail extends BaseEntity {

    /**
     * Java serialization uses this value as the stream version if instances are serialized through
     * BaseEntity. Changing it makes streams written under the old value fail to deserialize.
     */
    static final long serialVersionUID= -5593420897560656060L;

    /**
     * 数据库表名
     */
    public static String getTableName() {
        // Static, so callers get the name without an instance. This literal is the only place in
        // the class that holds the table name, so changing it changes the name every caller
        // receives.
        return "casesDetail";
    }

    /**
     * Returns null, so this class supplies no primary name. Any caller that uses this value must
     * handle null.
     */
    public static String getPrimaryName() {
        return null;
    }

    /**
     * Like getPrimaryName, this yields null rather than a sequence name, so a caller relying on it
     * must treat null as no sequence.
     */
    public static String getSequenceName() {
        return null;
    }

    /**
     * 案件ID
     */
    protected int casesId;

    /**
     * 侦察令执行起始时间
     */
    protected Timestamp scoutBeginTime;

    /**
     * 侦察令执行结束时间
     */
    protected Timestamp scoutEndTime;

    /**
     * 侦察令号
     */
    protected String inspectNum;

    /**
     * 上报案件编号
     */
    protected String caseNum;

    /**
     * 办案单位
     */
    protected String operationUnit;

    /**
     * 申请单位
     */
    protected String requestUnit;

    /**
     * 申请日期
     */
    protected Timestamp requestDate;

    /**
     * 联系人
     */
    protected String linkMan;

    /**
     * 联系人电话
     */
    protected String linkManTel;

    /**
     * 案件类别
     */
    protected String caseSort;

    /**
     * 案件性质
     */
    protected String caseQuality;

    /**
     * 别名（常用名）
     */
    protected String alias;

    /**
     * 性别
     */
    protected int gender;

    /**
     * 出生日期
     */
    protected Timestamp dateOfBirth;

    /**
     * 身高
     */
    protected String stature;

    /**
     * 体型
     */
    protected String bodilyForm;

    /**
     * 户籍所在地
     */
    protected String regResidence;

    /**
     * 现居住地
     */
    protected String residence;

    /**
     * 身份证号
     */
    protected String idCardNum;

    /**
     * 工作单位
     */
    protected String workPlace;

    /**
     * 其它证件名称
     */
    protected String otherIdCardName;

    /**
     * 证件号码
     */
    protected String otherIdCardNum;

    /**
     * 报警号码1
     */
    protected String alarmMobile1;

    /**
     * 报警电话2
     */
    protected String alarmMobile2;

    /**
     * 电子邮箱1
     */
    protected String clueEmail1;

    /**
     * 电子邮箱2
     */
    protected String clueEmail2;

    /**
     * 电子邮箱3
     */
    protected String clueEmail3;

    /**
     * 即使通讯软件1
     */
    protected String clueMessager1;

    /**
     * 即使通讯软件2
     */
    protected String clueMessager2;

    /**
     * 即使通讯软件3
     */
    protected String clueMessager3;

    /**
     * 网络游戏昵称1
     */
    protected String clueNetGame1;

    /**
     * 网络游戏昵称2
     */
    protected String clueNetGame2;

    /**
     * 网络游戏昵称3
     */
    protected String clueNetGame3;

    /**
     * 论坛昵称1
     */
    protected String clueBbsNum1;

    /**
     * 论坛昵称2
     */
    protected String clueBbsNum2;

    /**
     * 论坛昵称3
     */
    protected String clueBbsNum3;

    /**
     * 手机号码1
     */
    protected String clueMobile1;

    /**
     * 手机号码2
     */
    protected String clueMobile2;

    /**
     * 手机号码3
     */
    protected String clueMobile3;

    /**
     * 腾讯QQ1
     */
    protected String clueOther1;

    /**
     * 腾讯QQ2
     */
    protected String clueOther2;

    /**
     * 腾讯QQ3
     */
    protected String clueOther3;

    /**
     * 出逃时间
     */
    protected Timestamp excapeData;

    /**
     * 出逃人性质
     */
    protected String excaperSort;

    /**
     * 监管级别
     */
    protected String supervisoryLevel;

    /**
     * 通缉通报缉捕级别
     */
    protected String ahueAndCryLevel;

    /**
     * 进入黑名单原因
     */
    protected String tauchBlack;

    /**
     * 法定义务
     */
    protected String legalDuty;

    /**
     * 其他嫌疑人1姓名
     */
    protected String otherSuspect1Name;

    /**
     * 其他嫌疑人1年龄
     */
    protected int otherSuspect1Age;

    /**
     * 其他嫌疑人1性别
     */
    protected int otherSuspect1Sex;

    /**
     * 其他嫌疑人2姓名
     */
    protected String otherSuspect2Name;

    /**
     * 其他嫌疑人2年龄
     */
    protected int otherSuspect2Age;

    /**
     * 其他嫌疑人2性别
     */
    protected int otherSuspect2Sex;

    /**
     * 是否需要侦察
     */
    protected int require;

    /**
     * 办案单位意见
     */
    protected String requestOpinion;

    /**
     * 办案单位意见-评论时间
     */
    protected Timestamp requestOpinionDate;

    /**
     * 地市侦察科意见
     */
    protected String regionOpinion;

    /**
     * 地市侦察科意见-评论时间
     */
    protected Timestamp regionOpinionDate;

    /**
     * 省厅刑侦处意见
     */
    protected String provinceOpinion;

    /**
     * 省厅刑侦处意见-评论时间
     */
    protected Timestamp provinceOpinionDate;

    /**
     * 部刑侦局意见
     */
    protected String ministryOpinion;

    /**
     * 部刑侦局意见-评论时间
     */
    protected Timestamp ministryOpinionDate;

    /**
     * 申请地刑侦科意见
     */
    protected String requestRegionOpinion;

    /**
     * 申请地刑侦科意见-评论时间
     */
    protected Timestamp requestRegionOpinionDate;

    /**
     * 评估地地刑侦科意见
     */
    protected String assesentRegionOpinion;

    /**
     * 评估地地刑侦科意见-评论时间
     */
    protected Timestamp assesentRegionOpinionDate;

    /**
     * Assigns nothing and calls no setter. A new instance therefore holds 0 in each int field and
     * null in each String and Timestamp field, and this class has passed no names to addProperty.
     */
    public CasesDetail() {
    }

    // Data Access

    /**
     * 取得案件ID
     */
    public int getCasesId() {
        // Returns the stored int directly. Before setCasesId runs it is 0, the int default, which
        // the getter cannot tell apart from an explicit 0.
        return this.casesId;
    }

    /**
     * 设定案件ID
     */
    public void setCasesId(int casesId) {
        // The value is stored before the name is passed on, so by the time addProperty runs the
        // field already holds the new value.
        this.casesId = casesId;
        // The literal must match the field name exactly, as it does in every setter here. Renaming
        // the field means changing this string and the matching label in toString too, since the
        // compiler checks neither.
        addProperty("casesId");
    }

    /**
     * 取得侦察令执行起始时间
     */
    public Timestamp getScoutBeginTime() {
        return this.scoutBeginTime;
    }

    /**
     * 设定侦察令执行起始时间
     */
    public void setScoutBeginTime(Timestamp scoutBeginTime) {
        // Accepts null as well as any Timestamp and stores it as given. addProperty is still
        // called for a null value.
        this.scoutBeginTime = scoutBeginTime;
        // addProperty runs on every call, even when the new value equals the old one, because no
        // comparison is made.
        addProperty("scoutBeginTime");
    }

    /**
     * 取得侦察令执行结束时间
     */
    public Timestamp getScoutEndTime() {
        return this.scoutEndTime;
    }

    /**
     * 设定侦察令执行结束时间
     */
    public void setScoutEndTime(Timestamp scoutEndTime) {
        // No order between scoutBeginTime and scoutEndTime is enforced. An end earlier than the
        // begin, or only one of the two, is stored without complaint.
        this.scoutEndTime = scoutEndTime;
        addProperty("scoutEndTime");
    }

    /**
     * 取得侦察令号
     */
    public String getInspectNum() {
        return this.inspectNum;
    }

    /**
     * 设定侦察令号
     */
    public void setInspectNum(String inspectNum) {
        // The number is kept as a String with no format check. An empty string or a null is stored
        // as given and its name is recorded just the same.
        this.inspectNum = inspectNum;
        addProperty("inspectNum");
    }

    /**
     * 取得上报案件编号
     */
    public String getCaseNum() {
        // Returns null until setCaseNum stores a value, as no other method in this class assigns
        // the field.
        return this.caseNum;
    }

    /**
     * 设定上报案件编号
     */
    public void setCaseNum(String caseNum) {
        // Like the other String setters, this trims nothing and tests nothing, so the exact text
        // given becomes the stored value.
        this.caseNum = caseNum;
        addProperty("caseNum");
    }

    /**
     * 取得办案单位
     */
    public String getOperationUnit() {
        return this.operationUnit;
    }

    /**
     * 设定办案单位
     */
    public void setOperationUnit(String operationUnit) {
        this.operationUnit = operationUnit;
        addProperty("operationUnit");
    }

    /**
     * 取得申请单位
     */
    public String getRequestUnit() {
        return this.requestUnit;
    }

    /**
     * 设定申请单位
     */
    public void setRequestUnit(String requestUnit) {
        this.requestUnit = requestUnit;
        addProperty("requestUnit");
    }

    /**
     * 取得申请日期
     */
    public Timestamp getRequestDate() {
        return this.requestDate;
    }

    /**
     * 设定申请日期
     */
    public void setRequestDate(Timestamp requestDate) {
        // requestDate is independent of the opinion dates further down, and setting it changes
        // none of them.
        this.requestDate = requestDate;
        addProperty("requestDate");
    }

    /**
     * 取得联系人
     */
    public String getLinkMan() {
        return this.linkMan;
    }

    /**
     * 设定联系人
     */
    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
        addProperty("linkMan");
    }

    /**
     * 取得联系人电话
     */
    public String getLinkManTel() {
        return this.linkManTel;
    }

    /**
     * 设定联系人电话
     */
    public void setLinkManTel(String linkManTel) {
        this.linkManTel = linkManTel;
        addProperty("linkManTel");
    }

    /**
     * 取得案件类别
     */
    public String getCaseSort() {
        return this.caseSort;
    }

    /**
     * 设定案件类别
     */
    public void setCaseSort(String caseSort) {
        this.caseSort = caseSort;
        addProperty("caseSort");
    }

    /**
     * 取得案件性质
     */
    public String getCaseQuality() {
        return this.caseQuality;
    }

    /**
     * 设定案件性质
     */
    public void setCaseQuality(String caseQuality) {
        this.caseQuality = caseQuality;
        addProperty("caseQuality");
    }

    /**
     * 取得别名（常用名）
     */
    public String getAlias() {
        return this.alias;
    }

    /**
     * 设定别名（常用名）
     */
    public void setAlias(String alias) {
        this.alias = alias;
        addProperty("alias");
    }

    /**
     * 取得性别
     */
    public int getGender() {
        return this.gender;
    }

    /**
     * 设定性别
     */
    public void setGender(int gender) {
        // gender is an int with no range check, so any value, including a negative one, is stored.
        // An unset gender reads as 0.
        this.gender = gender;
        addProperty("gender");
    }

    /**
     * 取得出生日期
     */
    public Timestamp getDateOfBirth() {
        return this.dateOfBirth;
    }

    /**
     * 设定出生日期
     */
    public void setDateOfBirth(Timestamp dateOfBirth) {
        // Held as a Timestamp, so the value carries a time of day and nanoseconds as well as a
        // date. Nothing here derives an age from it.
        this.dateOfBirth = dateOfBirth;
        addProperty("dateOfBirth");
    }

    /**
     * 取得身高
     */
    public String getStature() {
        return this.stature;
    }

    /**
     * 设定身高
     */
    public void setStature(String stature) {
        this.stature = stature;
        addProperty("stature");
    }

    /**
     * 取得体型
     */
    public String getBodilyForm() {
        return this.bodilyForm;
    }

    /**
     * 设定体型
     */
    public void setBodilyForm(String bodilyForm) {
        this.bodilyForm = bodilyForm;
        addProperty("bodilyForm");
    }

    /**
     * 取得户籍所在地
     */
    public String getRegResidence() {
        return this.regResidence;
    }

    /**
     * 设定户籍所在地
     */
    public void setRegResidence(String regResidence) {
        this.regResidence = regResidence;
        addProperty("regResidence");
    }

    /**
     * 取得现居住地
     */
    public String getResidence() {
        return this.residence;
    }

    /**
     * 设定现居住地
     */
    public void setResidence(String residence) {
        this.residence = residence;
        addProperty("residence");
    }

    /**
     * 取得身份证号
     */
    public String getIdCardNum() {
        return this.idCardNum;
    }

    /**
     * 设定身份证号
     */
    public void setIdCardNum(String idCardNum) {
        // Stored as a String, which keeps leading zeros and any letters exactly as given. No
        // length or format test is made here.
        this.idCardNum = idCardNum;
        addProperty("idCardNum");
    }

    /**
     * 取得工作单位
     */
    public String getWorkPlace() {
        return this.workPlace;
    }

    /**
     * 设定工作单位
     */
    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
        addProperty("workPlace");
    }

    /**
     * 取得其它证件名称
     */
    public String getOtherIdCardName() {
        return this.otherIdCardName;
    }

    /**
     * 设定其它证件名称
     */
    public void setOtherIdCardName(String otherIdCardName) {
        this.otherIdCardName = otherIdCardName;
        addProperty("otherIdCardName");
    }

    /**
     * 取得证件号码
     */
    public String getOtherIdCardNum() {
        return this.otherIdCardNum;
    }

    /**
     * 设定证件号码
     */
    public void setOtherIdCardNum(String otherIdCardNum) {
        this.otherIdCardNum = otherIdCardNum;
        addProperty("otherIdCardNum");
    }

    /**
     * 取得报警号码1
     */
    public String getAlarmMobile1() {
        return this.alarmMobile1;
    }

    /**
     * 设定报警号码1
     */
    public void setAlarmMobile1(String alarmMobile1) {
        // The numbered contact fields are separate members. Setting alarmMobile1 never fills
        // alarmMobile2, and nothing keeps the numbered slots filled in order.
        this.alarmMobile1 = alarmMobile1;
        addProperty("alarmMobile1");
    }

    /**
     * 取得报警电话2
     */
    public String getAlarmMobile2() {
        return this.alarmMobile2;
    }

    /**
     * 设定报警电话2
     */
    public void setAlarmMobile2(String alarmMobile2) {
        this.alarmMobile2 = alarmMobile2;
        addProperty("alarmMobile2");
    }

    /**
     * 取得电子邮箱1
     */
    public String getClueEmail1() {
        return this.clueEmail1;
    }

    /**
     * 设定电子邮箱1
     */
    public void setClueEmail1(String clueEmail1) {
        // The three clueEmail slots, like the other numbered clue groups, are independent. A value
        // may be set in slot 3 while slots 1 and 2 stay null.
        this.clueEmail1 = clueEmail1;
        addProperty("clueEmail1");
    }

    /**
     * 取得电子邮箱2
     */
    public String getClueEmail2() {
        return this.clueEmail2;
    }

    /**
     * 设定电子邮箱2
     */
    public void setClueEmail2(String clueEmail2) {
        this.clueEmail2 = clueEmail2;
        addProperty("clueEmail2");
    }

    /**
     * 取得电子邮箱3
     */
    public String getClueEmail3() {
        return this.clueEmail3;
    }

    /**
     * 设定电子邮箱3
     */
    public void setClueEmail3(String clueEmail3) {
        this.clueEmail3 = clueEmail3;
        addProperty("clueEmail3");
    }

    /**
     * 取得即使通讯软件1
     */
    public String getClueMessager1() {
        return this.clueMessager1;
    }

    /**
     * 设定即使通讯软件1
     */
    public void setClueMessager1(String clueMessager1) {
        this.clueMessager1 = clueMessager1;
        addProperty("clueMessager1");
    }

    /**
     * 取得即使通讯软件2
     */
    public String getClueMessager2() {
        return this.clueMessager2;
    }

    /**
     * 设定即使通讯软件2
     */
    public void setClueMessager2(String clueMessager2) {
        this.clueMessager2 = clueMessager2;
        addProperty("clueMessager2");
    }

    /**
     * 取得即使通讯软件3
     */
    public String getClueMessager3() {
        return this.clueMessager3;
    }

    /**
     * 设定即使通讯软件3
     */
    public void setClueMessager3(String clueMessager3) {
        this.clueMessager3 = clueMessager3;
        addProperty("clueMessager3");
    }

    /**
     * 取得网络游戏昵称1
     */
    public String getClueNetGame1() {
        return this.clueNetGame1;
    }

    /**
     * 设定网络游戏昵称1
     */
    public void setClueNetGame1(String clueNetGame1) {
        this.clueNetGame1 = clueNetGame1;
        addProperty("clueNetGame1");
    }

    /**
     * 取得网络游戏昵称2
     */
    public String getClueNetGame2() {
        return this.clueNetGame2;
    }

    /**
     * 设定网络游戏昵称2
     */
    public void setClueNetGame2(String clueNetGame2) {
        this.clueNetGame2 = clueNetGame2;
        addProperty("clueNetGame2");
    }

    /**
     * 取得网络游戏昵称3
     */
    public String getClueNetGame3() {
        return this.clueNetGame3;
    }

    /**
     * 设定网络游戏昵称3
     */
    public void setClueNetGame3(String clueNetGame3) {
        this.clueNetGame3 = clueNetGame3;
        addProperty("clueNetGame3");
    }

    /**
     * 取得论坛昵称1
     */
    public String getClueBbsNum1() {
        return this.clueBbsNum1;
    }

    /**
     * 设定论坛昵称1
     */
    public void setClueBbsNum1(String clueBbsNum1) {
        this.clueBbsNum1 = clueBbsNum1;
        addProperty("clueBbsNum1");
    }

    /**
     * 取得论坛昵称2
     */
    public String getClueBbsNum2() {
        return this.clueBbsNum2;
    }

    /**
     * 设定论坛昵称2
     */
    public void setClueBbsNum2(String clueBbsNum2) {
        this.clueBbsNum2 = clueBbsNum2;
        addProperty("clueBbsNum2");
    }

    /**
     * 取得论坛昵称3
     */
    public String getClueBbsNum3() {
        return this.clueBbsNum3;
    }

    /**
     * 设定论坛昵称3
     */
    public void setClueBbsNum3(String clueBbsNum3) {
        this.clueBbsNum3 = clueBbsNum3;
        addProperty("clueBbsNum3");
    }

    /**
     * 取得手机号码1
     */
    public String getClueMobile1() {
        return this.clueMobile1;
    }

    /**
     * 设定手机号码1
     */
    public void setClueMobile1(String clueMobile1) {
        this.clueMobile1 = clueMobile1;
        addProperty("clueMobile1");
    }

    /**
     * 取得手机号码2
     */
    public String getClueMobile2() {
        return this.clueMobile2;
    }

    /**
     * 设定手机号码2
     */
    public void setClueMobile2(String clueMobile2) {
        this.clueMobile2 = clueMobile2;
        addProperty("clueMobile2");
    }

    /**
     * 取得手机号码3
     */
    public String getClueMobile3() {
        return this.clueMobile3;
    }

    /**
     * 设定手机号码3
     */
    public void setClueMobile3(String clueMobile3) {
        this.clueMobile3 = clueMobile3;
        addProperty("clueMobile3");
    }

    /**
     * 取得腾讯QQ1
     */
    public String getClueOther1() {
        return this.clueOther1;
    }

    /**
     * 设定腾讯QQ1
     */
    public void setClueOther1(String clueOther1) {
        this.clueOther1 = clueOther1;
        addProperty("clueOther1");
    }

    /**
     * 取得腾讯QQ2
     */
    public String getClueOther2() {
        return this.clueOther2;
    }

    /**
     * 设定腾讯QQ2
     */
    public void setClueOther2(String clueOther2) {
        this.clueOther2 = clueOther2;
        addProperty("clueOther2");
    }

    /**
     * 取得腾讯QQ3
     */
    public String getClueOther3() {
        return this.clueOther3;
    }

    /**
     * 设定腾讯QQ3
     */
    public void setClueOther3(String clueOther3) {
        this.clueOther3 = clueOther3;
        addProperty("clueOther3");
    }

    /**
     * 取得出逃时间
     */
    public Timestamp getExcapeData() {
        return this.excapeData;
    }

    /**
     * 设定出逃时间
     */
    public void setExcapeData(Timestamp excapeData) {
        // Stores the Timestamp as given, null included, and records the name spelled exactly as
        // the field, excapeData.
        this.excapeData = excapeData;
        addProperty("excapeData");
    }

    /**
     * 取得出逃人性质
     */
    public String getExcaperSort() {
        return this.excaperSort;
    }

    /**
     * 设定出逃人性质
     */
    public void setExcaperSort(String excaperSort) {
        this.excaperSort = excaperSort;
        addProperty("excaperSort");
    }

    /**
     * 取得监管级别
     */
    public String getSupervisoryLevel() {
        return this.supervisoryLevel;
    }

    /**
     * 设定监管级别
     */
    public void setSupervisoryLevel(String supervisoryLevel) {
        this.supervisoryLevel = supervisoryLevel;
        addProperty("supervisoryLevel");
    }

    /**
     * 取得通缉通报缉捕级别
     */
    public String getAhueAndCryLevel() {
        return this.ahueAndCryLevel;
    }

    /**
     * 设定通缉通报缉捕级别
     */
    public void setAhueAndCryLevel(String ahueAndCryLevel) {
        this.ahueAndCryLevel = ahueAndCryLevel;
        addProperty("ahueAndCryLevel");
    }

    /**
     * 取得进入黑名单原因
     */
    public String getTauchBlack() {
        return this.tauchBlack;
    }

    /**
     * 设定进入黑名单原因
     */
    public void setTauchBlack(String tauchBlack) {
        this.tauchBlack = tauchBlack;
        addProperty("tauchBlack");
    }

    /**
     * 取得法定义务
     */
    public String getLegalDuty() {
        return this.legalDuty;
    }

    /**
     * 设定法定义务
     */
    public void setLegalDuty(String legalDuty) {
        this.legalDuty = legalDuty;
        addProperty("legalDuty");
    }

    /**
     * 取得其他嫌疑人1姓名
     */
    public String getOtherSuspect1Name() {
        return this.otherSuspect1Name;
    }

    /**
     * 设定其他嫌疑人1姓名
     */
    public void setOtherSuspect1Name(String otherSuspect1Name) {
        // Setting this suspect's name leaves that suspect's age and sex untouched, so the three
        // fields for each suspect are set one by one.
        this.otherSuspect1Name = otherSuspect1Name;
        addProperty("otherSuspect1Name");
    }

    /**
     * 取得其他嫌疑人1年龄
     */
    public int getOtherSuspect1Age() {
        return this.otherSuspect1Age;
    }

    /**
     * 设定其他嫌疑人1年龄
     */
    public void setOtherSuspect1Age(int otherSuspect1Age) {
        // Age is a plain int with no link to any date field here, so it is never recomputed. An
        // unset age reads as 0.
        this.otherSuspect1Age = otherSuspect1Age;
        addProperty("otherSuspect1Age");
    }

    /**
     * 取得其他嫌疑人1性别
     */
    public int getOtherSuspect1Sex() {
        return this.otherSuspect1Sex;
    }

    /**
     * 设定其他嫌疑人1性别
     */
    public void setOtherSuspect1Sex(int otherSuspect1Sex) {
        // Sex values are ints like gender and are stored without range checks. 0 is both the
        // default and a possible explicit value.
        this.otherSuspect1Sex = otherSuspect1Sex;
        addProperty("otherSuspect1Sex");
    }

    /**
     * 取得其他嫌疑人2姓名
     */
    public String getOtherSuspect2Name() {
        return this.otherSuspect2Name;
    }

    /**
     * 设定其他嫌疑人2姓名
     */
    public void setOtherSuspect2Name(String otherSuspect2Name) {
        // The second suspect's fields mirror the first suspect's and share no storage with them.
        this.otherSuspect2Name = otherSuspect2Name;
        addProperty("otherSuspect2Name");
    }

    /**
     * 取得其他嫌疑人2年龄
     */
    public int getOtherSuspect2Age() {
        return this.otherSuspect2Age;
    }

    /**
     * 设定其他嫌疑人2年龄
     */
    public void setOtherSuspect2Age(int otherSuspect2Age) {
        this.otherSuspect2Age = otherSuspect2Age;
        addProperty("otherSuspect2Age");
    }

    /**
     * 取得其他嫌疑人2性别
     */
    public int getOtherSuspect2Sex() {
        return this.otherSuspect2Sex;
    }

    /**
     * 设定其他嫌疑人2性别
     */
    public void setOtherSuspect2Sex(int otherSuspect2Sex) {
        this.otherSuspect2Sex = otherSuspect2Sex;
        addProperty("otherSuspect2Sex");
    }

    /**
     * 取得是否需要侦察
     */
    public int getRequire() {
        // Returns 0 until setRequire is called, the same as an explicit 0.
        return this.require;
    }

    /**
     * 设定是否需要侦察
     */
    public void setRequire(int require) {
        // require is an int, not a boolean, so any integer is stored and passed on by name.
        this.require = require;
        addProperty("require");
    }

    /**
     * 取得办案单位意见
     */
    public String getRequestOpinion() {
        return this.requestOpinion;
    }

    /**
     * 设定办案单位意见
     */
    public void setRequestOpinion(String requestOpinion) {
        // Setting an opinion does not stamp its time. Callers must also call
        // setRequestOpinionDate, otherwise the date keeps its earlier value or stays null.
        this.requestOpinion = requestOpinion;
        addProperty("requestOpinion");
    }

    /**
     * 取得办案单位意见-评论时间
     */
    public Timestamp getRequestOpinionDate() {
        return this.requestOpinionDate;
    }

    /**
     * 设定办案单位意见-评论时间
     */
    public void setRequestOpinionDate(Timestamp requestOpinionDate) {
        // The date is stored separately from its opinion, so it may be set before, after or
        // without the opinion text.
        this.requestOpinionDate = requestOpinionDate;
        addProperty("requestOpinionDate");
    }

    /**
     * 取得地市侦察科意见
     */
    public String getRegionOpinion() {
        return this.regionOpinion;
    }

    /**
     * 设定地市侦察科意见
     */
    public void setRegionOpinion(String regionOpinion) {
        // regionOpinion follows the same pairing as requestOpinion: the text and its time come
        // through two separate setters.
        this.regionOpinion = regionOpinion;
        addProperty("regionOpinion");
    }

    /**
     * 取得地市侦察科意见-评论时间
     */
    public Timestamp getRegionOpinionDate() {
        return this.regionOpinionDate;
    }

    /**
     * 设定地市侦察科意见-评论时间
     */
    public void setRegionOpinionDate(Timestamp regionOpinionDate) {
        this.regionOpinionDate = regionOpinionDate;
        addProperty("regionOpinionDate");
    }

    /**
     * 取得省厅刑侦处意见
     */
    public String getProvinceOpinion() {
        return this.provinceOpinion;
    }

    /**
     * 设定省厅刑侦处意见
     */
    public void setProvinceOpinion(String provinceOpinion) {
        // No order among the opinion fields is checked. The province opinion can be set whether or
        // not the region opinion has been.
        this.provinceOpinion = provinceOpinion;
        addProperty("provinceOpinion");
    }

    /**
     * 取得省厅刑侦处意见-评论时间
     */
    public Timestamp getProvinceOpinionDate() {
        return this.provinceOpinionDate;
    }

    /**
     * 设定省厅刑侦处意见-评论时间
     */
    public void setProvinceOpinionDate(Timestamp provinceOpinionDate) {
        this.provinceOpinionDate = provinceOpinionDate;
        addProperty("provinceOpinionDate");
    }

    /**
     * 取得部刑侦局意见
     */
    public String getMinistryOpinion() {
        return this.ministryOpinion;
    }

    /**
     * 设定部刑侦局意见
     */
    public void setMinistryOpinion(String ministryOpinion) {
        // Any opinion may be overwritten later. Each call replaces the previous text and passes
        // the name to addProperty again.
        this.ministryOpinion = ministryOpinion;
        addProperty("ministryOpinion");
    }

    /**
     * 取得部刑侦局意见-评论时间
     */
    public Timestamp getMinistryOpinionDate() {
        return this.ministryOpinionDate;
    }

    /**
     * 设定部刑侦局意见-评论时间
     */
    public void setMinistryOpinionDate(Timestamp ministryOpinionDate) {
        this.ministryOpinionDate = ministryOpinionDate;
        addProperty("ministryOpinionDate");
    }

    /**
     * 取得申请地刑侦科意见
     */
    public String getRequestRegionOpinion() {
        return this.requestRegionOpinion;
    }

    /**
     * 设定申请地刑侦科意见
     */
    public void setRequestRegionOpinion(String requestRegionOpinion) {
        // Like the other opinion setters, this stores only the text. The matching
        // requestRegionOpinionDate needs its own call.
        this.requestRegionOpinion = requestRegionOpinion;
        addProperty("requestRegionOpinion");
    }

    /**
     * 取得申请地刑侦科意见-评论时间
     */
    public Timestamp getRequestRegionOpinionDate() {
        return this.requestRegionOpinionDate;
    }

    /**
     * 设定申请地刑侦科意见-评论时间
     */
    public void setRequestRegionOpinionDate(Timestamp requestRegionOpinionDate) {
        this.requestRegionOpinionDate = requestRegionOpinionDate;
        addProperty("requestRegionOpinionDate");
    }

    /**
     * 取得评估地地刑侦科意见
     */
    public String getAssesentRegionOpinion() {
        return this.assesentRegionOpinion;
    }

    /**
     * 设定评估地地刑侦科意见
     */
    public void setAssesentRegionOpinion(String assesentRegionOpinion) {
        // The name passed on is assesentRegionOpinion exactly as the field is spelled, which keeps
        // it equal to the toString label.
        this.assesentRegionOpinion = assesentRegionOpinion;
        addProperty("assesentRegionOpinion");
    }

    /**
     * 取得评估地地刑侦科意见-评论时间
     */
    public Timestamp getAssesentRegionOpinionDate() {
        return this.assesentRegionOpinionDate;
    }

    /**
     * 设定评估地地刑侦科意见-评论时间
     */
    public void setAssesentRegionOpinionDate(Timestamp assesentRegionOpinionDate) {
        // This is the last field pair in the class, and toString also ends with it. A field added
        // after it needs a setter that passes its name and a line at the end of toString to keep
        // the same order.
        this.assesentRegionOpinionDate = assesentRegionOpinionDate;
        addProperty("assesentRegionOpinionDate");
    }

    /**
     * Builds one line per field declared in this class, in declaration order. Each line is the
     * field name, " = ", the value and " ; " followed by a carriage return and line feed.
     * BaseEntity state and serialVersionUID are not included. For a new instance the text begins
     * "casesId = 0 ; " and then "scoutBeginTime = null ; ", since an int appends its digits and a
     * null reference appends the word null.
     */
    @Override
    public String toString() {
        // StringBuffer is synchronized, but this buffer is local to the call, so no other thread
        // reaches it.
        StringBuffer sb= new StringBuffer();
        // The label text is written by hand and matches each field name, so renaming a field
        // requires changing its label here as well.
        sb.append("casesId = ").append(casesId).append(" ; \r\n");
        sb.append("scoutBeginTime = ").append(scoutBeginTime).append(" ; \r\n");
        sb.append("scoutEndTime = ").append(scoutEndTime).append(" ; \r\n");
        sb.append("inspectNum = ").append(inspectNum).append(" ; \r\n");
        sb.append("caseNum = ").append(caseNum).append(" ; \r\n");
        sb.append("operationUnit = ").append(operationUnit).append(" ; \r\n");
        sb.append("requestUnit = ").append(requestUnit).append(" ; \r\n");
        sb.append("requestDate = ").append(requestDate).append(" ; \r\n");
        sb.append("linkMan = ").append(linkMan).append(" ; \r\n");
        sb.append("linkManTel = ").append(linkManTel).append(" ; \r\n");
        sb.append("caseSort = ").append(caseSort).append(" ; \r\n");
        sb.append("caseQuality = ").append(caseQuality).append(" ; \r\n");
        sb.append("alias = ").append(alias).append(" ; \r\n");
        // An int appends its decimal digits. For example, gender set to 2 gives "gender = 2 ; ".
        sb.append("gender = ").append(gender).append(" ; \r\n");
        sb.append("dateOfBirth = ").append(dateOfBirth).append(" ; \r\n");
        sb.append("stature = ").append(stature).append(" ; \r\n");
        sb.append("bodilyForm = ").append(bodilyForm).append(" ; \r\n");
        sb.append("regResidence = ").append(regResidence).append(" ; \r\n");
        sb.append("residence = ").append(residence).append(" ; \r\n");
        sb.append("idCardNum = ").append(idCardNum).append(" ; \r\n");
        sb.append("workPlace = ").append(workPlace).append(" ; \r\n");
        sb.append("otherIdCardName = ").append(otherIdCardName).append(" ; \r\n");
        sb.append("otherIdCardNum = ").append(otherIdCardNum).append(" ; \r\n");
        sb.append("alarmMobile1 = ").append(alarmMobile1).append(" ; \r\n");
        sb.append("alarmMobile2 = ").append(alarmMobile2).append(" ; \r\n");
        sb.append("clueEmail1 = ").append(clueEmail1).append(" ; \r\n");
        sb.append("clueEmail2 = ").append(clueEmail2).append(" ; \r\n");
        sb.append("clueEmail3 = ").append(clueEmail3).append(" ; \r\n");
        sb.append("clueMessager1 = ").append(clueMessager1).append(" ; \r\n");
        sb.append("clueMessager2 = ").append(clueMessager2).append(" ; \r\n");
        sb.append("clueMessager3 = ").append(clueMessager3).append(" ; \r\n");
        sb.append("clueNetGame1 = ").append(clueNetGame1).append(" ; \r\n");
        sb.append("clueNetGame2 = ").append(clueNetGame2).append(" ; \r\n");
        sb.append("clueNetGame3 = ").append(clueNetGame3).append(" ; \r\n");
        sb.append("clueBbsNum1 = ").append(clueBbsNum1).append(" ; \r\n");
        sb.append("clueBbsNum2 = ").append(clueBbsNum2).append(" ; \r\n");
        sb.append("clueBbsNum3 = ").append(clueBbsNum3).append(" ; \r\n");
        sb.append("clueMobile1 = ").append(clueMobile1).append(" ; \r\n");
        sb.append("clueMobile2 = ").append(clueMobile2).append(" ; \r\n");
        sb.append("clueMobile3 = ").append(clueMobile3).append(" ; \r\n");
        sb.append("clueOther1 = ").append(clueOther1).append(" ; \r\n");
        sb.append("clueOther2 = ").append(clueOther2).append(" ; \r\n");
        sb.append("clueOther3 = ").append(clueOther3).append(" ; \r\n");
        // A Timestamp appends through its toString in the form yyyy-mm-dd hh:mm:ss.fffffffff, and
        // a null one appends null.
        sb.append("excapeData = ").append(excapeData).append(" ; \r\n");
        sb.append("excaperSort = ").append(excaperSort).append(" ; \r\n");
        sb.append("supervisoryLevel = ").append(supervisoryLevel).append(" ; \r\n");
        sb.append("ahueAndCryLevel = ").append(ahueAndCryLevel).append(" ; \r\n");
        sb.append("tauchBlack = ").append(tauchBlack).append(" ; \r\n");
        sb.append("legalDuty = ").append(legalDuty).append(" ; \r\n");
        sb.append("otherSuspect1Name = ").append(otherSuspect1Name).append(" ; \r\n");
        sb.append("otherSuspect1Age = ").append(otherSuspect1Age).append(" ; \r\n");
        sb.append("otherSuspect1Sex = ").append(otherSuspect1Sex).append(" ; \r\n");
        sb.append("otherSuspect2Name = ").append(otherSuspect2Name).append(" ; \r\n");
        sb.append("otherSuspect2Age = ").append(otherSuspect2Age).append(" ; \r\n");
        sb.append("otherSuspect2Sex = ").append(otherSuspect2Sex).append(" ; \r\n");
        // require is shown as its int value, so unset and explicit 0 look the same in the output.
        sb.append("require = ").append(require).append(" ; \r\n");
        sb.append("requestOpinion = ").append(requestOpinion).append(" ; \r\n");
        sb.append("requestOpinionDate = ").append(requestOpinionDate).append(" ; \r\n");
        sb.append("regionOpinion = ").append(regionOpinion).append(" ; \r\n");
        sb.append("regionOpinionDate = ").append(regionOpinionDate).append(" ; \r\n");
        sb.append("provinceOpinion = ").append(provinceOpinion).append(" ; \r\n");
        sb.append("provinceOpinionDate = ").append(provinceOpinionDate).append(" ; \r\n");
        sb.append("ministryOpinion = ").append(ministryOpinion).append(" ; \r\n");
        sb.append("ministryOpinionDate = ").append(ministryOpinionDate).append(" ; \r\n");
        sb.append("requestRegionOpinion = ").append(requestRegionOpinion).append(" ; \r\n");
        sb.append("requestRegionOpinionDate = ").append(requestRegionOpinionDate).append(" ; \r\n");
        sb.append("assesentRegionOpinion = ").append(assesentRegionOpinion).append(" ; \r\n");
        // The last line also ends with the separator, so the result always ends in " ; " plus a
        // carriage return and line feed.
        sb.append("assesentRegionOpinionDate = ").append(assesentRegionOpinionDate).append(" ; \r\n");
        // Returns a new String, so later changes to the entity do not alter text already returned.
        return sb.toString();
    }

}
