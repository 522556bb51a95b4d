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
-- MySQL dialect quotes it in the given SQL)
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

-- the same tables of the other seeded protocols (data_a11 + "1AR", data_antiproxy + "1AR")
create table if not exists data_a111AR like data_cisponlinelog1AR;
alter table data_a111AR alter protocolId set default 401;
create table if not exists data_antiproxy1AR like data_cisponlinelog1AR;
alter table data_antiproxy1AR alter protocolId set default 501;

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
	select dataId, categoryId, protocolId, captureTime from data_cisponlinelog1AR where status = 2
	union all select dataId, categoryId, protocolId, captureTime from data_a111AR where status = 2
	union all select dataId, categoryId, protocolId, captureTime from data_antiproxy1AR where status = 2;

-- cases_pkg.stat_cases_status: number of the given cases (comma list) per status, with the status
-- name that CasesAction translates; cases_pkg.process_data: status changes of alarm/archive records;
-- the scout-group and device-group procedures of the users and system parts
delimiter //
create or replace package cases_pkg as
	procedure stat_cases_status(p_systemId number, p_casesIds varchar2);
	procedure process_data(p_systemId number, p_protocolTypeId number, p_protocolId number, p_status number,
		p_objectId number, p_objectType number, p_objectFlag number, p_oldStatus number, p_readFlag number,
		p_beginTime date, p_endTime date, p_categoryId number);
	-- scout groups (DbmScoutGroupDaoImpl): p_source merges into p_target (its members not yet in p_target join
	-- it as members, its cases move to it, p_source is removed); p_usersId becomes the leader of p_groupsId
	-- (the former leader stays a member); the city of a group
	procedure groups_merge(p_source number, p_target number, p_result out number(10));
	procedure author_group_leader(p_groupsId number, p_usersId number, p_result out number(10));
	procedure update_groups_cityid(p_groupsId number, p_cityId number);
	-- device groups (DbmDeviceDaoImpl.modifyDeviceGroup by the administrator): the new city and data source
	-- of a group go to its devices, and its city to the cases, objects and clues controlled on it
	procedure update_devicetype_cityid(p_deviceTypeId number, p_cityId number, p_dataSourceId number);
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

	-- sets the status (1 alarm, 2 archived, 3 deleted) of the alarm/archive records (<protocolTable>1AR) of a
	-- protocol type that match the query: protocol (-1 any), old status and read flag (-1 any), capture time
	-- range, and the case (objectType 1), object (2, 3) or clue (4) they were caught by; archived records go
	-- into category p_categoryId
	procedure process_data(p_systemId number, p_protocolTypeId number, p_protocolId number, p_status number,
		p_objectId number, p_objectType number, p_objectFlag number, p_oldStatus number, p_readFlag number,
		p_beginTime date, p_endTime date, p_categoryId number) as
	begin
		for t in (select P.protocolId, P.protocolTable from protocol P, information_schema.tables T
				where P.protocolTypeId = p_protocolTypeId and (p_protocolId = -1 or P.protocolId = p_protocolId)
				and T.table_schema = database() and lower(T.table_name) = lower(P.protocolTable || '1AR')) loop
			execute immediate 'update ' || t.protocolTable || '1AR set status = ?, '
				|| 'categoryId = case when ? = 2 and ? > 0 then ? else categoryId end '
				|| 'where protocolId = ? and (? = -1 or status = ?) and (? = -1 or readFlag = ?) '
				|| 'and (? is null or captureTime >= ?) and (? is null or captureTime <= ?) '
				|| 'and (? <= 0 or clueId in (select clueId from clue where decode(?, 1, casesId, 4, clueId, objectsId) = ?))'
				using p_status, p_status, p_categoryId, p_categoryId, t.protocolId, p_oldStatus, p_oldStatus,
					p_readFlag, p_readFlag, p_beginTime, p_beginTime, p_endTime, p_endTime, p_objectId,
					p_objectType, p_objectId;
		end loop;
	end;

	procedure groups_merge(p_source number, p_target number, p_result out number(10)) as
	begin
		update groupsUsers set groupsId = p_target, powerFlag = 0
			where groupsId = p_source and usersId not in (select usersId from groupsUsers where groupsId = p_target);
		delete from groupsUsers where groupsId = p_source;
		update cases set groupsId = p_target where groupsId = p_source;
		update groups set status = 0, deleteTime = sysdate where groupsId = p_source;
		p_result := 1;
	end;

	procedure author_group_leader(p_groupsId number, p_usersId number, p_result out number(10)) as
	begin
		update groupsUsers set powerFlag = 0 where groupsId = p_groupsId and powerFlag in (10, 20) and usersId != p_usersId;
		update groupsUsers set powerFlag = 10, addCasesFlag = 1 where groupsId = p_groupsId and usersId = p_usersId;
		if sql%rowcount = 0 then
			insert into groupsUsers (groupsId, usersId, powerFlag, addCasesFlag) values (p_groupsId, p_usersId, 10, 1);
		end if;
		p_result := 1;
	end;

	procedure update_groups_cityid(p_groupsId number, p_cityId number) as
	begin
		update groups set cityId = p_cityId where groupsId = p_groupsId;
	end;

	-- objectsDeviceType.objectType: 1 case, 2 and 3 objects, 4 clue
	procedure update_devicetype_cityid(p_deviceTypeId number, p_cityId number, p_dataSourceId number) as
	begin
		update device set cityId = p_cityId, dataSourceId = p_dataSourceId where deviceTypeId = p_deviceTypeId;
		update cases set cityId = p_cityId
			where casesId in (select objectsId from objectsDeviceType where deviceTypeId = p_deviceTypeId and objectType = 1);
		update objects set cityId = p_cityId
			where objectsId in (select objectsId from objectsDeviceType where deviceTypeId = p_deviceTypeId and objectType in (2, 3));
		update clue set cityId = p_cityId
			where clueId in (select objectsId from objectsDeviceType where deviceTypeId = p_deviceTypeId and objectType = 4);
	end;
