<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<c:set var="rows" value="${requestScope.groupsList != null ? requestScope.groupsList : requestScope.pageData.list}"/>
<table border="1">
<tr><th>groupsId</th><th>name</th><th>leaderName</th><th></th></tr>
<c:forEach var="g" items="${rows}"><tr><td>${g.groupsId}</td><td>${g.name}</td><td>${g.leaderName}</td><td><a href="${ctx}/getMemberList.do?groupsId=${g.groupsId}&amp;groupsName=${g.name}">members</a> <a href="${ctx}/getImpowerUsers.do?groupsId=${g.groupsId}&amp;usersId=${sessionScope.UserContext.usersId}&amp;groupsName=${g.name}">temporary leader</a><c:if test="${not empty g.account}"> <a href="${ctx}/revokeGroupLeader.do?groupsId=${g.groupsId}&amp;groupsName=${g.name}&amp;leaderAccount=${g.account}">revoke temporary leader ${g.account}</a></c:if></td></tr></c:forEach>
</table>
</body></html>
