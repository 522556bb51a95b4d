<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"bsid","reason"}; %>
<html><head><title>modifyBsidForm</title></head>
<body>
<h3>modifyBsidForm</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/modifyBsid.do">
	<input type="hidden" name="bsidPoolId" value="${bsid.bsidPoolId}"/>
	<table>
		<tr><th>Providertype</th><td><input type="text" name="Providertype" value="${bsid.providertype}"/></td></tr>
		<tr><th>bsid</th><td><input type="text" name="bsid" value="${bsid.bsid}"/></td></tr>
		<tr><th>address</th><td><input type="text" name="address" value="${bsid.address}"/></td></tr>
		<tr><th>longNum</th><td><input type="text" name="longNum" value="${bsid.longNum}"/></td></tr>
		<tr><th>lat</th><td><input type="text" name="lat" value="${bsid.lat}"/></td></tr>
		<tr><th>names</th><td><input type="text" name="names" value="${bsid.names}"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description" value="${bsid.description}"/></td></tr>
	</table>
	<input type="submit" value="modifyBsid"/>
</form>
<a href="<%= request.getContextPath() %>/getBsidList.do">getBsidList</a>
</body></html>