end;
//
delimiter ;

-- seed: scout group 1 of the administrator's city (110000, 30-users.sql), led by the administrator, who
-- may create cases in it (a case takes the city of its group)
insert into groups (groupsId, name, createTime, status, cityId)
	select 1, 'default group', sysdate, 1, 110000 from dual where not exists (select 1 from groups where groupsId = 1);
update groups set cityId = 110000 where groupsId = 1 and cityId = 0;
insert into groupsUsers (groupsId, usersId, powerFlag, addCasesFlag)
	select 1, 1, 10, 1 from dual where not exists (select 1 from groupsUsers where groupsId = 1 and usersId = 1);
-- group 1 is seeded with its key: keys the sequence hands out start above it
do setval(seq_groups, 100);

-- Oracle's bitand(a, b) (the case approval messages test bits of casesMsg.type)
delimiter //
create or replace function bitand(p_a number, p_b number) return number
as
begin
	return p_a & p_b;
end;
//
delimiter ;

-- menus of the case and archive screens; a request carrying actionRelatMenuId=<menu> puts the user
-- into that menu's business and system (UserContext.resetUserOperation), which picks the user's data
-- sources of system 1 for the archive counts and lists
insert into menu (menuId, parentId, name, levels, description, menuType, kind, orderNum, action)
	select m.* from (
		select 500 menuId, 0 parentId, 'Cases' name, '1' levels, '' description, 1 menuType, 1 kind, 5 orderNum, '' action from dual
		union all select 501, 500, 'Case management', '2', '', 1, 1, 1, 'casesIndexJsp.do' from dual
		union all select 502, 500, 'Archive', '2', '', 1, 1, 2, 'casesArchiveDataForm.do' from dual
	) m where not exists (select 1 from menu where menuId = m.menuId);
insert into menuBusiness (menuId, businessId, systemId)
	select m.* from (
		select 501 menuId, 3 businessId, 1 systemId from dual
		union all select 502, 3, 1 from dual
	) m where not exists (select 1 from menuBusiness where menuId = m.menuId);

-- the case menus carry their own id (actionRelatMenuId) so that opening one from the main page switches
-- the user into its business and system; the new-case form is a case screen as well
update menu set action = 'casesIndexJsp.do?actionRelatMenuId=501' where menuId = 501 and action = 'casesIndexJsp.do';
update menu set action = 'casesArchiveDataForm.do?actionRelatMenuId=502' where menuId = 502 and action = 'casesArchiveDataForm.do';
insert into menu (menuId, parentId, name, levels, description, menuType, kind, orderNum, action)
	select 503, 500, 'New case', '2', '', 1, 1, 3, 'casesDataForm.do?actionRelatMenuId=503' from dual
	where not exists (select 1 from menu where menuId = 503);
insert into menuBusiness (menuId, businessId, systemId)
	select 503, 3, 1 from dual where not exists (select 1 from menuBusiness where menuId = 503);
-- the administrator's grants on the case menus (menu4user, system 1, through role 1)
insert into privilege (sysId, userId, rescode, dataId, opcode)
	select 1, 1, 13, 1, m.menuId from menu m where m.menuId in (501, 502, 503)
	and not exists (select 1 from privilege p where p.rescode = 13 and p.userId = 1 and p.opcode = m.menuId);
