-- Statistics and scheduled tasks (com.wx.vmind.stat, .task, .tasks). Runs twice without harm.
-- MariaDB in Oracle mode; all of it in database vmind (main db = main-analysis db here).

-- ---------------------------------------------------------------------------------------------
-- Quartz 1.8 JDBC job store (WEB-INF/config/quartz.properties: JobStoreTX, prefix QRTZ_)
-- ---------------------------------------------------------------------------------------------
create table if not exists QRTZ_JOB_DETAILS (
	JOB_NAME varchar(200) not null, JOB_GROUP varchar(200) not null, DESCRIPTION varchar(250),
	JOB_CLASS_NAME varchar(250) not null, IS_DURABLE varchar(1) not null, IS_VOLATILE varchar(1) not null,
	IS_STATEFUL varchar(1) not null, REQUESTS_RECOVERY varchar(1) not null, JOB_DATA blob,
	primary key (JOB_NAME, JOB_GROUP)) engine=InnoDB;
create table if not exists QRTZ_JOB_LISTENERS (
	JOB_NAME varchar(200) not null, JOB_GROUP varchar(200) not null, JOB_LISTENER varchar(200) not null,
	primary key (JOB_NAME, JOB_GROUP, JOB_LISTENER),
	foreign key (JOB_NAME, JOB_GROUP) references QRTZ_JOB_DETAILS (JOB_NAME, JOB_GROUP)) engine=InnoDB;
create table if not exists QRTZ_TRIGGERS (
	TRIGGER_NAME varchar(200) not null, TRIGGER_GROUP varchar(200) not null, JOB_NAME varchar(200) not null,
	JOB_GROUP varchar(200) not null, IS_VOLATILE varchar(1) not null, DESCRIPTION varchar(250),
	NEXT_FIRE_TIME bigint, PREV_FIRE_TIME bigint, PRIORITY integer, TRIGGER_STATE varchar(16) not null,
	TRIGGER_TYPE varchar(8) not null, START_TIME bigint not null, END_TIME bigint, CALENDAR_NAME varchar(200),
	MISFIRE_INSTR smallint, JOB_DATA blob,
	primary key (TRIGGER_NAME, TRIGGER_GROUP),
	foreign key (JOB_NAME, JOB_GROUP) references QRTZ_JOB_DETAILS (JOB_NAME, JOB_GROUP)) engine=InnoDB;
create table if not exists QRTZ_SIMPLE_TRIGGERS (
	TRIGGER_NAME varchar(200) not null, TRIGGER_GROUP varchar(200) not null, REPEAT_COUNT bigint not null,
	REPEAT_INTERVAL bigint not null, TIMES_TRIGGERED bigint not null,
	primary key (TRIGGER_NAME, TRIGGER_GROUP),
	foreign key (TRIGGER_NAME, TRIGGER_GROUP) references QRTZ_TRIGGERS (TRIGGER_NAME, TRIGGER_GROUP)) engine=InnoDB;
create table if not exists QRTZ_CRON_TRIGGERS (
	TRIGGER_NAME varchar(200) not null, TRIGGER_GROUP varchar(200) not null, CRON_EXPRESSION varchar(200) not null,
	TIME_ZONE_ID varchar(80),
	primary key (TRIGGER_NAME, TRIGGER_GROUP),
	foreign key (TRIGGER_NAME, TRIGGER_GROUP) references QRTZ_TRIGGERS (TRIGGER_NAME, TRIGGER_GROUP)) engine=InnoDB;
create table if not exists QRTZ_BLOB_TRIGGERS (
	TRIGGER_NAME varchar(200) not null, TRIGGER_GROUP varchar(200) not null, BLOB_DATA blob,
	primary key (TRIGGER_NAME, TRIGGER_GROUP),
	foreign key (TRIGGER_NAME, TRIGGER_GROUP) references QRTZ_TRIGGERS (TRIGGER_NAME, TRIGGER_GROUP)) engine=InnoDB;
create table if not exists QRTZ_TRIGGER_LISTENERS (
	TRIGGER_NAME varchar(200) not null, TRIGGER_GROUP varchar(200) not null, TRIGGER_LISTENER varchar(200) not null,
	primary key (TRIGGER_NAME, TRIGGER_GROUP, TRIGGER_LISTENER),
	foreign key (TRIGGER_NAME, TRIGGER_GROUP) references QRTZ_TRIGGERS (TRIGGER_NAME, TRIGGER_GROUP)) engine=InnoDB;
create table if not exists QRTZ_CALENDARS (
	CALENDAR_NAME varchar(200) not null, CALENDAR blob not null, primary key (CALENDAR_NAME)) engine=InnoDB;
create table if not exists QRTZ_PAUSED_TRIGGER_GRPS (
	TRIGGER_GROUP varchar(200) not null, primary key (TRIGGER_GROUP)) engine=InnoDB;
create table if not exists QRTZ_FIRED_TRIGGERS (
	ENTRY_ID varchar(95) not null, TRIGGER_NAME varchar(200) not null, TRIGGER_GROUP varchar(200) not null,
	IS_VOLATILE varchar(1) not null, INSTANCE_NAME varchar(200) not null, FIRED_TIME bigint not null,
	PRIORITY integer not null, STATE varchar(16) not null, JOB_NAME varchar(200), JOB_GROUP varchar(200),
	IS_STATEFUL varchar(1), REQUESTS_RECOVERY varchar(1), primary key (ENTRY_ID)) engine=InnoDB;
create table if not exists QRTZ_SCHEDULER_STATE (
	INSTANCE_NAME varchar(200) not null, LAST_CHECKIN_TIME bigint not null, CHECKIN_INTERVAL bigint not null,
	primary key (INSTANCE_NAME)) engine=InnoDB;
create table if not exists QRTZ_LOCKS (LOCK_NAME varchar(40) not null, primary key (LOCK_NAME)) engine=InnoDB;
insert ignore into QRTZ_LOCKS values ('TRIGGER_ACCESS'), ('JOB_ACCESS'), ('CALENDAR_ACCESS'), ('STATE_ACCESS'), ('MISFIRE_ACCESS');

-- ---------------------------------------------------------------------------------------------
-- Task manager (TaskManagerDaoImpl: taskTypes, taskDetails, taskResults)
-- ---------------------------------------------------------------------------------------------
create sequence if not exists seq_taskDetails start with 1;
create sequence if not exists seq_taskResults start with 1;
create table if not exists taskTypes (
	typeId number(10) primary key, code varchar2(100) not null, name varchar2(200), description varchar2(500),
	actions varchar2(1000), status number(2) default 1);
create table if not exists taskDetails (
	taskId number(19) default (next value for seq_taskDetails) primary key, typeId number(10), userId number(10),
	name varchar2(200), description varchar2(1000), createTime datetime, modifyTime datetime,
	beginTime datetime, endTime datetime, userTrigger varchar2(200), data text, status number(2) default 1,
	nextFireTime datetime, prevFireTime datetime, prevFireResultStatus number(2), prevFireResultId number(19),
	resultCount number(19) default 0);
create table if not exists taskResults (
	resultId number(19) default (next value for seq_taskResults) primary key, taskId number(19),
	description varchar2(1000), status number(2), beginTime datetime, endTime datetime, data text);
-- actions: key∮url∮width∮height records joined by ∮∮ (TaskActionSetting)
insert into taskTypes (typeId, code, name, description, actions, status)
	select 1, 'echoTask', 'Echo', 'Records its description on every run',
		'create∮echoTaskCreateTask.do∮600∮450∮∮modify∮echoTaskGetTask.do∮600∮450∮∮viewrecord∮echoTaskGetTaskRecord.do', 1
	from dual where not exists (select 1 from taskTypes where typeId = 1);

