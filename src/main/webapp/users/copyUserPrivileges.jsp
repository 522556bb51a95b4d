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
Copy privileges of ${user.account} (${user.name})
<form action="${ctx}/doCopyUserPrivileges.do" method="post" onsubmit="return collect(this, 'targetUserIds')">
	<input type="hidden" name="targetUserIds"/>
	<input type="hidden" name="userId" value="${user.usersId}"/>
<table border="1">
<tr><th>usersId</th><th>account</th><th>name</th><th></th></tr>
<c:forEach var="u" items="${requestScope.pageData.list}"><tr><td>${u.usersId}</td><td>${u.account}</td><td>${u.name}</td><td><input type="checkbox" name="_targetUserIds" value="${u.usersId}"/></td></tr></c:forEach>
</table>
	<input type="checkbox" name="chkFunction" value="1"/>chkFunction
	<input type="checkbox" name="chkDataSource" value="1"/>chkDataSource
	<input type="checkbox" name="chkProtocol" value="1"/>chkProtocol
	<input type="checkbox" name="chkUserPrivate" value="1"/>chkUserPrivate
	<input type="checkbox" name="chkOverride" value="1"/>chkOverride
	<input type="submit" value="doCopyUserPrivileges"/>
</form>
</body></html>
