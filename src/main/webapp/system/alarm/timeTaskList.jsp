<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"msgType","blacklistalarmList","alarmList","timeTaskList","searchesList","vitalPersonList","sensitivityTaskList","msg_type","idvalue"}; %>
<html><head><title>timeTaskList</title></head>
<body>
<h3>timeTaskList</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
