<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"pageData"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>keyWordList</title></head>
<body>
<h3>keyWordList</h3>
<a href="${ctx}/getKeyWordTypeList.do">keyword types</a>
<%@ include file="/system/show.jspf" %>
<table border="1">
<c:forEach var="k" items="${pageData.list}"><tr><td>${k.keyWordListId} ${k.name}</td><td><a href="${ctx}/getKeyWordList.do?keyWordListId=${k.keyWordListId}">modify</a> <a href="${ctx}/removeKeyWordList.do?keyWordListIds=${k.keyWordListId}&amp;keyWordNames=${k.name}">remove</a></td></tr></c:forEach>
</table>
<form method="post" action="${ctx}/createKeyWordList.do">
	<input type="hidden" name="keyWordTypeId" value="${param.keyWordTypeId}"/>
	name <input type="text" name="name"/> description <input type="text" name="description"/>
	<input type="submit" value="createKeyWordList"/>
</form>
<a href="${ctx}/exportKeywordList.do?keyWordTypeIds=${param.keyWordTypeId}">export</a>
</body></html>
