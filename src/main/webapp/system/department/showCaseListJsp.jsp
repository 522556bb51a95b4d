<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"cityid"}; %>
<html><head><title>showCaseListJsp</title></head>
<body>
<h3>showCaseListJsp</h3>
<%@ include file="/system/show.jspf" %>
<ul>
	<li><a href="<%= request.getContextPath() %>/getDBMangers.do?cityid=${cityid}&amp;systemId=1">getDBMangers</a></li>
	<li><a href="<%= request.getContextPath() %>/getDBMangersForCaseMass.do?cityid=${cityid}&amp;systemId=1">getDBMangersForCaseMass</a></li>
</ul>
<form method="post" action="<%= request.getContextPath() %>/saveDbsetting.do">
	<input type="hidden" name="systemId" value="1"/>
	ids <input type="text" name="ids" value="${cityid}"/>
	<input type="submit" value="saveDbsetting"/>
</form>
</body></html>
