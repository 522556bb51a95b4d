<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"deviceName","protocolName","protocolId","beginTime","endTime","userId","query","pageData"}; %>
<html><head><title>blockLogList</title></head>
<body>
<h3>blockLogList</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="${pageContext.request.contextPath}/getBlockLogList.do">
	<input type="hidden" name="query" value="true"/>
	deviceName <input type="text" name="deviceName" value="${deviceName}"/> protocolName <input type="text" name="protocolName" value="${protocolName}"/> protocolId <input type="text" name="protocolId" value="${protocolId}"/>
	beginTime <input type="text" name="beginTime" value="${beginTime}"/> endTime <input type="text" name="endTime" value="${endTime}"/>
	cityId <input type="text" name="cityId" value="${param.cityId}"/>
	<input type="submit" value="getBlockLogList"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/exportBlockLog.do">
	<table>
		<tr><th>beginTime</th><td><input type="text" name="beginTime"/></td></tr>
		<tr><th>endTime</th><td><input type="text" name="endTime"/></td></tr>
		<tr><th>format</th><td><select name="format"><option value="xls">xls</option><option value="txt">txt</option></select></td></tr>
	</table>
	<input type="submit" value="exportBlockLog"/>
</form>
</body></html>
