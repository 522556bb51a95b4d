-- reference data, devices and reports part (com.wx.vmind.device, dataSource, error, basicStore, radio, report),
-- MariaDB in Oracle mode; the older tables of these packages are in 70-system.sql. Runs twice.

-- base database groups per city (PrivilegeDaoImpl.getDbidAndDblink, read by the basic store queries)
create table if not exists basedbGroup (
	baseDbGroupName	varchar2(100),
	baseDbGroupDescription	varchar2(500),
	baseDbTable	varchar2(100),
	baseDbTableDescription	varchar2(500),
	status	number(10) default 0
);

create table if not exists basedbGroupConfig (
	baseDbGroupName	varchar2(100),
	cityId	number(10),
	dbId	varchar2(50),
	dbIp	varchar2(50),
	cityAnalysisIP	varchar2(50)
);

-- the basic store tables of the base data group lie in the main database (dbId 1) for the seeded province (city ids have six digits)
insert into basedbGroup (baseDbGroupName, baseDbGroupDescription, baseDbTable, baseDbTableDescription, status)
	select g.* from (
		select 'BASEDATA' baseDbGroupName, 'base data' baseDbGroupDescription, 'locationInfo' baseDbTable, 'locations' baseDbTableDescription, 0 status from dual
		union all select 'BASEDATA', 'base data', 'MACPool', 'MAC pool', 0 from dual
		union all select 'BASEDATA', 'base data', 'secondIdentityCard', 'second identity cards', 0 from dual
		union all select 'BASEDATA', 'base data', 'IDCCustomer', 'IDC customers', 0 from dual
		union all select 'BASEDATA', 'base data', 'importantWeb', 'important sites', 0 from dual
	) g where not exists (select 1 from basedbGroup where baseDbGroupName = g.baseDbGroupName and baseDbTable = g.baseDbTable);
insert into basedbGroupConfig (baseDbGroupName, cityId, dbId, dbIp, cityAnalysisIP)
	select c.* from (
		select 'BASEDATA' baseDbGroupName, 110000 cityId, '1' dbId, '127.0.0.1' dbIp, '127.0.0.1' cityAnalysisIP from dual
	) c where not exists (select 1 from basedbGroupConfig where baseDbGroupName = c.baseDbGroupName and cityId = c.cityId);
commit;

-- input sources of basic store records (BasicStoreAction.inputSourceTree, systemParam INPUT_SOURCE)
insert into systemParam (paramKey, paramName, paramValue)
	select p.* from (
		select 'INPUT_SOURCE' paramKey, 'handwork' paramName, '1' paramValue from dual
		union all select 'INPUT_SOURCE', 'import', '2' from dual
	) p where not exists (select 1 from systemParam where paramKey = p.paramKey and paramValue = p.paramValue);
commit;

-- important sites of the basic store (basicStoreTypeId 4, ImportantWeb)
create sequence if not exists seq_importantweb;
create table if not exists importantweb (
	importantwebid	number(10) default nextval(seq_importantweb) primary key,
	url	varchar2(500),
	webtype	varchar2(100),
	webname	varchar2(500),
	webvindicator	varchar2(200),
	webregion	varchar2(200),
	webip	number(19),
	contactperson	varchar2(200),
	contactphone	varchar2(100),
	otherinfo	varchar2(1000),
	createtime	date,
	modifytime	date,
	inputsource	number(10),
	datasource	number(10),
	cityid	number(10),
	remark	varchar2(500)
);

