-- Users part (com.wx.vmind.users, com.wx.vmind.admin): users, roles, menus, privileges, groups and the
-- user data-source/protocol grants the DAOs of this part use; MariaDB in Oracle mode.
-- Runs twice: every object is created "if not exists" or "or replace", seed rows only when missing.
-- Seed: the administrator "admin" (usersId 1, password "admin" stored as MD5.encode("admin")), role 1,
-- system 1, the rescodes the code looks up by name, the administration menus and admin's grants on them.

-- users (entity Users; seq_users starts after the seeded administrator)
create sequence if not exists seq_users start with 100;
create table if not exists users (
	usersId		number(10) default nextval(seq_users) primary key,
	status		number(10) default 1,
	account		varchar2(50) not null,
	password	varchar2(64),
	name		varchar2(100),
	gender		number(10) default 0,
	dateOfBirth	date,
	workPlace	varchar2(200),
	title		varchar2(100),
	officeTel	varchar2(50),
	homeTel		varchar2(50),
	mobile		varchar2(50),
	email		varchar2(100),
	lastLoginIp	varchar2(50),
	lastLoginMac	varchar2(50),
	lastLoginTime	date,
	loginTimes	number(10) default 0,
	alarmResourceId	number(10) default 0,
	pageSize	number(10) default 20,
	createTime	date,
	lastModifyTime	date,
	lastStopTime	date,
	deleteTime	date,
	cityId		number(10) default 0,
	style		varchar2(50),
	description	varchar2(500)
);

-- usersRole: roleId 1 row per user; refUsersId holds the default system, defaultPage the start page
create sequence if not exists seq_usersRole start with 100;
create table if not exists usersRole (
	usersRoleId	number(19) default nextval(seq_usersRole) primary key,
	usersId		number(10),
	roleId		number(10),
	menuIds		varchar2(2000),
	powerFlag	number(10) default 0,
	refUsersId	number(10) default 0,
	defaultRole	number(10) default 0,
	defaultPage	varchar2(200)
);

-- role (status 0 = valid)
create sequence if not exists seq_role start with 100;
create table if not exists role (
	roleId		number(10) default nextval(seq_role) primary key,
	name		varchar2(100),
	description	varchar2(500),
	status		number(10) default 0,
	type		number(10) default 0,
	modifyTime	date
);

-- sub-systems the privileges name (sysId; status 0 = valid, 1 = removed; SystemDefineDaoImpl of 70-system.sql)
create sequence if not exists seq_systemdefine start with 100;
create table if not exists systemdefine (
	sysId		number(10) default nextval(seq_systemdefine) primary key,
	name		varchar2(200),
	description	varchar2(500),
	status		number(10) default 0,
	createTime	date default sysdate,
	modifyTime	date
);

-- menus (menuType 1 = menubar, 2 = navigation; kind 1 = business, 2 = public; name "-" = separator)
create sequence if not exists seq_menu start with 1000000;
create table if not exists menu (
	menuId		number(10) default nextval(seq_menu) primary key,
	parentId	number(10) default 0,
	name		varchar2(100),
	levels		varchar2(10),
	description	varchar2(500),
	menuType	number(10) default 1,
	kind		number(10) default 1,
	orderNum	number(10) default 0,
	action		varchar2(500)
);
create table if not exists roleMenu (
	roleId		number(10),
	menuId		number(10)
);
create table if not exists toolbar (
	buttonId	number(10) primary key,
	menuId		number(10),
	name		varchar2(100),
	image		varchar2(200),
	orderNum	number(10) default 0
);
create table if not exists roleToolbar (
	roleId		number(10),
	buttonId	number(10)
);
create table if not exists welcomeBt (
	btId		number(10) primary key,
	name		varchar2(100),
	image		varchar2(200),
	action		varchar2(500)
);
create table if not exists welcomeRole (
	btId		number(10),
	roleId		number(10)
);
-- business (1..8) and system of a menu (PrivilegeUtils.getMenuBusiness)
create table if not exists menuBusiness (
	menuId		number(10),
	businessId	number(10),
	systemId	number(10)
);

