<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>task</title></head><body>
<h3>task</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/addTask.do">
	bTaskId <input type="text" name="bTaskId" value="<%= esc(request.getParameter("bTaskId")) %>"/><br/>
	bTaskTypeId <input type="text" name="bTaskTypeId" value="<%= esc(request.getParameter("bTaskTypeId")) %>"/><br/>
	bTaskTypeCode <input type="text" name="bTaskTypeCode" value="<%= esc(request.getParameter("bTaskTypeCode")) %>"/><br/>
	bTaskName <input type="text" name="bTaskName" value="<%= esc(request.getParameter("bTaskName")) %>"/><br/>
	bTaskDesc <input type="text" name="bTaskDesc" value="<%= esc(request.getParameter("bTaskDesc")) %>"/><br/>
	bTaskStartType <input type="text" name="bTaskStartType" value="<%= esc(request.getParameter("bTaskStartType")) %>"/><br/>
	bTaskStartTime <input type="text" name="bTaskStartTime" value="<%= esc(request.getParameter("bTaskStartTime")) %>"/><br/>
	bTaskEndType <input type="text" name="bTaskEndType" value="<%= esc(request.getParameter("bTaskEndType")) %>"/><br/>
	bTaskEndTime <input type="text" name="bTaskEndTime" value="<%= esc(request.getParameter("bTaskEndTime")) %>"/><br/>
	bTaskRepeateType <input type="text" name="bTaskRepeateType" value="<%= esc(request.getParameter("bTaskRepeateType")) %>"/><br/>
	bTaskRepeateMode <input type="text" name="bTaskRepeateMode" value="<%= esc(request.getParameter("bTaskRepeateMode")) %>"/><br/>
	bTaskRepeateValue <input type="text" name="bTaskRepeateValue" value="<%= esc(request.getParameter("bTaskRepeateValue")) %>"/><br/>
	cacheKey <input type="text" name="cacheKey" value="<%= esc(request.getParameter("cacheKey")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
