/*
 * Extends Cases with the fields of an action or task record. These cover the scouting period,
 * numbering, applicant and contact data, and a suspect's description and contact channels. They
 * also cover escape and pursuit details, two extra suspects, and a chain of opinions with dates at
 * city, province and ministry level. Every accessor reads or writes exactly one field with no
 * checks or conversion. No field has an initializer, so strings and timestamps start as null and
 * ints as 0.
 */
package com.wx.vmind.cases.domain;

import com.wx.vmind.domain.business.Cases;

import java.sql.Timestamp;

/**
 * <p>
 * Title: 行动表
 * </p>
 * 
 * <p>
 * Description: 处理具体任务或行动的描述实体
 * </p>
 */
public class Task extends Cases {
	/**
	 * 案件id
	 */	
	protected int casesId;

	/**
	 * 侦察开始时间
	 */
	protected Timestamp scoutBeginTime;

	/**
	 * 侦察结束时间
	 */
	protected Timestamp scoutEndTime;

	/**
	 * 业务编号
	 */
	protected String inspectNum;

	/**
	 * 侦办编号
	 */
	protected String caseNum;

	/**
	 * 承办单位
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
	 * 案附情况和属性
	 */
	protected String caseSort;

	/**
	 * 案件质量
	 */
	protected String caseQuality;

	/**
	 * 别名
	 */
	protected String alias;

	/**
	 * 性别,数据字典维护
	 */
	protected int gender;

	/**
	 * 出生年月
	 */
	protected Timestamp dateOfBirth;

	/**
	 * 身材
	 */
	protected String stature;

	/**
	 * 体形
	 */
	protected String bodilyForm;

	/**
	 * 户籍所在地
	 */
	protected String regResidence;

	/**
	 * 常住地
	 */
	protected String residence;

	/**
	 * 身份证号码
	 */
	protected String idCardNum;

	/**
	 * 工作单位及地址
	 */
	protected String workPlace;

	/**
	 * 其他证件名称
	 */
	protected String otherIdCardName;

	/**
	 * 其他证件号码
	 */
	protected String otherIdCardNum;

	/**
	 * 报警电话
	 */
	protected String alarmMobile1;

	/**
	 * 报警电话
	 */
	protected String alarmMobile2;

	/**
	 * 电子信箱
	 */
	protected String clueEmail1;

	/**
	 * 电子信箱
	 */
	protected String clueEmail2;

	/**
	 * 电子信箱
	 */
	protected String clueEmail3;

	/**
	 * 即使聊天工具
	 */
	protected String clueMessager1;

	/**
	 * 即使聊天工具
	 */
	protected String clueMessager2;

	/**
	 * 即使聊天工具
	 */
	protected String clueMessager3;

	/**
	 * 网络游戏
	 */
	protected String clueNetGame1;

	/**
	 * 网络游戏
	 */
	protected String clueNetGame2;

	/**
	 * 网络游戏
	 */
	protected String clueNetGame3;

	/**
	 * bbs账号
	 */
	protected String clueBbsNum1;

	/**
	 * bbs账号
	 */
	protected String clueBbsNum2;

	/**
	 * bbs账号
	 */
	protected String clueBbsNum3;

	/**
	 * 移动电话
	 */
	protected String clueMobile1;

	/**
	 * 移动电话
	 */
	protected String clueMobile2;

	/**
	 * 移动电话
	 */
	protected String clueMobile3;

	/**
	 * 其他联系方式
	 */
	protected String clueOther1;

	/**
	 * 其他联系方式
	 */
	protected String clueOther2;

	/**
	 * 其他联系方式
	 */
	protected String clueOther3;

	/**
	 * 逃跑时间
	 */
	protected Timestamp excapeData;

	/**
	 * 逃跑人员属性
	 */
	protected String excaperSort;

	/**
	 * 监管级别
	 */
	protected String supervisoryLevel;

	/**
	 * 呼叫通缉级别
	 */
	protected String ahueAndCryLevel;

	/**
	 * 同行资料
	 */
	protected String tauchBlack;

	/**
	 * 抓获后追捕义务
	 */
	protected String legalDuty;

	/*
	 * 其他逃犯姓名
	 */
	protected String otherSuspect1Name;