-- ---------------------------------------------------------------------------------------------
-- V3 schedule tasks (ScheduleTaskDaoImpl: javaScheduleTask, javaScheduleTaskExtend; vIdentity_analysis3)
-- ---------------------------------------------------------------------------------------------
create sequence if not exists seq_javaScheduleTask start with 1;
create table if not exists javaScheduleTask (
	javaScheduleTaskId number(19) primary key, parentTaskId number(19) default 0, usersId number(10),
	roleId number(10), taskName varchar2(200), begTime datetime, endTime datetime, lastExecuteTime datetime,
	executeTime datetime, executeFrequency number(2), executeFlag number(3) default 0, createTime datetime,
	status number(3), taskType number(10), remark varchar2(1000),
	extend1 varchar2(500), extend2 varchar2(500), extend3 varchar2(500), extend4 varchar2(500));
create table if not exists javaScheduleTaskExtend (
	javaScheduleTaskId number(19) not null, taskType number(10), groupId number(5) not null,
	columnName varchar2(100) not null, columnType varchar2(30), columnValue varchar2(2000),
	primary key (javaScheduleTaskId, groupId, columnName));
-- the extend attributes each task type carries (copied to a task when it is added)
create table if not exists javaScheduleTaskExtendDefine (
	taskType number(10) not null, groupId number(5) not null, columnName varchar2(100) not null,
	columnType varchar2(30), primary key (taskType, groupId, columnName));
insert ignore into javaScheduleTaskExtendDefine values
	(1, 0, 'DIALACCOUNT', 'varchar2'), (1, 0, 'DIALPHONE', 'varchar2'), (1, 0, 'VIDENTITYNAME', 'varchar2'),
	(1, 0, 'LASTVISITTIME', 'date'), (1, 4, 'ASSOCIATETASKID', 'number'), (1, 4, 'ASSOCIATEOBJECTID', 'number');

DELIMITER //
create or replace package vIdentity_analysis3 as
	procedure add_javaScheduleTask(p_parentTaskId number, p_usersId number, p_roleId number, p_taskName varchar2,
		p_begTime datetime, p_endTime datetime, p_executeTime datetime, p_executeFrequency number, p_taskType number,
		p_remark varchar2);
	procedure modify_javaScheduleTask(p_taskId number, p_taskName varchar2, p_begTime datetime, p_endTime datetime,
		p_executeTime datetime, p_executeFrequency number, p_remark varchar2, p_attrChanged number);
	procedure delete_javaScheduleTask(p_taskId number);
	procedure delete_javaScheduleTask_child(p_taskId number);
end;
//
create or replace package body vIdentity_analysis3 as
	-- returns JAVASCHEDULETASKID (-1 on failure) and ERRORTEXT; the extend rows of the type are created empty
	procedure add_javaScheduleTask(p_parentTaskId number, p_usersId number, p_roleId number, p_taskName varchar2,
		p_begTime datetime, p_endTime datetime, p_executeTime datetime, p_executeFrequency number, p_taskType number,
		p_remark varchar2) as
		v_id number(19);
		v_err varchar2(200) default null;
	begin
		if p_taskName is null or length(p_taskName) = 0 then
			v_id := -1;
			v_err := 'task name is empty';
		else
			v_id := seq_javaScheduleTask.nextval;
			insert into javaScheduleTask (javaScheduleTaskId, parentTaskId, usersId, roleId, taskName, begTime, endTime,
				executeTime, executeFrequency, executeFlag, createTime, taskType, remark)
			values (v_id, nvl(p_parentTaskId, 0), p_usersId, p_roleId, p_taskName, p_begTime, p_endTime,
				nvl(p_executeTime, p_begTime), p_executeFrequency, 0, sysdate, p_taskType, p_remark);
			insert into javaScheduleTaskExtend (javaScheduleTaskId, taskType, groupId, columnName, columnType)
				select v_id, d.taskType, d.groupId, d.columnName, d.columnType
				from javaScheduleTaskExtendDefine d where d.taskType = p_taskType;
		end if;
		select v_id as JAVASCHEDULETASKID, v_err as ERRORTEXT from dual;
	end;

	-- a task that is running (executeFlag 2) is not changed; the id stays the same
	procedure modify_javaScheduleTask(p_taskId number, p_taskName varchar2, p_begTime datetime, p_endTime datetime,
		p_executeTime datetime, p_executeFrequency number, p_remark varchar2, p_attrChanged number) as
		v_id number(19);
		v_err varchar2(200) default null;
		v_n number(10);
	begin
		select count(*) into v_n from javaScheduleTask where javaScheduleTaskId = p_taskId and executeFlag not in (2, -9);
		if v_n = 0 then
			v_id := -1;
			v_err := 'task not found or running';
		else
			v_id := p_taskId;
			update javaScheduleTask set taskName = p_taskName, begTime = p_begTime, endTime = p_endTime,
				executeTime = nvl(p_executeTime, p_begTime), executeFrequency = p_executeFrequency, remark = p_remark
			where javaScheduleTaskId = p_taskId;
		end if;
		select v_id as JAVASCHEDULETASKID, v_err as ERRORTEXT from dual;
	end;

	-- marks the task and its children deleted (executeFlag -9); SUCCESSFLAG -1 when none was marked (it does not
	-- exist, is running or was deleted)
	procedure delete_javaScheduleTask(p_taskId number) as
		v_flag number(2);
	begin
		update javaScheduleTask set executeFlag = -9
		where (javaScheduleTaskId = p_taskId or parentTaskId = p_taskId) and executeFlag not in (2, -9);
		if sql%rowcount = 0 then
			v_flag := -1;
		else
			v_flag := 1;
		end if;
		select v_flag as SUCCESSFLAG from dual;
	end;

	-- the task and its children
	procedure delete_javaScheduleTask_child(p_taskId number) as
		v_flag number(2);
	begin
		update javaScheduleTask set executeFlag = -9
		where (javaScheduleTaskId = p_taskId or parentTaskId = p_taskId) and executeFlag not in (2, -9);
		if sql%rowcount = 0 then
			v_flag := -1;
		else
			v_flag := 1;
		end if;
		select v_flag as SUCCESSFLAG from dual;
	end;
end;
//
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- V1 integrated tasks: one table per VistaJobExecutorType.dbName, key <dbName>Id
-- ---------------------------------------------------------------------------------------------
create sequence if not exists seq_demoTask start with 1;
create table if not exists demoTask (
	demoTaskId number(10) primary key, usersId number(10), roleId number(10), taskName varchar2(200),
	begTime datetime, endTime datetime, lastExecuteTime datetime, executeTime datetime,
	executeFrequency number(2), executeFlag number(3) default 0, createTime datetime);

-- statistics tasks (StatTaskDaoImpl)
create sequence if not exists seq_basestatqueryrule start with 1;
create sequence if not exists seq_longtermStatQueryTask start with 1;
create sequence if not exists seq_longtermStatTaskExecute start with 1;
create table if not exists basestatqueryrule (
	basestatqueryruleid number(10) primary key, usersId number(10), roleId number(10), queryRuleName varchar2(200),
	queryRuleType number(2) default 0, queryMode number(2), startIp varchar2(40), endIp varchar2(40),
	ipOrigin number(2), dialPhone varchar2(100), dialAccount varchar2(100), protocolTypeId number(10),
	proxyFlag number(2), protocolIds varchar2(1000), toolTypeIds varchar2(1000), regionOrigins varchar2(1000),
	directConnectOrigins varchar2(1000), systemConnectOrigins varchar2(1000), protocolConditions varchar2(2000),
	fullTextRetrievalQueryMode varchar2(100), fullTextRetrievalQueryType number(2),
	fullTextRetrievalQueryClassify varchar2(500), fullTextRetrievalQueryKeywords varchar2(1000),
	lastTaskName varchar2(200), createTime datetime, flag number(2) default 0);
-- the columns a statistics task may group its results by, per protocol type
create table if not exists baseStatAnalyzeItemParameter (
	protocolTypeId number(10) not null, protocolTypeName varchar2(100), protocolColumn varchar2(60) not null,
	protocolColumnName varchar2(100), protocolColumnType varchar2(30), primary key (protocolTypeId, protocolColumn));
