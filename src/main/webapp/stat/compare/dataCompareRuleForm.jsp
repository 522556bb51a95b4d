<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>data comparison rule</title></head><body>
<h3>data comparison rule</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/createDataCompareRule.do">
	dataAcrossCompareRuleId <input type="text" name="dataAcrossCompareRuleId" value="<%= esc(request.getParameter("dataAcrossCompareRuleId")) %>"/><br/>
	queryRuleName <input type="text" name="queryRuleName" value="<%= esc(request.getParameter("queryRuleName")) %>"/><br/>
	queryMode <input type="text" name="queryMode" value="<%= esc(request.getParameter("queryMode")) %>"/><br/>
	startIp <input type="text" name="startIp" value="<%= esc(request.getParameter("startIp")) %>"/><br/>
	ipOrigin-1 <input type="text" name="ipOrigin-1" value="<%= esc(request.getParameter("ipOrigin-1")) %>"/><br/>
	ipOrigin-2 <input type="text" name="ipOrigin-2" value="<%= esc(request.getParameter("ipOrigin-2")) %>"/><br/>
	dialAccount <input type="text" name="dialAccount" value="<%= esc(request.getParameter("dialAccount")) %>"/><br/>
	dialPhone <input type="text" name="dialPhone" value="<%= esc(request.getParameter("dialPhone")) %>"/><br/>
	protocolTypeId <input type="text" name="protocolTypeId" value="<%= esc(request.getParameter("protocolTypeId")) %>"/><br/>
	proxyFlag <input type="text" name="proxyFlag" value="<%= esc(request.getParameter("proxyFlag")) %>"/><br/>
	protocolIds <input type="text" name="protocolIds" value="<%= esc(request.getParameter("protocolIds")) %>"/><br/>
	toolIdArr <input type="text" name="toolIdArr" value="<%= esc(request.getParameter("toolIdArr")) %>"/><br/>
	regionOrigins <input type="text" name="regionOrigins" value="<%= esc(request.getParameter("regionOrigins")) %>"/><br/>
	directConnectOrigins <input type="text" name="directConnectOrigins" value="<%= esc(request.getParameter("directConnectOrigins")) %>"/><br/>
	flag <input type="text" name="flag" value="<%= esc(request.getParameter("flag")) %>"/><br/>
	key <input type="text" name="key" value="<%= esc(request.getParameter("key")) %>"/><br/>
	transFlagId <input type="text" name="transFlagId" value="<%= esc(request.getParameter("transFlagId")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
