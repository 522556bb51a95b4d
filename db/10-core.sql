-- Core schema (com.wx.dbm, com.wx.util): tables the core's own SQL uses, for MariaDB in Oracle mode.
-- Runs twice: every object is created "if not exists" or "or replace".

-- SQL statistics stored by com.wx.dbm.probe.StatDbCall (statsql@storedb)
create table if not exists statdbcall (
	dbid		number(10),
	seq		number(10),
	sqltag		varchar2(128),
	sqltype		number(10),
	sqlcode		number(10),
	sqltext		clob,
	sqlresult	clob,
	begtime		date,
	usetime		number(19),
	threadId	number(19),
	threadName	varchar2(256)
);

-- hardware alarm tasks (com.wx.util.HardMonitorTask; maintained by vmind DbmAlarmDaoImpl)
create table if not exists alarm_task (
	id		varchar2(64) primary key,
	alarm_name	varchar2(200),
	alarm_item	varchar2(20),
	threshold	varchar2(50),
	create_time	date,
	other		varchar2(500),
	status		varchar2(10),
	alarm_mode	varchar2(100)
);

create table if not exists alarm_user (
	id		varchar2(64) primary key,
	task_id		varchar2(64),
	user_id		varchar2(64),
	email		varchar2(200),
	phone		varchar2(50)
);

create table if not exists alarm_log (
	id		varchar2(64) primary key,
	alarm_result	varchar2(1000),
	result_time	date,
	alarm_name	varchar2(200),
	alarm_item	varchar2(20),
	threshold	varchar2(50),
	create_time	date,
	other		varchar2(500),
	status		varchar2(10),
	alarm_mode	varchar2(100),
	user_id		varchar2(64),
	email		varchar2(200),
	phone		varchar2(50)
);

-- page alarms (HardMonitorTask "page" mode; entities vmind AlarmSetting / AlarmData)
create sequence if not exists seq_alarmSetting;
create table if not exists alarmSetting (
	alarmSettingId	number(19) default nextval(seq_alarmSetting) primary key,
	systemId	number(10),
	alarmType	number(10),
	alarmFlag	number(10),
	usersId		number(10),
	objectId	number(19)
);

create sequence if not exists seq_alarmData;
create table if not exists alarmData (
	alarmDataId	number(19) default nextval(seq_alarmData) primary key,
	alarmType	number(10),
	alarmSettingId	number(19),
	alarmFlag	number(10),
	resourceStr	varchar2(4000),
	alarmContentStr	varchar2(4000),
	sendCount	varchar2(20),
	completeFlag	varchar2(20),
	sendTime	date,
	createTime	date default sysdate,
	extend1		varchar2(500),
	extend2		varchar2(500),
	extend3		varchar2(500),
	extend4		varchar2(500),
	extend5		varchar2(500),
	extend6		varchar2(500),
	extend7		varchar2(500),
	extend8		varchar2(500),
	extend9		varchar2(500)
);

-- short messages to send: (phone, content, sent flag); inserted as "values(?,?,?)" by vmind DAOs
create table if not exists serverstatusalarm (
	alarmphone	varchar2(50),
	alarmcontent	varchar2(2000),
	sendflag	varchar2(10) default '0'
);

-- Oracle's to_date(text, mask) (yyyy mm dd hh24 hh mi ss); '/' and '-' separators are interchangeable
DELIMITER //
create or replace function to_date(p_value varchar2, p_format varchar2) return date
as
	f varchar2(100);
begin
	if p_value is null then
		return null;
	end if;
	f := lower(p_format);
	f := replace(f, 'yyyy', '%Y');
	f := replace(f, 'hh24', '%H');
	f := replace(f, 'hh', '%h');
	f := replace(f, 'mm', '%m');
	f := replace(f, 'dd', '%d');
	f := replace(f, 'mi', '%i');
	f := replace(f, 'ss', '%s');
	return str_to_date(replace(p_value, '/', '-'), replace(f, '/', '-'));
end;
//
DELIMITER ;
