-- Extend part schema (com.wx.vmind.extend, .newRelation): tables, sequences and packages its DAOs use,
-- for MariaDB in Oracle mode. Runs twice: every object is created "if not exists" or "or replace".
-- Key columns default to nextval of the sequence their entity names (DbmDaoTemplate.createEntity).

-- wide-band (ADSL) and narrow-band dial-up accounts (BandAccountAction)
create sequence if not exists seq_widebandaccount;
create table if not exists wideBandAccount (
	dataId		number(19) default nextval(seq_widebandaccount) primary key,
	account		varchar2(100),
	username	varchar2(100),
	telephone	varchar2(50),
	flag		number(10),
	address		varchar2(500),
	city		varchar2(100),
	position	varchar2(100),
	subposition	varchar2(100)
);

create sequence if not exists seq_narrowBandAccount;
create table if not exists narrowBandAccount (
	dataId		number(19) default nextval(seq_narrowBandAccount) primary key,
	username	varchar2(100),
	telephone	varchar2(50),
	address		varchar2(500),
	city		varchar2(100),
	position	varchar2(100),
	subposition	varchar2(100)
);

-- IP pools: 0 world, 1 native/ISP, 2 special (IPAction); newstartip/newendip are the numeric values
create sequence if not exists seq_worldIpAddress;
create table if not exists worldipaddress (
	dataId		number(19) default nextval(seq_worldIpAddress) primary key,
	startip		varchar2(20),
	newstartip	number(19),
	endip		varchar2(20),
	newendip	number(19),
	address		varchar2(500),
	country		varchar2(100),
	province	varchar2(100),
	city		varchar2(100),
	useflag		number(10),
	key (newstartip, newendip)
);

create sequence if not exists seq_nativeIpAddress;
create table if not exists nativeipaddress (
	dataId		number(19) default nextval(seq_nativeIpAddress) primary key,
	startip		varchar2(20),
	newstartip	number(19),
	endip		varchar2(20),
	newendip	number(19),
	province	varchar2(100),
	city		varchar2(100),
	isp		varchar2(100)
);

create sequence if not exists seq_specialIpAddress;
create table if not exists specialipaddress (
	dataId		number(19) default nextval(seq_specialIpAddress) primary key,
	startip		varchar2(20),
	newstartip	number(19),
	endip		varchar2(20),
	newendip	number(19),
	username	varchar2(100),
	linkman		varchar2(100),
	telephone	varchar2(50),
	email		varchar2(100),
	flag		number(10),
	address		varchar2(500),
	city		varchar2(100),
	position	varchar2(100),
	subposition	varchar2(100)
);

-- RADIUS access-authentication records (RadiusStockAction; seq_radiusStock is made in 70-system.sql)
create table if not exists radiusStock (
	radiusStockId	number(19) default nextval(seq_radiusStock) primary key,
	ontime		date,
	offtime		date,
	userip		number(19),
	phonenum	varchar2(50),
	account		varchar2(100),
	userMac		varchar2(50),
	origin		number(10),
	flag		number(10),
	passwd		varchar2(100),
	sessionId	varchar2(100)
);

-- rule for auto-saving line-extension results (ExtendResultRuleAction); "<name>Pass" rows are the approved values
create table if not exists advancedsetting (
	protocolname	varchar2(100) primary key,
	protocolvalue	number(10)
);

-- case linking results (CasesRelationAction): each row holds the linked clue ids, comma separated
create table if not exists im1Relation (
	clueIds		varchar2(4000)
);
create table if not exists email1Relation (
	clueIds		varchar2(4000)
);
create table if not exists webmail1Relation (
	clueIds		varchar2(4000)
);

-- source tracing tasks and rules (SourceAction); SourceRule names seq_sourceTask as its sequence
create sequence if not exists seq_sourceTask;
create table if not exists sourceTask (
	sourceTaskId	number(19) default nextval(seq_sourceTask) primary key,
	usersId		number(10),
	roleId		number(10),
	taskName	varchar2(200),
	createTime	date default sysdate,
	taskFlag	number(10)
);
create table if not exists sourceRule (
	sourceRuleId	number(19) default nextval(seq_sourceTask) primary key,
	sourceTaskId	number(19),
	ruleName	varchar2(200),
	protocolIds	varchar2(2000),
	sourceText	clob,
	filePath	varchar2(500),
	description	varchar2(2000),
	begTime		date,
	endTime		date,
	results		number(10),
	simiValve	number(10),
	createTime	date default sysdate
);

