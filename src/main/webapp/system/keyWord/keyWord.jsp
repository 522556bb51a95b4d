<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"keyWord"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>keyWord</title></head>
<body>
<h3>keyWord</h3>
<a href="${ctx}/getKeyWordTypeList.do">keyword types</a>
<%@ include file="/system/show.jspf" %>
<form method="post" action="${ctx}/modifyKeyWordList.do">
	<input type="hidden" name="keyWordListId" value="${keyWord.keyWordListId}"/><input type="hidden" name="oldName" value="${keyWord.name}"/>
	keyWordTypeId <input type="text" name="keyWordTypeId" value="${keyWord.keyWordTypeId}"/>
	name <input type="text" name="name" value="${keyWord.name}"/> description <input type="text" name="description" value="${keyWord.description}"/>
	<input type="submit" value="modifyKeyWordList"/>
</form>
</body></html>
