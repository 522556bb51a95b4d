<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>protocol statistics</title></head><body>
<h3>protocol statistics</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/getStat.do">
	protocolIds <input type="text" name="protocolIds" value="<%= esc(request.getParameter("protocolIds")) %>"/><br/>
	menuId <input type="text" name="menuId" value="<%= esc(request.getParameter("menuId")) %>"/><br/>
	beginTime <input type="text" name="beginTime" value="<%= esc(request.getParameter("beginTime")) %>"/><br/>
	endTime <input type="text" name="endTime" value="<%= esc(request.getParameter("endTime")) %>"/><br/>
	deviceIds <input type="text" name="deviceIds" value="<%= esc(request.getParameter("deviceIds")) %>"/><br/>
	protocolTypeId <input type="text" name="protocolTypeId" value="<%= esc(request.getParameter("protocolTypeId")) %>"/><br/>
	objId <input type="text" name="objId" value="<%= esc(request.getParameter("objId")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
