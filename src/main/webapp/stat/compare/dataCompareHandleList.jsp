<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>comparison data</title></head><body>
<h3>comparison data</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<a href="<%= request.getContextPath() %>/uploadDataCompareHandleForm.do">uploadDataCompareHandleForm</a><br/>
<a href="<%= request.getContextPath() %>/downLoadHandleModel.do">downLoadHandleModel</a><br/>
<form method="post" action="<%= request.getContextPath() %>/removeDataCompareHandle.do">
	dataCompareHandleIds <input type="text" name="dataCompareHandleIds" value="<%= esc(request.getParameter("dataCompareHandleIds")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
