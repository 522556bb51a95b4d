<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"dataSourceList"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>createCityDataSourceJsp</title></head>
<body>
<h3>createCityDataSourceJsp</h3>
<%@ include file="/system/show.jspf" %>
<form method="get" action="${ctx}/createDataSourceSettingJsp.do">
	<table>
		<tr><th>cityId</th><td><input type="text" name="cityId" value="${param.cityId}"/></td></tr>
		<tr><th>systemId</th><td><select name="systemId"><option value="1">1 cases</option><option value="3">3 mass</option></select></td></tr>
		<tr><th>dbIds (comma-separated)</th><td><input type="text" name="dbIds"/> <a href="${ctx}/getDbIdTree.do">databases</a></td></tr>
	</table>
	<input type="submit" value="createDataSourceSettingJsp"/>
</form>
</body></html>
