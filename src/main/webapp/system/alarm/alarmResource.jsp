<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"alarmResource"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>alarmResource</title></head>
<body>
<h3>alarmResource</h3>
<a href="${ctx}/getAlarmResourceList.do">all resources</a> <a href="${ctx}/getSmsList.do">SMS</a> <a href="${ctx}/getEmailList.do">e-mail</a> <a href="${ctx}/getMusicList.do">music</a> <a href="${ctx}/popMobileForm.do">mobile numbers (pop-up)</a> <a href="${ctx}/popEmailForm.do">e-mail addresses (pop-up)</a>
<%@ include file="/system/show.jspf" %>
<c:set var="a" value="${alarmResource}"/>
<c:choose><c:when test="${a.alarmFlag == 1}">
<form method="post" action="${ctx}/modifyMusic.do" enctype="multipart/form-data">
	<input type="hidden" name="alarmResourceId" value="${a.alarmResourceId}"/><input type="hidden" name="oldName" value="${a.name}"/>
	theFile <input type="file" name="theFile"/> name <input type="text" name="name" value="${a.name}"/> description <input type="text" name="description" value="${a.description}"/>
	<input type="submit" value="modifyMusic"/>
</form>
</c:when><c:otherwise>
<form method="post" action="${ctx}/${a.alarmFlag == 4 ? 'modifyEmail' : 'modifySms'}.do">
	<input type="hidden" name="alarmResourceId" value="${a.alarmResourceId}"/><input type="hidden" name="oldContent" value="${a.content}"/>
	name <input type="text" name="name" value="${a.name}"/> description <input type="text" name="description" value="${a.description}"/> content <input type="text" name="content" value="${a.content}"/>
	<input type="submit" value="${a.alarmFlag == 4 ? 'modifyEmail' : 'modifySms'}"/>
</form>
</c:otherwise></c:choose>
</body></html>
