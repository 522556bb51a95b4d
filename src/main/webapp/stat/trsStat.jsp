<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.wx.vmind.data.domain.DataProtocol,com.wx.vmind.cases.domain.Category" %>
<html><head><title>full-text statistics</title></head><body>
<h3>full-text statistics</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<%
	// trsByProtocolManager / trsByTimeManager put the protocol types, the cases and the default times
	List<DataProtocol> types = (List<DataProtocol>) request.getAttribute("protocolTypeList");
	List<Category> cases = (List<Category>) request.getAttribute("casesList");
	String begin = request.getParameter("begintime") != null ? request.getParameter("begintime")
			: (String) request.getAttribute("defalutBeginTime");
	String end = request.getParameter("endtime") != null ? request.getParameter("endtime")
			: (String) request.getAttribute("defalutEndTime");
	for (String action : new String[] {"pollByProtocol", "pollByTime"}) {
%>
<h4><%= action %></h4>
<form method="post" action="<%= request.getContextPath() %>/<%= action %>.do">
	keyword <input type="text" name="keyword" value="<%= esc(request.getParameter("keyword")) %>"/><br/>
	protocolIds <select name="protocolIds">
		<option value="-1">all</option>
<%		if (types != null) for (DataProtocol t : types) { %>
		<option value="<%= t.getProtocolId() %>"><%= esc(t.getProtocolTypeName()) %> / <%= esc(t.getProtocolName()) %></option>
<%		} %>
	</select><br/>
	begintime <input type="text" name="begintime" value="<%= esc(begin) %>"/><br/>
	endtime <input type="text" name="endtime" value="<%= esc(end) %>"/><br/>
	state <select name="state"><option value="1">1 (current)</option><option value="2">2 (archived)</option></select><br/>
	casesId <select name="casesId">
		<option value=""></option>
<%		if (cases != null) for (Category c : cases) { %>
		<option value="<%= c.getCategoryId() %>"><%= esc(c.getName()) %></option>
<%		} %>
	</select><br/>
<%		if ("pollByTime".equals(action)) { %>
	timeUnit <select name="timeUnit"><option value="1">1 (hour)</option><option value="2">2 (day)</option><option value="3">3 (month)</option></select><br/>
<%		} %>
	<input type="submit"/>
</form>
<%	} %>
</body></html>