	/*
	 * 其他逃犯年龄
	 */
	protected int otherSuspect1Age;

	/**
	 * 其他逃犯性别,数据字典维护
	 */
	protected int otherSuspect1Sex;

	/*
	 * 其他逃犯姓名
	 */
	protected String otherSuspect2Name;

	/*
	 * 其他逃犯年龄
	 */
	protected int otherSuspect2Age;

	/**
	 * 其他逃犯性别,数据字典维护
	 */
	protected int otherSuspect2Sex;
	
	/**
	 * 批捕类型,0 无类型 1 刑事逮捕，2两会前批捕
	 */
	protected int require;
	
	/**
	 * 申请单位意见
	 */
	protected String requestOpinion;
	
	/**
	 * 申请单位意见日期
	 */
	protected Timestamp requestOpinionDate;
	
	/**
	 * 批准单位（地市）意见
	 */
	protected String regionOpinion;
	
	/**
	 * 批准单位（地市）意见日期
	 */
	protected Timestamp regionOpinionDate;
	
	/**
	 * 复核单位（省）意见
	 */
	protected String provinceOpinion;
	
	/**
	 * 复核单位（省）意见日期
	 */
	protected Timestamp provinceOpinionDate;
	
	/**
	 * 批准单位（公安部）意见
	 */
	protected String ministryOpinion;
	
	/**
	 * 批准单位（公安部）意见日期
	 */
	protected Timestamp ministryOpinionDate;
	
	/**
	 * 申请单位（地市）意见
	 */
	protected String requestRegionOpinion;
	
	/**
	 * 申请单位（地市）意见日期
	 */
	protected Timestamp requestRegionOpinionDate;
	
	/**
	 * 批准单位（省）意见
	 */
	protected String assesentRegionOpinion;

	/**
	 * 批准单位（省）意见日期
	 */
	protected Timestamp assesentRegionOpinionDate;
	
	/**
	 * 侦察开始时间
	 */
	public Timestamp getScoutBeginTime() {
		// Returns null until set. Nothing here checks that the begin time comes before
		// scoutEndTime.
		return this.scoutBeginTime;
	}

	public void setScoutBeginTime(Timestamp scoutBeginTime) {
		// Stores the caller's Timestamp object itself, not a copy. Timestamp is mutable, so later
		// changes to that object show through this task; the same holds for every Timestamp setter
		// in this class.
		this.scoutBeginTime = scoutBeginTime;
	}

	/**
	 * 侦察结束时间
	 */
	public Timestamp getScoutEndTime() {
		// Null until set, and independent of scoutBeginTime; an end time before the begin time is
		// stored as given.
		return this.scoutEndTime;
	}

	public void setScoutEndTime(Timestamp scoutEndTime) {
		this.scoutEndTime = scoutEndTime;
	}

	/**
	 * 业务编号
	 */
	public String getInspectNum() {
		// Kept as a String, so leading zeros or non-digit characters in the number survive
		// unchanged.
		return this.inspectNum;
	}

	public void setInspectNum(String inspectNum) {
		this.inspectNum = inspectNum;
	}

	/**
	 * 侦办编号
	 */
	public String getCaseNum() {
		return this.caseNum;
	}

	/**
	 * Stored as text like inspectNum; the two numbers are unrelated fields and neither is derived
	 * from the other.
	 */
	public void setCaseNum(String caseNum) {
		this.caseNum = caseNum;
	}

	/**
	 * 承办单位
	 */
	public String getOperationUnit() {
		return this.operationUnit;
	}

	public void setOperationUnit(String operationUnit) {
		this.operationUnit = operationUnit;
	}

	/**
	 * 申请单位
	 */
	@Override
	public String getRequestUnit() {
		// Overrides the Cases accessor to read this class's own requestUnit field, so a caller
		// holding a Task through a Cases reference gets this field's value.
		return this.requestUnit;
	}

	@Override
	public void setRequestUnit(String requestUnit) {
		// The matching override writes only this class's field, so getRequestUnit and
		// setRequestUnit stay paired on the same storage.
		this.requestUnit = requestUnit;
	}

	/**
	 * 申请日期
	 */
	public Timestamp getRequestDate() {
		return this.requestDate;
	}

