<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"msid","reason"}; %>
<html><head><title>modifyMsidForm</title></head>
<body>
<h3>modifyMsidForm</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/modifyMsid.do">
	<input type="hidden" name="msidPoolId" value="${msid.msidPoolId}"/>
	<table>
		<tr><th>msid</th><td><input type="text" name="msid" value="${msid.msid}"/></td></tr>
		<tr><th>mobile</th><td><input type="text" name="mobile" value="${msid.mobile}"/></td></tr>
		<tr><th>mobilePlace</th><td><input type="text" name="mobilePlace" value="${msid.mobilePlace}"/></td></tr>
		<tr><th>name</th><td><input type="text" name="name" value="${msid.name}"/></td></tr>
		<tr><th>workPlace</th><td><input type="text" name="workPlace" value="${msid.workPlace}"/></td></tr>
		<tr><th>address</th><td><input type="text" name="address" value="${msid.address}"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description" value="${msid.description}"/></td></tr>
		<tr><th>idCard</th><td><input type="text" name="idCard" value="${msid.idCard}"/></td></tr>
		<tr><th>esn</th><td><input type="text" name="esn" value="${msid.esn}"/></td></tr>
	</table>
	<input type="submit" value="modifyMsid"/>
</form>
<a href="<%= request.getContextPath() %>/getMsidList.do">getMsidList</a>
</body></html>
