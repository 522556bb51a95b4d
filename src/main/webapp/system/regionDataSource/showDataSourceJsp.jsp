<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"dbmanageList","deviceTypeId"}; %>
<html><head><title>showDataSourceJsp</title></head>
<body>
<h3>showDataSourceJsp</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/subCenterDataSourceSetting.do">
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
		<tr><th>singleBox</th><td><input type="text" name="singleBox"/></td></tr>
		<tr><th>cases</th><td><input type="text" name="cases"/></td></tr>
		<tr><th>masses</th><td><input type="text" name="masses"/></td></tr>
		<tr><th>analysis</th><td><input type="text" name="analysis"/></td></tr>
	</table>
	<input type="submit" value="subCenterDataSourceSetting"/>
</form>
</body></html>
