<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"pageData","reason","refreshTree","success"}; %>
<html><head><title>result</title></head>
<body>
<h3>result</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/casesTaskCreateTask.do">
	<table>
		<tr><th>name</th><td><input type="text" name="name"/></td></tr>
		<tr><th>caseNum</th><td><input type="text" name="caseNum"/></td></tr>
		<tr><th>kind</th><td><input type="text" name="kind"/></td></tr>
		<tr><th>property</th><td><input type="text" name="property"/></td></tr>
		<tr><th>linkMan</th><td><input type="text" name="linkMan"/></td></tr>
		<tr><th>linkManTel</th><td><input type="text" name="linkManTel"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description"/></td></tr>
		<tr><th>idCardNum</th><td><input type="text" name="idCardNum"/></td></tr>
		<tr><th>gender</th><td><input type="text" name="gender"/></td></tr>
	</table>
	<input type="submit" value="casesTaskCreateTask"/>
</form>
<a href="<%= request.getContextPath() %>/casesTaskGetTaskList.do">casesTaskGetTaskList</a>
</body></html>
