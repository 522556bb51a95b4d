<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<% String[] names = {"basicStoreTypeId","queryParamList","nameBuffer","valueBuffer","inputNameBuffer","inputValueBuffer"}; %>
<html><head><title>basicStoreQueryForm</title></head>
<body>
<h3>basicStoreQueryForm</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/queryBasicStoreList.do">
	<input type="hidden" name="basicStoreTypeId" value="${basicStoreTypeId}"/>
	<table>
<c:forEach var="p" items="${queryParamList}"><c:if test="${p.isSelect == '1'}">
		<tr><th>${p.lable}</th><td><input type="text" name="${p.name}"/></td></tr>
</c:if></c:forEach>
		<tr><th>query_type</th><td><select name="query_type"><option value="0">like</option><option value="1">exact</option></select></td></tr>
		<tr><th>queryMode</th><td><input type="text" name="queryMode"/></td></tr>
		<tr><th>dataSource</th><td><select name="dataSource"><option value=""></option>
<c:forTokens var="v" items="${valueBuffer}" delims="," varStatus="s"><option value="${v}">${v} ${fn:split(nameBuffer, ',')[s.index]}</option></c:forTokens></select></td></tr>
		<tr><th>inputSource</th><td><select name="inputSource"><option value=""></option>
<c:forTokens var="v" items="${inputValueBuffer}" delims="," varStatus="s"><option value="${v}">${v} ${fn:split(inputNameBuffer, ',')[s.index]}</option></c:forTokens></select></td></tr>
		<tr><th>beginTime</th><td><input type="text" name="beginTime"/></td></tr>
		<tr><th>endTime</th><td><input type="text" name="endTime"/></td></tr>
	</table>
	<input type="submit" value="queryBasicStoreList"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/downloadBasicStoreAll.do" value="downloadBasicStoreAll"/>
</form>
<ul>
	<li><a href="<%= request.getContextPath() %>/getBasicStoreList.do?basicStoreTypeId=${basicStoreTypeId}">getBasicStoreList</a></li>
	<li><a href="<%= request.getContextPath() %>/inputSourceTree.do?basicStoreTypeId=${basicStoreTypeId}">inputSourceTree</a></li>
	<li><a href="<%= request.getContextPath() %>/dataSourceTree.do?basicStoreTypeId=${basicStoreTypeId}">dataSourceTree</a></li>
</ul>
</body></html>
