<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>task types</title></head><body>
<h3>task types</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<a href="<%= request.getContextPath() %>/getJSONTaskTypes.do">getJSONTaskTypes</a><br/>
<a href="<%= request.getContextPath() %>/getTaskTree.do">getTaskTree</a><br/>
<form method="post" action="<%= request.getContextPath() %>/taskManagerGetTaskList.do">
	typeId <input type="text" name="typeId" value="<%= esc(request.getParameter("typeId")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
