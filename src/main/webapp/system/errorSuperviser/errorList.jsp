<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"datalist"}; %>
<html><head><title>errorList</title></head>
<body>
<h3>errorList</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/addMessageAceiptor.do">
	<table>
		<tr><th>uname</th><td><input type="text" name="uname"/></td></tr>
		<tr><th>telno</th><td><input type="text" name="telno"/></td></tr>
	</table>
	<input type="submit" value="addMessageAceiptor"/>
</form>
<a href="<%= request.getContextPath() %>/getExsited.do">getExsited</a>
<form method="post" action="<%= request.getContextPath() %>/dellMessageAceiptor.do">
	<table>
		<tr><th>delcell</th><td><input type="text" name="delcell"/></td></tr>
	</table>
	<input type="submit" value="dellMessageAceiptor"/>
</form>
</body></html>
