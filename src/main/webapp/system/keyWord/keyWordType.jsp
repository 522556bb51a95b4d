<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"keyWordType"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>keyWordType</title></head>
<body>
<h3>keyWordType</h3>
<a href="${ctx}/getKeyWordTypeList.do">keyword types</a>
<%@ include file="/system/show.jspf" %>
<form method="post" action="${ctx}/modifyKeyWordType.do">
	<input type="hidden" name="keyWordTypeId" value="${keyWordType.keyWordTypeId}"/><input type="hidden" name="oldName" value="${keyWordType.name}"/>
	name <input type="text" name="name" value="${keyWordType.name}"/> description <input type="text" name="description" value="${keyWordType.description}"/>
	<input type="submit" value="modifyKeyWordType"/>
</form>
</body></html>
