<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.wx.vmind.tasks.domain.compare.DataAcrossCompareRule,com.wx.vmind.domain.business.SystemParam,com.wx.vmind.data.domain.DataProtocol" %>
<html><head><title>data comparison rule</title></head><body>
<h3>data comparison rule</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<%
	// createDataCompareRuleForm puts a new rule (id 0), modifyDataCompareRuleForm the rule to edit
	DataAcrossCompareRule rule = (DataAcrossCompareRule) request.getAttribute("rule");
	boolean edit = rule.getDataAcrossCompareRuleId() > 0;
	String[] keys = rule.getProtocolConditions() == null ? new String[0] : rule.getProtocolConditions().split(" ∮ ", -1);
%>
<form method="post" action="<%= request.getContextPath() %>/<%= edit ? "modifyDataCompareRule" : "createDataCompareRule" %>.do">
	<input type="hidden" name="dataAcrossCompareRuleId" value="<%= rule.getDataAcrossCompareRuleId() %>"/>
	<input type="hidden" name="flag" value="<%= rule.getFlag() %>"/>
	queryRuleName <input type="text" name="queryRuleName" value="<%= esc(rule.getQueryRuleName()) %>"/><br/>
<%	List<SystemParam> modes = (List<SystemParam>) request.getAttribute("queryMethodList");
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
<%	for (DataProtocol p : (List<DataProtocol>) request.getAttribute("protocols")) { %>
		<option value="<%= p.getProtocolTypeId() %>"<%= rule.getProtocolTypeId() == p.getProtocolTypeId() ? " selected" : "" %>><%= esc(p.getProtocolTypeName()) %></option>
<%	} %>
	</select><br/>
	proxyFlag <input type="checkbox" name="proxyFlag" value="1"<%= rule.getProxyFlag() == 1 ? " checked" : "" %>/><br/>
	protocolIds <input type="text" name="protocolIds" value="<%= esc(rule.getProtocolIds() == null ? "" : rule.getProtocolIds().replace(",", "@")) %>"/> (ids joined by @)<br/>
	toolIdArr <input type="text" name="toolIdArr" value="<%= esc(rule.getToolTypeIds() == null ? "" : rule.getToolTypeIds().replace(",", "@")) %>"/> (ids joined by @)<br/>
	regionOrigins <input type="text" name="regionOrigins" value="<%= esc(rule.getRegionOrigins()) %>"/><br/>
	directConnectOrigins <input type="text" name="directConnectOrigins" value="<%= esc(rule.getDirectConnectOrigins()) %>"/><br/>
<%	for (int i = 0; i < 6; i++) { %>
	key<%= i + 1 %> <input type="text" name="key" value="<%= esc(i < keys.length ? keys[i] : "") %>"/><br/>
<%	} %>
	<input type="submit"/>
</form>
</body></html>
