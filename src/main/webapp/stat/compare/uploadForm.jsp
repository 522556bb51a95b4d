<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>upload comparison data</title></head><body>
<h3>upload comparison data</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<%	// with the id of uploaded data (a link of the list), the file continues that data
	boolean goOn = request.getAttribute("id") != null && ((String) request.getAttribute("id")).length() > 0; %>
<form method="post" action="<%= request.getContextPath() %>/<%= goOn ? "goOnUpload" : "uploadDataCompareHandle" %>.do" enctype="multipart/form-data">
	id <input type="text" name="id" value="<%= esc(request.getParameter("id")) %>"/><br/>
	dataName <input type="text" name="dataName" value="<%= esc(request.getParameter("dataName")) %>"/><br/>
	protocol <input type="text" name="protocol" value="<%= esc(request.getParameter("protocol")) %>"/><br/>
	protocolTypeId <input type="text" name="protocolTypeId" value="<%= esc(request.getParameter("protocolTypeId")) %>"/><br/>
	File <input type="file" name="File"/><br/>
	<input type="submit"/>
</form>
</body></html>
