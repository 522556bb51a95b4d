<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"basicStoreTypeId","queryParamList","nameBuffer","valueBuffer","inputNameBuffer","inputValueBuffer"}; %>
<html><head><title>basicStoreQueryForm</title></head>
<body>
<h3>basicStoreQueryForm</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/queryBasicStoreList.do" enctype="multipart/form-data">
	<table>
		<tr><th>basicStoreFile</th><td><input type="file" name="basicStoreFile"/></td></tr>
		<tr><th>asc</th><td><input type="text" name="asc"/></td></tr>
		<tr><th>type</th><td><input type="text" name="type"/></td></tr>
		<tr><th>basicStoreTypeId</th><td><input type="text" name="basicStoreTypeId"/></td></tr>
		<tr><th>PageStrategy</th><td><input type="text" name="PageStrategy"/></td></tr>
		<tr><th>queryMode</th><td><input type="text" name="queryMode"/></td></tr>
		<tr><th>query_type</th><td><input type="text" name="query_type"/></td></tr>
		<tr><th>dataSource</th><td><input type="text" name="dataSource"/></td></tr>
		<tr><th>inputSource</th><td><input type="text" name="inputSource"/></td></tr>
		<tr><th>endTime</th><td><input type="text" name="endTime"/></td></tr>
		<tr><th>beginTime</th><td><input type="text" name="beginTime"/></td></tr>
	</table>
	<input type="submit" value="queryBasicStoreList"/>
</form>
</body></html>
