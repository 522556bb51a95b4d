<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>full-text statistics by protocol</title></head><body>
<h3>full-text statistics by protocol</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/pollByFeature.do">
	keyword <input type="text" name="keyword" value="<%= esc(request.getParameter("keyword")) %>"/><br/>
	begintime <input type="text" name="begintime" value="<%= esc(request.getParameter("begintime")) %>"/><br/>
	endtime <input type="text" name="endtime" value="<%= esc(request.getParameter("endtime")) %>"/><br/>
	state <input type="text" name="state" value="<%= esc(request.getParameter("state")) %>"/><br/>
	casesId <input type="text" name="casesId" value="<%= esc(request.getParameter("casesId")) %>"/><br/>
	timeUnit <input type="text" name="timeUnit" value="<%= esc(request.getParameter("timeUnit")) %>"/><br/>
	fromResult <input type="text" name="fromResult" value="<%= esc(request.getParameter("fromResult")) %>"/><br/>
	time <input type="text" name="time" value="<%= esc(request.getParameter("time")) %>"/><br/>
	count <input type="text" name="count" value="<%= esc(request.getParameter("count")) %>"/><br/>
	protocolNames <input type="text" name="protocolNames" value="<%= esc(request.getParameter("protocolNames")) %>"/><br/>
	statNum <input type="text" name="statNum" value="<%= esc(request.getParameter("statNum")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
