<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Source tracing result</title></head>
<body>
<h3>Source tracing result</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<p id="blank">no result</p>
</body>
</html>
