<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"centerList","subCenterList","datasourceList","dataSourceString"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>centerMangerIndex</title></head>
<body>
<h3>centerMangerIndex</h3>
<%@ include file="/system/show.jspf" %>
<table border="1">
<c:forEach var="r" items="${subCenterList}"><tr><td>${r.cityId} ${r.cityName} (data sources ${r.datasource})</td><td><c:forEach var="ds" items="${datasourceList}"><a href="${ctx}/completeSubCenter.do?id=1&amp;cityId=${r.cityId}&amp;datasourceId=${ds.dataSourceId}">databases of ${ds.name}</a> <a href="${ctx}/completeSubCenter.do?id=2&amp;cityId=${r.cityId}&amp;datasourceId=${ds.dataSourceId}">probe of ${ds.name}</a> </c:forEach></td></tr></c:forEach>
</table>
<form method="post" action="${ctx}/createManagerCenter.do">
	centerNO <input type="text" name="centerNO"/> centerName <input type="text" name="centerName"/>
	subCentersName (name;name) <input type="text" name="subCentersName"/> subCenters (no:isShare:dataSourceIds;...) <input type="text" name="subCenters"/>
	<input type="submit" value="createManagerCenter"/>
</form>
<form method="get" action="${ctx}/isManageCenterExisted.do">centerNO <input type="text" name="centerNO"/> <input type="submit" value="isManageCenterExisted"/></form>
<form method="post" action="${ctx}/delSubCenter.do">centerNO <input type="text" name="centerNO"/> subCenterNo (comma-separated) <input type="text" name="subCenterNo"/> <input type="submit" value="delSubCenter"/></form>
</body></html>