-- domain/BBS integrated analysis (DomainBbsAction, DomainBbsServiceImpl); its procedures belong in package
-- advanced_integrated_analysis, which 60-stat-tasks.sql creates (executeFlag/lastExecuteTime are set there)
create sequence if not exists seq_domainBbsIntegratedTask;
create table if not exists domainBbsIntegratedTask (
	domainBbsIntegratedTaskId	number(19) default nextval(seq_domainBbsIntegratedTask) primary key,
	usersId				number(10),
	roleId				number(10),
	taskName			varchar2(200),
	begTime				date,
	endTime				date,
	executeTime			date,
	executeFrequency		number(10),
	highFrequencyVisitorCount	number(10),
	orderVisitorRuleDayStart	number(10),
	orderVisitorRuleDayEnd		number(10),
	orderVisitorRuleWeek		number(10),
	hotspotTopicFindCount		number(10),
	susceptivityTopicNames		varchar2(4000),
	objectMultiAccountValve		number(10),
	queryQueryValve			number(10),
	ipAddress			varchar2(4000),
	domain				varchar2(4000),
	executeFlag			number(10) default 0,
	lastExecuteTime			date,
	createTime			date default sysdate
);
-- the sub-analyses (1..10) chosen for a task
create table if not exists domainBbsIntegratedTaskSet (
	domainBbsIntegratedTaskId	number(19),
	subTaskId			number(10),
	flag				number(10)
);
-- one row per run of a task; step is the last analysis step reached
create sequence if not exists seq_domainBbsTaskExecute;
create table if not exists domainBbsIntegratedExecute (
	taskExecuteId			number(19) default nextval(seq_domainBbsTaskExecute) primary key,
	domainBbsIntegratedTaskId	number(19),
	executeTime			date,
	step				number(10)
);
-- full-text hits per run (DomainBbsDaoImpl.insertData), named by susceptivityTopicTRSTableName
create table if not exists domainBbsSusceptivity (
	taskExecuteId		number(19),
	dataId			varchar2(100),
	susceptivityTopic	varchar2(500)
);
-- results of the sub-analyses of a run
create table if not exists domainBbsIntegratedResult (
	taskExecuteId		number(19),
	subTaskId		number(10),
	srcip			varchar2(50),
	ipStr			varchar2(50),
	domain			varchar2(500),
	account			varchar2(200),
	susceptivityTopic	varchar2(500),
	visitCount		number(10),
	captureTime		date
);

-- graphical correlation analysis (newRelation: WaitingServlet -> AnalysisManager -> NewRelationDaoImpl).
-- Tasks of system 1 are kept in associatetask1, those of the other systems in associatetask.
create sequence if not exists seq_associateTask;
create table if not exists associatetask (
	associatetaskid	number(19) default nextval(seq_associateTask) primary key,
	usersid		number(10),
	roleid		number(10),
	taskname	varchar2(200),
	createtime	date default sysdate,
	taskflag	number(10) default 0
);
create table if not exists associatetask1 (
	associatetaskid	number(19) default nextval(seq_associateTask) primary key,
	usersid		number(10),
	roleid		number(10),
	taskname	varchar2(200),
	createtime	date default sysdate,
	taskflag	number(10) default 0
);
create sequence if not exists seq_associateObject;
create table if not exists associateobject (
	associateobjectid	number(19) default nextval(seq_associateObject) primary key,
	associatetaskid		number(19),
	objectname		varchar2(200),
	protocolname		varchar2(100),
	account			varchar2(200),
	gameservername		varchar2(200),
	begtime			varchar2(30),
	endtime			varchar2(30),
	tier			number(10),
	begfrequency		number(10),
	endfrequency		number(10),
	associateflag		number(10),
	associatevalve		number(10),
	videntitycount		number(10),
	importdataflag		number(10),
	protocolids		varchar2(2000),
	mutiprotocolname	varchar2(2000),
	flag			number(10) default 0,
	createtime		date default sysdate
);
create sequence if not exists seq_associateResult;
create table if not exists associateresult (
	associateresultid	number(19) default nextval(seq_associateResult) primary key,
	associatetaskid		number(19),
	associateobjectid	number(19),
	resultname		varchar2(200),
	resulttype		number(10),
	filepath		varchar2(500),
	createtime		date default sysdate
);
-- the asr/asp result tables of an object (created by the analysis)
create table if not exists associateautocontrol (
	associateObjectId	number(19),
	tablename		varchar2(100)
);
create table if not exists videntitymaster (
	videntityMasterId	number(19) primary key,
	videntityname		varchar2(200)
);
create table if not exists videntitydetail (
	videntitymasterid	number(19),
	account			varchar2(200),
	address			varchar2(500)
);

