<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Source tracing tasks</title></head>
<body>
<h3>Source tracing tasks</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<table id="list" border="1">
<tr><th></th><th>sourceTaskId</th><th>taskName</th><th>createTime</th></tr>
<c:forEach var="r" items="${requestScope.pageData.list}">
<tr><td><a href="${ctx}/getSourceTaskTree.do?id=${r.sourceTaskId}">rules</a>
<a href="${ctx}/getSourceRule.do?sourceTaskId=${r.sourceTaskId}">new rule</a>
<a href="${ctx}/getSourceTask.do?sourceTaskId=${r.sourceTaskId}">modify</a></td><td>${r.sourceTaskId}</td><td>${r.taskName}</td><td>${r.createTime}</td></tr>
</c:forEach>
</table>
<form action="${ctx}/createSourceTask.do" method="post">
taskName: <input type="text" name="taskName" value="${param.taskName}"/><br/>
<input type="submit" value="create"/>
</form>
<form action="${ctx}/getSourceRule.do" method="post">
sourceTaskId: <input type="text" name="sourceTaskId" value="${param.sourceTaskId}"/><br/>
ruleId: <input type="text" name="ruleId" value="${param.ruleId}"/><br/>
<input type="submit" value="open rule"/>
</form>
<form action="${ctx}/removeSourceRuleByAjax.do" method="post">
ruleId: <input type="text" name="ruleId" value="${param.ruleId}"/><br/>
<input type="submit" value="remove rule"/>
</form>
<form action="${ctx}/removeSourceTask.do" method="post">
taskIds: <input type="text" name="taskIds" value="${param.taskIds}"/><br/>
taskNames: <input type="text" name="taskNames" value="${param.taskNames}"/><br/>
<input type="submit" value="remove"/>
</form>
</body>
</html>
