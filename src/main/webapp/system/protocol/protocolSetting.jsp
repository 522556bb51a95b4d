<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"reason","reason1","protocolSettingList","protocolTypeList","protocolKeyList","pageData","systemId","typeId","id","flag","dates","pageIndex"}; %>
<html><head><title>protocolSetting</title></head>
<body>
<h3>protocolSetting</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/setProtocolSetting.do">
	<table>
		<tr><th>systemId</th><td><input type="text" name="systemId" value="${systemId}"/></td></tr>
		<tr><th>typeId</th><td><input type="text" name="typeId" value="${typeId}"/></td></tr>
		<tr><th>id</th><td><input type="text" name="id" value="${id}"/></td></tr>
		<tr><th>flag</th><td><input type="text" name="flag" value="${flag}"/></td></tr>
		<tr><th>dates</th><td><input type="text" name="dates" value="${dates}"/></td></tr>
		<tr><th>pageIndex</th><td><input type="text" name="pageIndex" value="${pageIndex}"/></td></tr>
		<tr><th>protocolIds</th><td><input type="text" name="protocolIds"/></td></tr>
		<tr><th>protocolKeys</th><td><input type="text" name="protocolKeys"/></td></tr>
		<tr><th>protocolValues</th><td><input type="text" name="protocolValues"/></td></tr>
	</table>
	<input type="submit" value="setProtocolSetting"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/sendProtocolSetting.do">
	<input type="hidden" name="systemId" value="${systemId}"/>
	<select name="send"><option value="">send</option><option value="forExportProtocol">forExportProtocol</option></select>
	<input type="submit" value="sendProtocolSetting"/>
</form>
</body></html>