DELIMITER //

create or replace package dw_base_query as
	procedure radius_stock_query(p_offset int, p_count int, p_selectType varchar2, p_account varchar2,
		p_phone varchar2, p_ip number, p_on date, p_off date, p_flag varchar2);
end;
//
create or replace package body dw_base_query as
	-- rows p_offset .. p_offset+p_count-1 (p_offset counts from 1, as PageStrategy gives it); selectType 0 exact,
	-- 1 prefix, otherwise contains
	procedure radius_stock_query(p_offset int, p_count int, p_selectType varchar2, p_account varchar2,
		p_phone varchar2, p_ip number, p_on date, p_off date, p_flag varchar2) as
		v_skip int;
	begin
		v_skip := greatest(nvl(p_offset, 1) - 1, 0);
		select t.* from radiusStock t
		where (p_account is null or (p_selectType = '0' and t.account = p_account)
				or (p_selectType = '1' and t.account like p_account || '%')
				or (nvl(p_selectType, '2') not in ('0', '1') and t.account like '%' || p_account || '%'))
			and (p_phone is null or (p_selectType = '0' and t.phonenum = p_phone)
				or (p_selectType = '1' and t.phonenum like p_phone || '%')
				or (nvl(p_selectType, '2') not in ('0', '1') and t.phonenum like '%' || p_phone || '%'))
			and (p_ip is null or t.userip = p_ip)
			and (p_on is null or t.ontime >= p_on)
			and (p_off is null or t.offtime <= p_off)
			and (p_flag is null or p_flag = '' or p_flag = '-1' or t.flag = p_flag)
		order by t.ontime desc, t.radiusStockId desc
		limit v_skip, p_count;
	end;
end;
//

create or replace package VIDENTITY_ANALYSIS as
	procedure extendResult_autoInsertSetting(p_account number, p_ip number, p_adsl number, p_dialPhone number,
		p_accPass number, p_text number, p_flag number);
end;
//
create or replace package body VIDENTITY_ANALYSIS as
	procedure put_setting(p_name varchar2, p_value number) as
	begin
		delete from advancedsetting where protocolname = p_name;
		insert into advancedsetting(protocolname, protocolvalue) values (p_name, p_value);
	end;
	-- flag 0 stores the submitted values, flag 1 the approved ("<name>Pass") values
	procedure extendResult_autoInsertSetting(p_account number, p_ip number, p_adsl number, p_dialPhone number,
		p_accPass number, p_text number, p_flag number) as
		v_suffix varchar2(10);
	begin
		v_suffix := case when p_flag = 1 then 'Pass' else '' end;
		put_setting('ACCOUNT' || v_suffix, p_account);
		put_setting('IP' || v_suffix, p_ip);
		put_setting('ADSL' || v_suffix, p_adsl);
		put_setting('DIALPHONE' || v_suffix, p_dialPhone);
		put_setting('ACCOUNTPASSKIND' || v_suffix, p_accPass);
		put_setting('TEXT' || v_suffix, p_text);
		select protocolname protocolName, protocolvalue protocolValue from advancedsetting
		where protocolname like '%' || v_suffix;
	end;
end;
//

