<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>task</title></head><body>
<h3>task</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<%
	// createTask (a new task, bTaskId 0) and getTask (the task to edit) fill the form bean
	org.apache.commons.beanutils.DynaBean f = (org.apache.commons.beanutils.DynaBean) request.getAttribute("statTaskForm");
	boolean edit = f.get("bTaskId") != null && !"0".equals(String.valueOf(f.get("bTaskId")));
%>
<form method="post" action="<%= request.getContextPath() %>/<%= edit ? "updateTask" : "addTask" %>.do">
	bTaskId <input type="text" name="bTaskId" value="<%= esc(f.get("bTaskId")) %>"/><br/>
	bTaskTypeId <input type="text" name="bTaskTypeId" value="<%= esc(f.get("bTaskTypeId")) %>"/><br/>
	bTaskTypeCode <input type="text" name="bTaskTypeCode" value="<%= esc(f.get("bTaskTypeCode")) %>"/><br/>
	bTaskName <input type="text" name="bTaskName" value="<%= esc(f.get("bTaskName")) %>"/><br/>
	bTaskDesc <input type="text" name="bTaskDesc" value="<%= esc(f.get("bTaskDesc")) %>"/><br/>
	bTaskStartType <input type="text" name="bTaskStartType" value="<%= esc(f.get("bTaskStartType")) %>"/><br/>
	bTaskStartTime <input type="text" name="bTaskStartTime" value="<%= esc(f.get("bTaskStartTime")) %>"/><br/>
	bTaskEndType <input type="text" name="bTaskEndType" value="<%= esc(f.get("bTaskEndType")) %>"/><br/>
	bTaskEndTime <input type="text" name="bTaskEndTime" value="<%= esc(f.get("bTaskEndTime")) %>"/><br/>
	bTaskRepeateType <input type="text" name="bTaskRepeateType" value="<%= esc(f.get("bTaskRepeateType")) %>"/><br/>
	bTaskRepeateMode <input type="text" name="bTaskRepeateMode" value="<%= esc(f.get("bTaskRepeateMode")) %>"/><br/>
	bTaskRepeateValue <input type="text" name="bTaskRepeateValue" value="<%= esc(f.get("bTaskRepeateValue")) %>"/><br/>
	cacheKey <input type="text" name="cacheKey" value="<%= esc(f.get("cacheKey")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
