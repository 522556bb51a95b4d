<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<c:if test="${not empty reason}"><div id="reason">result: ${reason}</div></c:if>
<form action="${ctx}/modifyUsers.do" method="post">
	<input type="hidden" name="usersId" value="${empty users ? param.usersId : users.usersId}"/>account ${users.account}<br/>
	name <input type="text" name="name" value="${users.name}"/><br/>
	gender <input type="text" name="gender" value="${users.gender}"/><br/>
	title <input type="text" name="title" value="${users.title}"/><br/>
	dateOfBirth <input type="text" name="dateOfBirth" value="${users.dateOfBirth}"/><br/>
	email <input type="text" name="email" value="${users.email}"/><br/>
	officeTel <input type="text" name="officeTel" value="${users.officeTel}"/><br/>
	mobile <input type="text" name="mobile" value="${users.mobile}"/><br/>
	homeTel <input type="text" name="homeTel" value="${users.homeTel}"/><br/>
	workPlace <input type="text" name="workPlace" value="${users.workPlace}"/><br/>
	description <input type="text" name="description" value="${users.description}"/><br/>
	lastLoginMac <input type="text" name="lastLoginMac" value="${users.lastLoginMac}"/><br/>
	cityId <select name="cityId"><c:forEach var="cp" items="${cityPolicList}"><option value="${cp.cityId}" ${cp.cityId == users.cityId ? 'selected' : ''}>${cp.cityName}</option></c:forEach></select><br/>
	<input type="submit" value="modifyUsers"/>
</form>
</body></html>