-- privileges: sysId/userId/dataId -1 = any; rescodes from resourceDefine, opcodes menu ids,
-- protocol ids or operationDefine codes
create table if not exists privilege (
	sysId		number(10) default -1,
	userId		number(10) default -1,
	rescode		number(10),
	dataId		number(19) default -1,
	opcode		number(10)
);
create index if not exists privilege_i1 on privilege (rescode, userId, sysId);
create table if not exists resourceDefine (
	rescode		number(10) primary key,
	resName		varchar2(100)
);
-- (rescode, opcode) is the key: the trees of rescodes 15 and 16 both hold the protocol ids
create table if not exists operationDefine (
	opcode		number(10),
	rescode		number(10),
	opName		varchar2(100),
	opDisplayName	varchar2(200),
	opDesc		varchar2(500),
	parentOpcode	number(10) default 0,
	orderNum	number(10) default 0,
	kind		number(10) default 1,
	primary key (rescode, opcode)
);

-- scout groups (status 0 = removed; groupsUsers.powerFlag 10/20 leader, 30/32 member)
create sequence if not exists seq_groups;
create table if not exists groups (
	groupsId	number(10) default nextval(seq_groups) primary key,
	name		varchar2(100),
	createTime	date default current_timestamp,
	lastModifyTime	date,
	status		number(10) default 1,
	deleteTime	date,
	description	varchar2(500),
	supperCaseFlag	varchar2(10),
	cityId		number(10),
	maxClueCount	number(10)
);
alter table groups modify createTime date default current_timestamp;
create table if not exists groupsUsers (
	groupsId	number(10),
	usersId		number(10),
	powerFlag	number(10) default 0,
	addCasesFlag	number(10) default 0,
	addCasesBack	number(10) default 0
);
create table if not exists groupsDeviceType (
	groupsId	number(10),
	deviceTypeId	number(10)
);

-- organisations and data sources (tree id "cityId-dataSourceId-connectType"); region and dataSource
-- are in 20-common.sql
create table if not exists cityPolic (
	cityId		number(10) primary key,
	cityName	varchar2(100),
	policName	varchar2(200),
	cityLevel	number(10) default 0,
	isShare		number(10) default 0
);
-- five columns: the given SQL inserts "citypolic values(?,?,?,?,?)" and selects "c.*, t.datasourceid datasource"
alter table cityPolic drop column if exists datasource;
create sequence if not exists seq_dbManage;
create table if not exists dbManage (
	dbId		number(10) default nextval(seq_dbManage) primary key,
	dbIp		varchar2(50),
	description	varchar2(200),
	type		number(10) default 0,
	status		number(10) default 0,
	protocolTypeIds	varchar2(500)
);
create sequence if not exists seq_dataSourceSetting;
create table if not exists dataSourceSetting (
	dataSourceSettingId	number(10) default nextval(seq_dataSourceSetting) primary key,
	cityId		number(10),
	dataSourceId	number(10),
	systemId	number(10),
	dbId		number(10),
	connectType	number(10) default 0,
	mainAnalysis	number(10) default 0,
	dsKey		varchar2(100),
	name		varchar2(100)
);
create table if not exists dbLinkManage (
	cityId		number(10),
	dbLinkName	varchar2(100),
	ip		varchar2(50),
	description	varchar2(200)
);

-- user grants: data sources (type 1, status 1 = in use) and protocols (comma-separated ids per type)
create table if not exists userDataSource (
	usersId		number(10),
	dataSourceSettingId	number(10),
	type		number(10) default 1,
	status		number(10) default 1
);
create table if not exists userProtocols (
	usersId		number(10),
	protocolTypeId	number(10),
	protocolIds	varchar2(4000)
);

-- column order of the data lists per user and protocol type
create table if not exists columnsetting (
	systemid	number(10),
	usersid		number(19),
	columnname	varchar2(100),
	protocoltype	number(19),
	queue		number(19)
);

