<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"device","uc","PRPList","dgList"}; %>
<html><head><title>device</title></head>
<body>
<h3>device</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/modifyDevice.do">
	<table>
		<tr><th>account</th><td><input type="text" name="account" value="${device.account}"/></td></tr>
		<tr><th>cityId</th><td><input type="text" name="cityId" value="${device.cityId}"/></td></tr>
		<tr><th>cityName</th><td><input type="text" name="cityName"/></td></tr>
		<tr><th>dataSourceId</th><td><input type="text" name="dataSourceId" value="${device.dataSourceId}"/></td></tr>
		<tr><th>dataSourceName</th><td><input type="text" name="dataSourceName"/></td></tr>
		<tr><th>datasubsource</th><td><input type="text" name="datasubsource" value="${device.datasubsource}"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description" value="${device.description}"/></td></tr>
		<tr><th>deviceId</th><td><input type="text" name="deviceId" value="${device.deviceId}"/></td></tr>
		<tr><th>deviceTypeId</th><td><input type="text" name="deviceTypeId" value="${device.deviceTypeId}"/></td></tr>
		<tr><th>deviceTypeName</th><td><input type="text" name="deviceTypeName" value="${device.deviceTypeName}"/></td></tr>
		<tr><th>ip</th><td><input type="text" name="ip" value="${device.ip}"/></td></tr>
		<tr><th>location</th><td><input type="text" name="location" value="${device.location}"/></td></tr>
		<tr><th>name</th><td><input type="text" name="name" value="${device.name}"/></td></tr>
		<tr><th>oldIp</th><td><input type="text" name="oldIp" value="${device.ip}"/></td></tr>
		<tr><th>oldName</th><td><input type="text" name="oldName" value="${device.name}"/></td></tr>
		<tr><th>osFlag</th><td><input type="text" name="osFlag" value="${device.osFlag}"/></td></tr>
		<tr><th>password</th><td><input type="text" name="password" value="${device.password}"/></td></tr>
	</table>
	<input type="submit" value="modifyDevice"/>
</form>
</body></html>
