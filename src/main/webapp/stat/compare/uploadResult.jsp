<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>upload result (reason 3 ok, 2 name exists, 1 failed)</title></head><body>
<h3>upload result (reason 3 ok, 2 name exists, 1 failed)</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/goOnUpload.do" enctype="multipart/form-data">
	id <input type="text" name="id" value="<%= esc(request.getParameter("id")) %>"/><br/>
	dataName <input type="text" name="dataName" value="<%= esc(request.getParameter("dataName")) %>"/><br/>
	File <input type="file" name="File"/><br/>
	<input type="submit"/>
</form>
</body></html>
