<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"bsId","bsid","reason"}; %>
<html><head><title>createBsidForm</title></head>
<body>
<h3>createBsidForm</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/createBsid.do" enctype="multipart/form-data">
	<table>
		<tr><th>Providertype</th><td><input type="text" name="Providertype"/></td></tr>
		<tr><th>address</th><td><input type="text" name="address"/></td></tr>
		<tr><th>bsid</th><td><input type="text" name="bsid"/></td></tr>
		<tr><th>bsid1</th><td><input type="text" name="bsid1"/></td></tr>
		<tr><th>bsidFile</th><td><input type="file" name="bsidFile"/></td></tr>
		<tr><th>bsidPoolId</th><td><input type="text" name="bsidPoolId"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description"/></td></tr>
		<tr><th>lat</th><td><input type="text" name="lat"/></td></tr>
		<tr><th>longNum</th><td><input type="text" name="longNum"/></td></tr>
		<tr><th>names</th><td><input type="text" name="names"/></td></tr>
	</table>
	<input type="submit" value="createBsid"/>
</form>
<a href="<%= request.getContextPath() %>/getBsidList.do">getBsidList</a>
</body></html>
