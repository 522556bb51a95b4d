<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Source tracing rules</title></head>
<body>
<h3>Source tracing rules</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<p id="rule">${sourceRule.sourceRuleId} ${sourceRule.ruleName} ${taskName}</p>
<form action="${ctx}/getSourceRule.do" method="post">
sourceTaskId: <input type="text" name="sourceTaskId" value="${empty param.sourceTaskId ? sourceRule.sourceTaskId : param.sourceTaskId}"/><br/>
ruleId: <input type="text" name="ruleId" value="${empty param.ruleId ? sourceRule.sourceRuleId : param.ruleId}"/><br/>
<input type="submit" value="OK"/>
</form>
</body>
</html>
