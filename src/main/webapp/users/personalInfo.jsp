<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<c:if test="${not empty reason}"><div id="reason">result: ${reason}</div></c:if>
<form action="${ctx}/modifyPersonalInfo.do" method="post">
	<input type="hidden" name="usersId" value="${users.usersId}"/>
	name <input type="text" name="name" value="${users.name}"/><br/>
	gender <select name="gender"><c:forEach var="sp" items="${sexList}"><option value="${sp.paramValue}" ${sp.paramValue == users.gender ? 'selected' : ''}>${sp.paramName}</option></c:forEach></select><br/>
	title <select name="title"><c:forEach var="sp" items="${titleList}"><option value="${sp.paramValue}" ${sp.paramValue == users.title ? 'selected' : ''}>${sp.paramName}</option></c:forEach></select><br/>
	dateOfBirth <input type="text" name="dateOfBirth" value="${users.dateOfBirth}"/><br/>
	email <input type="text" name="email" value="${users.email}"/><br/>
	officeTel <input type="text" name="officeTel" value="${users.officeTel}"/><br/>
	mobile <input type="text" name="mobile" value="${users.mobile}"/><br/>
	homeTel <input type="text" name="homeTel" value="${users.homeTel}"/><br/>
	workPlace <input type="text" name="workPlace" value="${users.workPlace}"/><br/>
	description <input type="text" name="description" value="${users.description}"/><br/>
	<input type="submit" value="modifyPersonalInfo"/>
</form>
<a href="${ctx}/users/selfPasswd.jsp">password</a>
</body></html>
