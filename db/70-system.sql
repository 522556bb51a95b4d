-- system-misc part (com.wx.vmind.system, device, dataSource, error, basicStore, radio, report), MariaDB in Oracle mode.
-- Runs twice: every object is created "if not exists" or "or replace".
-- alarm_task/alarm_user/alarm_log/alarmSetting/alarmData/serverstatusalarm and to_date() are in 10-core.sql;
-- protocolType, protocol (with serveFlag) and systemProtocol in 20-common.sql; systemdefine (sub-systems,
-- SystemDefineDaoImpl) in 30-users.sql.

-- keywords (DbmKeyWordDaoImpl); keyword ids start above the type ids so both fit in one tree
create sequence if not exists seq_keyWordType;
create table if not exists keyWordType (
	keyWordTypeId	number(10) default nextval(seq_keyWordType) primary key,
	name	varchar2(500),
	description	varchar2(500)
);


create sequence if not exists seq_keyWordList start with 100000;
create table if not exists keyWordList (
	keyWordListId	number(10) default nextval(seq_keyWordList) primary key,
	keyWordTypeId	number(10),
	name	varchar2(500),
	description	varchar2(500),
	count	number(10) default 0,
	flag	number(10),
	personScope	varchar2(500)
);


-- the keyword types that the search boxes fill (KeyWordAction.updateKeyWordList; setting keywordTypeName:
-- the first for the mass system 3, the second for the others)
insert into keyWordType (name, description) select 'massSearch', 'search box keywords (mass)' from dual
	where not exists (select 1 from keyWordType where name = 'massSearch');
insert into keyWordType (name, description) select 'caseSearch', 'search box keywords' from dual
	where not exists (select 1 from keyWordType where name = 'caseSearch');

-- keyword tree (levels asc): the root (levels 1), the types (levels 2, parent -1), their keywords (levels 3)
create or replace view vw_keywordlist as
	select 1 levels, 0 parentId, -1 keywordId, 'keywords' name, null description from dual
	union all
	select 2 levels, -1 parentId, keyWordTypeId keywordId, name, description from keyWordType
	union all
	select 3 levels, keyWordTypeId parentId, keyWordListId keywordId, name, description from keyWordList;

-- devices (DbmDeviceDaoImpl); device ids start above the group ids so both fit in one tree (vw_deviceType)
-- status: 0 removed, 1 started, 2 stopped; the DAOs insert none, so new rows start at 1
create sequence if not exists seq_deviceType;
create table if not exists deviceType (
	deviceTypeId	number(10) default nextval(seq_deviceType) primary key,
	name	varchar2(500),
	status	number(10) default 1,
	location	varchar2(500),
	ip	varchar2(500),
	account	varchar2(500),
	password	varchar2(500),
	osFlag	number(10),
	createTime	date,
	lastModifyTime	date,
	lastStopTime	date,
	deleteTime	date,
	description	varchar2(500),
	cityId	number(10),
	dataSourceId	number(10)
);


create sequence if not exists seq_device start with 100000;
create table if not exists device (
	deviceId	number(19) default nextval(seq_device) primary key,
	deviceTypeId	number(10),
	name	varchar2(500),
	status	number(10) default 1,
	location	varchar2(500),
	ip	varchar2(500),
	account	varchar2(500),
	password	varchar2(500),
	osFlag	number(10),
	createTime	date,
	lastModifyTime	date,
	lastStopTime	date,
	deleteTime	date,
	cityId	number(10),
	dataSourceId	number(10),
	datasubsource	number(10),
	description	varchar2(500),
	connType	number(10)
);


create table if not exists deviceStatus (
	deviceId	number(10) primary key,
	currentTime	date,
	upTime	date,
	softwareStatus	varchar2(500),
	softwareVersion	varchar2(500),
	softwareName	varchar2(500),
	softwareVendor	varchar2(500),
	softwareInfo	varchar2(500),
	cpuNum	number(10),
	cpuLoad	varchar2(500),
	memoryTotal	number(10),
	memoryUsed	number(10),
	diskNum	number(10),
	diskInfo	varchar2(500),
	curLinkNum	number(10),
	curFlux	varchar2(500),
	maxLinkNum	number(10),
	maxFlux	varchar2(500),
	totalPacketNum	varchar2(500),
	totalByte	varchar2(500)
);


create table if not exists groupsDevice (
	groupsId	number(10),
	deviceId	number(10)
);


