<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.apache.commons.beanutils.DynaBean" %>
<html><head><title>full-text rule</title></head><body>
<h3>full-text rule</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<%
	// createTrsRule (a new rule, ruleId 0) and modifyRule (the rule to edit) fill the form bean
	DynaBean f = (DynaBean) request.getAttribute("statStatAnalyzeRuleForm");
	boolean edit = !"0".equals(f.get("ruleId"));
%>
<form method="post" action="<%= request.getContextPath() %>/<%= edit ? "updateTrsRule" : "addTrsRule" %>.do">
	<input type="hidden" name="ruleId" value="<%= esc(f.get("ruleId")) %>"/>
	ruleName <input type="text" name="ruleName" value="<%= esc(f.get("ruleName")) %>"/><br/>
	protocolTypeId <input type="text" name="protocolTypeId" value="<%= esc(f.get("protocolTypeId")) %>"/><br/>
	protocolIds <input type="text" name="protocolIds" value="<%= esc(f.get("protocolIds")) %>"/> (ids joined by ,)<br/>
	startIp <input type="text" name="startIp" value="<%= esc(f.get("startIp")) %>"/><br/>
	endIp <input type="text" name="endIp" value="<%= esc(f.get("endIp")) %>"/><br/>
	dialAccount <input type="text" name="dialAccount" value="<%= esc(f.get("dialAccount")) %>"/><br/>
	dialPhone <input type="text" name="dialPhone" value="<%= esc(f.get("dialPhone")) %>"/><br/>
	ipOrigin-1 <input type="checkbox" name="ipOrigin-1" value="1"<%= "1".equals(f.get("ipOrigin-1")) ? " checked" : "" %>/>
	ipOrigin-2 <input type="checkbox" name="ipOrigin-2" value="2"<%= "2".equals(f.get("ipOrigin-2")) ? " checked" : "" %>/><br/>
	dataSource <input type="text" name="dataSource" value="<%= esc(f.get("dataSource")) %>"/><br/>
	lib <input type="text" name="lib" value="<%= esc(f.get("lib")) %>"/><br/>
	categoryId <input type="text" name="categoryId" value="<%= esc(f.get("categoryId")) %>"/><br/>
	category <input type="text" name="category" value="<%= esc(f.get("category")) %>"/><br/>
	searchWord <input type="text" name="searchWord" value="<%= esc(f.get("searchWord")) %>"/><br/>
<%	for (int i = 0; i < 3; i++) { %>
	type<%= i %> <input type="checkbox" name="type<%= i %>" value="1"<%= "1".equals(f.get("type" + i)) ? " checked" : "" %>/>
<%	} %><br/>
	<input type="submit"/>
</form>
</body></html>
