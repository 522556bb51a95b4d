<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>tasks</title></head><body>
<h3>tasks</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<%	for (Object o : ((PageData) request.getAttribute("pageData")).getList()) {
		com.wx.vmind.task.domain.TaskDetailEx t = (com.wx.vmind.task.domain.TaskDetailEx) o; %>
<a href="<%= request.getContextPath() %>/taskManagerGetTask.do?taskId=<%= t.getTaskId() %>">modify <%= esc(t.getName()) %></a>
<a href="<%= request.getContextPath() %>/getTaskRecordList.do?taskId=<%= t.getTaskId() %>">records</a><br/>
<%	} %>
<form method="post" action="<%= request.getContextPath() %>/deleteTask.do">
	taskIds <input type="text" name="taskIds" value=""/><br/>
	<input type="submit"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/changeTaskStatus.do">
	taskIds <input type="text" name="taskIds" value="<%= esc(request.getParameter("taskIds")) %>"/><br/>
	status <input type="text" name="status" value="<%= esc(request.getParameter("status")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