	public void setRequestDate(Timestamp requestDate) {
		// Independent of requestOpinionDate and the other opinion dates, and no order between them
		// is enforced.
		this.requestDate = requestDate;
	}

	/**
	 * 联系人
	 */
	public String getLinkMan() {
		return this.linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	/**
	 * 联系人电话
	 */
	public String getLinkManTel() {
		return this.linkManTel;
	}

	public void setLinkManTel(String linkManTel) {
		// A free-text phone string, stored without format checks.
		this.linkManTel = linkManTel;
	}

	/**
	 * 案附情况和属性
	 */
	public String getCaseSort() {
		return this.caseSort;
	}

	public void setCaseSort(String caseSort) {
		this.caseSort = caseSort;
	}

	/**
	 * 案件质量
	 */
	public String getCaseQuality() {
		return this.caseQuality;
	}

	public void setCaseQuality(String caseQuality) {
		this.caseQuality = caseQuality;
	}

	/**
	 * 别名
	 */
	public String getAlias() {
		return this.alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * 性别,数据字典维护
	 */
	public int getGender() {
		// Returns 0 on a new Task because the int field has no initializer. Callers cannot tell an
		// unset gender from a stored 0.
		return this.gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * 出生年月
	 */
	public Timestamp getDateOfBirth() {
		return this.dateOfBirth;
	}

	public void setDateOfBirth(Timestamp dateOfBirth) {
		// A full Timestamp is stored, so any time-of-day part passed in is kept along with the
		// date.
		this.dateOfBirth = dateOfBirth;
	}

	/**
	 * 身材
	 */
	public String getStature() {
		return this.stature;
	}

	public void setStature(String stature) {
		this.stature = stature;
	}

	/**
	 * 体形
	 */
	public String getBodilyForm() {
		return this.bodilyForm;
	}

	public void setBodilyForm(String bodilyForm) {
		this.bodilyForm = bodilyForm;
	}

	/**
	 * 户籍所在地
	 */
	public String getRegResidence() {
		return this.regResidence;
	}

	public void setRegResidence(String regResidence) {
		this.regResidence = regResidence;
	}

	/**
	 * 常住地
	 */
	public String getResidence() {
		return this.residence;
	}

	public void setResidence(String residence) {
		this.residence = residence;
	}

	/**
	 * 身份证号码
	 */
	public String getIdCardNum() {
		return this.idCardNum;
	}

	public void setIdCardNum(String idCardNum) {
		// Kept as a String so leading zeros are not lost, as they would be in a numeric type.
		this.idCardNum = idCardNum;
	}

	/**
	 * 工作单位及地址
	 */
	public String getWorkPlace() {
		return this.workPlace;
	}

	public void setWorkPlace(String workPlace) {
		this.workPlace = workPlace;
	}

	/**
	 * 其他证件名称
	 */
	public String getOtherIdCardName() {
		return this.otherIdCardName;
	}

	public void setOtherIdCardName(String otherIdCardName) {
		this.otherIdCardName = otherIdCardName;
	}

	/**
	 * 其他证件号码
	 */
	public String getOtherIdCardNum() {
		return this.otherIdCardNum;
	}

	public void setOtherIdCardNum(String otherIdCardNum) {
		this.otherIdCardNum = otherIdCardNum;
	}

	/**
	 * 报警电话
	 */
	public String getAlarmMobile1() {
		return this.alarmMobile1;
	}

	public void setAlarmMobile1(String alarmMobile1) {
		// The two alarm numbers are separate slots; setting slot 2 does not require slot 1 to be
		// filled.
		this.alarmMobile1 = alarmMobile1;
	}

	/**
	 * 报警电话
	 */
	public String getAlarmMobile2() {
		return this.alarmMobile2;
	}

	public void setAlarmMobile2(String alarmMobile2) {
		this.alarmMobile2 = alarmMobile2;
	}

	/**
	 * 电子信箱
	 */
	public String getClueEmail1() {
		return this.clueEmail1;
	}

	public void setClueEmail1(String clueEmail1) {
		// The three email slots are filled independently. Nothing shifts values forward when an
		// earlier slot is null, so readers must check all three.
		this.clueEmail1 = clueEmail1;
	}

	/**
	 * 电子信箱
	 */
	public String getClueEmail2() {
		return this.clueEmail2;
	}

	public void setClueEmail2(String clueEmail2) {
		this.clueEmail2 = clueEmail2;
	}

	/**
	 * 电子信箱
	 */
	public String getClueEmail3() {
		return this.clueEmail3;
	}

	public void setClueEmail3(String clueEmail3) {
		this.clueEmail3 = clueEmail3;
	}

	/**
	 * 即使聊天工具
	 */
	public String getClueMessager1() {
		return this.clueMessager1;
	}

	public void setClueMessager1(String clueMessager1) {
		// Messenger accounts follow the same three-slot pattern as the email fields, each slot set
		// on its own.
		this.clueMessager1 = clueMessager1;
	}

	/**
	 * 即使聊天工具
	 */
	public String getClueMessager2() {
		return this.clueMessager2;
	}

	public void setClueMessager2(String clueMessager2) {
		this.clueMessager2 = clueMessager2;
	}

	/**
	 * 即使聊天工具
	 */
	public String getClueMessager3() {
		return this.clueMessager3;
	}

	public void setClueMessager3(String clueMessager3) {
		this.clueMessager3 = clueMessager3;
	}

	/**
	 * 网络游戏
	 */
	public String getClueNetGame1() {
		return this.clueNetGame1;
	}

	public void setClueNetGame1(String clueNetGame1) {
		// Game accounts use the same independent three-slot layout; an empty slot 1 with a filled
		// slot 3 is possible.
		this.clueNetGame1 = clueNetGame1;
	}

	/**
	 * 网络游戏
	 */
	public String getClueNetGame2() {
		return this.clueNetGame2;
	}

	public void setClueNetGame2(String clueNetGame2) {
		this.clueNetGame2 = clueNetGame2;
	}

	/**
	 * 网络游戏
	 */
	public String getClueNetGame3() {
		return this.clueNetGame3;
	}

	public void setClueNetGame3(String clueNetGame3) {
		this.clueNetGame3 = clueNetGame3;
	}

	/**
	 * bbs账号
	 */
	public String getClueBbsNum1() {
		return this.clueBbsNum1;
	}

	public void setClueBbsNum1(String clueBbsNum1) {
		// BBS accounts repeat the three-slot layout; there is no collection accessor, so each slot
		// is read by name.
		this.clueBbsNum1 = clueBbsNum1;
	}

	/**
	 * bbs账号
	 */
	public String getClueBbsNum2() {
		return this.clueBbsNum2;
	}

	public void setClueBbsNum2(String clueBbsNum2) {
		this.clueBbsNum2 = clueBbsNum2;
	}

	/**
	 * bbs账号
	 */
	public String getClueBbsNum3() {
		return this.clueBbsNum3;
	}

	public void setClueBbsNum3(String clueBbsNum3) {
		this.clueBbsNum3 = clueBbsNum3;
	}

	/**
	 * 移动电话
	 */
	public String getClueMobile1() {
		return this.clueMobile1;
	}

	public void setClueMobile1(String clueMobile1) {
		// Mobile numbers use three independent text slots, separate from alarmMobile1 and
		// alarmMobile2, and no value is copied between these groups.
		this.clueMobile1 = clueMobile1;
	}

	/**
	 * 移动电话
	 */
	public String getClueMobile2() {
		return this.clueMobile2;
	}

	public void setClueMobile2(String clueMobile2) {
		this.clueMobile2 = clueMobile2;
	}

	/**
	 * 移动电话
	 */
	public String getClueMobile3() {
		return this.clueMobile3;
	}

	public void setClueMobile3(String clueMobile3) {
		this.clueMobile3 = clueMobile3;
	}

	/**
	 * 其他联系方式
	 */
	public String getClueOther1() {
		return this.clueOther1;
	}

	public void setClueOther1(String clueOther1) {
		// The last three-slot group; like the others, null means the slot was never set.
		this.clueOther1 = clueOther1;
	}

	/**
	 * 其他联系方式
	 */
	public String getClueOther2() {
		return this.clueOther2;
	}

	public void setClueOther2(String clueOther2) {
		this.clueOther2 = clueOther2;
	}

	/**
	 * 其他联系方式
	 */
	public String getClueOther3() {
		return this.clueOther3;
	}

	public void setClueOther3(String clueOther3) {
		this.clueOther3 = clueOther3;
	}

	/**
	 * 逃跑时间
	 */
	public Timestamp getExcapeData() {
		// Holds a Timestamp and is null until set.
		return this.excapeData;
	}

	public void setExcapeData(Timestamp excapeData) {
		this.excapeData = excapeData;
	}

	/**
	 * 逃跑人员属性
	 */
	public String getExcaperSort() {
		return this.excaperSort;
	}

	public void setExcaperSort(String excaperSort) {
		// Free text stored as given; the class does not restrict it to any fixed set of values.
		this.excaperSort = excaperSort;
	}

	/**
	 * 监管级别
	 */
	public String getSupervisoryLevel() {
		return this.supervisoryLevel;
	}

	public void setSupervisoryLevel(String supervisoryLevel) {
		// supervisoryLevel and ahueAndCryLevel are both Strings, so no numeric ordering of levels
		// is implied by this class.
		this.supervisoryLevel = supervisoryLevel;
	}

	/**
	 * 呼叫通缉级别
	 */
	public String getAhueAndCryLevel() {
		return this.ahueAndCryLevel;
	}

	public void setAhueAndCryLevel(String ahueAndCryLevel) {
		this.ahueAndCryLevel = ahueAndCryLevel;
	}

	/**
	 * 同行资料
	 */
	public String getTauchBlack() {
		return this.tauchBlack;
	}

	public void setTauchBlack(String tauchBlack) {
		// Free text with no length or format checks.
		this.tauchBlack = tauchBlack;
	}

	/**
	 * 抓获后追捕义务
	 */
	public String getLegalDuty() {
		return this.legalDuty;
	}

	public void setLegalDuty(String legalDuty) {
		this.legalDuty = legalDuty;
	}

	/*
	 * 其他逃犯姓名
	 */
	public String getOtherSuspect1Name() {
		// The two extra suspects each have a separate name, age and sex triple. Setting one field
		// of a triple leaves the other two at null or 0.
		return this.otherSuspect1Name;
	}

	public void setOtherSuspect1Name(String otherSuspect1Name) {
		this.otherSuspect1Name = otherSuspect1Name;
	}

	/*
	 * 其他逃犯年龄
	 */
	public int getOtherSuspect1Age() {
		// Defaults to 0, so an unset age reads the same as a stored age of 0.
		return this.otherSuspect1Age;
	}

	public void setOtherSuspect1Age(int otherSuspect1Age) {
		this.otherSuspect1Age = otherSuspect1Age;
	}

	/**
	 * 其他逃犯性别,数据字典维护
	 */
	public int getOtherSuspect1Sex() {
		return this.otherSuspect1Sex;
	}

	public void setOtherSuspect1Sex(int otherSuspect1Sex) {
		// An int dictionary value like gender, 0 until set.
		this.otherSuspect1Sex = otherSuspect1Sex;
	}

	/*
	 * 其他逃犯姓名
	 */
	public String getOtherSuspect2Name() {
		return this.otherSuspect2Name;
	}

	public void setOtherSuspect2Name(String otherSuspect2Name) {
		this.otherSuspect2Name = otherSuspect2Name;
	}

	/*
	 * 其他逃犯年龄
	 */
	public int getOtherSuspect2Age() {
		return this.otherSuspect2Age;
	}

	public void setOtherSuspect2Age(int otherSuspect2Age) {
		// Stored without range checks, so negative ages are accepted as given.
		this.otherSuspect2Age = otherSuspect2Age;
	}

	/**
	 * 其他逃犯性别,数据字典维护
	 */
	public int getOtherSuspect2Sex() {
		return this.otherSuspect2Sex;
	}

	public void setOtherSuspect2Sex(int otherSuspect2Sex) {
		this.otherSuspect2Sex = otherSuspect2Sex;
	}

	/**
	 * 批捕类型,1 刑事逮捕，2两会前批捕
	 */
	public int getRequire() {
		// A new Task returns 0 because the field has no initializer; any int passed to setRequire
		// is stored without being checked against the listed types.
		return this.require;
	}

	public void setRequire(int require) {
		this.require = require;
	}
	
	/**
	 * 申请单位意见
	 */
	public String getRequestOpinion() {
		return this.requestOpinion;
	}
	
	public void setRequestOpinion(String requestOpinion) {
		// Each opinion and its date are set separately, so an opinion can exist with a null date
		// or the reverse.
		this.requestOpinion = requestOpinion;
	}
	
	/**
	 * 申请单位意见日期
	 */
	public Timestamp getRequestOpinionDate() {
		return this.requestOpinionDate;
	}
	
	public void setRequestOpinionDate(Timestamp requestOpinionDate) {
		this.requestOpinionDate = requestOpinionDate;
	}
	
	/**
	 * 批准单位（地市）意见
	 */
	public String getRegionOpinion() {
		return this.regionOpinion;
	}
	
	public void setRegionOpinion(String regionOpinion) {
		this.regionOpinion = regionOpinion;
	}
	
	/**
	 * 批准单位（地市）意见日期
	 */
	public Timestamp getRegionOpinionDate() {
		return this.regionOpinionDate;
	}
	
	public void setRegionOpinionDate(Timestamp regionOpinionDate) {
		// Like every opinion date here, this is stored without comparison to the other levels'
		// dates.
		this.regionOpinionDate = regionOpinionDate;
	}
	
	/**
	 * 复核单位（省）意见
	 */
	public String getProvinceOpinion() {
		return this.provinceOpinion;
	}
	
	public void setProvinceOpinion(String provinceOpinion) {
		this.provinceOpinion = provinceOpinion;
	}
	
	/**
	 * 复核单位（省）意见日期
	 */
	public Timestamp getProvinceOpinionDate() {
		return this.provinceOpinionDate;
	}
	
	public void setProvinceOpinionDate(Timestamp provinceOpinionDate) {
		// Independent of provinceOpinion; setting the opinion does not stamp this date.
		this.provinceOpinionDate = provinceOpinionDate;
	}

	/**
	 * 批准单位（公安部）意见
	 */
	public String getMinistryOpinion() {
		return this.ministryOpinion;
	}
	
	public void setMinistryOpinion(String ministryOpinion) {
		this.ministryOpinion = ministryOpinion;
	}
	
	/**
	 * 批准单位（公安部）意见日期
	 */
	public Timestamp getMinistryOpinionDate() {
		return this.ministryOpinionDate;
	}
	
	public void setMinistryOpinionDate(Timestamp ministryOpinionDate) {
		// The ministry-level pair has no link to the lower-level pairs; any level can be filled
		// without the others.
		this.ministryOpinionDate = ministryOpinionDate;
	}
	
	/**
	 * 申请单位（地市）意见
	 */
	public String getRequestRegionOpinion() {
		return this.requestRegionOpinion;
	}
	
	public void setRequestRegionOpinion(String requestRegionOpinion) {
		this.requestRegionOpinion = requestRegionOpinion;
	}

	/**
	 * 申请单位（地市）意见日期
	 */
	public Timestamp getRequestRegionOpinionDate() {
		return this.requestRegionOpinionDate;
	}
	
	public void setRequestRegionOpinionDate(Timestamp requestRegionOpinionDate) {
		// Pairs with requestRegionOpinion only by naming; the class does not tie the two together.
		this.requestRegionOpinionDate = requestRegionOpinionDate;
	}

	/**
	 * 批准单位（省）意见
	 */
	public String getAssesentRegionOpinion() {
		return this.assesentRegionOpinion;
	}
	
	public void setAssesentRegionOpinion(String assesentRegionOpinion) {
		this.assesentRegionOpinion = assesentRegionOpinion;
	}
	
	/**
	 * 批准单位（省）意见日期
	 */
	public Timestamp getAssesentRegionOpinionDate() {
		return this.assesentRegionOpinionDate;
	}
	
	
	public void setAssesentRegionOpinionDate(Timestamp assesentRegionOpinionDate) {
		// Like the other Timestamp setters, this keeps the caller's instance rather than a copy.
		this.assesentRegionOpinionDate = assesentRegionOpinionDate;
	}
}