create sequence if not exists seq_objectsDeviceType;
create table if not exists objectsDeviceType (
	objectsId	number(10) default nextval(seq_objectsDeviceType) primary key,
	objectType	number(10),
	deviceTypeId	number(10)
);


-- device tree: root (levels 1), device groups (levels 2, parent -1), devices (levels 3, parent = group)
create or replace view vw_deviceType as
	select -1 deviceId, 'devices' name, null ip, null location, 0 parentId, 1 status, 1 levels, -1 cityId, 0 connType from dual
	union all
	select deviceTypeId, name, null, null, -1, status, 2, cityId, 0 from deviceType
	union all
	select deviceId, name, ip, location, deviceTypeId, status, 3, cityId, connType from device;

-- protocol settings per system (DbmProtocolDaoImpl; protocolType, protocol and systemProtocol: 20-common.sql)
create table if not exists systemProtocolSetting (
	systemId	number(10),
	protocolId	number(10),
	protocolName	varchar2(500),
	protocolKey	varchar2(500),
	protocolValue	varchar2(500),
	flag	number(10),
	viewType	number(10),
	description	varchar2(500),
	descAbbr	varchar2(500)
);
-- the switches of the seeded protocols per system (nothing in the code adds rows; the protocol-setting timer only
-- copies them to the other databases): IsAllSave is shown and set, IsLoad follows it in system 3
insert into systemProtocolSetting (systemId, protocolId, protocolName, protocolKey, protocolValue, flag, viewType,
		description, descAbbr)
	select s.systemId, p.protocolId, p.name, k.protocolKey, '1', 1, k.viewType, k.description, k.descAbbr
	from system s, protocol p, (
		select 'IsAllSave' protocolKey, 1 viewType, 'store all records' description, 'save' descAbbr from dual
		union all select 'IsLoad', 0, 'load into the database', 'load' from dual
	) k
	where p.protocolId in (401, 501, 9001) and not exists (select 1 from systemProtocolSetting x
		where x.systemId = s.systemId and x.protocolId = p.protocolId and x.protocolKey = k.protocolKey);


-- protocol tree per system: types (levels 1) and their protocols (levels 2)
create or replace view vw_protocoltype_protocol as
	select distinct s.systemId, t.protocolTypeId categoryId, t.name, t.description, 0 parentId, 1 levels
		from protocolType t, protocol p, systemProtocol s
		where t.protocolTypeId = p.protocolTypeId and p.protocolId = s.protocolId
	union all
	select s.systemId, p.protocolId categoryId, p.name, p.description, p.protocolTypeId parentId, 2 levels
		from protocol p, systemProtocol s
		where p.protocolId = s.protocolId;

-- word library and system parameter settings (DbmSystemDaoImpl)
create sequence if not exists seq_wordLib;
create table if not exists wordLib (
	wordId	number(10) default nextval(seq_wordLib) primary key,
	word	varchar2(500),
	alias	varchar2(500),
	flag	number(10),
	status	number(10)
);


create table if not exists systemParamSetting (
	ip	varchar2(500),
	synPeriod	number(10)
);


create table if not exists sysparamsetting (
	ip	varchar2(500),
	synPeriod	varchar2(500)
);


create sequence if not exists seq_alarmDeviceSetting;
create table if not exists alarmDeviceSetting (
	alarmDeviceSettingId	number(10) default nextval(seq_alarmDeviceSetting) primary key,
	serialCode	number(10),
	centerNum	varchar2(500),
	status	number(10),
	maxResults	number(10),
	description	varchar2(500)
);


-- alarm frequency settings: the DAO reads alarmFrequencySetting, the entity names alarmResourceSetting
create table if not exists alarmFrequencySetting (
	alarmSettingId	number(19),
	alarmFlag	number(10),
	resourceType	number(10),
	tablename	varchar2(500),
	resourceId	number(19),
	usersid	number(10)
);


create table if not exists alarmResourceSetting (
	alarmSettingId	number(19),
	alarmFlag	number(10),
	resourceType	number(10),
	tablename	varchar2(500),
	resourceId	number(19),
	usersid	number(10)
);


-- SMS recipients of the database monitor alarms (ErrorSuperviserDaoImpl); sys_monitor is in 60-stat-tasks.sql

create table if not exists tbl_phone_no (
	NAME		varchar2(100),
	PHONE_NO	varchar2(50)
);

-- base-station and mobile id pools (DbmBsidDaoImpl, DbmMsidDaoImpl)
create sequence if not exists seq_bsidPool;
create table if not exists bsidPool (
	bsidPoolId	number(10) default nextval(seq_bsidPool) primary key,
	bsid	varchar2(500),
	address	varchar2(500),
	names	varchar2(500),
	providertype	number(10),
	longNum	varchar2(500),
	lat	varchar2(500),
	description	varchar2(500)
);


