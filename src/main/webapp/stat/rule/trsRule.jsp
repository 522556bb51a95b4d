<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>full-text rule</title></head><body>
<h3>full-text rule</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/addTrsRule.do">
	ruleId <input type="text" name="ruleId" value="<%= esc(request.getParameter("ruleId")) %>"/><br/>
	ruleName <input type="text" name="ruleName" value="<%= esc(request.getParameter("ruleName")) %>"/><br/>
	protocolTypeId <input type="text" name="protocolTypeId" value="<%= esc(request.getParameter("protocolTypeId")) %>"/><br/>
	protocolIds <input type="text" name="protocolIds" value="<%= esc(request.getParameter("protocolIds")) %>"/><br/>
	startIp <input type="text" name="startIp" value="<%= esc(request.getParameter("startIp")) %>"/><br/>
	endIp <input type="text" name="endIp" value="<%= esc(request.getParameter("endIp")) %>"/><br/>
	dialAccount <input type="text" name="dialAccount" value="<%= esc(request.getParameter("dialAccount")) %>"/><br/>
	dialPhone <input type="text" name="dialPhone" value="<%= esc(request.getParameter("dialPhone")) %>"/><br/>
	ipOrigin-1 <input type="text" name="ipOrigin-1" value="<%= esc(request.getParameter("ipOrigin-1")) %>"/><br/>
	ipOrigin-2 <input type="text" name="ipOrigin-2" value="<%= esc(request.getParameter("ipOrigin-2")) %>"/><br/>
	dataSource <input type="text" name="dataSource" value="<%= esc(request.getParameter("dataSource")) %>"/><br/>
	lib <input type="text" name="lib" value="<%= esc(request.getParameter("lib")) %>"/><br/>
	categoryId <input type="text" name="categoryId" value="<%= esc(request.getParameter("categoryId")) %>"/><br/>
	category <input type="text" name="category" value="<%= esc(request.getParameter("category")) %>"/><br/>
	searchWord <input type="text" name="searchWord" value="<%= esc(request.getParameter("searchWord")) %>"/><br/>
	type <input type="text" name="type" value="<%= esc(request.getParameter("type")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
