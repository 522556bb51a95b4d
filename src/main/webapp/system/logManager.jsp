<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html><head><title>logManager</title></head>
<body>
<h3>logManager</h3>
<ul>
	<li><a href="<%= request.getContextPath() %>/getLogList.do">getLogList</a></li>
	<li><a href="<%= request.getContextPath() %>/getDeviceLogList.do">getDeviceLogList</a></li>
	<li><a href="<%= request.getContextPath() %>/getBlockLogList.do">getBlockLogList</a></li>
</ul>
<form method="post" action="<%= request.getContextPath() %>/importLog.do" enctype="multipart/form-data">
	<input type="file" name="theFile"/> <input type="submit" value="importLog"/>
</form>
</body></html>
