<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"fieldName","asc","pageData"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>cityPolicList</title></head>
<body>
<h3>cityPolicList</h3>
<%@ include file="/system/show.jspf" %>
<form method="get" action="${ctx}/getCityPolicList.do">cityId <input type="text" name="cityId" value="${param.cityId}"/> <input type="submit" value="getCityPolicList"/></form>
<table border="1">
<c:forEach var="r" items="${pageData.list}"><tr><td>${r.cityId} ${r.cityName}</td><td><a href="${ctx}/getCityPolicList.do?cityId=${r.cityId}">cities</a> <a href="${ctx}/getCityPolic.do?cityId=${r.cityId}">modify</a> <a href="${ctx}/getCityDataSourceList.do?cityId=${r.cityId}">data sources</a> <a href="${ctx}/createCityDataSourceJsp.do?cityId=${r.cityId}">new data source</a> <a href="${ctx}/removeCityPolic.do?cityIds=${r.cityId}">remove</a></td></tr></c:forEach>
</table>
<form method="get" action="${ctx}/createCityPolicJsp.do">
	regionNum (comma-separated) <input type="text" name="regionNum"/> regionName (comma-separated) <input type="text" name="regionName"/>
	<input type="submit" value="createCityPolicJsp"/>
</form>
<form method="post" action="${ctx}/removeCityPolic.do">cityIds <input type="text" name="cityIds"/> <input type="submit" value="removeCityPolic"/></form>
<a href="${ctx}/getCityPolicTree.do">city tree</a> <a href="${ctx}/getRegionTree.do">region tree</a> <a href="${ctx}/getCityIdTree.do">city id tree</a> <a href="${ctx}/getCityIpTree.do">city ip tree</a> <a href="${ctx}/getDataSourceTree.do">data source tree</a> <a href="${ctx}/getDbIdTree.do">database tree</a>
</body></html>
