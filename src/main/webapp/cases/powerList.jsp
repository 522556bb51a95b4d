<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"casesPowerList","pageData","powerList","reason","success"}; %>
<html><head><title>powerList</title></head>
<body>
<h3>powerList</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/shiftInCasesPower.do">
	casesId <input type="text" name="casesId" value="${param.casesId}"/>
	usersIds <input type="text" name="usersIds"/>
	usersNames <input type="text" name="usersNames"/>
	<input type="submit" value="shiftInCasesPower"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/shiftOutCasesPower.do" value="shiftOutCasesPower"/>
</form>
</body></html>
