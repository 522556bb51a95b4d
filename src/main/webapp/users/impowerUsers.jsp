<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<table border="1">
<tr><th>usersId</th><th>account</th><th>name</th><th></th></tr>
<c:forEach var="u" items="${usersList}"><tr><td>${u.usersId}</td><td>${u.account}</td><td>${u.name}</td><td><a href="${ctx}/impowerGroupLeader.do?groupsId=${param.groupsId}&amp;groupsName=${param.groupsName}&amp;leaderAccount=${u.account}">make temporary leader</a></td></tr></c:forEach>
</table>
</body></html>
