<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"resourceList","blackmobileIdStrValue","blackmobileIdStrVarrMap"}; %>
<html><head><title>popMobileForm</title></head>
<body>
<h3>popMobileForm</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/importMobile.do" enctype="multipart/form-data">
	<table>
		<tr><th>theFile</th><td><input type="file" name="theFile"/></td></tr>
	</table>
	<input type="submit" value="importMobile"/>
</form>
</body></html>
