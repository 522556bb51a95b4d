<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<table border="1">
<tr><th>usersId</th><th>account</th><th>name</th></tr>
<c:forEach var="u" items="${usersList}"><tr><td>${u.usersId}</td><td>${u.account}</td><td>${u.name}</td></tr></c:forEach>
</table>
</body></html>
