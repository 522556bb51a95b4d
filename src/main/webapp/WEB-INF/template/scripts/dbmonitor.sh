#!/bin/sh
# Database monitor script of com.wx.vmind.tasks.job.DbMonitorJob. The job copies it to /home/run/ on each host of
# WEB-INF/config/dbhosts.xml and runs it there as oracle (su - oracle -c "sh /home/run/dbmonitor.sh"); then it
# reads the rows of sys_monitor with FLAG '0' from that host's database (the host's db-id) and copies them into
# the main database. This script checks the local instance, its listener and its tablespaces and writes one row
# per finding into sys_monitor of the local database: CHECK_TYPE 'db', ETYPE the check, STATUS '0' well or
# '1' failed, DETAIL the text, FLAG '0'. The rows of its previous run are removed first.
# MONITOR_CONNECT: the account (user/password[@service]) whose schema holds sys_monitor.
CONNECT=${MONITOR_CONNECT:-vmind/vmind}
IP=`hostname -i 2>/dev/null | awk '{print $1}'`

# instance: OPEN is well
INSTANCE=`sqlplus -s "/ as sysdba" <<EOF | tr -d ' \n'
set heading off feedback off pagesize 0
select status from v\\$instance;
exit
EOF`
if [ "$INSTANCE" = "OPEN" ]; then INSTANCE_STATUS=0; else INSTANCE_STATUS=1; fi

# listener
if lsnrctl status >/dev/null 2>&1; then
	LISTENER_STATUS=0; LISTENER="listener up"
else
	LISTENER_STATUS=1; LISTENER="listener down"
fi

# tablespaces more than 90% used: "name percent" a line
TABLESPACES=`sqlplus -s "/ as sysdba" <<EOF
set heading off feedback off pagesize 0
select d.tablespace_name || ' ' || round((d.total - nvl(f.free, 0)) * 100 / d.total)
from (select tablespace_name, sum(bytes) total from dba_data_files group by tablespace_name) d,
	(select tablespace_name, sum(bytes) free from dba_free_space group by tablespace_name) f
where d.tablespace_name = f.tablespace_name(+) and (d.total - nvl(f.free, 0)) * 100 / d.total > 90;
exit
EOF`

COLUMNS="CAPTURETIME, IP, CHECK_TYPE, STATUS, ETYPE, DETAIL, FLAG"
{
	echo "whenever sqlerror exit 1"
	echo "delete from sys_monitor where flag = '0' and check_type = 'db' and etype in ('instance', 'listener', 'tablespace');"
	echo "insert into sys_monitor ($COLUMNS) values (sysdate, '$IP', 'db', '$INSTANCE_STATUS', 'instance', 'instance status: $INSTANCE', '0');"
	echo "insert into sys_monitor ($COLUMNS) values (sysdate, '$IP', 'db', '$LISTENER_STATUS', 'listener', '$LISTENER', '0');"
	echo "$TABLESPACES" | while read NAME USED; do
		[ -n "$NAME" ] && echo "insert into sys_monitor ($COLUMNS) values (sysdate, '$IP', 'db', '1', 'tablespace', 'tablespace $NAME $USED% used', '0');"
	done
	echo "commit;"
	echo "exit"
} | sqlplus -s "$CONNECT"
