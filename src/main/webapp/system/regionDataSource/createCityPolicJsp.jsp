<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"cityPolicList"}; %>
<html><head><title>createCityPolicJsp</title></head>
<body>
<h3>createCityPolicJsp</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/createCityPolic.do">
	<table>
		<tr><th>cityDataSourceIdSystemId</th><td><input type="text" name="cityDataSourceIdSystemId"/></td></tr>
		<tr><th>cityId</th><td><input type="text" name="cityId"/></td></tr>
		<tr><th>cityName</th><td><input type="text" name="cityName"/></td></tr>
		<tr><th>connectType</th><td><input type="text" name="connectType"/></td></tr>
		<tr><th>datasourceId</th><td><input type="text" name="datasourceId"/></td></tr>
		<tr><th>dbId</th><td><input type="text" name="dbId"/></td></tr>
		<tr><th>dbIp</th><td><input type="text" name="dbIp"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description"/></td></tr>
		<tr><th>isShare</th><td><input type="text" name="isShare"/></td></tr>
		<tr><th>policName</th><td><input type="text" name="policName"/></td></tr>
		<tr><th>protocolTypeIds</th><td><input type="text" name="protocolTypeIds"/></td></tr>
		<tr><th>systemId</th><td><input type="text" name="systemId"/></td></tr>
		<tr><th>type</th><td><input type="text" name="type"/></td></tr>
	</table>
	<input type="submit" value="createCityPolic"/>
</form>
</body></html>
