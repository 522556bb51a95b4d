<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>protocol distribution result</title></head><body>
<h3>protocol distribution result</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/queryProtocolDist2.do">
	beginTime <input type="text" name="beginTime" value="<%= esc(request.getParameter("beginTime")) %>"/><br/>
	endTime <input type="text" name="endTime" value="<%= esc(request.getParameter("endTime")) %>"/><br/>
	ip <input type="text" name="ip" value="<%= esc(request.getParameter("ip")) %>"/><br/>
	times <input type="text" name="times" value="<%= esc(request.getParameter("times")) %>"/><br/>
	protocolIds <input type="text" name="protocolIds" value="<%= esc(request.getParameter("protocolIds")) %>"/><br/>
	protocolTypeId <input type="text" name="protocolTypeId" value="<%= esc(request.getParameter("protocolTypeId")) %>"/><br/>
	objId <input type="text" name="objId" value="<%= esc(request.getParameter("objId")) %>"/><br/>
	type <input type="text" name="type" value="<%= esc(request.getParameter("type")) %>"/><br/>
	totalCount <input type="text" name="totalCount" value="<%= esc(request.getParameter("totalCount")) %>"/><br/>
	allCount <input type="text" name="allCount" value="<%= esc(request.getParameter("allCount")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