-- short messages between users
create sequence if not exists seq_msgmanage;
create table if not exists msgmanage (
	msgmanageid	number(19) default nextval(seq_msgmanage) primary key,
	title		varchar2(200),
	createtime	date default current_timestamp,
	content		varchar2(4000)
);
-- the message list shows when a message was sent; the action leaves the time to the table
alter table msgmanage modify createtime date default current_timestamp;
create table if not exists msgrelation (
	msgmanageid	number(19),
	senduserid	number(19),
	receiveuserid	number(19),
	status		number(10) default 0,
	readtime	date,
	replaycontent	varchar2(4000)
);

-- alarm resources made from the users' mobile numbers (alarmFlag 2)
create sequence if not exists seq_alarmResource;
create table if not exists alarmResource (
	alarmResourceId	number(10) default nextval(seq_alarmResource) primary key,
	name		varchar2(200),
	content		varchar2(500),
	alarmFlag	number(10) default 0,
	description	varchar2(500),
	usersId		number(10)
);

DELIMITER //
-- delegation of a role: flag 0 = p_source hands role p_role to p_target, 1 = takes it back
create or replace procedure power_authorize(p_source number, p_target number, p_role number, p_flag number)
as
begin
	if p_flag = 0 then
		update usersRole set powerFlag = 3, refUsersId = p_target where usersId = p_source and roleId = p_role;
		delete from usersRole where usersId = p_target and roleId = p_role and refUsersId = p_source;
		insert into usersRole (usersId, roleId, menuIds, powerFlag, refUsersId, defaultRole, defaultPage)
			select p_target, roleId, menuIds, 2, p_source, 0, defaultPage from usersRole
			where usersId = p_source and roleId = p_role;
	else
		update usersRole set powerFlag = 1, refUsersId = 0 where usersId = p_source and roleId = p_role;
		delete from usersRole where usersId = p_target and roleId = p_role and refUsersId = p_source;
	end if;
end;
//
-- copies the grants of p_src to p_dest (function = menu4user rows, protocol = userProtocols,
-- data source = userDataSource, private = userPrivate rows); p_override 1 replaces what p_dest had.
-- Returns one row with FLAG 1.
create or replace procedure copyUserPrivileges(p_src number, p_dest number, p_override number,
	p_function number, p_protocol number, p_datasource number, p_private number)
as
	v_menu number;
	v_private number;
begin
	select max(rescode) into v_menu from resourceDefine where resName = 'menu4user';
	select max(rescode) into v_private from resourceDefine where resName = 'userPrivate';
	if p_function = 1 then
		if p_override = 1 then
			delete from privilege where userId = p_dest and rescode = v_menu;
		end if;
		insert into privilege (sysId, userId, rescode, dataId, opcode)
			select sysId, p_dest, rescode, dataId, opcode from privilege p
			where userId = p_src and rescode = v_menu and not exists (select 1 from privilege q
				where q.userId = p_dest and q.rescode = p.rescode and q.sysId = p.sysId and q.dataId = p.dataId and q.opcode = p.opcode);
	end if;
	if p_private = 1 then
		if p_override = 1 then
			delete from privilege where userId = p_dest and rescode = v_private;
		end if;
		insert into privilege (sysId, userId, rescode, dataId, opcode)
			select sysId, p_dest, rescode, dataId, opcode from privilege p
			where userId = p_src and rescode = v_private and not exists (select 1 from privilege q
				where q.userId = p_dest and q.rescode = p.rescode and q.sysId = p.sysId and q.dataId = p.dataId and q.opcode = p.opcode);
	end if;
	if p_protocol = 1 then
		if p_override = 1 then
			delete from userProtocols where usersId = p_dest;
		end if;
		insert into userProtocols (usersId, protocolTypeId, protocolIds)
			select p_dest, protocolTypeId, protocolIds from userProtocols p
			where usersId = p_src and not exists (select 1 from userProtocols q
				where q.usersId = p_dest and q.protocolTypeId = p.protocolTypeId);
	end if;
	if p_datasource = 1 then
		if p_override = 1 then
			delete from userDataSource where usersId = p_dest;
		end if;
		insert into userDataSource (usersId, dataSourceSettingId, type, status)
			select p_dest, dataSourceSettingId, type, status from userDataSource p
			where usersId = p_src and not exists (select 1 from userDataSource q
				where q.usersId = p_dest and q.dataSourceSettingId = p.dataSourceSettingId and q.type = p.type);
	end if;
	select 1 flag from dual;