-- basic store package (BasicStoreDaoImpl). query_*: each procedure returns the matching rows from
-- row p_offset (1-based) on, at most p_limit rows. p_type 1 matches text conditions exactly, otherwise as a
-- substring; empty conditions, -1 numbers and empty id lists do not filter. p_inputs / p_sources are comma
-- lists of input source / data source ids. The IDC customer query takes Oracle array parameters and runs on
-- Oracle only, as do the add_*_multi procedures of the upload.
-- add_*: p_count (1) rows from the values given, keyed by the table's sequence, stamped with sysdate; returns the row.
-- modify_*: updates the row of the given key; a null value keeps the column as it is; returns the row.
-- The MAC pool and important-site ones take -1 (the DAO's unset number) as null, as their query_* do.
DELIMITER //
create or replace package dw_base_maintenance as
	function text_match(p_type number, p_col varchar2, p_value varchar2) return number;
	function in_list(p_list varchar2, p_value number) return number;
	procedure query_locationInfo(p_mode number, p_offset number, p_limit number, p_type number,
		p_servicecode varchar2, p_serialnumber varchar2, p_servicename varchar2, p_address varchar2,
		p_principal varchar2, p_principaltel varchar2, p_certtype varchar2, p_certcode varchar2,
		p_ip number, p_inputs varchar2, p_sources varchar2);
	procedure query_MACPool(p_mode number, p_offset number, p_limit number, p_type number,
		p_usermac varchar2, p_dialaccount varchar2, p_dialphone varchar2, p_servicecode varchar2,
		p_clientnum varchar2, p_userip number, p_begin date, p_end date, p_realname varchar2,
		p_identitycard varchar2, p_serialnumber varchar2, p_inputs varchar2, p_sources varchar2);
	procedure query_secondidentitycard(p_mode number, p_offset number, p_limit number, p_type number,
		p_servicecode varchar2, p_username varchar2, p_cardcode varchar2, p_nationality varchar2,
		p_address varchar2, p_cityid number, p_inputs varchar2, p_sources varchar2);
	procedure add_locationInfo(p_count number, p_servicecode varchar2, p_serialnumber varchar2, p_servicename varchar2,
		p_address varchar2, p_zip varchar2, p_principal varchar2, p_principaltel varchar2, p_certtype varchar2,
		p_certcode varchar2, p_informan varchar2, p_informantel varchar2, p_informanemail varchar2, p_producercode varchar2,
		p_status varchar2, p_endingnumber number, p_servernumber number, p_ip number, p_nettype varchar2,
		p_practitionernumber number, p_netmonitordepartment varchar2, p_netmonitorman varchar2, p_netmonitormantel varchar2,
		p_license varchar2, p_inputsource number, p_datasource number, p_cityid number, p_remark varchar2);
	procedure modify_locationInfo(p_id number, p_servicecode varchar2, p_serialnumber varchar2, p_servicename varchar2,
		p_address varchar2, p_zip varchar2, p_principal varchar2, p_principaltel varchar2, p_certtype varchar2,
		p_certcode varchar2, p_informan varchar2, p_informantel varchar2, p_informanemail varchar2, p_producercode varchar2,
		p_status varchar2, p_endingnumber number, p_servernumber number, p_ip number, p_nettype varchar2,
		p_practitionernumber number, p_netmonitordepartment varchar2, p_netmonitorman varchar2, p_netmonitormantel varchar2,
		p_license varchar2, p_inputsource number, p_datasource number, p_cityid number, p_remark varchar2);
	procedure add_MACPool(p_count number, p_usermac varchar2, p_dialaccount varchar2, p_dialphone varchar2,
		p_servicecode varchar2, p_realitynamecardnum varchar2, p_clientnum varchar2, p_userip number, p_capturetime date,
		p_offtime date, p_realname varchar2, p_identitycard varchar2, p_contactphone varchar2, p_homeaddress varchar2,
		p_serialnumber varchar2, p_machineconfigure varchar2, p_inputsource number, p_datasource number, p_cityid number,
		p_remark varchar2);
	procedure modify_MACPool(p_id number, p_usermac varchar2, p_dialaccount varchar2, p_dialphone varchar2,
		p_servicecode varchar2, p_realitynamecardnum varchar2, p_clientnum varchar2, p_userip number, p_capturetime date,
		p_offtime date, p_realname varchar2, p_identitycard varchar2, p_contactphone varchar2, p_homeaddress varchar2,
		p_serialnumber varchar2, p_machineconfigure varchar2, p_inputsource number, p_datasource number, p_cityid number,
		p_remark varchar2);
	procedure query_importantWeb(p_mode number, p_offset number, p_limit number, p_type number,
		p_url varchar2, p_webtype varchar2, p_webname varchar2, p_webvindicator varchar2, p_webregion varchar2,
		p_webip number, p_contactperson varchar2, p_contactphone varchar2, p_inputs varchar2, p_sources varchar2);
	procedure add_importantWeb(p_count number, p_url varchar2, p_webtype varchar2, p_webname varchar2,
		p_webvindicator varchar2, p_webregion varchar2, p_webip number, p_contactperson varchar2, p_contactphone varchar2,
		p_otherinfo varchar2, p_inputsource number, p_datasource number, p_cityid number, p_remark varchar2);
	procedure modify_importantWeb(p_id number, p_url varchar2, p_webtype varchar2, p_webname varchar2,
		p_webvindicator varchar2, p_webregion varchar2, p_webip number, p_contactperson varchar2, p_contactphone varchar2,
		p_otherinfo varchar2, p_inputsource number, p_datasource number, p_cityid number, p_remark varchar2);
end;
//
create or replace package body dw_base_maintenance as
	function text_match(p_type number, p_col varchar2, p_value varchar2) return number as
	begin
		if p_value is null or p_value = '' then
			return 1;
		end if;
		if p_type = 1 then
			return case when p_col = p_value then 1 else 0 end;
		end if;
		return case when instr(p_col, p_value) > 0 then 1 else 0 end;
	end;

	function in_list(p_list varchar2, p_value number) return number as
	begin
		if p_list is null or p_list = '' then
			return 1;
		end if;
		return case when instr(',' || p_list || ',', ',' || p_value || ',') > 0 then 1 else 0 end;
	end;

	procedure query_locationInfo(p_mode number, p_offset number, p_limit number, p_type number,
		p_servicecode varchar2, p_serialnumber varchar2, p_servicename varchar2, p_address varchar2,
		p_principal varchar2, p_principaltel varchar2, p_certtype varchar2, p_certcode varchar2,
		p_ip number, p_inputs varchar2, p_sources varchar2) as
		v_offset int := greatest(nvl(p_offset, 1), 1) - 1;
		v_limit int := nvl(p_limit, 0);
	begin
		select * from locationinfo
		where text_match(p_type, servicecode, p_servicecode) = 1
			and text_match(p_type, onlineunitserialnumber, p_serialnumber) = 1
			and text_match(p_type, servicename, p_servicename) = 1
			and text_match(p_type, address, p_address) = 1
			and text_match(p_type, principal, p_principal) = 1
			and text_match(p_type, principaltel, p_principaltel) = 1
			and text_match(1, principalcertificatetype, p_certtype) = 1
			and text_match(p_type, principalcertificatecode, p_certcode) = 1
			and (p_ip is null or p_ip = -1 or ip = p_ip)
			and in_list(p_inputs, inputsource) = 1
			and in_list(p_sources, datasource) = 1
		order by locationinfoid desc
		limit v_offset, v_limit;
	end;

	procedure query_MACPool(p_mode number, p_offset number, p_limit number, p_type number,
		p_usermac varchar2, p_dialaccount varchar2, p_dialphone varchar2, p_servicecode varchar2,
		p_clientnum varchar2, p_userip number, p_begin date, p_end date, p_realname varchar2,
		p_identitycard varchar2, p_serialnumber varchar2, p_inputs varchar2, p_sources varchar2) as
		v_offset int := greatest(nvl(p_offset, 1), 1) - 1;
		v_limit int := nvl(p_limit, 0);
	begin
		select * from macpool
		where (p_usermac is null or p_usermac = '' or instr(',' || upper(p_usermac) || ',', ',' || upper(usermac) || ',') > 0)
			and text_match(p_type, dialaccount, p_dialaccount) = 1
			and text_match(p_type, dialphone, p_dialphone) = 1
			and text_match(p_type, servicecode, p_servicecode) = 1
			and text_match(p_type, clientnum, p_clientnum) = 1
			and (p_userip is null or p_userip = -1 or userip = p_userip)
			and (p_begin is null or createtime >= p_begin)
			and (p_end is null or createtime <= p_end)
			and text_match(p_type, realname, p_realname) = 1
			and text_match(p_type, identitycard, p_identitycard) = 1
			and text_match(p_type, machineserialnumber, p_serialnumber) = 1
			and in_list(p_inputs, inputsource) = 1
			and in_list(p_sources, datasource) = 1
		order by macpoolid desc
		limit v_offset, v_limit;
	end;

	procedure query_secondidentitycard(p_mode number, p_offset number, p_limit number, p_type number,
		p_servicecode varchar2, p_username varchar2, p_cardcode varchar2, p_nationality varchar2,
		p_address varchar2, p_cityid number, p_inputs varchar2, p_sources varchar2) as
		v_offset int := greatest(nvl(p_offset, 1), 1) - 1;
		v_limit int := nvl(p_limit, 0);
	begin
		select * from secondidentitycard
		where text_match(p_type, servicecode, p_servicecode) = 1
			and text_match(p_type, username, p_username) = 1
			and text_match(p_type, identitycardcode, p_cardcode) = 1
			and text_match(p_type, nationality, p_nationality) = 1
			and text_match(p_type, address, p_address) = 1
			and (p_cityid is null or p_cityid = 0 or cityid = p_cityid)
			and in_list(p_inputs, inputsource) = 1
			and in_list(p_sources, datasource) = 1
		order by checkintime desc
		limit v_offset, v_limit;
	end;
	procedure add_locationInfo(p_count number, p_servicecode varchar2, p_serialnumber varchar2, p_servicename varchar2,
		p_address varchar2, p_zip varchar2, p_principal varchar2, p_principaltel varchar2, p_certtype varchar2,
		p_certcode varchar2, p_informan varchar2, p_informantel varchar2, p_informanemail varchar2, p_producercode varchar2,
		p_status varchar2, p_endingnumber number, p_servernumber number, p_ip number, p_nettype varchar2,
		p_practitionernumber number, p_netmonitordepartment varchar2, p_netmonitorman varchar2, p_netmonitormantel varchar2,
		p_license varchar2, p_inputsource number, p_datasource number, p_cityid number, p_remark varchar2) as
		v_id number;
	begin
		v_id := nextval(seq_locationinfo);
		insert into locationinfo (locationinfoid, servicecode, onlineunitserialnumber, servicename, address, zip, principal,
			principaltel, principalcertificatetype, principalcertificatecode, informan, informantel, informanemail,
			producercode, status, endingnumber, servernumber, ip, nettype, practitionernumber, netmonitordepartment,
			netmonitorman, netmonitormantel, license, createtime, modifytime, inputsource, datasource, cityid, remark)
		values (v_id, p_servicecode, p_serialnumber, p_servicename, p_address, p_zip, p_principal,
			p_principaltel, p_certtype, p_certcode, p_informan, p_informantel, p_informanemail,
			p_producercode, p_status, p_endingnumber, p_servernumber, p_ip, p_nettype, p_practitionernumber,
			p_netmonitordepartment, p_netmonitorman, p_netmonitormantel, p_license, sysdate, sysdate, p_inputsource,
			p_datasource, p_cityid, p_remark);
		select * from locationinfo where locationinfoid = v_id;
	end;

	procedure modify_locationInfo(p_id number, p_servicecode varchar2, p_serialnumber varchar2, p_servicename varchar2,
		p_address varchar2, p_zip varchar2, p_principal varchar2, p_principaltel varchar2, p_certtype varchar2,
		p_certcode varchar2, p_informan varchar2, p_informantel varchar2, p_informanemail varchar2, p_producercode varchar2,
		p_status varchar2, p_endingnumber number, p_servernumber number, p_ip number, p_nettype varchar2,
		p_practitionernumber number, p_netmonitordepartment varchar2, p_netmonitorman varchar2, p_netmonitormantel varchar2,
		p_license varchar2, p_inputsource number, p_datasource number, p_cityid number, p_remark varchar2) as
	begin
		update locationinfo set servicecode = nvl(p_servicecode, servicecode),
			onlineunitserialnumber = nvl(p_serialnumber, onlineunitserialnumber), servicename = nvl(p_servicename, servicename),
			address = nvl(p_address, address), zip = nvl(p_zip, zip), principal = nvl(p_principal, principal),
			principaltel = nvl(p_principaltel, principaltel), principalcertificatetype = nvl(p_certtype, principalcertificatetype),
			principalcertificatecode = nvl(p_certcode, principalcertificatecode), informan = nvl(p_informan, informan),
			informantel = nvl(p_informantel, informantel), informanemail = nvl(p_informanemail, informanemail),
			producercode = nvl(p_producercode, producercode), status = nvl(p_status, status),
			endingnumber = nvl(p_endingnumber, endingnumber), servernumber = nvl(p_servernumber, servernumber),
			ip = nvl(p_ip, ip), nettype = nvl(p_nettype, nettype), practitionernumber = nvl(p_practitionernumber, practitionernumber),
			netmonitordepartment = nvl(p_netmonitordepartment, netmonitordepartment),
			netmonitorman = nvl(p_netmonitorman, netmonitorman), netmonitormantel = nvl(p_netmonitormantel, netmonitormantel),
			license = nvl(p_license, license), modifytime = sysdate, inputsource = nvl(p_inputsource, inputsource),
			datasource = nvl(p_datasource, datasource), cityid = nvl(p_cityid, cityid), remark = nvl(p_remark, remark)
		where locationinfoid = p_id;
		select * from locationinfo where locationinfoid = p_id;
	end;

	procedure add_MACPool(p_count number, p_usermac varchar2, p_dialaccount varchar2, p_dialphone varchar2,
		p_servicecode varchar2, p_realitynamecardnum varchar2, p_clientnum varchar2, p_userip number, p_capturetime date,
		p_offtime date, p_realname varchar2, p_identitycard varchar2, p_contactphone varchar2, p_homeaddress varchar2,
		p_serialnumber varchar2, p_machineconfigure varchar2, p_inputsource number, p_datasource number, p_cityid number,
		p_remark varchar2) as
		v_id number;
	begin
		v_id := nextval(seq_radiusstock);
		insert into macpool (macpoolid, usermac, dialaccount, dialphone, servicecode, realitynamecardnum, clientnum, userip,
			capturetime, offtime, realname, identitycard, contactphone, homeaddress, machineserialnumber, machineconfigure,
			createtime, modifytime, inputsource, datasource, cityid, remark)
		values (v_id, p_usermac, p_dialaccount, p_dialphone, p_servicecode, p_realitynamecardnum, p_clientnum,
			nullif(p_userip, -1), p_capturetime, p_offtime, p_realname, p_identitycard, p_contactphone, p_homeaddress,
			p_serialnumber, p_machineconfigure, sysdate, sysdate, nullif(p_inputsource, -1), nullif(p_datasource, -1),
			nullif(p_cityid, -1), p_remark);
		select * from macpool where macpoolid = v_id;
	end;

	procedure modify_MACPool(p_id number, p_usermac varchar2, p_dialaccount varchar2, p_dialphone varchar2,
		p_servicecode varchar2, p_realitynamecardnum varchar2, p_clientnum varchar2, p_userip number, p_capturetime date,
		p_offtime date, p_realname varchar2, p_identitycard varchar2, p_contactphone varchar2, p_homeaddress varchar2,
		p_serialnumber varchar2, p_machineconfigure varchar2, p_inputsource number, p_datasource number, p_cityid number,
		p_remark varchar2) as
	begin
		update macpool set usermac = nvl(p_usermac, usermac), dialaccount = nvl(p_dialaccount, dialaccount),
			dialphone = nvl(p_dialphone, dialphone), servicecode = nvl(p_servicecode, servicecode),
			realitynamecardnum = nvl(p_realitynamecardnum, realitynamecardnum), clientnum = nvl(p_clientnum, clientnum),
			userip = nvl(nullif(p_userip, -1), userip), capturetime = nvl(p_capturetime, capturetime), offtime = nvl(p_offtime, offtime),
			realname = nvl(p_realname, realname), identitycard = nvl(p_identitycard, identitycard),
			contactphone = nvl(p_contactphone, contactphone), homeaddress = nvl(p_homeaddress, homeaddress),
			machineserialnumber = nvl(p_serialnumber, machineserialnumber),
			machineconfigure = nvl(p_machineconfigure, machineconfigure), modifytime = sysdate,
			inputsource = nvl(nullif(p_inputsource, -1), inputsource), datasource = nvl(nullif(p_datasource, -1), datasource),
			cityid = nvl(nullif(p_cityid, -1), cityid), remark = nvl(p_remark, remark)
		where macpoolid = p_id;
		select * from macpool where macpoolid = p_id;
	end;

	procedure query_importantWeb(p_mode number, p_offset number, p_limit number, p_type number,
		p_url varchar2, p_webtype varchar2, p_webname varchar2, p_webvindicator varchar2, p_webregion varchar2,
		p_webip number, p_contactperson varchar2, p_contactphone varchar2, p_inputs varchar2, p_sources varchar2) as
		v_offset int := greatest(nvl(p_offset, 1), 1) - 1;
		v_limit int := nvl(p_limit, 0);
	begin
		select * from importantweb
		where text_match(p_type, url, p_url) = 1
			and text_match(1, webtype, p_webtype) = 1
			and text_match(p_type, webname, p_webname) = 1
			and text_match(p_type, webvindicator, p_webvindicator) = 1
			and text_match(p_type, webregion, p_webregion) = 1
			and (p_webip is null or p_webip = -1 or webip = p_webip)
			and text_match(p_type, contactperson, p_contactperson) = 1
			and text_match(p_type, contactphone, p_contactphone) = 1
			and in_list(p_inputs, inputsource) = 1
			and in_list(p_sources, datasource) = 1
		order by importantwebid desc
		limit v_offset, v_limit;
	end;

	procedure add_importantWeb(p_count number, p_url varchar2, p_webtype varchar2, p_webname varchar2,
		p_webvindicator varchar2, p_webregion varchar2, p_webip number, p_contactperson varchar2, p_contactphone varchar2,
		p_otherinfo varchar2, p_inputsource number, p_datasource number, p_cityid number, p_remark varchar2) as
		v_id number;
	begin
		v_id := nextval(seq_importantweb);
		insert into importantweb (importantwebid, url, webtype, webname, webvindicator, webregion, webip, contactperson,
			contactphone, otherinfo, createtime, modifytime, inputsource, datasource, cityid, remark)
		values (v_id, p_url, p_webtype, p_webname, p_webvindicator, p_webregion, nullif(p_webip, -1), p_contactperson,
			p_contactphone, p_otherinfo, sysdate, sysdate, nullif(p_inputsource, -1), nullif(p_datasource, -1),
			nullif(p_cityid, -1), p_remark);
		select * from importantweb where importantwebid = v_id;
	end;

	procedure modify_importantWeb(p_id number, p_url varchar2, p_webtype varchar2, p_webname varchar2,
		p_webvindicator varchar2, p_webregion varchar2, p_webip number, p_contactperson varchar2, p_contactphone varchar2,
		p_otherinfo varchar2, p_inputsource number, p_datasource number, p_cityid number, p_remark varchar2) as
	begin
		update importantweb set url = nvl(p_url, url), webtype = nvl(p_webtype, webtype), webname = nvl(p_webname, webname),
			webvindicator = nvl(p_webvindicator, webvindicator), webregion = nvl(p_webregion, webregion),
			webip = nvl(nullif(p_webip, -1), webip), contactperson = nvl(p_contactperson, contactperson),
			contactphone = nvl(p_contactphone, contactphone), otherinfo = nvl(p_otherinfo, otherinfo), modifytime = sysdate,
			inputsource = nvl(nullif(p_inputsource, -1), inputsource), datasource = nvl(nullif(p_datasource, -1), datasource),
			cityid = nvl(nullif(p_cityid, -1), cityid), remark = nvl(p_remark, remark)
		where importantwebid = p_id;
		select * from importantweb where importantwebid = p_id;
	end;
end;
//
DELIMITER ;

-- capture statistics per clue (CaseReportDaoImpl; cases.DbmCasesDaoImpl reads vw_stat too): one row per record
-- counted (statcount records of protocol protocolid between the accounts fromaccount and toaccount; dataid the
-- record or its group); vw_stat sums them per clue, protocol type and day.
create table if not exists vw_stat_detail (
	clueid	number(10),
	protocoltypeid	number(10),
	protocolid	number(10),
	fromaccount	varchar2(200),
	toaccount	varchar2(200),
	dataid	varchar2(100),
	statcount	number(19) default 1,
	capturetime	date default sysdate
);
create index if not exists vw_stat_detail_i1 on vw_stat_detail (clueid, capturetime);
create or replace view vw_stat as
	select clueid, protocoltypeid, cast(capturetime as date) capturetime, sum(statcount) count
	from vw_stat_detail group by clueid, protocoltypeid, cast(capturetime as date);

-- the accounts (from and to) of each record of a case's clues
create or replace view vw_cases_report_account as
	select c.name casename, nvl(nullif(c.kind, ''), '0') kind, nvl(nullif(c.property, ''), '0') property,
			v.protocoltypeid, v.capturetime, case when n.col = 1 then v.fromaccount else v.toaccount end account
		from vw_stat_detail v join clue l on v.clueid = l.clueid join cases c on l.casesid = c.casesid
			cross join (select 1 col from dual union all select 2 from dual) n
		where nvl(case when n.col = 1 then v.fromaccount else v.toaccount end, '0') <> '0';

-- case statistics report (CaseReportDaoImpl.getCaseStatCount / getCaseProtocolCount). Rows with kind -1 and
-- property -1 are the totals over all cases; the others are per case kind and property, codes of the systemParam
-- lists CASES_KIND / CASES_PROPERTY (null or empty counts as 0; other text is left out of those rows).
-- get_cases_stat_data: cases created up to the end day, those closed (status 60), their clues.
-- get_cases_protocol_data: distinct accounts (from and to) per protocol type in the records of the clues,
-- captured from the begin day to the end of the end day; p_protocoltypes a comma list (empty or -1: all);
-- p_type 1 (the detail report) keeps the cases of kind p_casetype and property p_casekind (each when given) and
-- returns the counts per case name (casename, protocoltypeid, statcount).
DELIMITER //
create or replace package cases_report_pkg as
	procedure get_cases_stat_data(p_begin varchar2, p_end varchar2);
	procedure get_cases_protocol_data(p_begin varchar2, p_end varchar2, p_type number, p_protocoltypes varchar2,
		p_casetype varchar2, p_casekind varchar2);
	function in_types(p_types varchar2, p_type number) return number;
end;
//
create or replace package body cases_report_pkg as
	procedure get_cases_stat_data(p_begin varchar2, p_end varchar2) as
	begin
		select -1 kind, -1 property, count(*) casescount,
				sum(case when c.status = 60 then 1 else 0 end) closecases,
				nvl(sum((select count(*) from clue l where l.casesid = c.casesid)), 0) cluecount
			from cases c where c.createtime < adddate(to_date(p_end, 'yyyy-mm-dd'), 1)
		union all
		select nvl(nullif(c.kind, ''), '0'), nvl(nullif(c.property, ''), '0'), count(*),
				sum(case when c.status = 60 then 1 else 0 end),
				nvl(sum((select count(*) from clue l where l.casesid = c.casesid)), 0)
			from cases c where c.createtime < adddate(to_date(p_end, 'yyyy-mm-dd'), 1)
				and nvl(nullif(c.kind, ''), '0') regexp '^[0-9]+$' and nvl(nullif(c.property, ''), '0') regexp '^[0-9]+$'
			group by nvl(nullif(c.kind, ''), '0'), nvl(nullif(c.property, ''), '0');
	end;

	procedure get_cases_protocol_data(p_begin varchar2, p_end varchar2, p_type number, p_protocoltypes varchar2,
		p_casetype varchar2, p_casekind varchar2) as
		v_begin date := to_date(p_begin, 'yyyy-mm-dd');
		v_end date := adddate(to_date(p_end, 'yyyy-mm-dd'), 1);
	begin
		if nvl(p_type, 0) = 1 then
			select casename, protocoltypeid, count(distinct account) statcount from vw_cases_report_account
				where capturetime >= v_begin and capturetime < v_end and in_types(p_protocoltypes, protocoltypeid) = 1
					and (p_casetype is null or p_casetype = '' or kind = p_casetype)
					and (p_casekind is null or p_casekind = '' or property = p_casekind)
				group by casename, protocoltypeid;
		else
			select '-1' kind, '-1' property, protocoltypeid, count(distinct account) statcount from vw_cases_report_account
				where capturetime >= v_begin and capturetime < v_end and in_types(p_protocoltypes, protocoltypeid) = 1
				group by protocoltypeid
			union all
			select kind, property, protocoltypeid, count(distinct account) from vw_cases_report_account
				where capturetime >= v_begin and capturetime < v_end and in_types(p_protocoltypes, protocoltypeid) = 1
					and kind regexp '^[0-9]+$' and property regexp '^[0-9]+$'
				group by kind, property, protocoltypeid;
		end if;
	end;

	function in_types(p_types varchar2, p_type number) return number as
	begin
		if p_types is null or p_types = '' or p_types = '-1' then
			return 1;
		end if;
		return case when instr(',' || p_types || ',', ',' || p_type || ',') > 0 then 1 else 0 end;
	end;
end;
//
DELIMITER ;

-- menus of the reference data and report screens and the administrator's grants on them (menu4user, system 1,
-- through role 1); the basic store query reads the user's data sources, so its menu carries its id
-- (actionRelatMenuId) and puts the user into system 1; the basic store is opened per type (basicStoreTypeId of
-- basicStore-config.xml) through its manager page; the device screens (network card, DNS, shutdown/reboot) and the
-- department screen have their own entries
insert into menu (menuId, parentId, name, levels, description, menuType, kind, orderNum, action)
	select m.* from (
		select 750 menuId, 0 parentId, 'Reference data' name, '1' levels, '' description, 1 menuType, 0 kind, 3 orderNum, '' action from dual
		union all select 751, 750, 'Basic store: MAC pool', '2', '', 1, 1, 1, 'basicStoreManager.do?basicStoreTypeId=2&actionRelatMenuId=751' from dual
		union all select 757, 750, 'Basic store: locations', '2', '', 1, 1, 1, 'basicStoreManager.do?basicStoreTypeId=3&actionRelatMenuId=757' from dual
		union all select 758, 750, 'Basic store: important sites', '2', '', 1, 1, 1, 'basicStoreManager.do?basicStoreTypeId=4&actionRelatMenuId=758' from dual
		union all select 759, 750, 'Basic store: second ID cards', '2', '', 1, 1, 1, 'basicStoreManager.do?basicStoreTypeId=5&actionRelatMenuId=759' from dual
		union all select 752, 750, 'Base-station ids', '2', '', 1, 1, 2, 'getBsidList.do' from dual
		union all select 753, 750, 'Mobile ids', '2', '', 1, 1, 3, 'getMsidList.do' from dual
		union all select 754, 750, 'Case report', '2', '', 1, 1, 4, 'caseReportFoward.do' from dual
		union all select 755, 750, 'Department databases', '2', '', 1, 1, 5, 'getDBList.do' from dual
		union all select 756, 750, 'Error supervision', '2', '', 1, 1, 6, 'errors.do' from dual
		union all select 760, 750, 'Departments', '2', '', 1, 1, 5, 'departmentManagerJsp.do' from dual
		union all select 761, 750, 'Network cards', '2', '', 1, 1, 7, 'getDeviceNetManagerList.do' from dual
		union all select 762, 750, 'DNS', '2', '', 1, 1, 8, 'getDeviceDnsManagerList.do' from dual
		union all select 763, 750, 'Shutdown / reboot', '2', '', 1, 1, 9, 'deviceManagementJsp.do' from dual
	) m where not exists (select 1 from menu where menuId = m.menuId);
insert into menuBusiness (menuId, businessId, systemId)
	select m.menuId, 3, 1 from menu m where m.menuId in (751, 757, 758, 759)
	and not exists (select 1 from menuBusiness b where b.menuId = m.menuId);
insert into privilege (sysId, userId, rescode, dataId, opcode)
	select 1, 1, 13, 1, m.menuId from menu m where m.menuId between 751 and 763
	and not exists (select 1 from privilege p where p.rescode = 13 and p.userId = 1 and p.opcode = m.menuId);

commit;
