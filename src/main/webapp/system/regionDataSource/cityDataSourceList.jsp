<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"fieldName","asc","pageData"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>cityDataSourceList</title></head>
<body>
<h3>cityDataSourceList</h3>
<%@ include file="/system/show.jspf" %>
<table border="1">
<c:forEach var="r" items="${pageData.list}"><tr><td>${r.citySourceSystemConnectName}</td><td><a href="${ctx}/getCityDataSource.do?cityDataSourceIdSystemId=${r.cityDataSourceIdSystemId}">modify</a> <a href="${ctx}/getDataSourceSettingList.do?cityDataSourceId=${r.cityDataSourceId}">settings</a> <a href="${ctx}/removeCityDataSource.do?cityDataSourceIdSystemIds=${r.cityDataSourceIdSystemId}">remove</a></td></tr></c:forEach>
</table>
<a href="${ctx}/createCityDataSourceJsp.do?cityId=${param.cityId}">new data source</a>
</body></html>
