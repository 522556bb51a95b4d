<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% String[] names = {"basicStoreTypeId","queryEntity","paramList","primaryName","pageData","createEntity","PageStrategy","basicStoreDownload"}; %>
<html><head><title>getBasicStoreList</title></head>
<body>
<h3>getBasicStoreList</h3>
<%@ include file="/system/show.jspf" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<form method="post" action="${ctx}/modifyBasicStoreJsp.do">
	<input type="hidden" name="basicStoreTypeId" value="${basicStoreTypeId}"/>
	basicStoreId (${primaryName}) <input type="text" name="basicStoreId"/>
	<input type="submit" value="modifyBasicStoreJsp"/>
</form>
<form method="post" action="${ctx}/removeBasicStore.do">
	<input type="hidden" name="basicStoreTypeId" value="${basicStoreTypeId}"/>
	basicStoreIds (${primaryName}, a,b) <input type="text" name="basicStoreIds"/>
	<input type="submit" value="removeBasicStore"/>
</form>
<form method="post" action="${ctx}/downloadBasicList.do">
	<input type="hidden" name="basicStoreTypeId" value="${basicStoreTypeId}"/>
	${primaryName} <input type="text" name="${primaryName}"/>
	<input type="submit" value="downloadBasicList"/>
</form>
<c:if test="${basicStoreTypeId == '3'}">
<form method="post" action="${ctx}/queryActivePlaceList.do">
	locationId <input type="text" name="locationId"/>
	<input type="submit" value="queryActivePlaceList"/>
</form>
<form method="post" action="${ctx}/getLocusList.do">
	ids <input type="text" name="ids"/>
	<input type="submit" value="getLocusList"/>
</form>
<form method="get" action="${ctx}/getJSONArrayLocationInfo.do">
	<input type="hidden" name="basicStoreTypeId" value="${basicStoreTypeId}"/>
	servicename q <input type="text" name="q"/>
	<input type="submit" value="getJSONArrayLocationInfo"/>
</form>
</c:if>
<c:if test="${basicStoreTypeId == '5'}">
<form method="post" action="${ctx}/getBasicStorePictureById.do">
	realNameId <input type="text" name="realNameId"/>
	<input type="submit" value="getBasicStorePictureById"/>
</form>
</c:if>
<ul>
	<li><a href="${ctx}/basicStoreQueryForm.do?basicStoreTypeId=${basicStoreTypeId}">basicStoreQueryForm</a></li>
	<li><a href="${ctx}/createBasicStoreJsp.do?basicStoreTypeId=${basicStoreTypeId}">createBasicStoreJsp</a></li>
	<li><a href="${ctx}/uploadBasicStoreJsp.do?basicStoreTypeId=${basicStoreTypeId}">uploadBasicStoreJsp</a></li>
</ul>
</body></html>
