-- Cases-data part (com.wx.vmind.cases, com.wx.vmind.data, com.wx.vmind.ddbq): cases, objects, clues,
-- wanted-person tasks, case rights/approval/comments, data comments, archive categories, clustering
-- and full-text search tasks, global task messages; MariaDB in Oracle mode.
-- Runs twice: every object is created "if not exists" or "or replace", seed rows only when missing.
-- Key columns default to the sequence their entity names (Cases names seq_clue, as Clue does).
-- Seed: one scout group (groupsId 1) with the administrator as leader who may create cases.
-- The data-database procedures that bind Oracle arrays (cases_pkg.get_page_data_query, hl.*,
-- blacklist_pkg.*, vitalPersonProcess.*, cases_pkg.stat_cases_data, ...) run on Oracle only.

-- cases (entity Cases) and the wanted-person details of a task (CasesDetail)
create sequence if not exists seq_clue start with 100;
create table if not exists cases (
	casesId		number(10) default nextval(seq_clue) primary key,
	systemId	number(10) default 1,
	groupsId	number(10),
	name		varchar2(200),
	kind		varchar2(100),
	property	varchar2(100),
	description	varchar2(1000),
	createTime	date default sysdate,
	cityId		number(10) default 0,
	deleteTime	date,
	lastStopTime	date,
	lastModifyTime	date,
	lastBackUpTime	date,
	backupStatus	number(10) default 0,
	endTime		date,
	status		number(10) default 10,
	requestUnit	varchar2(200),
	caseManager	varchar2(100),
	caseManagerTel	varchar2(50),
	casePlan	varchar2(1000),
	scoutMethod	varchar2(50),
	inspectManId	number(10) default 0,
	inspectDate	date
);
create table if not exists casesDetail (
	casesId		number(10) primary key,
	scoutBeginTime	date,
	scoutEndTime	date,
	inspectNum	varchar2(100),
	caseNum		varchar2(100),
	operationUnit	varchar2(200),
	requestUnit	varchar2(200),
	requestDate	date,
	linkMan		varchar2(100),
	linkManTel	varchar2(50),
	caseSort	varchar2(100),
	caseQuality	varchar2(100),
	alias		varchar2(100),
	gender		number(10) default 0,
	dateOfBirth	date,
	stature		varchar2(50),
	bodilyForm	varchar2(100),
	regResidence	varchar2(200),
	residence	varchar2(200),
	idCardNum	varchar2(50),
	workPlace	varchar2(200),
	otherIdCardName	varchar2(100),
	otherIdCardNum	varchar2(100),
	alarmMobile1	varchar2(50),
	alarmMobile2	varchar2(50),
	clueEmail1	varchar2(100),
	clueEmail2	varchar2(100),
	clueEmail3	varchar2(100),
	clueMessager1	varchar2(100),
	clueMessager2	varchar2(100),
	clueMessager3	varchar2(100),
	clueNetGame1	varchar2(100),
	clueNetGame2	varchar2(100),
	clueNetGame3	varchar2(100),
	clueBbsNum1	varchar2(100),
	clueBbsNum2	varchar2(100),
	clueBbsNum3	varchar2(100),
	clueMobile1	varchar2(50),
	clueMobile2	varchar2(50),
	clueMobile3	varchar2(50),
	clueOther1	varchar2(100),
	clueOther2	varchar2(100),
	clueOther3	varchar2(100),
	excapeData	date,
	excaperSort	varchar2(100),
	supervisoryLevel	varchar2(100),
	ahueAndCryLevel	varchar2(100),
	tauchBlack	varchar2(100),
	legalDuty	varchar2(200),
	otherSuspect1Name	varchar2(100),
	otherSuspect1Age	number(10) default 0,
	otherSuspect1Sex	number(10) default 0,
	otherSuspect2Name	varchar2(100),
	otherSuspect2Age	number(10) default 0,
	otherSuspect2Sex	number(10) default 0,
	`require`	number(10) default 0,
	requestOpinion	varchar2(1000),
	requestOpinionDate	date,
	regionOpinion	varchar2(1000),
	regionOpinionDate	date,
	provinceOpinion	varchar2(1000),
	provinceOpinionDate	date,
	ministryOpinion	varchar2(1000),
	ministryOpinionDate	date,
	requestRegionOpinion	varchar2(1000),
	requestRegionOpinionDate	date,
	assesentRegionOpinion	varchar2(1000),
	assesentRegionOpinionDate	date
);
-- users' rights on cases: powerFlag bits, powerSign 2 temporary manager, 4 assistant
create table if not exists usersCases (
	usersId		number(10),
	casesId		number(10),
	powerFlag	number(10) default 0,
	powerSign	number(10) default 0,
	oldManagerId	number(10) default 0
);

