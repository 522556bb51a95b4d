<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"protocolList"}; %>
<html><head><title>popClueTypeProtocolForm</title></head>
<body>
<h3>popClueTypeProtocolForm</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/popClueTypeProtocol.do">
	<table>
		<tr><th>clueTypeId</th><td><input type="text" name="clueTypeId"/></td></tr>
	</table>
	<input type="submit" value="popClueTypeProtocol"/>
</form>
</body></html>
