<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<c:if test="${not empty reason}"><div id="reason">result: ${reason}</div></c:if>
<form action="${ctx}/modifyUsersProtocols.do" method="post">
	<input type="hidden" name="usersId" value="${param.usersId}"/>
	protocolIds <input type="text" name="protocolIds" value="${selectIds}" size="80"/>
	protocolNames <input type="text" name="protocolNames"/>
	<input type="submit" value="modifyUsersProtocols"/>
</form>
<a href="${ctx}/getManageProtocol.do?usersId=${param.usersId}">protocol tree (XML)</a>
</body></html>
