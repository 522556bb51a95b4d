<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"pageData"}; %>
<html><head><title>deviceList</title></head>
<body>
<h3>deviceList</h3>
<%@ include file="/system/show.jspf" %>
<c:if test="${not empty param.deviceTypeId}"><a href="${pageContext.request.contextPath}/getCreateDevice.do?deviceTypeId=${param.deviceTypeId}">new device</a></c:if>
<table border="1">
<c:forEach var="d" items="${pageData.list}"><tr><td>${d.deviceId} ${d.name}</td><td><a href="${pageContext.request.contextPath}/getDevice.do?deviceId=${d.deviceId}">modify</a> <a href="${pageContext.request.contextPath}/getDeviceStatus.do?deviceId=${d.deviceId}">status</a> <a href="${pageContext.request.contextPath}/startDevice.do?deviceIds=${d.deviceId}">start</a> <a href="${pageContext.request.contextPath}/stopDevice.do?deviceIds=${d.deviceId}">stop</a> <a href="${pageContext.request.contextPath}/removeDevice.do?deviceIds=${d.deviceId}&amp;deviceNames=${d.name}">remove</a></td></tr></c:forEach>
</table>
</body></html>
