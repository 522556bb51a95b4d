<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>tasks</title></head><body>
<h3>tasks</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/changeTaskStatus.do">
	taskIds <input type="text" name="taskIds" value="<%= esc(request.getParameter("taskIds")) %>"/><br/>
	status <input type="text" name="status" value="<%= esc(request.getParameter("status")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
