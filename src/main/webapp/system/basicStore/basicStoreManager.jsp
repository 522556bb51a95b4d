<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"basicStoreName","basicStoreTypeId","reason"}; %>
<html><head><title>basicStoreManager</title></head>
<body>
<h3>basicStoreManager</h3>
<%@ include file="/system/show.jspf" %>
<ul>
	<li><a href="<%= request.getContextPath() %>/basicStoreQueryForm.do?basicStoreTypeId=${basicStoreTypeId}">basicStoreQueryForm</a></li>
	<li><a href="<%= request.getContextPath() %>/queryBasicStoreList.do?basicStoreTypeId=${basicStoreTypeId}">queryBasicStoreList</a></li>
	<li><a href="<%= request.getContextPath() %>/createBasicStoreJsp.do?basicStoreTypeId=${basicStoreTypeId}">createBasicStoreJsp</a></li>
	<li><a href="<%= request.getContextPath() %>/uploadBasicStoreJsp.do?basicStoreTypeId=${basicStoreTypeId}">uploadBasicStoreJsp</a></li>
	<li><a href="<%= request.getContextPath() %>/downloadBasicModel.do?basicStoreTypeId=${basicStoreTypeId}">downloadBasicModel</a></li>
	<li><a href="<%= request.getContextPath() %>/getBasicStoreList.do?basicStoreTypeId=${basicStoreTypeId}">getBasicStoreList</a></li>
</ul>
</body></html>
