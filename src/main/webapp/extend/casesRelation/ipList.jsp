<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Case linking by IP</title></head>
<body>
<h3>Case linking by IP</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<form action="${ctx}/getIpCasesInseries.do" method="post">
type: <input type="text" name="type" value="${type}"/><br/>
<input type="submit" value="query"/>
</form>
<table id="list" border="1">
<c:forEach var="m" items="${pd.list}"><c:forEach var="e" items="${m}">
<tr><td>${e.key}</td><td>${e.value.srcip}</td><td>${e.value.casesName}</td><td>${e.value.clueNames}</td></tr>
</c:forEach></c:forEach>
</table>
</body>
</html>
