<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>task records</title></head><body>
<h3>task records</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/deleteTaskRecord.do">
	recordIds <input type="text" name="recordIds" value="<%= esc(request.getParameter("recordIds")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
