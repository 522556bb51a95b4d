<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"dbmanage","dataSourceSetting","dataSourceList"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>dataSourceSetting</title></head>
<body>
<h3>dataSourceSetting</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="${ctx}/modifyDataSourceSetting.do">
	<input type="hidden" name="dataSourceSettingId" value="${dataSourceSetting.dataSourceSettingId}"/>
	<table>
		<tr><th>cityId</th><td><input type="text" name="cityId" value="${dataSourceSetting.cityId}"/></td></tr>
		<tr><th>cityName</th><td><input type="text" name="cityName" value="${dataSourceSetting.cityName}"/></td></tr>
		<tr><th>systemId</th><td><input type="text" name="systemId" value="${dataSourceSetting.systemId}"/></td></tr>
	</table>
	<table>
		<tr><th>dbId</th><th>dbIp</th><th>type</th><th>dataSourceId</th><th>connectType</th><th>protocolTypeIds</th><th>description</th></tr>
<c:set var="d" value="${dbmanage}"/>		<tr><td><input type="text" name="dbId" value="${d.dbId}"/></td><td><input type="text" name="dbIp" value="${d.dbIp}"/></td><td><input type="text" name="type" value="${d.type}"/></td><td><select name="dataSourceId"><c:forEach var="s" items="${dataSourceList}"><option value="${s.dataSourceId}" ${s.dataSourceId == dataSourceSetting.dataSourceId ? 'selected' : ''}>${s.name}</option></c:forEach></select></td><td><select name="connectType"><option value="0">0 interconnected</option><option value="1" ${dataSourceSetting.connectType == 1 ? 'selected' : ''}>1 direct access</option><option value="2" ${dataSourceSetting.connectType == 2 ? 'selected' : ''}>2</option></select></td><td><input type="text" name="protocolTypeIds" value="${d.protocolTypeIds}"/></td><td><input type="text" name="description" value="${d.description}"/></td></tr>
	</table>
	<input type="submit" value="modifyDataSourceSetting"/>
</form>
</body></html>
