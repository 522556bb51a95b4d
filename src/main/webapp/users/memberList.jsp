<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
Group ${groupsName}
<c:set var="rows" value="${requestScope.memberList != null ? requestScope.memberList : requestScope.pageData.list}"/>
<table border="1">
<tr><th>usersId</th><th>account</th><th>name</th><th>city</th><th></th></tr>
<c:forEach var="u" items="${rows}"><tr><td>${u.usersId}</td><td>${u.account}</td><td>${u.name}</td><td>${u.cityName}</td><td><a href="${ctx}/getImpowerCasesForm.do?groupsId=${groupsId}&amp;usersId=${u.usersId}">cases</a></td></tr></c:forEach>
</table>
</body></html>
