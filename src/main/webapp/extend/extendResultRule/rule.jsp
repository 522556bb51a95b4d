<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Extension result rule</title></head>
<body>
<h3>Extension result rule</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<p>approve: <span id="approve">${approve}</span> isPass: <span id="isPass">${isPass}</span></p>
<table id="rule" border="1"><c:forEach var="e" items="${ruleMap}"><tr><td>${e.key}</td><td>${e.value}</td></tr></c:forEach></table>
<form action="${ctx}/modifyExtendResultRule.do" method="post">
ACCOUNT: <input type="text" name="ACCOUNT" value="${ruleMap.ACCOUNT}"/><br/>
IP: <input type="text" name="IP" value="${ruleMap.IP}"/><br/>
ADSL: <input type="text" name="ADSL" value="${ruleMap.ADSL}"/><br/>
DIALPHONE: <input type="text" name="DIALPHONE" value="${ruleMap.DIALPHONE}"/><br/>
ACCOUNTPASSKIND: <input type="text" name="ACCOUNTPASSKIND" value="${ruleMap.ACCOUNTPASSKIND}"/><br/>
TEXT: <input type="text" name="TEXT" value="${ruleMap.TEXT}"/><br/>
<input type="submit" value="modify"/>
</form>
<form action="${ctx}/approveExtendResultRule.do" method="post">
ACCOUNT: <input type="text" name="ACCOUNT" value="${ruleMap.ACCOUNT}"/><br/>
IP: <input type="text" name="IP" value="${ruleMap.IP}"/><br/>
ADSL: <input type="text" name="ADSL" value="${ruleMap.ADSL}"/><br/>
DIALPHONE: <input type="text" name="DIALPHONE" value="${ruleMap.DIALPHONE}"/><br/>
ACCOUNTPASSKIND: <input type="text" name="ACCOUNTPASSKIND" value="${ruleMap.ACCOUNTPASSKIND}"/><br/>
TEXT: <input type="text" name="TEXT" value="${ruleMap.TEXT}"/><br/>
<input type="submit" value="approve"/>
</form>
</body>
</html>
