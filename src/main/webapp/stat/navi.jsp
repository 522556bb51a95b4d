<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>statistics navigation</title></head><body>
<h3>statistics navigation</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/openStatistic.do">
	statTypeIn <input type="text" name="statTypeIn" value="<%= esc(request.getParameter("statTypeIn")) %>"/><br/>
	statCondIn <input type="text" name="statCondIn" value="<%= esc(request.getParameter("statCondIn")) %>"/><br/>
	protocolId <input type="text" name="protocolId" value="<%= esc(request.getParameter("protocolId")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
