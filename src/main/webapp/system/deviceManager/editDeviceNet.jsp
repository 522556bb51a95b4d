<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"DeviceNet","result"}; %>
<html><head><title>editDeviceNet</title></head>
<body>
<h3>editDeviceNet</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/deviceNetSave.do">
	<input type="hidden" name="id" value="${param.id}"/>
	<table>
		<tr><th>deviceName</th><td><input type="text" name="deviceName" value="${DeviceNet.deviceName}"/></td></tr>
		<tr><th>ipAddr</th><td><input type="text" name="ipAddr" value="${DeviceNet.ipAddr}"/></td></tr>
		<tr><th>broadCast</th><td><input type="text" name="broadCast" value="${DeviceNet.broadCast}"/></td></tr>
		<tr><th>entMask</th><td><input type="text" name="entMask" value="${DeviceNet.entMask}"/></td></tr>
		<tr><th>dns</th><td><input type="text" name="dns" value="${DeviceNet.dns}"/></td></tr>
		<tr><th>gateWay</th><td><input type="text" name="gateWay" value="${DeviceNet.gateWay}"/></td></tr>
		<tr><th>hwaddr</th><td><input type="text" name="hwaddr" value="${DeviceNet.hwaddr}"/></td></tr>
		<tr><th>bootProto</th><td><input type="text" name="bootProto" value="${DeviceNet.bootProto}"/></td></tr>
	</table>
	<input type="submit" value="deviceNetSave"/>
</form>
</body></html>
