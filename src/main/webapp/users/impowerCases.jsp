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
<c:if test="${not empty reason}"><div id="reason">result: ${reason}</div></c:if>
<form action="${ctx}/impowerCases.do" method="post" onsubmit="return collect(this, 'casesIds')">
	<input type="hidden" name="casesIds"/>
	<input type="hidden" name="groupsId" value="${groupsId}"/>
	<input type="hidden" name="usersId" value="${usersId}"/>
	<input type="hidden" name="account" value="${account}"/>
<table border="1">
<tr><th>casesId</th><th>name</th><th></th></tr>
<c:forEach var="cs" items="${empty casesList ? requestScope.pageData.list : casesList}"><tr><td>${cs.casesId}</td><td>${cs.name}</td><td><input type="checkbox" name="_casesIds" value="${cs.casesId}"/> p<input type="checkbox" name="p${cs.casesId}"/> g<input type="checkbox" name="g${cs.casesId}"/> d<input type="checkbox" name="d${cs.casesId}"/> m<input type="checkbox" name="m${cs.casesId}"/></td></tr></c:forEach>
</table>
	addCasesFlag <input type="text" name="addCasesFlag" value="${addCasesFlag}"/>
	<input type="submit" value="impowerCases"/>
</form>
</body></html>
