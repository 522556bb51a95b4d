-- Common part (com.wx.vmind.common, DbmLogDaoImpl): the reference tables the initializers and SystemConstants
-- read (DbmCommonDaoImpl), the log tables and the web-call statistics. Runs twice: "if not exists" everywhere.

-- logs (DbmLogDaoImpl): system, device and block logs share one shape
create sequence if not exists seq_systemLog;
create table if not exists systemLog (
	systemLogId	number(19) default nextval(seq_systemLog) primary key,
	usersId		number(10),
	roleName	varchar2(100),
	loginIp		varchar2(50),
	loginMac	varchar2(50),
	logTime		date default sysdate,
	description	varchar2(4000)
);
create index if not exists idx_systemLog_time on systemLog (logTime);
create table if not exists deviceLog (
	systemLogId	number(19) default nextval(seq_systemLog) primary key,
	usersId		number(10),
	roleName	varchar2(100),
	loginIp		varchar2(50),
	loginMac	varchar2(50),
	logTime		date default sysdate,
	description	varchar2(4000)
);
create table if not exists blockLog (
	systemLogId	number(19) default nextval(seq_systemLog) primary key,
	usersId		number(10),
	roleName	varchar2(100),
	loginIp		varchar2(50),
	loginMac	varchar2(50),
	logTime		date default sysdate,
	description	varchar2(4000)
);

-- web calls (StatWebCallFilter, init-param storedb=true)
create table if not exists statwebcall (
	seq		number(19),
	begtime		date,
	usetime		number(19),
	threadId	number(19),
	threadName	varchar2(256),
	requri		varchar2(1000),
	reqparam	varchar2(1000),
	sessionId	varchar2(100),
	userId		varchar2(50)
);

-- systems and styles (SystemConstants.getSystemList/getStyle/getFrameBorder)
create sequence if not exists seq_style start with 1000;
create table if not exists style (
	styleId		number(10) default nextval(seq_style) primary key,
	name		varchar2(100),
	frameBorder	varchar2(20)
);
create table if not exists system (
	systemId	number(10) primary key,
	name		varchar2(100),
	styleId		number(10)
);

-- system parameters (SystemConstants.getSystemParam/getSystemParamName, getSystemParamSet)
create table if not exists systemParam (
	paramKey	varchar2(100),
	paramName	varchar2(200),
	paramValue	varchar2(500)
);
create table if not exists systemParamSet (
	paramKey	varchar2(100),
	paramName	varchar2(200),
	paramValue	varchar2(500),
	orderNum	number(10)
);

-- protocols (DbmProtocolDaoImpl; serveFlag 1 = listed by the switch settings; systemProtocol carries the flags
-- DbmCommonDaoImpl.getProtocol reads)
create sequence if not exists seq_protocolType start with 1000;
create table if not exists protocolType (
	protocolTypeId	number(10) default nextval(seq_protocolType) primary key,
	name	varchar2(500),
	description	varchar2(500),
	beanName	varchar2(500)
);
create sequence if not exists seq_protocol start with 10000;
create table if not exists protocol (
	protocolId	number(10) default nextval(seq_protocol) primary key,
	protocolTypeId	number(10),
	name	varchar2(500),
	description	varchar2(500),
	bits	number(10),
	flag	number(10),
	protocolTable	varchar2(500),
	serveFlag	number(10) default 1
);
create table if not exists systemProtocol (
	systemId	number(10),
	protocolId	number(10),
	remoteFlag	number(10) default 0,
	powerFlag	number(10) default 0
);
create table if not exists protocolTool (
	toolId		number(10),
	protocolId	number(10),
	name		varchar2(200)
);

-- clue types (SystemConstants.getClueTypeName/getClueTypeProtocol)
create sequence if not exists seq_clueType start with 1000;
create table if not exists clueType (
	clueTypeId	number(10) default nextval(seq_clueType) primary key,
	name		varchar2(200),
	description	varchar2(500)
);
create table if not exists systemClueType (
	systemId	number(10),
	clueTypeId	number(10),
	remoteFlag	number(10) default 0
);
create table if not exists clueTypeProtocol (
	clueTypeId	number(10),
	protocolId	number(10)
);

-- data sources, regions (same shape as 30-users.sql), categories
create sequence if not exists seq_dataSource start with 1000;
create table if not exists dataSource (
	dataSourceId	number(10) default nextval(seq_dataSource) primary key,
	name		varchar2(100)
);
create sequence if not exists seq_region;
create table if not exists region (
	regionNum	number(10) default nextval(seq_region) primary key,
	regionName	varchar2(100)
);
-- two columns: the given SQL inserts "region values(?,?)" and derives the parent from regionNum
alter table region drop column if exists parentId;
create sequence if not exists seq_category;
create table if not exists category (
	categoryId	number(10) default nextval(seq_category) primary key,
	name		varchar2(200),
	parentId	number(10) default 0,
	description	varchar2(500),
	status		number(10) default 0,
	cityId		number(10) default 0,
	itemType	number(10) default 0
);

