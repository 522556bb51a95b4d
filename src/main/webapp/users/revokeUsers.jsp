<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<form action="${ctx}/revokeUsers.do" method="post">
	<input type="hidden" name="usersId" value="${usersId}"/>
	<input type="hidden" name="account" value="${account}"/>
	<input type="submit" value="revokeUsers"/>
${account}</form>
</body></html>