end;
//
-- a group leader (p_leaderId, powerFlag 10) hands the leadership of group p_groupId to member p_account
-- (p_flag 0: leader 20, member 30 = acting leader) or takes it back (p_flag 1: leader 10, member 0)
create or replace package cases_process_pkg as
	procedure groups_authorize(p_leaderId number, p_groupId number, p_account varchar2, p_flag number);
end;
//
create or replace package body cases_process_pkg as
	procedure groups_authorize(p_leaderId number, p_groupId number, p_account varchar2, p_flag number) as
	begin
		if p_flag = 0 then
			update groupsUsers set powerFlag = 20 where groupsId = p_groupId and usersId = p_leaderId and powerFlag = 10;
			update groupsUsers set powerFlag = 30 where groupsId = p_groupId
				and usersId in (select usersId from users where account = p_account and status != 0);
		else
			update groupsUsers set powerFlag = 10 where groupsId = p_groupId and usersId = p_leaderId and powerFlag = 20;
			update groupsUsers set powerFlag = 0 where groupsId = p_groupId and powerFlag = 30
				and usersId in (select usersId from users where account = p_account and status != 0);
		end if;
	end;
end;
//
-- Oracle's trunc(n, digits) on numbers (the scout members of a province: trunc(cityid/10000,0))
create or replace function trunc(p_value number, p_digits number) return number
as
begin
	return truncate(p_value, p_digits);
end;
//
DELIMITER ;

-- ---------- seed ----------
insert into resourceDefine (rescode, resName) select 11, 'menu4sys' from dual where not exists (select 1 from resourceDefine where rescode = 11);
insert into resourceDefine (rescode, resName) select 12, 'menu4role' from dual where not exists (select 1 from resourceDefine where rescode = 12);
insert into resourceDefine (rescode, resName) select 13, 'menu4user' from dual where not exists (select 1 from resourceDefine where rescode = 13);
insert into resourceDefine (rescode, resName) select 14, 'datasource4role' from dual where not exists (select 1 from resourceDefine where rescode = 14);
insert into resourceDefine (rescode, resName) select 15, 'systemProtocol' from dual where not exists (select 1 from resourceDefine where rescode = 15);
insert into resourceDefine (rescode, resName) select 16, 'protocol4role' from dual where not exists (select 1 from resourceDefine where rescode = 16);
insert into resourceDefine (rescode, resName) select 17, 'userPrivate' from dual where not exists (select 1 from resourceDefine where rescode = 17);
insert into operationDefine (opcode, rescode, opName, opDisplayName, opDesc, parentOpcode, orderNum, kind)
	select 1701, 17, 'opcustom.leaderallcase', 'all cases of the organisation', 'leader sees all cases', 0, 1, 1 from dual
	where not exists (select 1 from operationDefine where opcode = 1701);
insert into operationDefine (opcode, rescode, opName, opDisplayName, opDesc, parentOpcode, orderNum, kind)
	select 1702, 17, 'opcustom.approvegroupcase', 'approve group cases', 'approve the cases of the group', 0, 2, 1 from dual
	where not exists (select 1 from operationDefine where opcode = 1702);
-- the trees of setPrivilegesTree for datasource4role (14: the data sources), systemProtocol (15) and
-- protocol4role (16): the protocols of 20-common.sql (kind 1, saved) under their types (kind 2, not saved)
insert into operationDefine (opcode, rescode, opName, opDisplayName, opDesc, parentOpcode, orderNum, kind)
	select d.dataSourceId, 14, d.name, d.name, d.name, 0, d.dataSourceId, 1 from dataSource d
	where d.dataSourceId = 1 and not exists (select 1 from operationDefine o where o.rescode = 14 and o.opcode = d.dataSourceId);
insert into operationDefine (opcode, rescode, opName, opDisplayName, opDesc, parentOpcode, orderNum, kind)
	select t.protocolTypeId, r.rescode, t.name, t.description, t.description, 0, t.protocolTypeId, 2
	from protocolType t, (select 15 rescode from dual union all select 16 from dual) r
	where t.protocolTypeId in (4, 5, 7) and not exists (select 1 from operationDefine o where o.rescode = r.rescode and o.opcode = t.protocolTypeId);
