<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Source tracing task</title></head>
<body>
<h3>Source tracing task</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<p id="task">${sourceTask.sourceTaskId} ${sourceTask.taskName}</p>
<form action="${ctx}/modifySourceTask.do" method="post">
sourceTaskId: <input type="text" name="sourceTaskId" value="${sourceTask.sourceTaskId}"/><br/>
taskName: <input type="text" name="taskName" value="${empty sourceTask ? param.taskName : sourceTask.taskName}"/><br/>
oldTaskName: <input type="text" name="oldTaskName" value="${sourceTask.taskName}"/><br/>
<input type="submit" value="OK"/>
</form>
</body>
</html>
