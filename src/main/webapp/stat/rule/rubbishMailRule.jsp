<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.wx.vmind.tasks.domain.stat.DataQueryRuleEx,com.wx.vmind.domain.business.SystemParam,com.wx.vmind.data.domain.DataProtocol" %>
<html><head><title>rubbish mail rule</title></head><body>
<h3>rubbish mail rule</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<%
	// createRubbishMailRule (a new rule, id 0) and modifyRule (the rule to edit) leave the rule in the session
	DataQueryRuleEx rule = (DataQueryRuleEx) session.getAttribute("rule");
	boolean edit = rule.getBaseStatQueryRuleId() > 0;
	String[] keys = rule.getProtocolConditions() == null ? new String[0] : rule.getProtocolConditions().split(" ∮ ", -1);
%>
<form method="post" action="<%= request.getContextPath() %>/<%= edit ? "updateStructRule" : "addStructRule" %>.do">
	<input type="hidden" name="baseStatQueryRuleId" value="<%= rule.getBaseStatQueryRuleId() %>"/>
	queryRuleName <input type="text" name="queryRuleName" value="<%= esc(rule.getQueryRuleName()) %>"/><br/>
<%	List<SystemParam> modes = (List<SystemParam>) session.getAttribute("queryMethodList");
	if (modes.isEmpty()) { // no QUERY_METHOD parameters configured %>
	queryMode <input type="text" name="queryMode" value="<%= rule.getQueryMode() %>"/><br/>
<%	} else { %>
	queryMode <select name="queryMode">
<%	for (SystemParam p : modes) { %>
		<option value="<%= esc(p.getParamValue()) %>"<%= String.valueOf(rule.getQueryMode()).equals(p.getParamValue()) ? " selected" : "" %>><%= esc(p.getParamName()) %></option>
<%	} %>
	</select><br/>
<%	} %>
	protocolTypeId <select name="protocolTypeId">
<%	for (DataProtocol p : (List<DataProtocol>) session.getAttribute("protocols")) { %>
		<option value="<%= p.getProtocolTypeId() %>"<%= rule.getProtocolTypeId() == p.getProtocolTypeId() ? " selected" : "" %>><%= esc(p.getProtocolTypeName()) %></option>
<%	} %>
	</select><br/>
	protocolIds <input type="text" name="protocolIds" value="<%= esc(rule.getProtocolIds() == null ? "" : rule.getProtocolIds().replace(" ∮ ", "@")) %>"/> (ids joined by @)<br/>
<%	for (int i = 0; i < 6; i++) { %>
	key<%= i + 1 %> <input type="text" name="key" value="<%= esc(i < keys.length ? keys[i] : "") %>"/><br/>
<%	} %>
	<input type="submit"/>
</form>
</body></html>
