<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<c:if test="${not empty reason}"><div id="reason">result: ${reason}</div></c:if>
<form action="${ctx}/createScoutGroup.do" method="post">
	name <input type="text" name="name"/><br/>
	description <input type="text" name="description"/><br/>
	leaderId <input type="text" name="leaderId"/><br/>
	deviceIds <input type="text" name="deviceIds"/><br/>
	cityId <select name="cityId"><c:forEach var="cp" items="${cityList}"><option value="${cp.cityId}">${cp.cityName}</option></c:forEach></select><br/>
	<input type="submit" value="createScoutGroup"/>
</form>
</body></html>
