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
</body></html>
