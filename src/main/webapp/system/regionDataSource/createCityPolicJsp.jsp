<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"cityPolicList"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>createCityPolicJsp</title></head>
<body>
<h3>createCityPolicJsp</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="${ctx}/createCityPolic.do">
	<table>
		<tr><th>cityId</th><th>cityName</th><th>policName</th><th>isShare</th></tr>
<c:forEach var="r" items="${cityPolicList}">		<tr><td><input type="text" name="cityId" value="${r.cityId}"/></td><td><input type="text" name="cityName" value="${r.cityName}"/></td><td><input type="text" name="policName" value="${r.policName}"/></td><td><select name="isShare"><option value="0">0</option><option value="1" ${r.isShare == 1 ? 'selected' : ''}>1</option></select></td></tr>
</c:forEach>	</table>
	<input type="submit" value="createCityPolic"/>
</form>
</body></html>