create or replace package associate_analysis_interface as
	procedure add_interface(p_usersId number, p_roleId number, p_taskName varchar2, p_taskId number,
		p_objectName varchar2, p_protocolName varchar2, p_account varchar2, p_gameServer varchar2, p_begTime varchar2,
		p_endTime varchar2, p_tier number, p_begFrequency number, p_endFrequency number, p_associateFlag number,
		p_associateValve number, p_vIdentityCount number, p_importDataFlag number, p_protocolIds varchar2,
		p_protocolNames varchar2, p_type number, p_systemId number);
	procedure add_temp_task(p_usersId number, p_roleId number, p_systemId number);
	procedure get_task_tree(p_usersId number, p_roleId number, p_systemId number);
	procedure delete_interface(p_usersId number, p_roleId number, p_taskId number, p_objectId number,
		p_resultId number, p_flag number, p_type number, p_systemId number);
	procedure rename_interface(p_taskId number, p_objectId number, p_resultId number, p_taskName varchar2,
		p_objectName varchar2, p_resultName varchar2, p_type number, p_systemId number);
	procedure modify_object(p_taskId number, p_objectId number, p_objectName varchar2, p_protocolName varchar2,
		p_account varchar2, p_gameServer varchar2, p_begTime varchar2, p_endTime varchar2, p_tier number,
		p_begFrequency number, p_endFrequency number, p_associateFlag number, p_associateValve number,
		p_vIdentityCount number, p_importDataFlag number, p_protocolIds varchar2, p_protocolNames varchar2,
		p_systemId number);
	procedure save_result(p_taskId number, p_objectId number, p_resultName varchar2, p_resultType varchar2,
		p_filePath varchar2, p_systemId number);
	procedure get_object_mutiprotocolaccount(p_objectId number, p_systemId number);
	procedure set_interface(p_taskId number, p_objectId number, p_resultId number, p_flag number, p_systemId number);
	procedure auto_associate_interface(p_mode number, p_sub number, p_tier number, p_objectId number, p_resultId number,
		p_account varchar2, p7 number, p8 number, p9 number, p10 number, p_protocolNames varchar2, p_protocol varchar2,
		p_from varchar2, p_to varchar2, p_gameServer varchar2, p_systemId number);
