<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head>
<script type="text/javascript">
// copies the checked boxes "_name" into the field "name" as comma-separated ids
function collect(f, name) {
	var ids = [];
	var boxes = f.elements["_" + name];
	if (boxes && boxes.length === undefined) boxes = [boxes];
	for (var i = 0; boxes && i < boxes.length; i++) if (boxes[i].checked) ids.push(boxes[i].value);
	f.elements[name].value = ids.join(",");
	return true;
}
</script>
</head><body>
<a href="${ctx}/createUsersJsp.do">new user</a> <a href="${ctx}/getAllUsersList.do">all users</a> <a href="${ctx}/getAllUsersSort.do?fieldName=account&amp;asc=true">sort all by account</a> <a href="${ctx}/exportUsers.do">export</a>
<form action="${ctx}/getUsersList.do" method="post"><input type="hidden" name="isQuery" value="1"/>account <input type="text" name="account" value="${account}"/> name <input type="text" name="userName" value="${userName}"/> gender <input type="text" name="gender" value="${gender}"/> cityId <input type="text" name="cityId" value="${cityId}"/> jobTitle <input type="text" name="jobTitle" value="${jobTitle}"/> <input type="submit" value="query"/></form>
<form action="${ctx}/stopUsers.do" method="post" onsubmit="return collect(this, 'usersIds')">
	<input type="hidden" name="usersIds"/>
<c:set var="rows" value="${requestScope.pageData != null ? requestScope.pageData.list : (requestScope.usersList != null ? requestScope.usersList : sessionScope.usersList)}"/>
<table border="1">
<tr><th>usersId</th><th>account</th><th>name</th><th>cityName</th><th>roleNames</th><th>groupName</th><th>status</th><th></th></tr>
<c:forEach var="u" items="${rows}"><tr><td>${u.usersId}</td><td>${u.account}</td><td>${u.name}</td><td>${u.cityName}</td><td>${u.roleNames}</td><td>${u.groupName}</td><td>${u.status}</td><td><input type="checkbox" name="_usersIds" value="${u.usersId}"/> <a href="${ctx}/getUsers.do?usersId=${u.usersId}">modify</a> <a href="${ctx}/getSelectDataSource.do?usersId=${u.usersId}&amp;cityId=${u.cityId}">data sources</a> <a href="${ctx}/getSelectProtocol.do?usersId=${u.usersId}">protocols</a><c:if test="${requestScope.usersList != null}"> <a href="${ctx}/impowerUsers.do?usersId=${u.usersId}&amp;account=${u.account}" target="_top">delegate role</a></c:if></td></tr></c:forEach>
</table>
<input type="submit" value="stopUsers" formaction="${ctx}/stopUsers.do"/> <input type="submit" value="startUsers" formaction="${ctx}/startUsers.do"/> <input type="submit" value="removeUsers" formaction="${ctx}/removeUsers.do"/>
</form>
Page ${pageData.currPage} / ${pageData.pageCount}
</body></html>
