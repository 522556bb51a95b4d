<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>protocol statistics detail</title></head><body>
<h3>protocol statistics detail</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<%-- the action leaves its results in the session --%>
<p>protocol <span id="protocolname_other"><%= esc(session.getAttribute("protocolname_other")) %></span>,
	total <span id="totalCount"><%= esc(session.getAttribute("totalCount")) %></span></p>
<div id="statDetailBean"><%= show(session.getAttribute("statDetailBean")) %></div>
<form method="post" action="<%= request.getContextPath() %>/showStatGetDetail.do">
	detailBeginTime <input type="text" name="detailBeginTime" value="<%= esc(request.getParameter("detailBeginTime")) %>"/><br/>
	detailEndTime <input type="text" name="detailEndTime" value="<%= esc(request.getParameter("detailEndTime")) %>"/><br/>
	rank <input type="text" name="rank" value="<%= esc(request.getParameter("rank")) %>"/><br/>
	protocolId <input type="text" name="protocolId" value="<%= esc(request.getParameter("protocolId")) %>"/><br/>
	protocolTypeId <input type="text" name="protocolTypeId" value="<%= esc(request.getParameter("protocolTypeId")) %>"/><br/>
	totalCount <input type="text" name="totalCount" value="<%= esc(request.getParameter("totalCount")) %>"/><br/>
	objId <input type="text" name="objId" value="<%= esc(request.getParameter("objId")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
