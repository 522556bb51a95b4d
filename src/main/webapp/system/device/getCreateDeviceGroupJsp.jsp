<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"cityList","cdMap","dataSourceList"}; %>
<html><head><title>getCreateDeviceGroupJsp</title></head>
<body>
<h3>getCreateDeviceGroupJsp</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/createDeviceGroup.do">
	<table>
		<tr><th>account</th><td><input type="text" name="account"/></td></tr>
		<tr><th>cityId</th><td><select name="cityId"><c:forEach var="cp" items="${cityList}"><option value="${cp.cityId}">${cp.cityName}</option></c:forEach></select></td></tr>
		<tr><th>cityName</th><td><input type="text" name="cityName"/></td></tr>
		<tr><th>dataSourceId</th><td><input type="text" name="dataSourceId"/></td></tr>
		<tr><th>dataSourceName</th><td><input type="text" name="dataSourceName"/></td></tr>
		<tr><th>datasubsource</th><td><input type="text" name="datasubsource"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description"/></td></tr>
		<tr><th>deviceId</th><td><input type="text" name="deviceId"/></td></tr>
		<tr><th>deviceTypeId</th><td><input type="text" name="deviceTypeId"/></td></tr>
		<tr><th>deviceTypeName</th><td><input type="text" name="deviceTypeName"/></td></tr>
		<tr><th>ip</th><td><input type="text" name="ip"/></td></tr>
		<tr><th>location</th><td><input type="text" name="location"/></td></tr>
		<tr><th>name</th><td><input type="text" name="name"/></td></tr>
		<tr><th>oldIp</th><td><input type="text" name="oldIp"/></td></tr>
		<tr><th>oldName</th><td><input type="text" name="oldName"/></td></tr>
		<tr><th>osFlag</th><td><input type="text" name="osFlag"/></td></tr>
		<tr><th>password</th><td><input type="text" name="password"/></td></tr>
		<tr><th>selectDataSourceId</th><td><select name="selectDataSourceId"><c:forEach var="ds" items="${dataSourceList}"><option value="${ds.dataSourceId}">${ds.citySourceSystemConnectName}</option></c:forEach></select></td></tr>
	</table>
	<input type="submit" value="createDeviceGroup"/>
</form>
</body></html>