insert ignore into baseStatAnalyzeItemParameter
	select t.id, null, c.col, c.name, c.type from
		(select 1 as id from dual union select 2 from dual union select 3 from dual union select 4 from dual
		 union select 5 from dual union select 6 from dual union select 7 from dual union select 8 from dual
		 union select 9 from dual union select 10 from dual) t,
		(select 'IP_PHONE_ACCOUNT' as col, 'IP/phone/account' as name, 'varchar2' as type from dual
		 union select 'PROTOCOLID', 'protocol', 'number' from dual
		 union select 'DIALACCOUNT', 'dial-up account', 'varchar2' from dual
		 union select 'DIALPHONE', 'dial-up phone', 'varchar2' from dual) c;
create table if not exists longtermStatQueryTask (
	longtermStatQueryTaskId number(10) primary key, usersId number(10), roleId number(10), taskName varchar2(200),
	begTime datetime, endTime datetime, lastExecuteTime datetime, executeTime datetime, executeFrequency number(2),
	baseStatQueryRules varchar2(2000), statAnalyzeColumns varchar2(2000), queryRuleValve number(10),
	tableName varchar2(60), executeSwitchFlag number(2) default 0, executeFlag number(3) default 0,
	createTime datetime);
-- one row per run of a statistics task
create table if not exists longtermStatTaskExecute (
	taskExecuteId number(10) primary key, longtermStatQueryTaskId number(10) not null, executeTime datetime,
	begTime datetime, endTime datetime);
-- the records each run found, per rule
create table if not exists longtermStatResult (
	taskExecuteId number(10) not null, baseStatQueryRuleId number(10), dataId number(20), protocolId number(10),
	srcIp number(12), dialPhone varchar2(100), dialAccount varchar2(100), captureTime datetime,
	ip_phone_account varchar2(120), dataType number(10));
create index if not exists idx_longtermStatResult on longtermStatResult (taskExecuteId);
-- the captured records the structured rules are run against (statistics and comparison tasks)
create table if not exists statSourceData (
	dataId number(20) primary key, protocolTypeId number(10), protocolId number(10), srcIp number(12),
	dialAccount varchar2(100), dialPhone varchar2(100), captureTime datetime);
-- hourly counts per protocol behind ShowStatAction (DbmStatDaoImpl)
create table if not exists stat_protocol_hour (
	statTime datetime not null, systemId number(10) not null, deviceId number(10) default 0,
	objTypeId number(10) default 0, objId number(10) default 0, protocolTypeId number(10), protocolId number(10) not null,
	protocolChara varchar2(500), statCount number(19) default 0);
create index if not exists idx_stat_protocol_hour on stat_protocol_hour (systemId, statTime);

-- data comparison tasks (DataCompareDaoImpl, DataCompareRuleDaoImpl, DataCompareHandleDaoImpl)
create sequence if not exists seq_dataAcrossCompareRule start with 1;
create sequence if not exists seq_dataAcrossCompareTask start with 1;
create sequence if not exists seq_dataAcrossCompareUserData start with 1;
create sequence if not exists seq_dataAcrossCompareExecute start with 1;
create table if not exists dataAcrossCompareRule (
	dataAcrossCompareRuleId number(10) primary key, usersId number(10), roleId number(10), ruleName varchar2(200),
	queryMode number(2), startIp varchar2(40), endIp varchar2(40), ipOrigin number(2), dialPhone varchar2(100),
	dialAccount varchar2(100), protocolTypeId number(10), proxyFlag number(2), protocolIds varchar2(1000),
	toolTypeIds varchar2(1000), regionOrigins varchar2(1000), directConnectOrigins varchar2(1000),
	systemConnectOrigins varchar2(1000), protocolConditions varchar2(2000), flag number(2) default 0,
	createTime datetime);
create table if not exists dataAcrossCompareTask (
	dataAcrossCompareTaskId number(10) primary key, usersId number(10), roleId number(10), taskName varchar2(200),
	begTime datetime, endTime datetime, lastExecuteTime datetime, executeTime datetime, executeFrequency number(2),
	compareCount number(5), queryRuleValve number(10), executeSwitchFlag number(2) default 0,
	executeFlag number(3) default 0, createTime datetime, dataOriginTypes varchar2(2000),
	dataAcrossCompareOriginIds varchar2(2000), existsFlags varchar2(2000));
create table if not exists dataAcrossCompareUserData (
	dataAcrossCompareUserDataId number(10) primary key, usersId number(10), roleId number(10),
	userDataName varchar2(200), recordcount number(10) default 0, tableName varchar2(60), flag number(2) default 0,
	lastTaskName varchar2(200), createtime datetime);
create table if not exists dataAcrossCompareExecute (
	taskExecuteId number(10) primary key, dataAcrossCompareTaskId number(10) not null, executeTime datetime,
	begTime datetime, endTime datetime);
-- the records each run found per comparison rule (dataAcrossTask_ruleQuery)
create table if not exists dataAcrossCompareData (
	taskExecuteId number(10) not null, dataAcrossCompareRuleId number(10), dataId number(20), protocolId number(10),
	srcIp number(12), dialPhone varchar2(100), dialAccount varchar2(100), captureTime datetime);
create index if not exists idx_dataAcrossCompareData on dataAcrossCompareData (taskExecuteId);
-- per run: how often each IP/phone/account occurs in each origin, only the ones found in enough origins
create table if not exists dataAcrossCompareResult (
	taskExecuteId number(10) not null, ip varchar2(120) not null, originId number(10) not null,
	recordCount number(10));

