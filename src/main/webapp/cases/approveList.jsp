<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"categoryId","pageData","queryClue","reason","success"}; %>
<html><head><title>approveList</title></head>
<body>
<h3>approveList</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/casesApproveOperationForm.do">
	casesId <input type="text" name="casesId"/>
	<input type="submit" value="casesApproveOperationForm"/>
</form>
</body></html>
