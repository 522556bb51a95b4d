<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Domain/BBS analysis result</title></head>
<body>
<h3>Domain/BBS analysis result</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<p>sub-analysis ${selectSubTask} at ${executeTime}</p>
<table id="list" border="1">
<c:forEach var="r" items="${requestScope.pageData.list}"><tr><c:forEach var="e" items="${r}"><td>${e.key}=${e.value}</td></c:forEach>
<c:if test="${not empty r.SRCIP}"><td><a href="${ctx}/areaDataDetailResult.do?taskId=${domainBbsIntegratedTaskId}&amp;subTaskId=${selectSubTask}&amp;srcip=${r.SRCIP}">detail</a></td></c:if></tr></c:forEach>
</table>
</body>
</html>
