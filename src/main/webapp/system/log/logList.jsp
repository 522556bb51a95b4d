<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"userId","ip","usersIds","beginTime","endTime","logDesc","query","pageData"}; %>
<html><head><title>logList</title></head>
<body>
<h3>logList</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="${pageContext.request.contextPath}/getLogList.do">
	<input type="hidden" name="query" value="true"/>
	ip <input type="text" name="ip" value="${ip}"/> usersIds <input type="text" name="usersIds" value="${usersIds}"/> logDesc <input type="text" name="logDesc" value="${logDesc}"/>
	beginTime <input type="text" name="beginTime" value="${beginTime}"/> endTime <input type="text" name="endTime" value="${endTime}"/>
	cityId <input type="text" name="cityId" value="${param.cityId}"/>
	<input type="submit" value="getLogList"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/exportLog.do">
	<table>
		<tr><th>beginTime</th><td><input type="text" name="beginTime"/></td></tr>
		<tr><th>endTime</th><td><input type="text" name="endTime"/></td></tr>
		<tr><th>format</th><td><select name="format"><option value="xls">xls</option><option value="txt">txt</option></select></td></tr>
	</table>
	<input type="submit" value="exportLog"/>
</form>
</body></html>
