<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"cityDataSource","dataSourceList"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>modifyCityDataSource</title></head>
<body>
<h3>modifyCityDataSource</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="${ctx}/modifyCityDataSource.do">
	<table>
		<tr><th>cityDataSourceIdSystemId</th><td><input type="text" name="cityDataSourceIdSystemId" value="${cityDataSource.cityDataSourceIdSystemId}"/></td></tr>
		<tr><th>cityId</th><td><input type="text" name="cityId" value="${cityDataSource.cityId}"/></td></tr>
		<tr><th>systemId</th><td><select name="systemId"><option value="1">1 cases</option><option value="3" ${cityDataSource.systemId == 3 ? 'selected' : ''}>3 mass</option></select></td></tr>
		<tr><th>dataSourceId</th><td><select name="dataSourceId"><c:forEach var="s" items="${dataSourceList}"><option value="${s.dataSourceId}" ${s.dataSourceId == cityDataSource.dataSourceId ? 'selected' : ''}>${s.name}</option></c:forEach></select></td></tr>
	</table>
	<input type="submit" value="modifyCityDataSource"/>
</form>
</body></html>
