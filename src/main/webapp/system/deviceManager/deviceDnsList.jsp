<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"pageData"}; %>
<html><head><title>deviceDnsList</title></head>
<body>
<h3>deviceDnsList</h3>
<%@ include file="/system/show.jspf" %>
<ul>
<c:forEach var="r" items="${pageData.list}">
	<li><a href="<%= request.getContextPath() %>/editDeviceDns.do?id=${r.id}&amp;dns=${r.dns}">editDeviceDns ${r.dns}</a></li>
</c:forEach>
</ul>
</body></html>
