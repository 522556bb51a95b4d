<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>structured rule</title></head><body>
<h3>structured rule</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/addStructRule.do">
	baseStatQueryRuleId <input type="text" name="baseStatQueryRuleId" value="<%= esc(request.getParameter("baseStatQueryRuleId")) %>"/><br/>
	queryRuleName <input type="text" name="queryRuleName" value="<%= esc(request.getParameter("queryRuleName")) %>"/><br/>
	queryMode <input type="text" name="queryMode" value="<%= esc(request.getParameter("queryMode")) %>"/><br/>
	startIp <input type="text" name="startIp" value="<%= esc(request.getParameter("startIp")) %>"/><br/>
	endIp <input type="text" name="endIp" value="<%= esc(request.getParameter("endIp")) %>"/><br/>
	ipOrigin-1 <input type="text" name="ipOrigin-1" value="<%= esc(request.getParameter("ipOrigin-1")) %>"/><br/>
	ipOrigin-2 <input type="text" name="ipOrigin-2" value="<%= esc(request.getParameter("ipOrigin-2")) %>"/><br/>
	dialAccount <input type="text" name="dialAccount" value="<%= esc(request.getParameter("dialAccount")) %>"/><br/>
	dialPhone <input type="text" name="dialPhone" value="<%= esc(request.getParameter("dialPhone")) %>"/><br/>
	protocolTypeId <input type="text" name="protocolTypeId" value="<%= esc(request.getParameter("protocolTypeId")) %>"/><br/>
	proxyFlag <input type="text" name="proxyFlag" value="<%= esc(request.getParameter("proxyFlag")) %>"/><br/>
	protocolIds <input type="text" name="protocolIds" value="<%= esc(request.getParameter("protocolIds")) %>"/><br/>
	toolIdArr <input type="text" name="toolIdArr" value="<%= esc(request.getParameter("toolIdArr")) %>"/><br/>
	dataSource <input type="text" name="dataSource" value="<%= esc(request.getParameter("dataSource")) %>"/><br/>
	regionOrigins <input type="text" name="regionOrigins" value="<%= esc(request.getParameter("regionOrigins")) %>"/><br/>
	key <input type="text" name="key" value="<%= esc(request.getParameter("key")) %>"/><br/>
	transFlagId <input type="text" name="transFlagId" value="<%= esc(request.getParameter("transFlagId")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
