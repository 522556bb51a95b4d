<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>task scheduling</title></head><body>
<h3>task scheduling</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<a href="<%= request.getContextPath() %>/getTaskTypesList.do">getTaskTypesList</a><br/>
<a href="<%= request.getContextPath() %>/getTaskCenter.do?typeId=1">getTaskCenter</a><br/>
<a href="<%= request.getContextPath() %>/taskManagerGetTaskList.do?typeId=-1">taskManagerGetTaskList</a><br/>
<a href="<%= request.getContextPath() %>/scheduleTaskGetTaskList.do?taskType=1">scheduleTaskGetTaskList</a><br/>
<a href="<%= request.getContextPath() %>/getRuleList.do">getRuleList</a><br/>
<a href="<%= request.getContextPath() %>/getDataCompareRule.do">getDataCompareRule</a><br/>
<a href="<%= request.getContextPath() %>/searchDataCompareHandle.do">searchDataCompareHandle</a><br/>
<form method="post" action="<%= request.getContextPath() %>/addDemoTask.do">
	taskType <input type="text" name="taskType" value="1"/><br/>
	taskName <input type="text" name="taskName" value=""/><br/>
	executeType <input type="text" name="executeType" value="0"/><br/>
	hasAttr <input type="text" name="hasAttr" value="1"/><br/>
	subtasks <input type="text" name="subtasks" value=""/> (type/executeType/begTime/endTime;... , - for none)<br/>
	<input type="submit" value="addDemoTask"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/updateDemoTask.do">
	taskId <input type="text" name="taskId" value=""/><br/>
	mode <select name="mode"><option value="1">1 (swap name and remark)</option><option value="2">2 (switch begin time)</option><option value="3">3 (update an extended attribute)</option></select><br/>
	<input type="submit" value="updateDemoTask"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/removeDemoTask.do">
	taskId <input type="text" name="taskId" value=""/><br/>
	<input type="submit" value="removeDemoTask"/>
</form>
<form method="get" action="<%= request.getContextPath() %>/showGraphicRelation.do">
	taskId <input type="text" name="taskId" value=""/><br/>
	<input type="submit" value="showGraphicRelation"/>
</form>
</body></html>
