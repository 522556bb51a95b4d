<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"resourceList","blackmobileIdStrValue","blackmobileIdStrVarrMap"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>popMobileForm</title></head>
<body>
<h3>popMobileForm</h3>
<a href="${ctx}/getAlarmResourceList.do">all resources</a> <a href="${ctx}/getSmsList.do">SMS</a> <a href="${ctx}/getEmailList.do">e-mail</a> <a href="${ctx}/getMusicList.do">music</a> <a href="${ctx}/popMobileForm.do">mobile numbers (pop-up)</a> <a href="${ctx}/popEmailForm.do">e-mail addresses (pop-up)</a>
<%@ include file="/system/show.jspf" %>
<form method="post" action="${ctx}/importMobile.do" enctype="multipart/form-data">
	theFile (.xls, .txt) <input type="file" name="theFile"/> <input type="submit" value="importMobile"/>
</form>
<a href="${ctx}/downloadModileModel.do">template</a>
<form method="get" action="${ctx}/popMobileForm.do">blackmobileIdStrValue (numbers, comma-separated) <input type="text" name="blackmobileIdStrValue" value="${blackmobileIdStrValue}"/> <input type="submit" value="popMobileForm"/></form>
</body></html>
