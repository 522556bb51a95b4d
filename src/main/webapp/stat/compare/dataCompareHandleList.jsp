<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>comparison data</title></head><body>
<h3>comparison data</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<a href="<%= request.getContextPath() %>/uploadDataCompareHandleForm.do">uploadDataCompareHandleForm</a><br/>
<a href="<%= request.getContextPath() %>/downLoadHandleModel.do">downLoadHandleModel</a><br/>
<%	// each uploaded data: continue its upload (goOnUpload), see its rows
	PageData pd = (PageData) (request.getAttribute("pageData") != null ? request.getAttribute("pageData") : session.getAttribute("pageData"));
	if (pd != null && pd.getList() != null) for (Object o : pd.getList()) {
		com.wx.vmind.tasks.domain.compare.ProcessDataCompareHandle h = (com.wx.vmind.tasks.domain.compare.ProcessDataCompareHandle) o; %>
<%= esc(h.getUserDataName()) %>:
<a href="<%= request.getContextPath() %>/uploadDataCompareHandleForm.do?id=<%= h.getDataAcrossCompareUserDataId() %>&amp;dataName=<%= esc(h.getTableName()) %>">uploadDataCompareHandleForm</a>
<a href="<%= request.getContextPath() %>/getDataDetail.do?id=<%= h.getDataAcrossCompareUserDataId() %>">getDataDetail</a><br/>
<%	} %>
<form method="post" action="<%= request.getContextPath() %>/removeDataCompareHandle.do">
	dataCompareHandleIds <input type="text" name="dataCompareHandleIds" value="<%= esc(request.getParameter("dataCompareHandleIds")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
