<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<c:if test="${not empty reason}"><div id="reason">result: ${reason}</div></c:if>
<form action="${ctx}/modifyOtherPasswd.do" method="post">
	account <input type="text" name="account" value=""/><br/>
	newPasswd <input type="password" name="newPasswd" value=""/><br/>
	<input type="submit" value="modifyOtherPasswd"/>
</form>
</body></html>
