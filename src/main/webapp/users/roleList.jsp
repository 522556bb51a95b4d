<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<%-- the role trees carry the user who grants them (getPrivilegesTree/setPrivilegesTree look the user up) --%>
<%-- modifyRole's error forward comes here with a message and no role list of its own (pageData is the session's) --%>
<c:choose><c:when test="${not empty message}"><div id="message">${message}</div> <a href="${ctx}/getRoleList.do">roles</a></c:when><c:otherwise>
<form action="${ctx}/doCreateRole.do" method="post">name <input type="text" name="name"/> description <input type="text" name="description"/> <input type="submit" value="doCreateRole"/></form>
<table border="1">
<tr><th>roleId</th><th>name</th><th>description</th><th></th></tr>
<c:forEach var="r" items="${pageData.list}"><tr><td>${r.roleId}</td><td>${r.name}</td><td>${r.description}</td><td><a href="${ctx}/modifyRole.do?roleId=${r.roleId}">modify</a> <a href="${ctx}/removeRole.do?roleId=${r.roleId}&amp;cmd=checkRoleUse">remove (check use)</a> <a href="${ctx}/removeRole.do?roleId=${r.roleId}">remove</a> <a href="${ctx}/getRoleManagedMenuTree.do?roleId=${r.roleId}">menu tree</a> <a href="${ctx}/getPrivilegesTree.do?resName=protocol4role&amp;dataId=${r.roleId}&amp;userId=${sessionScope.UserContext.usersId}">protocol tree</a> <a href="${ctx}/getPrivilegesTree.do?resName=datasource4role&amp;dataId=${r.roleId}&amp;userId=${sessionScope.UserContext.usersId}">data source tree</a></td></tr></c:forEach>
</table>
<form action="${ctx}/setRoleMenuTree.do" method="post">
	roleId <select name="roleId"><c:forEach var="r" items="${pageData.list}"><option value="${r.roleId}">${r.name}</option></c:forEach></select>
	treeCheckedIds <input type="text" name="treeCheckedIds"/> <input type="submit" value="setRoleMenuTree"/>
</form>
<form action="${ctx}/setPrivilegesTree.do" method="post">
	dataId <select name="dataId"><c:forEach var="r" items="${pageData.list}"><option value="${r.roleId}">${r.name}</option></c:forEach></select>
	resName <select name="resName"><option value="protocol4role">protocol4role</option><option value="datasource4role">datasource4role</option></select>
	sysId <input type="text" name="sysId" value="-1"/>
	treeCheckedIds <input type="text" name="treeCheckedIds"/>
	<input type="hidden" name="userId" value="${sessionScope.UserContext.usersId}"/><input type="hidden" name="log" value="role privileges"/> <input type="submit" value="setPrivilegesTree"/>
</form>
</c:otherwise></c:choose>
</body></html>
