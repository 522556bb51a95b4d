<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"category","countList","countList.status","dataQuery","pageData","pollAction","pollQuery","reason","success"}; %>
<html><head><title>dataList</title></head>
<body>
<h3>dataList</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/getArchiveDataList.do">
	<table>
		<tr><th>categoryId</th><td><input type="text" name="categoryId"/></td></tr>
		<tr><th>beginTime</th><td><input type="text" name="beginTime"/></td></tr>
		<tr><th>protocolTypeId</th><td><input type="text" name="protocolTypeId"/></td></tr>
		<tr><th>queryBn</th><td><input type="text" name="queryBn"/></td></tr>
		<tr><th>page</th><td><input type="text" name="page"/></td></tr>
		<tr><th>cacheKey</th><td><input type="text" name="cacheKey"/></td></tr>
	</table>
	<input type="submit" value="getArchiveDataList"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/archiveDataInfo.do">
	dataId <input type="text" name="dataId"/>
	protocolTypeId <input type="text" name="protocolTypeId"/>
	protocolIds <input type="text" name="protocolIds"/>
	status <input type="text" name="status"/>
	categoryId <input type="text" name="categoryId"/>
	<input type="submit" value="archiveDataInfo"/>
</form>
</body></html>
