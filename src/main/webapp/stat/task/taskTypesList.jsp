<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>task types</title></head><body>
<h3>task types</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<%	for (com.wx.vmind.task.domain.TaskType t : (List<com.wx.vmind.task.domain.TaskType>) request.getAttribute("taskTypesList")) { %>
<a href="<%= request.getContextPath() %>/<%= esc(t.getCode()) %>CreateTask.do?typeId=<%= t.getTypeId() %>&typeCode=<%= esc(t.getCode()) %>">create <%= esc(t.getName()) %></a>
<a href="<%= request.getContextPath() %>/taskManagerGetTaskList.do?typeId=<%= t.getTypeId() %>">tasks</a><br/>
<%	} %>
<a href="<%= request.getContextPath() %>/getJSONTaskTypes.do">getJSONTaskTypes</a><br/>
<a href="<%= request.getContextPath() %>/getTaskTree.do">getTaskTree</a><br/>
<form method="post" action="<%= request.getContextPath() %>/taskManagerGetTaskList.do">
	typeId <input type="text" name="typeId" value="<%= esc(request.getParameter("typeId")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