-- rows
insert into style (styleId, name, frameBorder)
	select 1, 'default', '0' from dual where not exists (select 1 from style where styleId = 1);
insert into system (systemId, name, styleId)
	select s.* from (
		select 1 systemId, 'cases' name, 1 styleId from dual
		union all select 2, 'place', 1 from dual
		union all select 3, 'mass', 1 from dual
	) s where not exists (select 1 from system where systemId = s.systemId);

insert into systemParam (paramKey, paramName, paramValue)
	select p.* from (
		select 'GENDER' paramKey, 'male' paramName, '0' paramValue from dual
		union all select 'GENDER', 'female', '1' from dual
		union all select 'TITLE', 'officer', '1' from dual
		union all select 'TITLE', 'chief', '2' from dual
		union all select 'CASES_KIND', 'criminal', '1' from dual
		union all select 'CASES_PROPERTY', 'ordinary', '1' from dual
	) p where not exists (select 1 from systemParam where paramKey = p.paramKey and paramValue = p.paramValue);
insert into systemParamSet (paramKey, paramName, paramValue, orderNum)
	select p.* from (
		select 'SYSTEM_LOGO_PARAM' paramKey, 'logo' paramName, 'logo.gif' paramValue, 1 orderNum from dual
		union all select 'SYSTEM_LOGO_PARAM', 'logoW', '200', 2 from dual
		union all select 'SYSTEM_LOGO_PARAM', 'logoH', '60', 3 from dual
	) p where not exists (select 1 from systemParamSet where paramKey = p.paramKey and paramName = p.paramName);

-- protocol types name the data bean (com.wx.vmind.domain.data.<BeanName>)
insert into protocolType (protocolTypeId, name, description, beanName)
	select t.* from (
		select 4 protocolTypeId, 'online' name, 'online sessions' description, 'a11' beanName from dual
		union all select 5, 'proxy', 'proxy access', 'antiproxy' from dual
		union all select 7, 'netlog', 'internet log', 'cisponlinelog' from dual
	) t where not exists (select 1 from protocolType where protocolTypeId = t.protocolTypeId);
insert into protocol (protocolId, protocolTypeId, name, description, bits, flag, protocolTable)
	select p.* from (
		select 401 protocolId, 4 protocolTypeId, 'a11' name, 'A11 session' description, 0 bits, 1 flag, 'data_a11' protocolTable from dual
		union all select 501, 5, 'antiproxy', 'proxy', 0, 1, 'data_antiproxy' from dual
		union all select 9001, 7, 'cisponlinelog', 'online log', 0, 1, 'data_cisponlinelog' from dual
	) p where not exists (select 1 from protocol where protocolId = p.protocolId);
insert into systemProtocol (systemId, protocolId, remoteFlag, powerFlag)
	select s.systemId, p.protocolId, 0, 0 from system s, protocol p
	where not exists (select 1 from systemProtocol x where x.systemId = s.systemId and x.protocolId = p.protocolId);

insert into clueType (clueTypeId, name, description)
	select c.* from (
		select 1 clueTypeId, 'account' name, 'account' description from dual
		union all select 2, 'ip', 'ip address' from dual
		union all select 21, 'proxy', 'proxy account' from dual
	) c where not exists (select 1 from clueType where clueTypeId = c.clueTypeId);
insert into systemClueType (systemId, clueTypeId, remoteFlag)
	select s.systemId, c.clueTypeId, 0 from system s, clueType c
	where not exists (select 1 from systemClueType x where x.systemId = s.systemId and x.clueTypeId = c.clueTypeId);
insert into clueTypeProtocol (clueTypeId, protocolId)
	select c.* from (
		select 1 clueTypeId, 401 protocolId from dual
		union all select 2, 9001 from dual
		union all select 21, 501 from dual
	) c where not exists (select 1 from clueTypeProtocol where clueTypeId = c.clueTypeId and protocolId = c.protocolId);

insert into dataSource (dataSourceId, name)
	select 1, 'local' from dual where not exists (select 1 from dataSource where dataSourceId = 1);
insert into region (regionNum, regionName)
	select r.* from (
		select 110000 regionNum, 'province' regionName from dual
		union all select 110100, 'city' from dual
	) r where not exists (select 1 from region where regionNum = r.regionNum);
commit;
