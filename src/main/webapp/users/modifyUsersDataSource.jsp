<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<c:if test="${not empty reason}"><div id="reason">result: ${reason}</div></c:if>
<form action="${ctx}/modifyUsersDataSource.do" method="post">
	<input type="hidden" name="usersId" value="${param.usersId}"/>
	cityDataSourceIds <input type="text" name="cityDataSourceIds" value="${selectIds}" size="80"/>
	<input type="submit" value="modifyUsersDataSource"/>
</form>
<a href="${ctx}/getManageDataSource.do?userCityId=${cityId}">data source tree (XML)</a>
</body></html>
