<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"filterWordList","pageData","reason","repeatStr","success"}; %>
<html><head><title>filterWordList</title></head>
<body>
<h3>filterWordList</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/createFilterWord.do">
	<table>
		<tr><th>keyword</th><td><input type="text" name="keyword"/></td></tr>
	</table>
	<input type="submit" value="createFilterWord"/>
</form>
</body></html>