-- objects (sites/suspects) of a case, clues and their contents, alarm settings
create sequence if not exists seq_objects start with 100;
create table if not exists objects (
	objectsId	number(10) default nextval(seq_objects) primary key,
	casesId		number(10),
	name		varchar2(200),
	status		number(10) default 20,
	objectType	number(10) default 2,
	cityId		number(10) default 0,
	usersId		number(10) default 0,
	regionNum	number(10) default 0,
	lastModifyTime	date,
	lastStopTime	date,
	deleteTime	date
);
create table if not exists clue (
	clueId		number(10) default nextval(seq_clue) primary key,
	systemId	number(10) default 1,
	casesId		number(10) default 0,
	objectsId	number(10) default 0,
	clueTypeId	number(10) default 0,
	remoteClueId	number(10) default 0,
	remoteFlag	number(10) default 0,
	cityId		number(10) default 0,
	status		number(10) default 20,
	isTrust		number(10) default 0,
	toolTypeFlag	varchar2(100),
	name		varchar2(200),
	contentCode	varchar2(64),
	createTime	date default sysdate,
	alarmFlag	number(10) default 0,
	protocolFlag	varchar2(300),
	refProtocolFlag	varchar2(300),
	refProtocolPeriod	number(10) default 0,
	languageFlag	number(10) default 0,
	wordFlag	number(10) default 0,
	lastModifyTime	date,
	deleteTime	date,
	lastStopTime	date,
	clueBeginTime	date,
	clueEndTime	date,
	description	varchar2(1000),
	createUser	number(10) default 0,
	checkUser	number(10) default 0,
	checkTime	date,
	disposeUser	number(10) default 0,
	disposeTime	date,
	attType		number(10) default 0
);
create table if not exists clueContent (
	clueId		number(10),
	clueKey		varchar2(100),
	clueValue	varchar2(500),
	description	varchar2(500)
);
create table if not exists clueAlarmResource (
	clueId		number(10),
	alarmResourceId	number(10)
);
create table if not exists clueAlarmSetting (
	clueId		number(10),
	limitTime	number(10) default 0,
	lastAlarmTime	date,
	msgAlarmFlag	number(10) default 0,
	alarmCount	number(10) default 0,
	alarmContentFlag	number(10) default 0,
	customContent	varchar2(500)
);

-- approval messages and approval comments of cases
create sequence if not exists SEQ_CASESMSG start with 100;
create table if not exists casesMsg (
	msgId		number(10) default nextval(SEQ_CASESMSG) primary key,
	caseId		number(10),
	isReaded	number(10) default 2,
	content		varchar2(500),
	type		number(10) default 0
);
create sequence if not exists SEQ_CASECOMMENTS start with 100;
create table if not exists caseComments (
	commentsId	number(10) default nextval(SEQ_CASECOMMENTS) primary key,
	caseId		number(10),
	usersId		number(10),
	commentDate	date default sysdate,
	content		varchar2(2000)
);

-- comments on data records (attachments in the folder of comments_config.xml)
create sequence if not exists seq_comments start with 100;
create table if not exists comments (
	commentsId	number(10) default nextval(seq_comments) primary key,
	clueId		number(10) default 0,
	dataId		number(20),
	protocolId	number(10) default 0,
	usersId		number(10) default 0,
	roleId		number(10) default 0,
	content		varchar2(2000),
	attachment	varchar2(300),
	createTime	date default sysdate
);

-- users' rights on archive categories (table category is in 20-common.sql); powerFlag 3 = owner
create table if not exists usersCategory (
	categoryId	number(10),
	usersId		number(10),
	powerFlag	number(10) default 0
);

-- clustering tasks and their runs (the column "interval" is a reserved word in MariaDB: the
-- clustering task SQL, written for Oracle, runs on Oracle only)
create sequence if not exists seq_clusteringTask start with 100;
create table if not exists clusteringTask (
	clusteringTaskId	number(19) default nextval(seq_clusteringTask) primary key,
	usersId		varchar2(20),
	clusteringName	varchar2(200),
	queryCondition	varchar2(2000),
	clusteringResultHoldDay	number(10) default 0,
	clusteringRecordNum	number(10) default 0,
	createTime	date,
	beginTime	date,
	endTime		date,
	taskType	number(10) default 0,
	`interval`	number(10) default 0,
	nextTime	date,
	description	varchar2(1000)
);
create sequence if not exists seq_clusteringTaskResult start with 100;
create table if not exists clusteringTaskResult (
	clusteringTaskResultId	number(10) default nextval(seq_clusteringTaskResult) primary key,
	clusteringTaskId	varchar2(20),
	beginTime	date,
	endTime		date,
	status		number(10) default 0,
	description	varchar2(1000)
);

