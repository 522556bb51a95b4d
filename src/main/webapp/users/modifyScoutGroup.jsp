<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<c:if test="${not empty reason}"><div id="reason">result: ${reason}</div></c:if>
<form action="${ctx}/modifyScoutGroup.do" method="post">
	<input type="hidden" name="groupsId" value="${groups.groupsId}"/>
	<input type="hidden" name="oldName" value="${groups.name}"/>
	name <input type="text" name="name" value="${groups.name}"/><br/>
	description <input type="text" name="description" value="${groups.description}"/><br/>
	leaderId <input type="text" name="leaderId" value="${groups.leaderId}"/><br/>
	deviceIds <input type="text" name="deviceIds" value="${groups.deviceIds}"/><br/>
	<input type="submit" value="modifyScoutGroup"/>
</form>
</body></html>
