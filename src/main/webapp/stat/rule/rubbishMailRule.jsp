<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>rubbish mail rule</title></head><body>
<h3>rubbish mail rule</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/addStructRule.do">
	baseStatQueryRuleId <input type="text" name="baseStatQueryRuleId" value="<%= esc(request.getParameter("baseStatQueryRuleId")) %>"/><br/>
	queryRuleName <input type="text" name="queryRuleName" value="<%= esc(request.getParameter("queryRuleName")) %>"/><br/>
	queryMode <input type="text" name="queryMode" value="<%= esc(request.getParameter("queryMode")) %>"/><br/>
	protocolTypeId <input type="text" name="protocolTypeId" value="<%= esc(request.getParameter("protocolTypeId")) %>"/><br/>
	protocolIds <input type="text" name="protocolIds" value="<%= esc(request.getParameter("protocolIds")) %>"/><br/>
	key <input type="text" name="key" value="<%= esc(request.getParameter("key")) %>"/><br/>
	transFlagId <input type="text" name="transFlagId" value="<%= esc(request.getParameter("transFlagId")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
