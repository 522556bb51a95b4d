<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<table border="1">
<tr><th>groupsId</th><th>name</th><th>leaderName</th></tr>
<c:forEach var="g" items="${groupsList}"><tr><td>${g.groupsId}</td><td>${g.name}</td><td>${g.leaderName}</td></tr></c:forEach>
</table>
</body></html>
