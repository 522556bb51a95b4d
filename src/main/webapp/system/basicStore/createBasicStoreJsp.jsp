<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"basicStoreTypeId","basicStoreName","queryParamList","handwork","url","createEntity","reason","label"}; %>
<html><head><title>createBasicStoreJsp</title></head>
<body>
<h3>createBasicStoreJsp</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/createBasicStore.do">
	<input type="hidden" name="basicStoreTypeId" value="${basicStoreTypeId}"/>
	<input type="hidden" name="repeatType" value="create"/>
	<table>
<c:forEach var="p" items="${queryParamList}">
		<tr><th>${p.lable}</th><td><input type="text" name="${p.name}"/></td></tr>
</c:forEach>
	</table>
	<input type="submit" value="createBasicStore"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/checkBasicStore.do" value="checkBasicStore"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/repeatBasicStore.do" value="repeatBasicStore"/>
</form>
<a href="<%= request.getContextPath() %>/queryBasicStoreList.do?basicStoreTypeId=${basicStoreTypeId}">queryBasicStoreList</a>
</body></html>
