<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<c:if test="${not empty reason}"><div id="reason">result: ${reason}</div></c:if>
<form action="${ctx}/modifyUsers.do" method="post">
	<input type="hidden" name="usersId" value="${empty users ? param.usersId : users.usersId}"/>account ${users.account}<br/>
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
	lastLoginMac <input type="text" name="lastLoginMac" value="${users.lastLoginMac}"/><br/>
	cityId <select name="cityId"><c:forEach var="cp" items="${cityPolicList}"><option value="${cp.cityId}" ${cp.cityId == users.cityId ? 'selected' : ''}>${cp.cityName}</option></c:forEach></select><br/>
	<input type="submit" value="modifyUsers"/>
</form>
<c:set var="uid" value="${empty users ? param.usersId : users.usersId}"/>
<a href="${ctx}/copyUserPrivileges.do?userId=${uid}">copy privileges</a>
<a href="${ctx}/getUserManagedMenuTree.do?userId=${uid}">menu tree</a>
<a href="${ctx}/getPrivilegesTree.do?resName=userPrivate&amp;userId=${uid}">private privileges tree</a>
<form action="${ctx}/setUserMenuTree.do" method="post">
	<input type="hidden" name="userId" value="${uid}"/>
	treeCheckedIds <input type="text" name="treeCheckedIds"/> <input type="submit" value="setUserMenuTree"/>
</form>
<form action="${ctx}/setPrivilegesTree.do" method="post">
	<input type="hidden" name="userId" value="${uid}"/><input type="hidden" name="resName" value="userPrivate"/>
	<input type="hidden" name="sysId" value="-1"/><input type="hidden" name="dataId" value="-1"/><input type="hidden" name="log" value="userPrivate"/>
	treeCheckedIds <input type="text" name="treeCheckedIds"/> <input type="submit" value="setPrivilegesTree"/>
</form>
</body></html>
