<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"casesList","pageData","processId","protocolTypeList","reason","success"}; %>
<html><head><title>condition</title></head>
<body>
<h3>condition</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/clustering.do">
	<table>
		<tr><th>clusteringName</th><td><input type="text" name="clusteringName"/></td></tr>
		<tr><th>protocolTypeId</th><td><input type="text" name="protocolTypeId"/></td></tr>
		<tr><th>category</th><td><input type="text" name="category"/></td></tr>
		<tr><th>keyWord</th><td><input type="text" name="keyWord"/></td></tr>
		<tr><th>beginTime</th><td><input type="text" name="beginTime"/></td></tr>
		<tr><th>endTime</th><td><input type="text" name="endTime"/></td></tr>
	</table>
	<input type="submit" value="clustering"/>
</form>
</body></html>
