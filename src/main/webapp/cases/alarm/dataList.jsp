<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"countCasesList","countProtocolList","dataQuery","pageData","reason","success"}; %>
<html><head><title>dataList</title></head>
<body>
<h3>dataList</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/alarmDataGetDataList.do">
	<table>
		<tr><th>objectType</th><td><input type="text" name="objectType"/></td></tr>
		<tr><th>objectId</th><td><input type="text" name="objectId"/></td></tr>
		<tr><th>protocolTypeId</th><td><input type="text" name="protocolTypeId"/></td></tr>
		<tr><th>page</th><td><input type="text" name="page"/></td></tr>
		<tr><th>cacheKey</th><td><input type="text" name="cacheKey"/></td></tr>
	</table>
	<input type="submit" value="alarmDataGetDataList"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/alarmDataChangeStatusAll.do">
	<table>
		<tr><th>id</th><td><input type="text" name="id"/></td></tr>
		<tr><th>operation</th><td><input type="text" name="operation"/></td></tr>
	</table>
	<input type="submit" value="alarmDataChangeStatusAll"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/alarmDataInfo.do">
	dataId <input type="text" name="dataId"/>
	protocolTypeId <input type="text" name="protocolTypeId"/>
	protocolIds <input type="text" name="protocolIds"/>
	status <input type="text" name="status"/>
	objectType <input type="text" name="objectType"/>
	objectId <input type="text" name="objectId"/>
	<input type="submit" value="alarmDataInfo"/>
</form>
</body></html>
