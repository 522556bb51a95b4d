<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"pageData"}; %>
<html><head><title>deviceNetList</title></head>
<body>
<h3>deviceNetList</h3>
<%@ include file="/system/show.jspf" %>
<ul>
<c:forEach var="r" items="${pageData.list}">
	<li><a href="<%= request.getContextPath() %>/editDeviceNet.do?id=${r.id}">editDeviceNet ${r.deviceName}</a></li>
</c:forEach>
</ul>
</body></html>
