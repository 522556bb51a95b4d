<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
${message}
<form action="${ctx}/doModifyRole.do" method="post">
	<input type="hidden" name="roleId" value="${entity.roleId}"/>
	name <input type="text" name="name" value="${entity.name}"/><br/>
	description <input type="text" name="description" value="${entity.description}"/><br/>
	<input type="submit" value="doModifyRole"/>
</form>
</body></html>
