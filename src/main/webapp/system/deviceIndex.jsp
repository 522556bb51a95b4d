<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html><head><title>deviceIndex</title></head>
<body>
<h3>deviceIndex</h3>
<ul>
	<li><a href="<%= request.getContextPath() %>/getDeviceGroupList.do">getDeviceGroupList</a></li>
	<li><a href="<%= request.getContextPath() %>/getDeviceList.do">getDeviceList</a></li>
	<li><a href="<%= request.getContextPath() %>/getCreateDeviceGroup.do">getCreateDeviceGroup</a></li>
	<li><form method="get" action="<%= request.getContextPath() %>/getCreateDevice.do">deviceTypeId (device group) <input type="text" name="deviceTypeId"/> <input type="submit" value="getCreateDevice"/></form></li>
	<li><a href="<%= request.getContextPath() %>/getDeviceGroupTree.do">getDeviceGroupTree</a></li>
</ul>
</body></html>