-- timed full-text search tasks (SearchTaskManager): status 1 enabled, period in minutes
create sequence if not exists seq_searchTask start with 100;
create table if not exists searchTask (
	searchTaskId	number(10) default nextval(seq_searchTask) primary key,
	usersId		number(10) default 0,
	name		varchar2(200),
	keyword		varchar2(1000),
	protocolTypeId	number(10) default -1,
	period		number(10) default 0,
	maxResults	number(10) default 100,
	results		number(10) default 0,
	status		number(10) default 1,
	lastTime	date
);

-- global task messages (AlarmDataServiceImpl as taskMsgCenterService)
create sequence if not exists seq_GlobalTaskMsg start with 100;
create table if not exists GlobalTaskMsg (
	globalTaskMsgId	number(19) default nextval(seq_GlobalTaskMsg) primary key,
	taskName	varchar2(200),
	taskStatus	number(10) default 0,
	action		varchar2(500),
	usersId		number(10),
	roleId		number(10),
	readFlag	number(10) default 0,
	readTime	date,
	insTime		date default sysdate,
	taskType	varchar2(100),
	taskId		number(19)
);

-- alarm/archive table of the "cisponlinelog" protocol (protocolTable data_cisponlinelog + "1AR")
create table if not exists data_cisponlinelog1AR (
	dataId		number(20) primary key,
	protocolId	number(10) default 9001,
	clueId		number(10) default 0,
	categoryId	number(10) default 0,
	deviceId	number(19) default 0,
	readFlag	number(10) default 0,
	status		number(10) default 1,
	captureTime	date,
	srcIp		number(19) default 0,
	srcPort		number(10) default 0,
	dstIp		number(19) default 0,
	dstPort		number(10) default 0,
	dialPhone	varchar2(50),
	dialAccount	varchar2(100)
);

-- case tree: cases (itemType 1, parentId -1), their objects (itemType = objectType) and clues (itemType 4)
create or replace view vw_cases_tree as
	select A.casesId categoryId, A.name, 1 itemType, 1 levels, -1 parentId, A.status, A.systemId, A.cityId, A.casesId
	from cases A
	union all
	select B.objectsId, B.name, B.objectType, 2, B.casesId, B.status, C.systemId, B.cityId, B.casesId
	from objects B, cases C where B.casesId = C.casesId
	union all
	select D.clueId, D.name, 4, 3, decode(D.objectsId, 0, D.casesId, D.objectsId), D.status, D.systemId, D.cityId, D.casesId
	from clue D;
-- cases of other cities, read in remote mode (the city filter is applied by the query)
create or replace view vw_remote_cases_tree as select * from vw_cases_tree;

-- archived data per category (the archive tables of the data database)
create or replace view vw_archive_data as
	select dataId, categoryId, protocolId, captureTime from data_cisponlinelog1AR where status = 2;

-- cases_pkg.stat_cases_status: number of the given cases (comma list) per status, with the status
-- name that CasesAction translates
delimiter //
create or replace package cases_pkg as
	procedure stat_cases_status(p_systemId number, p_casesIds varchar2);
end;
//
create or replace package body cases_pkg as
	procedure stat_cases_status(p_systemId number, p_casesIds varchar2) as
	begin
		select status, decode(status, 10, 'NEW', 11, 'APPROVED', 12, 'REJECTED', 20, 'ENABLED', 30, 'DEPLOYED',
				40, 'DISABLED', 60, 'CLOSED', 70, 'MERGED', 0, 'DELETED', 'NEW') statusName, count(casesId) count
		from cases
		where systemId = p_systemId and instr(',' || p_casesIds || ',', ',' || casesId || ',') > 0
		group by status
		order by status;
	end;
end;
//
delimiter ;

-- seed: scout group 1 led by the administrator, who may create cases in it
insert into groups (groupsId, name, createTime, status, cityId)
	select 1, 'default group', sysdate, 1, 0 from dual where not exists (select 1 from groups where groupsId = 1);
insert into groupsUsers (groupsId, usersId, powerFlag, addCasesFlag)
	select 1, 1, 10, 1 from dual where not exists (select 1 from groupsUsers where groupsId = 1 and usersId = 1);
