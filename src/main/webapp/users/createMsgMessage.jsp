<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<c:if test="${not empty reason}"><div id="reason">result: ${reason}</div></c:if>
<div><c:out value="${promptMassage.title}"/> <c:out value="${promptMassage.content}"/></div>
<form action="${ctx}/createMsgMessage.do" method="post">
	title <input type="text" name="title" value=""/><br/>
	content <input type="text" name="content" value=""/><br/>
	receiveuserids <input type="text" name="receiveuserids" value=""/> <a href="${ctx}/getAllUsersList1.do?showMsg=show" target="_blank">users (XML)</a><br/>
	alarmText <input type="text" name="alarmText" value=""/><br/>
	alarmType <select name="alarmType"><option value="1">1 message</option><option value="2">2 text message (alarmText: name;phone,)</option></select><br/>
	<input type="submit" value="createMsgMessage"/>
</form>
</body></html>
