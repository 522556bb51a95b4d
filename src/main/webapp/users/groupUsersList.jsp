<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<table border="1">
<tr><th>usersId</th><th>account</th><th>name</th><th></th></tr>
<c:forEach var="u" items="${usersList}"><tr><td>${u.usersId}</td><td>${u.account}</td><td>${u.name}</td><td><a href="${ctx}/setGroupLeader.do?groupsIds=${param.groupsId}&amp;leaderId=${u.usersId}&amp;groupsNames=${param.groupsName}&amp;leaderName=${u.name}">set as leader</a></td></tr></c:forEach>
</table>
</body></html>
