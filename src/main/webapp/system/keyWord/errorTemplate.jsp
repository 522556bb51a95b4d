<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"msg","reason","errorPath"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>errorTemplate</title></head>
<body>
<h3>errorTemplate</h3>
<a href="${ctx}/getKeyWordTypeList.do">keyword types</a>
<%@ include file="/system/show.jspf" %>
<a id="errorFile" href="${ctx}/${errorPath}">${errorPath}</a>
</body></html>
