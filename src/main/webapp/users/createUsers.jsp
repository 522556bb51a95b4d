<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<c:if test="${not empty reason}"><div id="reason">result: ${reason}</div></c:if>
<form action="${ctx}/createUsers.do" method="post">
	account <input type="text" name="account"/><br/>
	password <input type="password" name="password"/><br/>
	name <input type="text" name="name"/><br/>
	gender <select name="gender"><c:forEach var="sp" items="${sexList}"><option value="${sp.paramValue}">${sp.paramName}</option></c:forEach></select><br/>
	title <select name="title"><c:forEach var="sp" items="${titleList}"><option value="${sp.paramValue}">${sp.paramName}</option></c:forEach></select><br/>
	dateOfBirth <input type="text" name="dateOfBirth"/><br/>
	email <input type="text" name="email"/><br/>
	officeTel <input type="text" name="officeTel"/><br/>
	mobile <input type="text" name="mobile"/><br/>
	homeTel <input type="text" name="homeTel"/><br/>
	workPlace <input type="text" name="workPlace"/><br/>
	description <input type="text" name="description"/><br/>
	cityId <select name="cityId"><c:forEach var="cp" items="${cityPolicList}"><option value="${cp.cityId}">${cp.cityName}</option></c:forEach></select><br/>
	<input type="submit" value="createUsers"/>
</form>
</body></html>