create sequence if not exists seq_msidPool;
create table if not exists msidPool (
	msidPoolId	number(10) default nextval(seq_msidPool) primary key,
	msid	varchar2(500),
	address	varchar2(500),
	description	varchar2(500),
	esn	varchar2(500),
	idCard	varchar2(500),
	mobile	varchar2(500),
	mobilePlace	varchar2(500),
	name	varchar2(500),
	workPlace	varchar2(500)
);


-- basic store (BasicStoreDaoImpl)
create sequence if not exists seq_locationinfo;
create table if not exists locationinfo (
	locationinfoid	number(10) default nextval(seq_locationinfo) primary key,
	servicecode	varchar2(500),
	onlineunitserialnumber	varchar2(500),
	servicename	varchar2(500),
	address	varchar2(500),
	zip	varchar2(500),
	principal	varchar2(500),
	principaltel	varchar2(500),
	principalcertificatetype	varchar2(500),
	principalcertificatecode	varchar2(500),
	informan	varchar2(500),
	informantel	varchar2(500),
	informanemail	varchar2(500),
	producercode	varchar2(500),
	status	varchar2(500),
	endingnumber	number(10),
	servernumber	number(10),
	ip	number(19),
	nettype	varchar2(500),
	practitionernumber	number(10),
	netmonitordepartment	varchar2(500),
	netmonitorman	varchar2(500),
	netmonitormantel	varchar2(500),
	license	varchar2(500),
	createtime	date,
	modifytime	date,
	inputsource	number(10),
	datasource	number(10),
	cityid	number(10),
	remark	varchar2(500),
	extend1	varchar2(500),
	extend2	varchar2(500),
	extend3	varchar2(500),
	extend4	varchar2(500)
);


create sequence if not exists seq_radiusstock;
create table if not exists macpool (
	macpoolid	number(19) default nextval(seq_radiusstock) primary key,
	usermac	varchar2(500),
	dialaccount	varchar2(500),
	dialphone	varchar2(500),
	servicecode	varchar2(500),
	realitynamecardnum	varchar2(500),
	clientnum	varchar2(500),
	userip	number(19),
	capturetime	date,
	offtime	date,
	realname	varchar2(500),
	identitycard	varchar2(500),
	contactphone	varchar2(500),
	homeaddress	varchar2(500),
	machineserialnumber	varchar2(500),
	machineconfigure	varchar2(500),
	createtime	date,
	modifytime	date,
	inputsource	number(10),
	datasource	number(10),
	cityid	number(10),
	remark	varchar2(500),
	extend1	varchar2(500),
	extend2	varchar2(500),
	extend3	varchar2(500),
	extend4	varchar2(500)
);


create table if not exists secondidentitycard (
	servicecode	varchar2(500),
	username	varchar2(500),
	identitycardcode	varchar2(50) primary key,
	sex	varchar2(500),
	nationality	varchar2(500),
	birthday	date,
	address	varchar2(500),
	provideunit	varchar2(500),
	effectivebegin	date,
	effectiveend	date,
	photo	blob,
	checkintime	date,
	modifytime	date,
	inputsource	number(10),
	datasource	number(10),
	cityid	number(10),
	remark	varchar2(500),
	extend1	varchar2(500),
	extend2	varchar2(500),
	extend3	varchar2(500),
	extend4	varchar2(500)
);


-- the basic store package dw_base_maintenance is in 75-misc.sql

-- protocol switch values copied to every database the administrator reaches (DbmProtocolDaoImpl.ProtocolSetting).
-- common_pkg is named by other parts too (tasks.job.SynchronousAnalysisDataBase); their procedures join it here.
DELIMITER //
create or replace package common_pkg as
	procedure p_update_systemprotocolsetting(p_systemid varchar2, p_protocolid varchar2, p_key varchar2, p_value varchar2);
end;
//
create or replace package body common_pkg as
	procedure p_update_systemprotocolsetting(p_systemid varchar2, p_protocolid varchar2, p_key varchar2, p_value varchar2) as
	begin
		update systemprotocolsetting set protocolValue = p_value
			where systemId = p_systemid and protocolId = p_protocolid and protocolKey = p_key;
	end;
end;
//
DELIMITER ;

