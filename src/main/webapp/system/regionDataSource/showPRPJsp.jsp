<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"dbmanageList","deviceTypeId"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>showPRPJsp</title></head>
<body>
<h3>showPRPJsp</h3>
<%@ include file="/system/show.jspf" %>
<a href="${ctx}/getCreateDevice.do?deviceTypeId=${deviceTypeId}">new probe device</a> <a href="${ctx}/getDeviceGroup.do?deviceTypeId=${deviceTypeId}">device group</a>
</body></html>
