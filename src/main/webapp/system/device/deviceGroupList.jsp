<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"dList","pageData"}; %>
<html><head><title>deviceGroupList</title></head>
<body>
<h3>deviceGroupList</h3>
<%@ include file="/system/show.jspf" %>
<a href="${pageContext.request.contextPath}/getCreateDeviceGroup.do">new device group</a>
<table border="1">
<c:forEach var="g" items="${pageData.list}"><tr><td>${g.deviceTypeId} ${g.name}</td><td><a href="${pageContext.request.contextPath}/getDeviceList.do?deviceTypeId=${g.deviceTypeId}">devices</a> <a href="${pageContext.request.contextPath}/getCreateDevice.do?deviceTypeId=${g.deviceTypeId}">new device</a> <a href="${pageContext.request.contextPath}/getDeviceGroup.do?deviceTypeId=${g.deviceTypeId}">modify</a> <a href="${pageContext.request.contextPath}/isDeviceGroupInControl.do?deviceGroupIds=${g.deviceTypeId}">in control?</a> <a href="${pageContext.request.contextPath}/removeDeviceGroup.do?deviceGroupIds=${g.deviceTypeId}&amp;deviceGroupNames=${g.name}">remove</a></td></tr></c:forEach>
</table>
</body></html>