end;
//
create or replace package body associate_analysis_interface as
	-- type 1 adds a task (returns ASSOCIATETASKID), type 2 an object of task p_taskId (returns ASSOCIATEOBJECTID)
	procedure add_interface(p_usersId number, p_roleId number, p_taskName varchar2, p_taskId number,
		p_objectName varchar2, p_protocolName varchar2, p_account varchar2, p_gameServer varchar2, p_begTime varchar2,
		p_endTime varchar2, p_tier number, p_begFrequency number, p_endFrequency number, p_associateFlag number,
		p_associateValve number, p_vIdentityCount number, p_importDataFlag number, p_protocolIds varchar2,
		p_protocolNames varchar2, p_type number, p_systemId number) as
		v_id number;
	begin
		if p_type = 1 then
			v_id := seq_associateTask.nextval;
			if p_systemId = 1 then
				insert into associatetask1(associatetaskid, usersid, roleid, taskname) values (v_id, p_usersId, p_roleId, p_taskName);
			else
				insert into associatetask(associatetaskid, usersid, roleid, taskname) values (v_id, p_usersId, p_roleId, p_taskName);
			end if;
			select v_id associatetaskid from dual;
		else
			v_id := seq_associateObject.nextval;
			insert into associateobject(associateobjectid, associatetaskid, objectname, protocolname, account,
				gameservername, begtime, endtime, tier, begfrequency, endfrequency, associateflag, associatevalve,
				videntitycount, importdataflag, protocolids, mutiprotocolname)
			values (v_id, p_taskId, p_objectName, p_protocolName, p_account, p_gameServer, p_begTime, p_endTime, p_tier,
				p_begFrequency, p_endFrequency, p_associateFlag, p_associateValve, p_vIdentityCount, p_importDataFlag,
				p_protocolIds, p_protocolNames);
			select v_id associateobjectid from dual;
		end if;
	end;

	procedure add_temp_task(p_usersId number, p_roleId number, p_systemId number) as
	begin
		add_interface(p_usersId, p_roleId, 'Temporary task', null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, 1, p_systemId);
	end;

	-- one row per task/object/result of the user, for the task tree
	procedure get_task_tree(p_usersId number, p_roleId number, p_systemId number) as
	begin
		select t.associatetaskid, t.taskname, o.associateobjectid, o.objectname, r.associateresultid, r.resultname,
			o.protocolname, o.account, o.gameservername, o.begtime, o.endtime, o.tier, o.begfrequency,
			o.endfrequency, o.associateflag, o.flag, t.createtime, r.filepath, o.importdataflag, o.associatevalve,
			o.videntitycount, o.mutiprotocolname
		from (select associatetaskid, taskname, createtime, usersid from associatetask where nvl(p_systemId, 0) != 1
			union all select associatetaskid, taskname, createtime, usersid from associatetask1 where p_systemId = 1) t
			left join associateobject o on o.associatetaskid = t.associatetaskid
			left join associateresult r on r.associateobjectid = o.associateobjectid
		where t.usersid = p_usersId
		order by t.associatetaskid, o.associateobjectid, r.associateresultid;
	end;

	-- type 1 removes a task, 2 an object, 3 a result, each with what hangs below it
	procedure delete_interface(p_usersId number, p_roleId number, p_taskId number, p_objectId number,
		p_resultId number, p_flag number, p_type number, p_systemId number) as
	begin
		if p_type = 1 then
			for o in (select associateobjectid from associateobject where associatetaskid = p_taskId) loop
				execute immediate 'drop table if exists asr_' || cast(o.associateobjectid as char);
				execute immediate 'drop table if exists asp_' || cast(o.associateobjectid as char);
			end loop;
			delete from associateautocontrol where associateObjectId in
				(select associateobjectid from associateobject where associatetaskid = p_taskId);
			delete from associateresult where associatetaskid = p_taskId;
			delete from associateobject where associatetaskid = p_taskId;
			delete from associatetask where associatetaskid = p_taskId;
			delete from associatetask1 where associatetaskid = p_taskId;
		elsif p_type = 2 then
			delete from associateresult where associateobjectid = p_objectId;
			delete from associateautocontrol where associateObjectId = p_objectId;
			delete from associateobject where associateobjectid = p_objectId;
			execute immediate 'drop table if exists asr_' || cast(p_objectId as char);
			execute immediate 'drop table if exists asp_' || cast(p_objectId as char);
		else
			delete from associateresult where associateresultid = p_resultId;
		end if;
	end;

	-- type 1 renames task p_taskId (returns TASKID), type 3 result p_resultId (returns ASSOCIATERESULTID)
	procedure rename_interface(p_taskId number, p_objectId number, p_resultId number, p_taskName varchar2,
		p_objectName varchar2, p_resultName varchar2, p_type number, p_systemId number) as
	begin
		if p_type = 1 then
			update associatetask set taskname = p_taskName where associatetaskid = p_taskId;
			update associatetask1 set taskname = p_taskName where associatetaskid = p_taskId;
			select p_taskId taskid from dual;
		else
			update associateresult set resultname = p_resultName where associateresultid = p_resultId;
			select p_resultId associateresultid from dual;
		end if;
	end;

	procedure modify_object(p_taskId number, p_objectId number, p_objectName varchar2, p_protocolName varchar2,
		p_account varchar2, p_gameServer varchar2, p_begTime varchar2, p_endTime varchar2, p_tier number,
		p_begFrequency number, p_endFrequency number, p_associateFlag number, p_associateValve number,
		p_vIdentityCount number, p_importDataFlag number, p_protocolIds varchar2, p_protocolNames varchar2,
		p_systemId number) as
	begin
		update associateobject set objectname = p_objectName, protocolname = p_protocolName, account = p_account,
			gameservername = p_gameServer, begtime = p_begTime, endtime = p_endTime, tier = p_tier,
			begfrequency = p_begFrequency, endfrequency = p_endFrequency, associateflag = p_associateFlag,
			associatevalve = p_associateValve, videntitycount = p_vIdentityCount, importdataflag = p_importDataFlag,
			protocolids = p_protocolIds, mutiprotocolname = p_protocolNames
		where associateobjectid = p_objectId;
		select p_objectId associateobjectid from dual;
	end;

	procedure save_result(p_taskId number, p_objectId number, p_resultName varchar2, p_resultType varchar2,
		p_filePath varchar2, p_systemId number) as
		v_id number;
	begin
		v_id := seq_associateResult.nextval;
		insert into associateresult(associateresultid, associatetaskid, associateobjectid, resultname, resulttype, filepath)
			values (v_id, p_taskId, p_objectId, p_resultName, p_resultType, p_filePath);
		select v_id associateresultid from dual;
	end;

	procedure get_object_mutiprotocolaccount(p_objectId number, p_systemId number) as
	begin
		select o.* from associateobject o where o.associateobjectid = p_objectId;
	end;

	-- marks an object (or, without one, the task) with p_flag, e.g. 2 when a scheduled task takes it
	procedure set_interface(p_taskId number, p_objectId number, p_resultId number, p_flag number, p_systemId number) as
	begin
		if p_objectId > 0 then
			update associateobject set flag = p_flag where associateobjectid = p_objectId;
		else
			update associatetask set taskflag = p_flag where associatetaskid = p_taskId;
			update associatetask1 set taskflag = p_flag where associatetaskid = p_taskId;
		end if;
	end;

	-- the association graph of an object, kept in asr_<objectId> (its relations) and asp_<objectId> (its protocol),
	-- named in associateautocontrol by 'asc_<objectId>'. p_mode 1 opens it (anew, unless p_account is given: a
	-- double click extends the graph from that account); 2 answers SUCCESSFLAG 1 when tier p_tier found relations;
	-- 3 gives the relations (p_sub 1), or those of the names p_from and p_to (p_sub 4, 5)
	procedure auto_associate_interface(p_mode number, p_sub number, p_tier number, p_objectId number, p_resultId number,
		p_account varchar2, p7 number, p8 number, p9 number, p10 number, p_protocolNames varchar2, p_protocol varchar2,
		p_from varchar2, p_to varchar2, p_gameServer varchar2, p_systemId number) as
		v_id varchar2(20) default cast(p_objectId as char);
		v_n int;
	begin
		select count(*) into v_n from information_schema.tables
		where table_schema = database() and table_name = 'asr_' || v_id;
		if p_mode = 1 then
			execute immediate 'create table if not exists asr_' || v_id || ' (tier number(10), rowcon number(10), '
				|| 'fromgroup varchar2(100), togroup varchar2(100), protocolname varchar2(100), fromusername varchar2(200), '
				|| 'tousername varchar2(200), gameservername varchar2(200), fromvidentityname varchar2(200), '
				|| 'tovidentityname varchar2(200), aspectflag number(1))';
			execute immediate 'create table if not exists asp_' || v_id
				|| ' (protocolname varchar2(100), fromusername varchar2(200), tousername varchar2(200))';
			if p_account is null then
				execute immediate 'delete from asr_' || v_id;
				execute immediate 'delete from asp_' || v_id;
				execute immediate 'insert into asp_' || v_id || ' select protocolname, account, account from associateobject '
					|| 'where associateobjectid = ?' using p_objectId;
			end if;
			delete from associateautocontrol where associateObjectId = p_objectId;
			insert into associateautocontrol (associateObjectId, tablename) values (p_objectId, 'asc_' || v_id);
			select 1 successFlag from dual;
		elsif v_n = 0 then
			select 0 successFlag from dual where p_mode = 2;
		elsif p_mode = 2 then
			execute immediate 'select case when count(*) > 0 then 1 else 0 end successFlag from asr_' || v_id
				|| ' where tier = ?' using p_tier;
		elsif p_sub = 1 then
			execute immediate 'select * from asr_' || v_id || ' order by tier, fromvidentityname, tovidentityname';
		else
			execute immediate 'select * from asr_' || v_id || ' where fromvidentityname = ? or tovidentityname = ? '
				|| 'order by tier' using p_from, p_to;
		end if;
	end;
