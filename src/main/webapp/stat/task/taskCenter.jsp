<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>task center</title></head><body>
<h3>task center</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/taskManagerGetTaskList.do">
	typeId <input type="text" name="typeId" value="<%= esc(request.getParameter("typeId")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
