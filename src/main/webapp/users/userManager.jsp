<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<a href="${ctx}/getUsersList.do" target="users">users</a> <a href="${ctx}/getRoleList.do" target="users">roles</a> <a href="${ctx}/users/otherPasswd.jsp" target="users">password</a>
<iframe name="users" src="${ctx}/getUsersList.do" width="100%" height="500"></iframe>
</body></html>
