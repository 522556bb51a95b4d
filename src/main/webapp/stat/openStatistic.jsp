<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>statistics</title></head><body>
<h3>statistics</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<a href="<%= request.getContextPath() %>/navi.do?id=1">statistics navigation</a><br/>
<form method="post" action="<%= request.getContextPath() %>/theObjectStatByStat_object_analysis.do">
	statTypeIn <input type="text" name="statTypeIn" value="<%= esc(request.getParameter("statTypeIn")) %>"/><br/>
	protocolIds <input type="text" name="protocolIds" value="<%= esc(request.getParameter("protocolIds")) %>"/><br/>
	protocolTypeId <input type="text" name="protocolTypeId" value="<%= esc(request.getParameter("protocolTypeId")) %>"/><br/>
	beginTime <input type="text" name="beginTime" value="<%= esc(request.getParameter("beginTime")) %>"/><br/>
	endTime <input type="text" name="endTime" value="<%= esc(request.getParameter("endTime")) %>"/><br/>
	times <input type="text" name="times" value="<%= esc(request.getParameter("times")) %>"/><br/>
	objId <input type="text" name="objId" value="<%= esc(request.getParameter("objId")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
