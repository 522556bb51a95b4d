<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Domain/BBS analysis runs</title></head>
<body>
<h3>Domain/BBS analysis runs</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<p>result: ${result} task: ${domainBbsIntegratedTaskId}</p>
<table id="list" border="1">
<tr><th>taskExecuteId</th><th>executeTimeStr</th><th>taskName</th></tr>
<c:forEach var="r" items="${domainBbsResultCondition}">
<tr><td>${r.taskExecuteId}</td><td>${r.executeTimeStr}</td><td>${r.taskName}</td></tr>
</c:forEach>
</table>
<form action="${ctx}/viewDomainBbsResultList.do" method="post">
<input type="hidden" name="domainBbsIntegratedTaskId" value="${domainBbsIntegratedTaskId}"/>
executeTime: <select name="executeTime">
<c:forEach var="r" items="${domainBbsResultCondition}"><option value="${r.taskExecuteId}">${r.executeTimeStr}</option></c:forEach>
<option value="user-defined">user-defined</option>
</select><br/>
begTime: <input type="text" name="begTime" value="${param.begTime}"/><br/>
endTime: <input type="text" name="endTime" value="${param.endTime}"/><br/>
selectSubTask: <input type="text" name="selectSubTask" value="${empty param.selectSubTask ? '1' : param.selectSubTask}"/><br/>
queryType: <input type="text" name="queryType" value="${empty param.queryType ? '0' : param.queryType}"/><br/>
<input type="hidden" name="query" value="0"/>
<input type="submit" name="type" value="query"/> <input type="submit" name="type" value="export"/>
</form>
</body>
</html>