DELIMITER //
create or replace package advanced_integrated_analysis as
	procedure integratedTask_executeFlagSet(p_dbName varchar2, p_taskId number, p_flag number);
	procedure integratedTask_setExecuteTime(p_dbName varchar2, p_taskId number, p_time varchar2);
	procedure integratedTask_setFailure(p_time varchar2);
	procedure get_integrated_lastExecuteTime(p_dbName varchar2, p_taskId number);
	procedure add_dataAcrossCompare_rule(p_ruleName varchar2, p_queryMode number, p_startIp varchar2, p_endIp varchar2,
		p_ipOrigin number, p_dialPhone varchar2, p_dialAccount varchar2, p_protocolTypeId number, p_proxyFlag number,
		p_protocolIds varchar2, p_toolTypeIds varchar2, p_regionOrigins varchar2, p_directConnectOrigins varchar2,
		p_systemConnectOrigins varchar2, p_protocolConditions varchar2);
	procedure modify_dataAcrossCompare_rule(p_ruleName varchar2, p_queryMode number, p_startIp varchar2,
		p_endIp varchar2, p_ipOrigin number, p_dialPhone varchar2, p_dialAccount varchar2, p_protocolTypeId number,
		p_proxyFlag number, p_protocolIds varchar2, p_toolTypeIds varchar2, p_regionOrigins varchar2,
		p_directConnectOrigins varchar2, p_systemConnectOrigins varchar2, p_protocolConditions varchar2,
		p_ruleId number);
	procedure get_dataAcross_rule(p_ruleId number);
	procedure delete_dataAcross_rule(p_ruleId number);
	procedure add_dataAcross_userData(p_usersId number, p_roleId number, p_name varchar2, p_count number);
	procedure get_dataAcross_userData(p_usersId number, p_roleId number, p_id number);
	procedure delete_dataAcross_userData(p_usersId number, p_roleId number, p_id number);
	procedure get_dataacross_userdata_result(p_id number);
	procedure add_dataAcrossCompare_task(p_usersId number, p_roleId number, p_taskName varchar2, p_begTime varchar2,
		p_endTime varchar2, p_executeTime varchar2, p_executeFrequency number, p_compareCount number,
		p_queryRuleValve number, p_dataOriginTypes varchar2, p_originIds varchar2, p_existsFlags varchar2);
	procedure modify_dataAcrossCompare_task(p_taskName varchar2, p_begTime varchar2, p_endTime varchar2,
		p_executeTime varchar2, p_executeFrequency number, p_compareCount number, p_queryRuleValve number,
		p_dataOriginTypes varchar2, p_originIds varchar2, p_existsFlags varchar2, p_taskId number);
	procedure get_dataAcross_task(p_usersId number, p_roleId number, p_taskId number);
	procedure delete_dataAcross_task(p_usersId number, p_roleId number, p_taskId number);
	procedure dataAcrossCompare_task(p_executeTime varchar2, p_taskId number, p_step number);
	procedure dataAcrossCompare_updateADSL(p_dblink varchar2, p_executeTime varchar2, p_taskId number);
	procedure get_dataAcrossCompare_times(p_taskId number, p_executeTime varchar2);
	procedure get_dataAcrossCompare_result(p_executeTime varchar2, p_taskId number, p_count number, p_page number,
		p_pageSize number);
	-- domain/BBS integrated analysis (extend part: DomainBbsDaoImpl)
	procedure get_domainBbsIntegrated_task(p_usersId number, p_roleId number, p_id number);
	procedure add_domainBbsIntegrated_task(p_usersId number, p_roleId number, p_taskName varchar2, p_begTime date,
		p_endTime date, p_executeTime date, p_executeFrequency number, p_highFrequencyVisitorCount number,
		p_dayStart number, p_dayEnd number, p_week number, p_hotspotTopicFindCount number, p_topicNames varchar2,
		p_objectMultiAccountValve number, p_queryQueryValve number, p_ipAddress varchar2, p_domain varchar2);
	procedure modify_domainBbsIntegrate_task(p_taskName varchar2, p_begTime date, p_endTime date, p_executeTime date,
		p_executeFrequency number, p_highFrequencyVisitorCount number, p_dayStart number, p_dayEnd number,
		p_week number, p_hotspotTopicFindCount number, p_topicNames varchar2, p_objectMultiAccountValve number,
		p_queryQueryValve number, p_ipAddress varchar2, p_domain varchar2, p_id number);
	procedure domainBbsIntegrated_taskSet(p_id number, p1 number, p2 number, p3 number, p4 number, p5 number,
		p6 number, p7 number, p8 number, p9 number, p10 number);
	procedure get_domainBbsInteg_lastTaskSet(p_id number);
	procedure delete_domainBbsInte_multiTask(p_usersId number, p_roleId number, p_ids varchar2);
	procedure domainBbsIntegrated_task(p_executeTime date, p_id number, p_step number);
	procedure get_domainBbsIntegrated_times(p_id number, p_executeTime date);
	procedure get_domainBbsIntegrated_result(p_executeId number, p_begTime date, p_endTime date, p_id number,
		p_subTask number);
	procedure get_domainBbsInteg_UserInfo(p_id varchar2, p_subTask number, p_srcip varchar2);