insert into operationDefine (opcode, rescode, opName, opDisplayName, opDesc, parentOpcode, orderNum, kind)
	select p.protocolId, r.rescode, p.name, p.description, p.description, p.protocolTypeId, p.protocolId, 1
	from protocol p, (select 15 rescode from dual union all select 16 from dual) r
	where p.protocolId in (401, 501, 9001) and not exists (select 1 from operationDefine o where o.rescode = r.rescode and o.opcode = p.protocolId);

insert into role (roleId, name, description, status, type, modifyTime)
	select 1, 'administrator', 'system administrator', 0, 0, sysdate from dual where not exists (select 1 from role where roleId = 1);

-- the administrator's province (city ids are 6-digit region codes; the code reads their first 2 and last 4 digits)
insert into cityPolic (cityId, cityName, policName, cityLevel)
	select 110000, 'province', 'province PSB', 0 from dual where not exists (select 1 from cityPolic where cityId = 110000);

-- administrator admin / admin (MD5.encode("admin"))
insert into users (usersId, status, account, password, name, gender, loginTimes, pageSize, createTime, lastModifyTime, cityId, description)
	select 1, 1, 'admin', '21232f297a57a5a743894a0e4a801fc3', 'administrator', 0, 0, 20, sysdate, sysdate, 110000, 'first administrator' from dual
	where not exists (select 1 from users where usersId = 1);
update users set cityId = 110000 where usersId = 1 and cityId = 0;
insert into usersRole (usersRoleId, usersId, roleId, menuIds, powerFlag, refUsersId, defaultRole, defaultPage)
	select 1, 1, 1, '200,201,202,204,205,207,210,900,901,902,903,904', 0, 0, 1, 'welcome.do' from dual where not exists (select 1 from usersRole where usersId = 1);
update usersRole set menuIds = '200,201,202,204,205,207,210,900,901,902,903,904' where usersId = 1 and roleId = 1 and nvl(length(menuIds), 0) = 0;

-- the main database (db-id 1 of dataSource-config.xml) as the province's data source of the cases (1) and mass (3) systems
insert into dbManage (dbId, dbIp, description, type, status, protocolTypeIds)
	select 1, '127.0.0.1', 'main database', 0, 0, '4,5,7' from dual where not exists (select 1 from dbManage where dbId = 1);
insert into dataSourceSetting (dataSourceSettingId, cityId, dataSourceId, systemId, dbId, connectType, mainAnalysis, dsKey, name)
	select 1, 110000, 1, 1, 1, 1, 1, 'cases', 'province cases' from dual where not exists (select 1 from dataSourceSetting where dataSourceSettingId = 1);
insert into dataSourceSetting (dataSourceSettingId, cityId, dataSourceId, systemId, dbId, connectType, mainAnalysis, dsKey, name)
	select 2, 110000, 1, 3, 1, 1, 0, 'mass', 'province mass data' from dual where not exists (select 1 from dataSourceSetting where dataSourceSettingId = 2);
insert into dbLinkManage (cityId, dbLinkName, ip, description)
	select 110000, 'vmind', '127.0.0.1', 'analysis database' from dual where not exists (select 1 from dbLinkManage where cityId = 110000);

insert into systemdefine (sysId, name, description, status, createTime, modifyTime)
	select 1, 'Administration', 'user and privilege administration', 0, sysdate, sysdate from dual
	where not exists (select 1 from systemdefine where sysId = 1);

