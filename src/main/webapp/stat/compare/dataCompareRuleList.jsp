<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>data comparison rules</title></head><body>
<h3>data comparison rules</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<a href="<%= request.getContextPath() %>/createDataCompareRuleForm.do">createDataCompareRuleForm</a><br/>
<form method="post" action="<%= request.getContextPath() %>/removeDataCompareRule.do">
	dataCompareHandleId <input type="text" name="dataCompareHandleId" value="<%= esc(request.getParameter("dataCompareHandleId")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
