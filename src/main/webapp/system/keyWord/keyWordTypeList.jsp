<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"mcid","pageData"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>keyWordTypeList</title></head>
<body>
<h3>keyWordTypeList</h3>
<a href="${ctx}/getKeyWordTypeList.do">keyword types</a>
<%@ include file="/system/show.jspf" %>
<table border="1">
<c:forEach var="t" items="${pageData.list}"><tr><td>${t.keyWordTypeId} ${t.name}</td><td><a href="${ctx}/getKeyWordListType.do?keyWordTypeId=${t.keyWordTypeId}">keywords</a> <a href="${ctx}/getKeyWordType.do?keyWordTypeId=${t.keyWordTypeId}">modify</a> <a href="${ctx}/removeKeyWordType.do?keyWordTypeIds=${t.keyWordTypeId}&amp;keyWordTypeNames=${t.name}">remove</a> <a href="${ctx}/exportKeywordList.do?keyWordTypeIds=${t.keyWordTypeId}">export</a></td></tr></c:forEach>
</table>
<form method="post" action="${ctx}/createKeyWordType.do">
	name <input type="text" name="name"/> description <input type="text" name="description"/> <input type="submit" value="createKeyWordType"/>
</form>
<form method="post" action="${ctx}/importKeywordList.do" enctype="multipart/form-data">
	kwFile <input type="file" name="kwFile"/> <input type="submit" value="importKeywordList"/>
</form>
<form method="get" action="${ctx}/getKeywordImportTemplete.do">
	keyWordTypeIds <select name="keyWordTypeIds"><c:forEach var="t" items="${pageData.list}"><option value="${t.keyWordTypeId}">${t.name}</option></c:forEach></select> <input type="submit" value="getKeywordImportTemplete"/>
</form>
<a href="${ctx}/getKeyWordTree.do">keyword tree</a> <a href="${ctx}/getKeyWordTypeTree.do">keyword type tree</a>
</body></html>
