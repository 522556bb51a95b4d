<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.wx.vmind.tasks.domain.stat.DataQueryRuleEx,com.wx.vmind.domain.business.SystemParam,com.wx.vmind.data.domain.DataProtocol" %>
<html><head><title>structured rule</title></head><body>
<h3>structured rule</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<%
	// createStructRule (a new rule, id 0) and modifyRule (the rule to edit) leave the rule in the session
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
	startIp <input type="text" name="startIp" value="<%= esc(rule.getStartIp()) %>"/> (a.b.c.d or a.b.c.d-e.f.g.h)<br/>
	ipOrigin-1 <input type="checkbox" name="ipOrigin-1" value="1"<%= (rule.getIpOrigin() & 1) != 0 ? " checked" : "" %>/>
	ipOrigin-2 <input type="checkbox" name="ipOrigin-2" value="2"<%= (rule.getIpOrigin() & 2) != 0 ? " checked" : "" %>/><br/>
	dialAccount <input type="text" name="dialAccount" value="<%= esc(rule.getDialAccount()) %>"/><br/>
	dialPhone <input type="text" name="dialPhone" value="<%= esc(rule.getDialPhone()) %>"/><br/>
	protocolTypeId <select name="protocolTypeId">
<%	for (DataProtocol p : (List<DataProtocol>) session.getAttribute("protocols")) { %>
		<option value="<%= p.getProtocolTypeId() %>"<%= rule.getProtocolTypeId() == p.getProtocolTypeId() ? " selected" : "" %>><%= esc(p.getProtocolTypeName()) %></option>
<%	} %>
	</select><br/>
	proxyFlag <input type="checkbox" name="proxyFlag" value="1"<%= rule.getProxyFlag() == 1 ? " checked" : "" %>/><br/>
	protocolIds <input type="text" name="protocolIds" value="<%= esc(rule.getProtocolIds() == null ? "" : rule.getProtocolIds().replace(" ∮ ", "@")) %>"/> (ids joined by @)<br/>
	toolIdArr <input type="text" name="toolIdArr" value="<%= esc(rule.getToolTypeIds() == null ? "" : rule.getToolTypeIds().replace(",", "@")) %>"/> (ids joined by @)<br/>
	dataSource <input type="text" name="dataSource" value="<%= esc(rule.getRegionOrigins() == null ? "" : rule.getRegionOrigins().replace(" ∮ ", ",")) %>"/> (city-policy-source, joined by ,)<br/>
	<input type="hidden" name="regionOrigins" value=""/>
<%	for (int i = 0; i < 6; i++) { %>
	key<%= i + 1 %> <input type="text" name="key" value="<%= esc(i < keys.length ? keys[i] : "") %>"/><br/>
<%	} %>
	<input type="submit"/>
</form>
</body></html>
