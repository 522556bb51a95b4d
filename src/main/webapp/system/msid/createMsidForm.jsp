<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"msId","msid","reason"}; %>
<html><head><title>createMsidForm</title></head>
<body>
<h3>createMsidForm</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/createMsid.do" enctype="multipart/form-data">
	<table>
		<tr><th>address</th><td><input type="text" name="address"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description"/></td></tr>
		<tr><th>esn</th><td><input type="text" name="esn"/></td></tr>
		<tr><th>idCard</th><td><input type="text" name="idCard"/></td></tr>
		<tr><th>mobile</th><td><input type="text" name="mobile"/></td></tr>
		<tr><th>mobilePlace</th><td><input type="text" name="mobilePlace"/></td></tr>
		<tr><th>msid</th><td><input type="text" name="msid"/></td></tr>
		<tr><th>msidFile</th><td><input type="file" name="msidFile"/></td></tr>
		<tr><th>msidPoolId</th><td><input type="text" name="msidPoolId"/></td></tr>
		<tr><th>name</th><td><input type="text" name="name"/></td></tr>
		<tr><th>workPlace</th><td><input type="text" name="workPlace"/></td></tr>
	</table>
	<input type="submit" value="createMsid"/>
</form>
<a href="<%= request.getContextPath() %>/getMsidList.do">getMsidList</a>
</body></html>