-- administration menus (business, kind 1) and personal menus (public, kind 2)
insert into menu (menuId, parentId, name, levels, description, menuType, kind, orderNum, action)
	select m.* from (
		select 200 menuId, 0 parentId, 'System' name, '1' levels, '' description, 1 menuType, 0 kind, 1 orderNum, '' action from dual
		union all select 202, 200, 'Users', '2', '', 1, 1, 1, 'userManagerJsp.do' from dual
		union all select 201, 200, 'Roles', '2', '', 1, 1, 2, 'getRoleList.do' from dual
		union all select 210, 200, '-', '2', '', 1, 1, 3, '' from dual
		union all select 205, 200, 'Scout groups', '2', '', 1, 1, 4, 'getScoutGroupList.do' from dual
		union all select 207, 200, 'Scout members', '2', '', 1, 1, 5, 'scoutMemberIndexJsp.do' from dual
		union all select 204, 200, 'Messages', '2', '', 1, 1, 6, 'getMessageList.do' from dual
		union all select 900, 0, 'Personal', '1', '', 1, 2, 9, '' from dual
		union all select 901, 900, 'Personal info', '2', '', 1, 2, 1, 'browsePersonalInfo.do' from dual
		union all select 902, 900, 'Parameters', '2', '', 1, 2, 2, 'getSelfParameter.do' from dual
		union all select 903, 900, 'Password', '2', '', 1, 2, 3, 'users/selfPasswd.jsp' from dual
		union all select 904, 900, 'Logon info', '2', '', 1, 2, 4, 'browseLogonInfo.do' from dual
	) m where not exists (select 1 from menu where menuId = m.menuId);
insert into toolbar (buttonId, menuId, name, image, orderNum)
	select 1, 202, 'Users', '', 1 from dual where not exists (select 1 from toolbar where buttonId = 1);
insert into toolbar (buttonId, menuId, name, image, orderNum)
	select 2, 201, 'Roles', '', 2 from dual where not exists (select 1 from toolbar where buttonId = 2);
-- a folder menu (kind 0) is neither a business nor a public menu: the menu trees reach it as a parent
update menu set kind = 0 where menuId = 200 and kind = 1;
insert into roleToolbar (roleId, buttonId)
	select 1, b.buttonId from toolbar b where b.buttonId in (1, 2)
	and not exists (select 1 from roleToolbar r where r.roleId = 1 and r.buttonId = b.buttonId);
-- the scout menus belong to the case business (3) of the cases system (1): a call with
-- actionRelatMenuId of one of them switches the user's data sources to that business
insert into menuBusiness (menuId, businessId, systemId)
	select m.menuId, 3, 1 from menu m where m.menuId in (205, 207)
	and not exists (select 1 from menuBusiness b where b.menuId = m.menuId);
insert into welcomeBt (btId, name, image, action)
	select 1, 'Users', '', 'userManagerJsp.do' from dual where not exists (select 1 from welcomeBt where btId = 1);
insert into welcomeRole (btId, roleId)
	select 1, 1 from dual where not exists (select 1 from welcomeRole where btId = 1 and roleId = 1);

-- grants on the business menus: system 1 (menu4sys), role 1 (menu4role), admin through role 1 (menu4user)
insert into privilege (sysId, userId, rescode, dataId, opcode)
	select 1, -1, 11, -1, m.menuId from menu m where m.menuId in (200, 201, 202, 204, 205, 207)
	and not exists (select 1 from privilege p where p.rescode = 11 and p.sysId = 1 and p.opcode = m.menuId);
insert into privilege (sysId, userId, rescode, dataId, opcode)
	select 1, -1, 12, 1, m.menuId from menu m where m.menuId in (200, 201, 202, 204, 205, 207)
	and not exists (select 1 from privilege p where p.rescode = 12 and p.sysId = 1 and p.dataId = 1 and p.opcode = m.menuId);
insert into privilege (sysId, userId, rescode, dataId, opcode)
	select 1, 1, 13, 1, m.menuId from menu m where m.menuId in (200, 201, 202, 204, 205, 207)
	and not exists (select 1 from privilege p where p.rescode = 13 and p.userId = 1 and p.opcode = m.menuId);
-- the protocols of 20-common.sql in use (systemProtocol): a user's protocol grants keep only these
insert into privilege (sysId, userId, rescode, dataId, opcode)
	select -1, -1, 15, -1, p.protocolId from protocol p where p.protocolId in (401, 501, 9001)
	and not exists (select 1 from privilege q where q.rescode = 15 and q.sysId = -1 and q.userId = -1 and q.dataId = -1 and q.opcode = p.protocolId);
commit;
