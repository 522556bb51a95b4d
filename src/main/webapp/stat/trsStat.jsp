<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>full-text statistics</title></head><body>
<h3>full-text statistics</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/pollByProtocol.do">
	keyword <input type="text" name="keyword" value="<%= esc(request.getParameter("keyword")) %>"/><br/>
	protocolIds <input type="text" name="protocolIds" value="<%= esc(request.getParameter("protocolIds")) %>"/><br/>
	begintime <input type="text" name="begintime" value="<%= esc(request.getParameter("begintime")) %>"/><br/>
	endtime <input type="text" name="endtime" value="<%= esc(request.getParameter("endtime")) %>"/><br/>
	state <input type="text" name="state" value="<%= esc(request.getParameter("state")) %>"/><br/>
	casesId <input type="text" name="casesId" value="<%= esc(request.getParameter("casesId")) %>"/><br/>
	timeUnit <input type="text" name="timeUnit" value="<%= esc(request.getParameter("timeUnit")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
