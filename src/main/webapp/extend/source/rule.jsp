<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Source tracing rule</title></head>
<body>
<h3>Source tracing rule</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<p id="rule">${sourceRule.sourceRuleId} ${sourceRule.ruleName} ${desProtocol} ${sourceRule.protocolDescriptions} ${sourceRule.keyWords}</p>
<c:if test="${not empty error}"><p id="error">${error}</p></c:if>
<form action="${ctx}/saveSourceRule.do" method="post">
sourceTaskId: <input type="text" name="sourceTaskId" value="${sourceRule.sourceTaskId}"/><br/>
sourceRuleId: <input type="text" name="sourceRuleId" value="${sourceRule.sourceRuleId}"/><br/>
ruleName: <input type="text" name="ruleName" value="${sourceRule.ruleName}"/><br/>
sourceText: <input type="text" name="sourceText" value="${sourceRule.sourceText}"/><br/>
begTime: <input type="text" name="begTime" value="${fn:substring(sourceRule.begTime, 0, 19)}"/><br/>
endTime: <input type="text" name="endTime" value="${fn:substring(sourceRule.endTime, 0, 19)}"/><br/>
protocolIds: <input type="text" name="protocolIds" value="${protocolId}"/><br/>
desProtocol: <input type="text" name="desProtocol" value="${desProtocol}"/><br/>
results: <input type="text" name="results" value="${sourceRule.results}"/><br/>
displayMode: <input type="text" name="displayMode" value="${sourceRule.displayMode}"/><br/>
processId: <input type="text" name="processId" value="${sourceRule.processId}"/><br/>
<input type="submit" value="save"/>
</form>
<form action="${ctx}/traceSourceByRule.do" method="post">
sourceTaskId: <input type="text" name="sourceTaskId" value="${sourceRule.sourceTaskId}"/><br/>
sourceRuleId: <input type="text" name="sourceRuleId" value="${sourceRule.sourceRuleId}"/><br/>
ruleName: <input type="text" name="ruleName" value="${sourceRule.ruleName}"/><br/>
sourceText: <input type="text" name="sourceText" value="${sourceRule.sourceText}"/><br/>
begTime: <input type="text" name="begTime" value="${fn:substring(sourceRule.begTime, 0, 19)}"/><br/>
endTime: <input type="text" name="endTime" value="${fn:substring(sourceRule.endTime, 0, 19)}"/><br/>
protocolIds: <input type="text" name="protocolIds" value="${protocolId}"/><br/>
desProtocol: <input type="text" name="desProtocol" value="${desProtocol}"/><br/>
results: <input type="text" name="results" value="${sourceRule.results}"/><br/>
displayMode: <input type="text" name="displayMode" value="${sourceRule.displayMode}"/><br/>
processId: <input type="text" name="processId" value="${sourceRule.processId}"/><br/>
<input type="submit" value="trace"/>
</form>
<a href="${ctx}/sourceCancelRequest.do?processId=${sourceRule.processId}">cancel the trace</a>
</body>
</html>
