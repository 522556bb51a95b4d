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
Group ${param.groupsName}
<a href="${ctx}/getMemberList.do?groupsId=${param.groupsId}&amp;groupsName=${param.groupsName}">members</a> <a href="${ctx}/getAllMemberList.do?groupsId=${param.groupsId}&amp;groupsName=${param.groupsName}">candidates</a>
<c:set var="rows" value="${requestScope.memberList != null ? requestScope.memberList : requestScope.pageData.list}"/>
<form action="${ctx}/shiftInScoutMember.do" method="post" onsubmit="return collect(this, 'usersIds')">
	<input type="hidden" name="usersIds"/><input type="hidden" name="usersNames"/>
	<input type="hidden" name="groupsId" value="${param.groupsId}"/><input type="hidden" name="groupsName" value="${param.groupsName}"/>
<table border="1">
<tr><th>usersId</th><th>account</th><th>name</th><th>city</th><th></th></tr>
<c:forEach var="u" items="${rows}"><tr><td>${u.usersId}</td><td>${u.account}</td><td>${u.name}</td><td>${u.cityName}</td><td><input type="checkbox" name="_usersIds" value="${u.usersId}"/> <a href="${ctx}/getImpowerCasesForm.do?groupsId=${param.groupsId}&amp;usersId=${u.usersId}">cases</a> <a href="${ctx}/impowerGroupLeader.do?groupsId=${param.groupsId}&amp;groupsName=${param.groupsName}&amp;leaderAccount=${u.account}">make temporary leader</a> <a href="${ctx}/revokeGroupLeader.do?groupsId=${param.groupsId}&amp;groupsName=${param.groupsName}&amp;leaderAccount=${u.account}">revoke temporary leader</a></td></tr></c:forEach>
</table>
<input type="submit" value="shiftInScoutMember"/> <input type="submit" value="shiftOutScoutMember" formaction="${ctx}/shiftOutScoutMember.do"/>
</form>
</body></html>
