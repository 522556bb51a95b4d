<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<form action="${ctx}/modifyParameter.do" method="post">
	pageSize <input type="text" name="pageSize" value="${sessionScope.UserContext.users.pageSize}"/><br/>
	alarmResourceId <input type="text" name="alarmResourceId" value="${sessionScope.UserContext.users.alarmResourceId}"/><br/>
	defaultRoleId <input type="text" name="defaultRoleId" value="${sessionScope.UserContext.defaultRoleId}"/><br/>
	style <input type="text" name="style" value="${sessionScope.UserContext.users.style}"/><br/>
	alarmResourceName <input type="text" name="alarmResourceName" value=""/><br/>
	alarmResourceContent <input type="text" name="alarmResourceContent" value=""/><br/>
	jumpSelect <input type="text" name="jumpSelect" value="${welcomePage}"/><br/>
	<input type="submit" value="modifyParameter"/>
</form>
<table border="1">
<tr><th>name</th><th>content</th></tr>
<c:forEach var="a" items="${requestScope.pageData.list}"><tr><td>${a.name}</td><td>${a.content}</td></tr></c:forEach>
</table>
</body></html>
