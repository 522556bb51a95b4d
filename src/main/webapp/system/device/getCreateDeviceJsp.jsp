<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"cityId","dataSourceId","deviceTypeId","deviceTypeName","PRPList","connTypes","deviceType","cityPolicList","dataSourceList","uc"}; %>
<html><head><title>getCreateDeviceJsp</title></head>
<body>
<h3>getCreateDeviceJsp</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/createDevice.do">
	<table>
		<tr><th>account</th><td><input type="text" name="account"/></td></tr>
		<tr><th>cityId</th><td><input type="text" name="cityId" value="${cityId}"/></td></tr>
		<tr><th>cityName</th><td><input type="text" name="cityName"/></td></tr>
		<tr><th>dataSourceId</th><td><input type="text" name="dataSourceId" value="${dataSourceId}"/></td></tr>
		<tr><th>dataSourceName</th><td><input type="text" name="dataSourceName"/></td></tr>
		<tr><th>datasubsource</th><td><input type="text" name="datasubsource"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description"/></td></tr>
		<tr><th>deviceId</th><td><input type="text" name="deviceId"/></td></tr>
		<tr><th>deviceTypeId</th><td><input type="text" name="deviceTypeId" value="${deviceTypeId}"/></td></tr>
		<tr><th>deviceTypeName</th><td><input type="text" name="deviceTypeName" value="${deviceTypeName}"/></td></tr>
		<tr><th>ip</th><td><input type="text" name="ip"/></td></tr>
		<tr><th>location</th><td><input type="text" name="location"/></td></tr>
		<tr><th>name</th><td><input type="text" name="name"/></td></tr>
		<tr><th>oldIp</th><td><input type="text" name="oldIp"/></td></tr>
		<tr><th>oldName</th><td><input type="text" name="oldName"/></td></tr>
		<tr><th>osFlag</th><td><input type="text" name="osFlag"/></td></tr>
		<tr><th>password</th><td><input type="text" name="password"/></td></tr>
	</table>
	<input type="submit" value="createDevice"/>
</form>
</body></html>
