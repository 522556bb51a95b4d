<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Domain/BBS analysis tasks</title></head>
<body>
<h3>Domain/BBS analysis tasks</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<table id="list" border="1">
<tr><th></th><th>domainBbsIntegratedTaskId</th><th>taskName</th><th>begTime</th><th>endTime</th><th>executeFrequency</th></tr>
<c:forEach var="r" items="${requestScope.pageData.list}">
<tr><td><a href="${ctx}/getDomainBbsTask.do?domainBbsIntegratedTaskId=${r.domainBbsIntegratedTaskId}">view / modify</a>
<a href="${ctx}/viewDomainBbsTaskResult.do?domainBbsIntegratedTaskId=${r.domainBbsIntegratedTaskId}">results</a></td><td>${r.domainBbsIntegratedTaskId}</td><td>${r.taskName}</td><td>${r.begTime}</td><td>${r.endTime}</td><td>${r.executeFrequency}</td></tr>
</c:forEach>
</table>
<form action="${ctx}/deleteDomainBbsTaskList.do" method="post">
taskIds: <input type="text" name="taskIds" value="${param.taskIds}"/><br/>
<input type="submit" value="delete"/>
</form>
<form action="${ctx}/processDomainBbsTask.do" method="post">
domainBbsIntegratedTaskId: <input type="text" name="domainBbsIntegratedTaskId" value="${param.domainBbsIntegratedTaskId}"/><br/>
<input type="submit" value="run now"/>
</form>
<a href="${ctx}/getTrsCategory.do">create</a>
</body>
</html>
