<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Source tracing picture</title></head>
<body>
<h3>Source tracing picture</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<p>${sourcePicture.begTime} - ${sourcePicture.endTime}</p>
<table id="days" border="1"><c:forEach var="e" items="${sourcePicture.dayCounts}"><tr><td>${e.key}</td><td>${e.value}</td></tr></c:forEach></table>
</body>
</html>