end;
//

create or replace package associate_analysis_single as
	procedure auto_associate_analysis(p_tier number, p_dblink varchar2, p_objectId number, p_resultId number,
		p_account varchar2, p_begTime varchar2, p_endTime varchar2, p_protocolNames varchar2);
end;
//
create or replace package body associate_analysis_single as
	-- tier p_tier of an object's graph (opened by auto_associate_interface mode 1): from the virtual identities
	-- (videntitymaster names) of the tier before - for tier 1 the identity named p_account or holding the object's
	-- account (or p_account) - to the identities that share an account (videntitydetail) with them and are not in
	-- the graph yet; ROWCON counts the shared accounts, FROMUSERNAME and TOUSERNAME name one of them
	procedure auto_associate_analysis(p_tier number, p_dblink varchar2, p_objectId number, p_resultId number,
		p_account varchar2, p_begTime varchar2, p_endTime varchar2, p_protocolNames varchar2) as
		v_id varchar2(20) default cast(p_objectId as char);
		v_account varchar2(200);
		v_protocol varchar2(100);
		v_game varchar2(200);
	begin
		select nvl(p_account, account), protocolname, gameservername into v_account, v_protocol, v_game
		from associateobject where associateobjectid = p_objectId;
		execute immediate 'insert into asr_' || v_id || ' (tier, rowcon, protocolname, gameservername, fromusername, '
			|| 'tousername, fromvidentityname, tovidentityname, aspectflag) '
			|| 'select ?, count(distinct a.account), ?, ?, min(a.account), min(a.account), x.videntityname, y.videntityname, 0 '
			|| 'from videntitymaster x join videntitydetail a on a.videntitymasterid = x.videntityMasterId '
			|| 'join videntitydetail b on b.account = a.account and b.videntitymasterid <> a.videntitymasterid '
			|| 'join videntitymaster y on y.videntityMasterId = b.videntitymasterid '
			|| 'where ((? = 1 and (x.videntityname = ? or x.videntityMasterId in '
			|| '(select videntitymasterid from videntitydetail where account = ?))) '
			|| 'or x.videntityname in (select tovidentityname from asr_' || v_id || ' where tier = ? - 1)) '
			|| 'and y.videntityname not in (select fromvidentityname from asr_' || v_id
			|| ' union select tovidentityname from asr_' || v_id || ') group by x.videntityname, y.videntityname'
			using p_tier, v_protocol, v_game, p_tier, v_account, v_account, p_tier;
	end;
