<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"msgType","blacklistalarmList","alarmList","timeTaskList","searchesList","vitalPersonList","sensitivityTaskList","msg_type","idvalue"}; %>
<html><head><title>alarmWin</title></head>
<body>
<h3>alarmWin</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
