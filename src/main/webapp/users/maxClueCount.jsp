<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<c:if test="${not empty reason}"><div id="reason">result: ${reason}</div></c:if>
<form action="${ctx}/setMaxClueCount.do" method="post">
	<input type="hidden" name="groupsId" value="${groupsId}"/>
	<input type="hidden" name="isModify" value="${isModify}"/>
	maxClueCount <input type="text" name="maxClueCount" value="${maxClueCount}"/><br/>
	opFlag <select name="opFlag"><option value="1">set</option><option value="2">cancel</option></select><br/>
	<input type="submit" value="setMaxClueCount"/>
</form>
</body></html>
