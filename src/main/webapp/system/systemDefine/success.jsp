<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"pageData","message","entity","sysId","result","reason"}; %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title>success</title></head>
<body>
<h3>success</h3>
<%@ include file="/system/show.jspf" %>
<a href="${ctx}/getSystemList.do">sub-systems</a>
<c:if test="${pageData != null}">
<table border="1">
<c:forEach var="r" items="${pageData.list}"><tr><td>${r.sysId} ${r.name}</td><td><a href="${ctx}/modifySystem.do?sysId=${r.sysId}">modify</a> <a href="${ctx}/removeSystem.do?sysId=${r.sysId}&amp;cmd=checkRoleUse">remove (check use)</a> <a href="${ctx}/removeSystem.do?sysId=${r.sysId}">remove</a> <a href="${ctx}/setSystemImage.do?sysId=${r.sysId}">icon</a> <a href="${ctx}/getSystemManagedMenuTree.do?sysId=${r.sysId}">menu tree</a></td></tr></c:forEach>
</table>
<form method="post" action="${ctx}/doCreateSystem.do">name <input type="text" name="name"/> description <input type="text" name="description"/> <input type="submit" value="doCreateSystem"/></form>
<form method="post" action="${ctx}/setSystemMenuTree.do">
	sysId <select name="sysId"><c:forEach var="r" items="${pageData.list}"><option value="${r.sysId}">${r.name}</option></c:forEach></select>
	treeCheckedIds <input type="text" name="treeCheckedIds"/> <input type="submit" value="setSystemMenuTree"/>
</form>
</c:if>
<c:if test="${entity != null}">
<form method="post" action="${ctx}/doModifySystem.do">
	<input type="hidden" name="sysId" value="${entity.sysId}"/>
	name <input type="text" name="name" value="${entity.name}"/> description <input type="text" name="description" value="${entity.description}"/>
	<input type="submit" value="doModifySystem"/>
</form>
</c:if>
<c:if test="${sysId != null}">
<form method="post" action="${ctx}/uploadSystemImageFile.do" enctype="multipart/form-data">
	<input type="hidden" name="sysId" value="${sysId}"/>
	uploadFile (.gif) <input type="file" name="uploadFile"/> <input type="submit" value="uploadSystemImageFile"/>
</form>
</c:if>
</body></html>
