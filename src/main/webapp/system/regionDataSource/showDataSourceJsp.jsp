<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"dbmanageList","deviceTypeId"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>showDataSourceJsp</title></head>
<body>
<h3>showDataSourceJsp</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="${ctx}/subCenterDataSourceSetting.do">
	<input type="hidden" name="cityId" value="${param.cityId}"/><input type="hidden" name="datasourceId" value="${param.datasourceId}"/>
	cityName <input type="text" name="cityName"/>
	<table>
		<tr><th>singleBox</th><th>dbId</th><th>dbIp</th><th>cases</th><th>masses</th><th>analysis</th><th>protocolTypeIds</th></tr>
<c:forEach var="d" items="${dbmanageList}">		<tr><td><input type="checkbox" name="singleBox" value="${d.dbId}" ${d.isConfig == '1' ? 'checked' : ''}/></td><td><input type="text" name="dbId" value="${d.dbId}"/></td><td><input type="text" name="dbIp" value="${d.dbIp}"/></td><td><input type="checkbox" name="cases" value="${d.dbId}"/></td><td><input type="checkbox" name="masses" value="${d.dbId}"/></td><td><input type="radio" name="analysis" value="${d.dbId}" ${d.mainAnalysis == 1 ? 'checked' : ''}/></td><td><input type="text" name="protocolTypeIds" value="${d.protocolTypeIds}"/></td></tr>
</c:forEach>	</table>
	<input type="submit" value="subCenterDataSourceSetting"/>
</form>
</body></html>