-- a sub-system in use by a role (menu4role grants in it) may not be removed (SystemDefineDaoImpl.removeSystem):
-- one row FLAG (0 free, 1 in use) and MSG
DELIMITER //
create or replace procedure check_system_use(p_sysid number) as
	v_count number;
begin
	select count(distinct p.userId) into v_count from privilege p, resourceDefine r
		where p.sysId = p_sysid and p.rescode = r.rescode and r.resName = 'menu4role';
	select case when v_count > 0 then 1 else 0 end FLAG,
		case when v_count > 0 then 'the system is used by ' || v_count || ' role(s)' end MSG from dual;
end;
//
DELIMITER ;

-- how this database reaches the others, rebuilt after a sub-centre's databases are set
-- (DbmRegionDataSourceDaoImpl.checkDbLink: emptied, then create_distribution_final once per pair)
create table if not exists distributeddbfinal (
	mainAnalysis	varchar2(50),
	mainDb		varchar2(50),
	subAnalysis	varchar2(50),
	localIp		varchar2(50),
	localDataType	number(10),
	systemId	number(10),
	remoteIp	varchar2(50),
	linkType	varchar2(10)
);
create table if not exists distributeddbinfo (
	remoteIp	varchar2(50),
	linkType	varchar2(10)
);
DELIMITER //
create or replace procedure create_distribution_final(p_main_analysis varchar2, p_main_db varchar2,
		p_sub_analysis varchar2, p_local_ip varchar2, p_local_type number, p_system_id number,
		p_remote_ip varchar2, p_link_type varchar2) as
begin
	insert into distributeddbfinal (mainAnalysis, mainDb, subAnalysis, localIp, localDataType, systemId, remoteIp,
		linkType) values (p_main_analysis, p_main_db, p_sub_analysis, p_local_ip, p_local_type, p_system_id,
		p_remote_ip, p_link_type);
	insert into distributeddbinfo (remoteIp, linkType) select p_remote_ip, p_link_type from dual
		where not exists (select 1 from distributeddbinfo where remoteIp = p_remote_ip and linkType = p_link_type);
end;
//
DELIMITER ;

-- the city and sub-centre data sources (DbmRegionDataSourceDaoImpl) take their keys from seq_dataSourceSetting
-- (30-users.sql), whose seed rows 1 and 2 carry their own: keys made here start above them (setval never goes back)
do setval(seq_dataSourceSetting, 99);

-- menus of the system screens and the administrator's grants on them (menu4user, system 1, through role 1);
-- the device screens read the user's data sources, so their menu carries its id (actionRelatMenuId) and
-- puts the user into system 1
insert into menu (menuId, parentId, name, levels, description, menuType, kind, orderNum, action)
	select m.* from (
		select 700 menuId, 0 parentId, 'System settings' name, '1' levels, '' description, 1 menuType, 0 kind, 2 orderNum, '' action from dual
		union all select 701, 700, 'Devices', '2', '', 1, 1, 1, 'deviceIndexJsp.do?actionRelatMenuId=701' from dual
		union all select 702, 700, 'Logs', '2', '', 1, 1, 2, 'logManagerJsp.do' from dual
		union all select 703, 700, 'Keywords', '2', '', 1, 1, 3, 'getKeyWordTypeList.do' from dual
		union all select 704, 700, 'Protocols', '2', '', 1, 1, 4, 'getProtocolSetting.do' from dual
		union all select 705, 700, 'Regions', '2', '', 1, 1, 5, 'getCityPolicList.do' from dual
		union all select 706, 700, 'Data source centres', '2', '', 1, 1, 6, 'getCenterList.do' from dual
		union all select 707, 700, 'Alarm resources', '2', '', 1, 1, 7, 'getAlarmResourceList.do' from dual
		union all select 708, 700, 'Device alarms', '2', '', 1, 1, 8, 'getDeviceAlarmList.do' from dual
		union all select 709, 700, 'Hardware alarm settings', '2', '', 1, 1, 9, 'cpuAlarmSet.do' from dual
		union all select 710, 700, 'Sub-systems', '2', '', 1, 1, 10, 'getSystemList.do' from dual
	) m where not exists (select 1 from menu where menuId = m.menuId);
insert into menuBusiness (menuId, businessId, systemId)
	select 701, 3, 1 from dual where not exists (select 1 from menuBusiness where menuId = 701);
insert into privilege (sysId, userId, rescode, dataId, opcode)
	select 1, 1, 13, 1, m.menuId from menu m where m.menuId between 701 and 710
	and not exists (select 1 from privilege p where p.rescode = 13 and p.userId = 1 and p.opcode = m.menuId);