end;
//
create or replace package body advanced_integrated_analysis as
	-- the task tables are named by VistaJobExecutorType.dbName; only these may be named
	function checked(p_dbName varchar2) return varchar2 as
	begin
		if lower(p_dbName) not in ('longtermstatquerytask', 'dataacrosscomparetask', 'domainbbsintegratedtask', 'demotask') then
			signal sqlstate '45000' set message_text = 'unknown integrated task table';
		end if;
		return p_dbName;
	end;

	procedure integratedTask_executeFlagSet(p_dbName varchar2, p_taskId number, p_flag number) as
		v_t varchar2(60) default checked(p_dbName);
	begin
		execute immediate 'update ' || v_t || ' set executeFlag = ? where ' || p_dbName || 'Id = ?'
			using p_flag, p_taskId;
	end;

	-- after a run: the run is now the last execution, p_time (the next fire time, '' or null when none) the next one;
	-- a task without further runs is complete (3) unless the run failed (-2)
	procedure integratedTask_setExecuteTime(p_dbName varchar2, p_taskId number, p_time varchar2) as
		v_t varchar2(60) default checked(p_dbName);
		v_time datetime default case when p_time = '' then null else p_time end;
	begin
		execute immediate 'update ' || v_t || ' set lastExecuteTime = sysdate, executeTime = ?'
			|| ', executeFlag = case when ? is null and executeFlag <> -2 then 3 else executeFlag end where '
			|| p_dbName || 'Id = ?'
			using v_time, v_time, p_taskId;
	end;

	-- at start-up: tasks left running (2) by the last run of the scheduler failed (-1)
	procedure integratedTask_setFailure(p_time varchar2) as
	begin
		update longtermStatQueryTask set executeFlag = -1 where executeFlag = 2;
		update dataAcrossCompareTask set executeFlag = -1 where executeFlag = 2;
		update demoTask set executeFlag = -1 where executeFlag = 2;
		begin
			execute immediate 'update domainBbsIntegratedTask set executeFlag = -1 where executeFlag = 2';
		exception when others then
			null;
		end;
	end;

	procedure get_integrated_lastExecuteTime(p_dbName varchar2, p_taskId number) as
		v_t varchar2(60) default checked(p_dbName);
	begin
		execute immediate 'select lastExecuteTime from ' || v_t || ' where ' || p_dbName || 'Id = ?'
			using p_taskId;
	end;

	procedure add_dataAcrossCompare_rule(p_ruleName varchar2, p_queryMode number, p_startIp varchar2, p_endIp varchar2,
		p_ipOrigin number, p_dialPhone varchar2, p_dialAccount varchar2, p_protocolTypeId number, p_proxyFlag number,
		p_protocolIds varchar2, p_toolTypeIds varchar2, p_regionOrigins varchar2, p_directConnectOrigins varchar2,
		p_systemConnectOrigins varchar2, p_protocolConditions varchar2) as
		v_id number(10);
	begin
		v_id := seq_dataAcrossCompareRule.nextval;
		insert into dataAcrossCompareRule (dataAcrossCompareRuleId, ruleName, queryMode, startIp, endIp, ipOrigin,
			dialPhone, dialAccount, protocolTypeId, proxyFlag, protocolIds, toolTypeIds, regionOrigins,
			directConnectOrigins, systemConnectOrigins, protocolConditions, flag, createTime)
		values (v_id, p_ruleName, p_queryMode, p_startIp, p_endIp, p_ipOrigin, p_dialPhone, p_dialAccount,
			p_protocolTypeId, p_proxyFlag, p_protocolIds, p_toolTypeIds, p_regionOrigins, p_directConnectOrigins,
			p_systemConnectOrigins, p_protocolConditions, 0, sysdate);
		select cast(1 as decimal(2)) as SUCCESSFLAG, v_id as DATAACROSSCOMPARERULEID from dual;
	end;

	procedure modify_dataAcrossCompare_rule(p_ruleName varchar2, p_queryMode number, p_startIp varchar2,
		p_endIp varchar2, p_ipOrigin number, p_dialPhone varchar2, p_dialAccount varchar2, p_protocolTypeId number,
		p_proxyFlag number, p_protocolIds varchar2, p_toolTypeIds varchar2, p_regionOrigins varchar2,
		p_directConnectOrigins varchar2, p_systemConnectOrigins varchar2, p_protocolConditions varchar2,
		p_ruleId number) as
	begin
		update dataAcrossCompareRule set ruleName = p_ruleName, queryMode = p_queryMode, startIp = p_startIp,
			endIp = p_endIp, ipOrigin = p_ipOrigin, dialPhone = p_dialPhone, dialAccount = p_dialAccount,
			protocolTypeId = p_protocolTypeId, proxyFlag = p_proxyFlag, protocolIds = p_protocolIds,
			toolTypeIds = p_toolTypeIds, regionOrigins = p_regionOrigins, directConnectOrigins = p_directConnectOrigins,
			systemConnectOrigins = p_systemConnectOrigins, protocolConditions = p_protocolConditions
		where dataAcrossCompareRuleId = p_ruleId;
		select r.*, r.ruleName as queryRuleName, cast(1 as decimal(2)) as successFlag
		from dataAcrossCompareRule r where r.dataAcrossCompareRuleId = p_ruleId;
	end;

	-- a null id gives all rules
	procedure get_dataAcross_rule(p_ruleId number) as
	begin
		select r.*, r.ruleName as queryRuleName from dataAcrossCompareRule r
		where p_ruleId is null or r.dataAcrossCompareRuleId = p_ruleId order by r.createTime desc;
	end;

	procedure delete_dataAcross_rule(p_ruleId number) as
	begin
		delete from dataAcrossCompareRule where dataAcrossCompareRuleId = p_ruleId;
		select cast(sql%rowcount as decimal(10)) as successFlag from dual;
	end;

	-- makes the user data and its own table (userDataId, srcIp, dialAccount, dialPhone)
	procedure add_dataAcross_userData(p_usersId number, p_roleId number, p_name varchar2, p_count number) as
		v_id number(10);
		v_table varchar2(60);
	begin
		v_id := seq_dataAcrossCompareUserData.nextval;
		v_table := 'dataAcrossUserData_' || v_id;
		execute immediate 'create table if not exists ' || v_table
			|| ' (userDataId number(10), srcIp number(12), dialAccount varchar2(100), dialPhone varchar2(100))';
		insert into dataAcrossCompareUserData (dataAcrossCompareUserDataId, usersId, roleId, userDataName, recordcount,
			tableName, flag, createtime)
		values (v_id, p_usersId, p_roleId, p_name, p_count, v_table, 0, sysdate);
		select v_id as dataAcrossCompareUserDataId, v_table as tableName, cast(1 as decimal(2)) as successflag from dual;
	end;

	-- a null id gives all user data of the user and role; flag 1 = used by a comparison task run
	procedure get_dataAcross_userData(p_usersId number, p_roleId number, p_id number) as
	begin
		select d.* from dataAcrossCompareUserData d
		where d.usersId = p_usersId and d.roleId = p_roleId and (p_id is null or d.dataAcrossCompareUserDataId = p_id)
		order by d.createtime desc;
	end;

	procedure delete_dataAcross_userData(p_usersId number, p_roleId number, p_id number) as
		v_table varchar2(60);
	begin
		for r in (select tableName from dataAcrossCompareUserData
				where usersId = p_usersId and roleId = p_roleId and dataAcrossCompareUserDataId = p_id) loop
			v_table := r.tableName;
		end loop;
		if v_table is not null then
			execute immediate 'drop table if exists ' || v_table;
			delete from dataAcrossCompareUserData where dataAcrossCompareUserDataId = p_id;
		end if;
		select cast(case when v_table is null then 0 else 1 end as decimal(2)) as successflag from dual;
	end;

	procedure get_dataacross_userdata_result(p_id number) as
		v_table varchar2(60);
	begin
		for r in (select tableName from dataAcrossCompareUserData where dataAcrossCompareUserDataId = p_id) loop
			v_table := r.tableName;
		end loop;
		if v_table is null then
			select p_id as dataAcrossCompareUserDataId from dual where 1 = 0;
		else
			execute immediate 'select ' || p_id || ' as dataAcrossCompareUserDataId, userDataId, srcIp, dialAccount, '
				|| 'dialPhone from ' || v_table || ' order by userDataId';
		end if;
	end;

	-- SUCCESSFLAG -2 when the name is taken, else the new task
	procedure add_dataAcrossCompare_task(p_usersId number, p_roleId number, p_taskName varchar2, p_begTime varchar2,
		p_endTime varchar2, p_executeTime varchar2, p_executeFrequency number, p_compareCount number,
		p_queryRuleValve number, p_dataOriginTypes varchar2, p_originIds varchar2, p_existsFlags varchar2) as
		v_id number(10) default 0;
		v_flag number(2);
		v_n number(10);
	begin
		select count(*) into v_n from dataAcrossCompareTask where usersId = p_usersId and roleId = p_roleId
			and taskName = p_taskName;
		if v_n > 0 then
			v_flag := -2;
		else
			v_id := seq_dataAcrossCompareTask.nextval;
			insert into dataAcrossCompareTask (dataAcrossCompareTaskId, usersId, roleId, taskName, begTime, endTime,
				executeTime, executeFrequency, compareCount, queryRuleValve, executeFlag, createTime, dataOriginTypes,
				dataAcrossCompareOriginIds, existsFlags)
			values (v_id, p_usersId, p_roleId, p_taskName, nullif(p_begTime, ''), nullif(p_endTime, ''),
				nvl(nullif(p_executeTime, ''), nullif(p_begTime, '')),
				p_executeFrequency, p_compareCount, p_queryRuleValve, 0, sysdate, p_dataOriginTypes, p_originIds,
				p_existsFlags);
			v_flag := 1;
		end if;
		select v_flag as successFlag, v_id as dataAcrossCompareTaskId from dual;
	end;

	-- a change makes a new task id (the scheduler replaces the old task); a running task is not changed
	procedure modify_dataAcrossCompare_task(p_taskName varchar2, p_begTime varchar2, p_endTime varchar2,
		p_executeTime varchar2, p_executeFrequency number, p_compareCount number, p_queryRuleValve number,
		p_dataOriginTypes varchar2, p_originIds varchar2, p_existsFlags varchar2, p_taskId number) as
		v_id number(10) default 0;
		v_flag number(2) default 0;
		v_n number(10);
	begin
		select count(*) into v_n from dataAcrossCompareTask t where t.taskName = p_taskName
			and t.dataAcrossCompareTaskId <> p_taskId and (t.usersId, t.roleId) in
				(select o.usersId, o.roleId from dataAcrossCompareTask o where o.dataAcrossCompareTaskId = p_taskId);
		if v_n > 0 then
			v_flag := -2;
		else
			select count(*) into v_n from dataAcrossCompareTask where dataAcrossCompareTaskId = p_taskId
				and executeFlag <> 2;
			if v_n > 0 then
				v_id := seq_dataAcrossCompareTask.nextval;
				insert into dataAcrossCompareTask (dataAcrossCompareTaskId, usersId, roleId, taskName, begTime, endTime,
					executeTime, executeFrequency, compareCount, queryRuleValve, executeFlag, createTime,
					dataOriginTypes, dataAcrossCompareOriginIds, existsFlags)
				select v_id, usersId, roleId, p_taskName, nullif(p_begTime, ''), nullif(p_endTime, ''),
					nvl(nullif(p_executeTime, ''), nullif(p_begTime, '')),
					p_executeFrequency, p_compareCount, p_queryRuleValve, 0, sysdate, p_dataOriginTypes, p_originIds,
					p_existsFlags
				from dataAcrossCompareTask where dataAcrossCompareTaskId = p_taskId;
				delete from dataAcrossCompareTask where dataAcrossCompareTaskId = p_taskId;
				v_flag := 1;
			end if;
		end if;
		select v_flag as successFlag, v_id as dataAcrossCompareTaskId from dual;
	end;

	-- a null id gives all tasks of the user and role
	procedure get_dataAcross_task(p_usersId number, p_roleId number, p_taskId number) as
	begin
		select t.*, cast(1 as decimal(2)) as successFlag from dataAcrossCompareTask t
		where t.usersId = p_usersId and t.roleId = p_roleId and (p_taskId is null or t.dataAcrossCompareTaskId = p_taskId)
		order by t.createTime desc;
	end;

	-- SUCCESSFLAG 0 when the task is running or not there
	procedure delete_dataAcross_task(p_usersId number, p_roleId number, p_taskId number) as
		v_flag number(2) default 0;
	begin
		delete from dataAcrossCompareTask where usersId = p_usersId and roleId = p_roleId
			and dataAcrossCompareTaskId = p_taskId and executeFlag <> 2;
		if sql%rowcount > 0 then
			delete from dataAcrossCompareResult where taskExecuteId in
				(select taskExecuteId from dataAcrossCompareExecute where dataAcrossCompareTaskId = p_taskId);
			delete from dataAcrossCompareData where taskExecuteId in
				(select taskExecuteId from dataAcrossCompareExecute where dataAcrossCompareTaskId = p_taskId);
			delete from dataAcrossCompareExecute where dataAcrossCompareTaskId = p_taskId;
			v_flag := 1;
		end if;
		select v_flag as successFlag from dual;
	end;

	-- step 1 starts the run (period from the last run, or the task's begin time, to p_executeTime) and gives
	-- the origin ids; step 2 counts every IP/phone/account per origin and keeps those found in at least
	-- compareCount origins
	procedure dataAcrossCompare_task(p_executeTime varchar2, p_taskId number, p_step number) as
		v_exec number(10);
		v_ids varchar2(2000);
		v_types varchar2(2000);
		v_count number(5);
		v_id varchar2(20);
		v_type varchar2(20);
		v_table varchar2(60);
		v_pos number(5);
		v_tpos number(5);
		v_next number(5);
		v_tnext number(5);
	begin
		select dataAcrossCompareOriginIds, dataOriginTypes, nvl(compareCount, 2)
			into v_ids, v_types, v_count from dataAcrossCompareTask where dataAcrossCompareTaskId = p_taskId;
		if p_step = 1 then
			delete from dataAcrossCompareResult where taskExecuteId in (select taskExecuteId
				from dataAcrossCompareExecute where dataAcrossCompareTaskId = p_taskId and executeTime = p_executeTime);
			delete from dataAcrossCompareData where taskExecuteId in (select taskExecuteId
				from dataAcrossCompareExecute where dataAcrossCompareTaskId = p_taskId and executeTime = p_executeTime);
			delete from dataAcrossCompareExecute where dataAcrossCompareTaskId = p_taskId and executeTime = p_executeTime;
			v_exec := seq_dataAcrossCompareExecute.nextval;
			insert into dataAcrossCompareExecute (taskExecuteId, dataAcrossCompareTaskId, executeTime, begTime, endTime)
				select v_exec, p_taskId, p_executeTime, nvl(lastExecuteTime, begTime), p_executeTime
				from dataAcrossCompareTask where dataAcrossCompareTaskId = p_taskId;
			update dataAcrossCompareTask set executeFlag = 2 where dataAcrossCompareTaskId = p_taskId;
		else
			select max(taskExecuteId) into v_exec from dataAcrossCompareExecute
				where dataAcrossCompareTaskId = p_taskId and executeTime = p_executeTime;
			-- rule origins: the records the rule queries found
			insert into dataAcrossCompareResult (taskExecuteId, ip, originId, recordCount)
				select v_exec, case when d.dialAccount is not null then 'ADSL_' || d.dialAccount
					when d.dialPhone is not null then 'PHONE_' || d.dialPhone else 'IP_' || d.srcIp end,
					d.dataAcrossCompareRuleId, count(*)
				from dataAcrossCompareData d where d.taskExecuteId = v_exec
				group by case when d.dialAccount is not null then 'ADSL_' || d.dialAccount
					when d.dialPhone is not null then 'PHONE_' || d.dialPhone else 'IP_' || d.srcIp end,
					d.dataAcrossCompareRuleId;
			-- user data origins: the uploaded rows
			v_pos := 1;
			v_tpos := 1;
			while v_pos > 0 and v_pos <= length(v_ids) loop
				v_next := locate(' ∮ ', v_ids, v_pos);
				v_tnext := locate(' ∮ ', v_types, v_tpos);
				if v_next = 0 then
					v_id := trim(substr(v_ids, v_pos));
					v_type := trim(substr(v_types, v_tpos));
					v_pos := 0;
				else
					v_id := trim(substr(v_ids, v_pos, v_next - v_pos));
					v_type := trim(case when v_tnext = 0 then substr(v_types, v_tpos)
						else substr(v_types, v_tpos, v_tnext - v_tpos) end);
					v_pos := v_next + 3;
					v_tpos := case when v_tnext = 0 then length(v_types) + 1 else v_tnext + 3 end;
				end if;
				if v_type = '1' then
					v_table := null;
					for r in (select tableName from dataAcrossCompareUserData where dataAcrossCompareUserDataId = v_id) loop
						v_table := r.tableName;
					end loop;
					if v_table is not null then
						execute immediate 'insert into dataAcrossCompareResult (taskExecuteId, ip, originId, recordCount) '
							|| 'select ?, case when dialAccount is not null and length(dialAccount) > 0 then ''ADSL_'' || dialAccount '
							|| 'when dialPhone is not null and length(dialPhone) > 0 then ''PHONE_'' || dialPhone else ''IP_'' || srcIp end, '
							|| '?, count(*) from ' || v_table || ' group by 2'
							using v_exec, v_id;
						update dataAcrossCompareUserData set flag = 1 where dataAcrossCompareUserDataId = v_id;
					end if;
				end if;
			end loop;
			delete from dataAcrossCompareResult where taskExecuteId = v_exec and ip in
				(select ip from (select r.ip from dataAcrossCompareResult r where r.taskExecuteId = v_exec
					group by r.ip having count(distinct r.originId) < v_count) x);
			update dataAcrossCompareTask set executeFlag = 0 where dataAcrossCompareTaskId = p_taskId and executeFlag = 2;
		end if;
		select cast(1 as decimal(2)) as successFlag, v_ids as dataAcrossCompareOriginIds from dual;
	end;

	-- records with an address but no account take the account found with the same address in this run
	procedure dataAcrossCompare_updateADSL(p_dblink varchar2, p_executeTime varchar2, p_taskId number) as
	begin
		update dataAcrossCompareData d join (select x.taskExecuteId, x.srcIp, max(x.dialAccount) as acc
				from dataAcrossCompareData x join dataAcrossCompareExecute e on e.taskExecuteId = x.taskExecuteId
				where e.dataAcrossCompareTaskId = p_taskId and e.executeTime = p_executeTime
				and x.dialAccount is not null group by x.taskExecuteId, x.srcIp) a
			on a.taskExecuteId = d.taskExecuteId and a.srcIp = d.srcIp
		set d.dialAccount = a.acc where d.dialAccount is null;
		select cast(1 as decimal(2)) as successFlag from dual;
	end;

	procedure get_dataAcrossCompare_times(p_taskId number, p_executeTime varchar2) as
	begin
		select dataAcrossCompareTaskId as taskId, executeTime from dataAcrossCompareExecute
		where dataAcrossCompareTaskId = p_taskId and (nullif(p_executeTime, '') is null or executeTime = p_executeTime)
		order by executeTime desc;
	end;

	-- p_count 1: ROWCON = number of IP/phone/account rows; else page p_page of them, one row per origin
	procedure get_dataAcrossCompare_result(p_executeTime varchar2, p_taskId number, p_count number, p_page number,
		p_pageSize number) as
		v_exec number(10);
		v_size int default p_pageSize;
		v_off int default (greatest(p_page, 1) - 1) * p_pageSize;
	begin
		select max(taskExecuteId) into v_exec from dataAcrossCompareExecute
			where dataAcrossCompareTaskId = p_taskId and (nullif(p_executeTime, '') is null or executeTime = p_executeTime);
		if p_count = 1 then
			select cast(count(distinct ip) as decimal(10)) as ROWCON from dataAcrossCompareResult where taskExecuteId = v_exec;
		else
			select r.ip as IP, cast(r.originId as decimal(10)) as ORIGINID, cast(r.recordCount as decimal(10)) as RECORDCOUNT
			from dataAcrossCompareResult r join (select ip from dataAcrossCompareResult where taskExecuteId = v_exec
				group by ip order by ip limit v_size offset v_off) p on p.ip = r.ip
			where r.taskExecuteId = v_exec order by r.ip, r.originId;
		end if;
	end;

	-- domain/BBS integrated analysis (extend part: DomainBbsDaoImpl; tables in 80-extend.sql)
	-- the user's tasks, or the one task p_id
	procedure get_domainBbsIntegrated_task(p_usersId number, p_roleId number, p_id number) as
	begin
		select t.domainBbsIntegratedTaskId, t.usersId, t.roleId, t.taskName, t.begTime, t.endTime, t.executeTime,
			t.executeFrequency, t.highFrequencyVisitorCount, t.orderVisitorRuleDayStart, t.orderVisitorRuleDayEnd,
			t.orderVisitorRuleWeek, t.hotspotTopicFindCount, t.susceptivityTopicNames, t.objectMultiAccountValve,
			t.queryQueryValve, t.ipAddress, t.domain
		from domainBbsIntegratedTask t
		where (p_id is null and t.usersId = p_usersId and t.roleId = p_roleId) or t.domainBbsIntegratedTaskId = p_id
		order by t.domainBbsIntegratedTaskId desc;
	end;

	procedure add_domainBbsIntegrated_task(p_usersId number, p_roleId number, p_taskName varchar2, p_begTime date,
		p_endTime date, p_executeTime date, p_executeFrequency number, p_highFrequencyVisitorCount number,
		p_dayStart number, p_dayEnd number, p_week number, p_hotspotTopicFindCount number, p_topicNames varchar2,
		p_objectMultiAccountValve number, p_queryQueryValve number, p_ipAddress varchar2, p_domain varchar2) as
		v_id number;
	begin
		v_id := seq_domainBbsIntegratedTask.nextval;
		insert into domainBbsIntegratedTask(domainBbsIntegratedTaskId, usersId, roleId, taskName, begTime, endTime,
			executeTime, executeFrequency, highFrequencyVisitorCount, orderVisitorRuleDayStart, orderVisitorRuleDayEnd,
			orderVisitorRuleWeek, hotspotTopicFindCount, susceptivityTopicNames, objectMultiAccountValve,
			queryQueryValve, ipAddress, domain)
		values (v_id, p_usersId, p_roleId, p_taskName, p_begTime, p_endTime, p_executeTime, p_executeFrequency,
			p_highFrequencyVisitorCount, p_dayStart, p_dayEnd, p_week, p_hotspotTopicFindCount, p_topicNames,
			p_objectMultiAccountValve, p_queryQueryValve, p_ipAddress, p_domain);
		select v_id domainBbsIntegratedTaskId from dual;
	end;

	procedure modify_domainBbsIntegrate_task(p_taskName varchar2, p_begTime date, p_endTime date, p_executeTime date,
		p_executeFrequency number, p_highFrequencyVisitorCount number, p_dayStart number, p_dayEnd number,
		p_week number, p_hotspotTopicFindCount number, p_topicNames varchar2, p_objectMultiAccountValve number,
		p_queryQueryValve number, p_ipAddress varchar2, p_domain varchar2, p_id number) as
		v_id number;
	begin
		-- the saved task gets a new id, as modify_dataAcrossCompare_task does, so DomainBbsServiceImpl moves its
		-- scheduled job to the new times; its runs follow it and DomainBbsDaoImpl sets its sub-analyses again
		v_id := seq_domainBbsIntegratedTask.nextval;
		insert into domainBbsIntegratedTask(domainBbsIntegratedTaskId, usersId, roleId, taskName, begTime, endTime,
			executeTime, executeFrequency, highFrequencyVisitorCount, orderVisitorRuleDayStart, orderVisitorRuleDayEnd,
			orderVisitorRuleWeek, hotspotTopicFindCount, susceptivityTopicNames, objectMultiAccountValve,
			queryQueryValve, ipAddress, domain)
		select v_id, usersId, roleId, p_taskName, p_begTime, p_endTime, p_executeTime, p_executeFrequency,
			p_highFrequencyVisitorCount, p_dayStart, p_dayEnd, p_week, p_hotspotTopicFindCount, p_topicNames,
			p_objectMultiAccountValve, p_queryQueryValve, p_ipAddress, p_domain
		from domainBbsIntegratedTask where domainBbsIntegratedTaskId = p_id;
		update domainBbsIntegratedExecute set domainBbsIntegratedTaskId = v_id where domainBbsIntegratedTaskId = p_id;
		delete from domainBbsIntegratedTaskSet where domainBbsIntegratedTaskId = p_id;
		delete from domainBbsIntegratedTask where domainBbsIntegratedTaskId = p_id;
		select v_id domainBbsIntegratedTaskId from dual;
	end;

	-- one flag per sub-analysis: 1 chosen, -1 not
	procedure domainBbsIntegrated_taskSet(p_id number, p1 number, p2 number, p3 number, p4 number, p5 number,
		p6 number, p7 number, p8 number, p9 number, p10 number) as
	begin
		delete from domainBbsIntegratedTaskSet where domainBbsIntegratedTaskId = p_id;
		insert into domainBbsIntegratedTaskSet(domainBbsIntegratedTaskId, subTaskId, flag)
			select p_id, 1, p1 from dual union all select p_id, 2, p2 from dual union all
			select p_id, 3, p3 from dual union all select p_id, 4, p4 from dual union all
			select p_id, 5, p5 from dual union all select p_id, 6, p6 from dual union all
			select p_id, 7, p7 from dual union all select p_id, 8, p8 from dual union all
			select p_id, 9, p9 from dual union all select p_id, 10, p10 from dual;
	end;

	procedure get_domainBbsInteg_lastTaskSet(p_id number) as
	begin
		select s.domainBbsIntegratedTaskId, s.subTaskId from domainBbsIntegratedTaskSet s
		where s.domainBbsIntegratedTaskId = p_id and s.flag = 1 order by s.subTaskId;
	end;

	-- p_ids: task ids separated by commas or by DomainBbsAction's " (U+222E) ": any run of non-digits separates
	procedure delete_domainBbsInte_multiTask(p_usersId number, p_roleId number, p_ids varchar2) as
		v_ids varchar2(4000) := ',' || regexp_replace(p_ids, '[^0-9]+', ',') || ',';
	begin
		delete from domainBbsIntegratedTaskSet where instr(v_ids, ',' || domainBbsIntegratedTaskId || ',') > 0;
		delete from domainBbsIntegratedTask where usersId = p_usersId and roleId = p_roleId
			and instr(v_ids, ',' || domainBbsIntegratedTaskId || ',') > 0;
	end;

	-- records step p_step of the run at p_executeTime; step 0 opens the run, step 7 names the hit table
	procedure domainBbsIntegrated_task(p_executeTime date, p_id number, p_step number) as
		v_exec number;
	begin
		if p_step = 0 then
			insert into domainBbsIntegratedExecute(domainBbsIntegratedTaskId, executeTime, step)
				values (p_id, p_executeTime, 0);
		end if;
		select max(taskExecuteId) into v_exec from domainBbsIntegratedExecute
		where domainBbsIntegratedTaskId = p_id and executeTime = p_executeTime;
		update domainBbsIntegratedExecute set step = p_step where taskExecuteId = v_exec;
		update domainBbsIntegratedTask set executeTime = p_executeTime where domainBbsIntegratedTaskId = p_id;
		select v_exec taskExecuteId, p_id domainBbsIntegratedTaskId, 'domainBbsSusceptivity' susceptivityTopicTRSTableName
		from dual;
	end;

	procedure get_domainBbsIntegrated_times(p_id number, p_executeTime date) as
	begin
		select e.taskExecuteId, e.domainBbsIntegratedTaskId, e.executeTime, t.taskName, t.begTime, t.endTime
		from domainBbsIntegratedExecute e, domainBbsIntegratedTask t
		where e.domainBbsIntegratedTaskId = t.domainBbsIntegratedTaskId and e.domainBbsIntegratedTaskId = p_id
			and (p_executeTime is null or e.executeTime = p_executeTime)
		order by e.executeTime desc;
	end;

	-- results of sub-analysis p_subTask of the runs between p_begTime and p_endTime
	procedure get_domainBbsIntegrated_result(p_executeId number, p_begTime date, p_endTime date, p_id number,
		p_subTask number) as
	begin
		select r.taskExecuteId, e.executeTime, r.subTaskId, r.srcip, r.ipStr, r.domain, r.account,
			r.susceptivityTopic, r.visitCount, r.captureTime
		from domainBbsIntegratedResult r, domainBbsIntegratedExecute e
		where r.taskExecuteId = e.taskExecuteId and e.domainBbsIntegratedTaskId = p_id and r.subTaskId = p_subTask
			and (p_executeId is null or r.taskExecuteId = p_executeId)
			and (p_begTime is null or e.executeTime >= p_begTime)
			and (p_endTime is null or e.executeTime <= p_endTime)
		order by e.executeTime desc, r.visitCount desc;
	end;

	procedure get_domainBbsInteg_UserInfo(p_id varchar2, p_subTask number, p_srcip varchar2) as
	begin
		select r.srcip, r.account, r.domain, r.susceptivityTopic, r.captureTime
		from domainBbsIntegratedResult r, domainBbsIntegratedExecute e
		where r.taskExecuteId = e.taskExecuteId and e.domainBbsIntegratedTaskId = p_id and r.srcip = p_srcip
		order by r.captureTime desc;
	end;
end;
//

create or replace package advanced_analysis_single as
	procedure dataAcrossTask_ruleQuery(p_dblink varchar2, p_executeTime varchar2, p_ruleId number, p_taskId number);
end;
//
create or replace package body advanced_analysis_single as
	-- the captured records of the run's period that match the comparison rule
	procedure dataAcrossTask_ruleQuery(p_dblink varchar2, p_executeTime varchar2, p_ruleId number, p_taskId number) as
	begin
		insert into dataAcrossCompareData (taskExecuteId, dataAcrossCompareRuleId, dataId, protocolId, srcIp, dialPhone,
			dialAccount, captureTime)
		select e.taskExecuteId, r.dataAcrossCompareRuleId, d.dataId, d.protocolId, d.srcIp, d.dialPhone, d.dialAccount,
			d.captureTime
		from statSourceData d, dataAcrossCompareExecute e, dataAcrossCompareRule r
		where e.dataAcrossCompareTaskId = p_taskId and e.executeTime = p_executeTime and r.dataAcrossCompareRuleId = p_ruleId
			and d.captureTime >= e.begTime and d.captureTime < e.endTime
			and (nvl(r.protocolTypeId, 0) <= 0 or d.protocolTypeId = r.protocolTypeId)
			and (r.startIp is null or d.srcIp >= inet_aton(r.startIp))
			and (r.endIp is null or d.srcIp <= inet_aton(r.endIp))
			and (r.dialAccount is null or d.dialAccount = r.dialAccount)
			and (r.dialPhone is null or d.dialPhone = r.dialPhone);
	end;
end;
//
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- background jobs
-- ---------------------------------------------------------------------------------------------
-- DbMonitorJob: events of the monitored databases ('0' on the database, '1' once copied to the main one);
-- ErrorSuperviserDaoImpl marks each alarmed row by its ID, which the job's inserts leave to the table
create sequence if not exists seq_sys_monitor;
create table if not exists sys_monitor (
	CAPTURETIME datetime, DB_ID number(10), IP varchar2(40), CHECK_TYPE varchar2(30), STATUS varchar2(10),
	ETYPE varchar2(30), DETAIL varchar2(2000), FLAG varchar2(2), ID varchar2(64) default nextval(seq_sys_monitor));
-- IrcAfterAnalysisJob
create table if not exists ircanalysisrecord (
	irccount number(10), flag number(2), capturetime datetime);
create table if not exists ircMassDataAlarm (
	Alarmphone varchar2(100), Alarmtime datetime, Alarmcount number(10), flag number(2));

-- ---------------------------------------------------------------------------------------------
-- statistics navigation (NaviAction: menuType 2; level-1 ids n00001 are navigation bar n, their level-2 children
-- are its entries)
-- ---------------------------------------------------------------------------------------------
insert ignore into menu (menuId, parentId, name, levels, description, menuType, kind, orderNum, action) values
	(100001, 0, 'Statistics', '1', 'statistics navigation', 2, 1, 1, 'openStatistic.do'),
	(100101, 100001, 'Protocol statistics', '2', '', 2, 1, 1, 'showStatGetDataList.do'),
	(100102, 100001, 'Access times', '2', '', 2, 1, 2, 'accessTimesRule.do'),
	(100103, 100001, 'Object statistics', '2', '', 2, 1, 3, 'theObjectStatRule.do'),
	(100104, 100001, 'Full-text statistics', '2', '', 2, 1, 4, 'trsByProtocolManager.do');
-- the statistics entries belong to the case business (3) of the cases system (1): a request carrying
-- actionRelatMenuId of one of them puts the user into system 1 with its data sources
-- (UserContext.resetUserOperation), which the statistics queries read
insert into menuBusiness (menuId, businessId, systemId)
	select m.menuId, 3, 1 from menu m where m.menuId in (100101, 100102, 100103, 100104)
	and not exists (select 1 from menuBusiness b where b.menuId = m.menuId);

-- the administrator's protocol grant (online sessions, A11): the protocol tree, the rule forms and the source
-- trace of extend list only the user's protocols (userProtocols, kept where 30-users.sql's systemProtocol
-- privileges hold the protocol)
insert into userProtocols (usersId, protocolTypeId, protocolIds)
	select 1, 4, '401' from dual where not exists (select 1 from userProtocols where usersId = 1 and protocolTypeId = 4);

