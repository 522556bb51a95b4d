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
<a href="${ctx}/getCreateScoutGroup.do">new group</a>
<form action="${ctx}/removeScoutGroup.do" method="post" onsubmit="return collect(this, 'groupsIds')">
	<input type="hidden" name="groupsIds"/>
<c:set var="rows" value="${requestScope.groupsList != null ? requestScope.groupsList : requestScope.pageData.list}"/>
<table border="1">
<tr><th>groupsId</th><th>name</th><th>leaderName</th><th>cityName</th><th>description</th><th></th></tr>
<c:forEach var="g" items="${rows}"><tr><td>${g.groupsId}</td><td>${g.name}</td><td>${empty g.leaderName ? g.account : g.leaderName}</td><td>${g.cityName}</td><td>${g.description}</td><td><input type="checkbox" name="_groupsIds" value="${g.groupsId}"/> <a href="${ctx}/getScoutGroup.do?groupsId=${g.groupsId}">modify</a> <a href="${ctx}/getMemberList.do?groupsId=${g.groupsId}&amp;groupsName=${g.name}">members</a><c:choose><c:when test="${requestScope.groupsList != null}"> <a href="${ctx}/mergeScoutGroup.do?groupsIds=${param.groupsIds}&amp;leaderId=${g.groupsId}&amp;cityId=${g.cityId}&amp;groupsNames=${param.groupsIds}&amp;leaderName=${g.name}">merge into this group</a></c:when><c:otherwise> <a href="${ctx}/getMergingScoutGroup.do?groupsIds=${g.groupsId}">merge</a> <a href="${ctx}/getGroupUsers.do?groupsId=${g.groupsId}&amp;groupsName=${g.name}">leader</a> <a href="${ctx}/getAllMemberList.do?groupsId=${g.groupsId}&amp;groupsName=${g.name}">candidates</a> <a href="${ctx}/getMemberForAdminList.do?groupsId=${g.groupsId}">members (admin)</a> <a href="${ctx}/setMaxClueCountForward.do?groupsId=${g.groupsId}">clue limit</a></c:otherwise></c:choose></td></tr></c:forEach>
</table>
<input type="submit" value="removeScoutGroup"/>
</form>
</body></html>