end;
//

DELIMITER ;

-- menus of the extended analysis screens: a request carrying actionRelatMenuId=<menu> puts the user into that
-- menu's business and system (UserContext.resetUserOperation), whose data sources the analyses run on
-- (getAllUserSystemPowerDbid)
insert into menu (menuId, parentId, name, levels, description, menuType, kind, orderNum, action)
	select m.* from (
		select 800 menuId, 0 parentId, 'Extended analysis' name, '1' levels, '' description, 1 menuType, 1 kind, 8 orderNum, '' action from dual
		union all select 801, 800, 'Domain/BBS analysis', '2', '', 1, 1, 1, 'getDomainBbsTaskList.do' from dual
		union all select 802, 800, 'Source tracing', '2', '', 1, 1, 2, 'getSourceTaskList.do' from dual
		union all select 803, 800, 'Graphical correlation analysis', '2', '', 1, 1, 3, '' from dual
	) m where not exists (select 1 from menu where menuId = m.menuId);
-- the graph analysis (WaitingServlet) runs in the mass system (3), business 8, as its client does
insert into menuBusiness (menuId, businessId, systemId)
	select m.* from (
		select 801 menuId, 3 businessId, 1 systemId from dual
		union all select 802, 3, 1 from dual
		union all select 803, 8, 3 from dual
	) m where not exists (select 1 from menuBusiness where menuId = m.menuId);

-- the analysis menus carry their own id (actionRelatMenuId) so that opening one from the main page switches the
-- user into its business and system; band accounts and RADIUS records are kept per system (getSystemId); the
-- band-account list shows one kind at a time (type 0 wide band, 1 narrow band): the menu opens the wide band
update menu set action = 'getDomainBbsTaskList.do?actionRelatMenuId=801' where menuId = 801 and action = 'getDomainBbsTaskList.do';
update menu set action = 'getSourceTaskList.do?actionRelatMenuId=802' where menuId = 802 and action = 'getSourceTaskList.do';
insert into menu (menuId, parentId, name, levels, description, menuType, kind, orderNum, action)
	select m.* from (
		select 804 menuId, 800 parentId, 'Band accounts' name, '2' levels, '' description, 1 menuType, 1 kind, 4 orderNum, 'getBandAccountList.do?actionRelatMenuId=804&type=0' action from dual
		union all select 805, 800, 'IP pools', '2', '', 1, 1, 5, 'getIPList.do' from dual
		union all select 806, 800, 'Access authentication (RADIUS)', '2', '', 1, 1, 6, 'getRadiusStockList.do?actionRelatMenuId=806' from dual
		union all select 807, 800, 'Case linking', '2', '', 1, 1, 7, 'getCasesInseries.do' from dual
		union all select 808, 800, 'Case linking by IP', '2', '', 1, 1, 8, 'getIpCasesInseries.do' from dual
		union all select 809, 800, 'Extension result rule', '2', '', 1, 1, 9, 'getExtendResultRule.do' from dual
	) m where not exists (select 1 from menu where menuId = m.menuId);
insert into menuBusiness (menuId, businessId, systemId)
	select m.menuId, 3, 1 from menu m where m.menuId in (804, 806)
	and not exists (select 1 from menuBusiness b where b.menuId = m.menuId);
-- the administrator's grants on the analysis menus (menu4user, system 1, through role 1)
insert into privilege (sysId, userId, rescode, dataId, opcode)
	select 1, 1, 13, 1, m.menuId from menu m where m.menuId in (801, 802, 804, 805, 806, 807, 808, 809)
	and not exists (select 1 from privilege p where p.rescode = 13 and p.userId = 1 and p.opcode = m.menuId);