-- menubar (menuType 1) entries of the task and statistics screens; each carries its own id (actionRelatMenuId),
-- which puts the user into system 1 with its data sources, and the administrator holds them (menu4user)
insert into menu (menuId, parentId, name, levels, description, menuType, kind, orderNum, action)
	select m.* from (
		select 600 menuId, 0 parentId, 'Tasks and statistics' name, '1' levels, '' description, 1 menuType, 0 kind, 6 orderNum, '' action from dual
		union all select 601, 600, 'Task scheduling', '2', '', 1, 1, 1, 'taskIndexJsp.do?actionRelatMenuId=601' from dual
		union all select 602, 600, 'Clustering tasks', '2', '', 1, 1, 2, 'clusteringTaskIndexJsp.do?actionRelatMenuId=602' from dual
		union all select 603, 600, 'Statistics', '2', '', 1, 1, 3, 'openStatistic.do?actionRelatMenuId=603' from dual
		union all select 604, 600, 'Statistics rules', '2', '', 1, 1, 4, 'getRuleList.do?actionRelatMenuId=604' from dual
		union all select 605, 600, 'Data comparison rules', '2', '', 1, 1, 5, 'getDataCompareRule.do?actionRelatMenuId=605' from dual
		union all select 606, 600, 'Comparison data', '2', '', 1, 1, 6, 'searchDataCompareHandle.do?actionRelatMenuId=606' from dual
		union all select 607, 600, 'Full-text statistics', '2', '', 1, 1, 7, 'trsByProtocolManager.do?actionRelatMenuId=607' from dual
		union all select 608, 600, 'Hot words', '2', '', 1, 1, 8, 'getHotKeyWordList.do?type=1&actionRelatMenuId=608' from dual
		union all select 609, 600, 'Filter words', '2', '', 1, 1, 9, 'getFilterWordList.do?actionRelatMenuId=609' from dual
		union all select 610, 600, 'Clustering', '2', '', 1, 1, 10, 'getClusteringCondition.do?actionRelatMenuId=610' from dual
	) m where not exists (select 1 from menu where menuId = m.menuId);
insert into menuBusiness (menuId, businessId, systemId)
	select m.menuId, 3, 1 from menu m where m.menuId between 601 and 610
	and not exists (select 1 from menuBusiness b where b.menuId = m.menuId);
insert into privilege (sysId, userId, rescode, dataId, opcode)
	select 1, 1, 13, 1, m.menuId from menu m where m.menuId between 601 and 610
	and not exists (select 1 from privilege p where p.rescode = 13 and p.userId = 1 and p.opcode = m.menuId);
