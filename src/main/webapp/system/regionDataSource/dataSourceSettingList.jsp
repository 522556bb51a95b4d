<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"fieldName","asc","pageData"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>dataSourceSettingList</title></head>
<body>
<h3>dataSourceSettingList</h3>
<%@ include file="/system/show.jspf" %>
<table border="1">
<c:forEach var="r" items="${pageData.list}"><tr><td>${r.dataSourceSettingId} ${r.cityName} ${r.dbIp}</td><td><a href="${ctx}/getDataSourceSetting.do?dataSourceSettingId=${r.dataSourceSettingId}">modify</a> <a href="${ctx}/removeDataSourceSetting.do?dataSourceSettingIds=${r.dataSourceSettingId}">remove</a></td></tr></c:forEach>
</table>
</body></html>
