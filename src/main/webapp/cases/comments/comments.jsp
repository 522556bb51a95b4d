<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"casesId","clueId","comments","commentsId","content","dataId","isCreate","listCases","pageData","protocolId","reason","remove","success"}; %>
<html><head><title>comments</title></head>
<body>
<h3>comments</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/createComments.do" enctype="multipart/form-data">
	<table>
		<tr><th>clueId</th><td><input type="text" name="clueId"/></td></tr>
		<tr><th>dataId</th><td><input type="text" name="dataId"/></td></tr>
		<tr><th>protocolId</th><td><input type="text" name="protocolId"/></td></tr>
		<tr><th>content</th><td><input type="text" name="content"/></td></tr>
		<tr><th>attachment</th><td><input type="file" name="attachment"/></td></tr>
	</table>
	<input type="submit" value="createComments"/>
</form>
</body></html>
