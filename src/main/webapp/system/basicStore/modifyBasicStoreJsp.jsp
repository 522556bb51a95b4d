<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<% String[] names = {"basicStoreTypeId","basicStoreName","primaryName","queryParamList","handwork","createEntity","reason"}; %>
<html><head><title>modifyBasicStoreJsp</title></head>
<body>
<h3>modifyBasicStoreJsp</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/modifyBasicStore.do">
	<input type="hidden" name="basicStoreTypeId" value="${basicStoreTypeId}"/>
	<table>
<c:forEach var="p" items="${queryParamList}">
<c:set var="v" value="${createEntity[p.name]}"/>
<c:if test="${p.type == '4'}"><c:set var="ip" value="${v}"/><c:set var="v" value=""/><c:if test="${ip >= 0}">
<fmt:parseNumber var="a" value="${(ip - ip % 16777216) / 16777216}" integerOnly="true" parseLocale="en"/><fmt:parseNumber var="b" value="${(ip % 16777216 - ip % 65536) / 65536}" integerOnly="true" parseLocale="en"/>
<fmt:parseNumber var="d" value="${(ip % 65536 - ip % 256) / 256}" integerOnly="true" parseLocale="en"/><c:set var="v" value="${a}.${b}.${d}.${ip % 256}"/></c:if></c:if>
		<tr><th>${p.lable}</th><td><input type="text" name="${p.name}" value="${v}"/></td></tr>
</c:forEach>
	</table>
	<input type="submit" value="modifyBasicStore"/>
</form>
<a href="<%= request.getContextPath() %>/queryBasicStoreList.do?basicStoreTypeId=${basicStoreTypeId}">queryBasicStoreList</a>
</body></html>
