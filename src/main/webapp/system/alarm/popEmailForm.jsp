<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"resourceList","mailIdMap"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>popEmailForm</title></head>
<body>
<h3>popEmailForm</h3>
<a href="${ctx}/getAlarmResourceList.do">all resources</a> <a href="${ctx}/getSmsList.do">SMS</a> <a href="${ctx}/getEmailList.do">e-mail</a> <a href="${ctx}/getMusicList.do">music</a> <a href="${ctx}/popMobileForm.do">mobile numbers (pop-up)</a> <a href="${ctx}/popEmailForm.do">e-mail addresses (pop-up)</a>
<%@ include file="/system/show.jspf" %>
<form method="get" action="${ctx}/popEmailForm.do">mailIdArrValue (ids, comma-separated) <input type="text" name="mailIdArrValue" value="${param.mailIdArrValue}"/> <input type="submit" value="popEmailForm"/></form>
</body></html>
