<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"pageData"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>emailList</title></head>
<body>
<h3>emailList</h3>
<a href="${ctx}/getAlarmResourceList.do">all resources</a> <a href="${ctx}/getSmsList.do">SMS</a> <a href="${ctx}/getEmailList.do">e-mail</a> <a href="${ctx}/getMusicList.do">music</a> <a href="${ctx}/popMobileForm.do">mobile numbers (pop-up)</a> <a href="${ctx}/popEmailForm.do">e-mail addresses (pop-up)</a>
<%@ include file="/system/show.jspf" %>
<table border="1">
<c:forEach var="r" items="${pageData.list}"><tr><td>${r.alarmResourceId} ${r.name}</td><td><a href="${ctx}/getAlarmResource.do?alarmResourceId=${r.alarmResourceId}">modify</a> <a href="${ctx}/removeAlarmResource.do?alarmResourceIds=${r.alarmResourceId}&amp;type=4">remove</a></td></tr></c:forEach>
</table>
<form method="post" action="${ctx}/createEmail.do">
	name <input type="text" name="name"/> description <input type="text" name="description"/> content (e-mail address) <input type="text" name="content"/>
	<input type="submit" value="createEmail"/>
</form>
</body></html>
