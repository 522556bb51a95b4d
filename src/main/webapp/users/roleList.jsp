<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<form action="${ctx}/doCreateRole.do" method="post">name <input type="text" name="name"/> description <input type="text" name="description"/> <input type="submit" value="doCreateRole"/></form>
<table border="1">
<tr><th>roleId</th><th>name</th><th>description</th><th></th></tr>
<c:forEach var="r" items="${pageData.list}"><tr><td>${r.roleId}</td><td>${r.name}</td><td>${r.description}</td><td><a href="${ctx}/modifyRole.do?roleId=${r.roleId}">modify</a></td></tr></c:forEach>
</table>
</body></html>
