<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Create domain/BBS analysis task</title></head>
<body>
<h3>Create domain/BBS analysis task</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<ul id="category"><c:forEach var="r" items="${trsCategory}"><li>${r.name}</li></c:forEach></ul>
<form action="${ctx}/createDomainBbsTask.do" method="post">
taskName: <input type="text" name="taskName" value="${param.taskName}"/><br/>
ipAddress: <input type="text" name="ipAddress" value="${param.ipAddress}"/><br/>
domain: <input type="text" name="domain" value="${param.domain}"/><br/>
begTime: <input type="text" name="begTime" value="${param.begTime}"/><br/>
endTime: <input type="text" name="endTime" value="${param.endTime}"/><br/>
executeFrequency: <input type="text" name="executeFrequency" value="${param.executeFrequency}"/><br/>
highFrequencyVisitorCount: <input type="text" name="highFrequencyVisitorCount" value="${param.highFrequencyVisitorCount}"/><br/>
hotspotTopicFindCount: <input type="text" name="hotspotTopicFindCount" value="${param.hotspotTopicFindCount}"/><br/>
objectMultiAccountValve: <input type="text" name="objectMultiAccountValve" value="${param.objectMultiAccountValve}"/><br/>
orderVisitorRuleDayStart: <input type="text" name="orderVisitorRuleDayStart" value="${param.orderVisitorRuleDayStart}"/><br/>
orderVisitorRuleDayEnd: <input type="text" name="orderVisitorRuleDayEnd" value="${param.orderVisitorRuleDayEnd}"/><br/>
orderVisitorRuleWeek: <input type="text" name="orderVisitorRuleWeek" value="${param.orderVisitorRuleWeek}"/><br/>
queryQueryValve: <input type="text" name="queryQueryValve" value="${param.queryQueryValve}"/><br/>
susceptivityTopicName: <input type="text" name="susceptivityTopicName" value="${param.susceptivityTopicName}"/><br/>
<input type="checkbox" name="selectSubTask" value="1"/>1
<input type="checkbox" name="selectSubTask" value="2"/>2
<input type="checkbox" name="selectSubTask" value="3"/>3
<input type="checkbox" name="selectSubTask" value="4"/>4
<input type="checkbox" name="selectSubTask" value="5"/>5
<input type="checkbox" name="selectSubTask" value="6"/>6
<input type="checkbox" name="selectSubTask" value="7"/>7
<input type="checkbox" name="selectSubTask" value="8"/>8
<input type="checkbox" name="selectSubTask" value="9"/>9
<input type="checkbox" name="selectSubTask" value="10"/>10
<input type="submit" value="create"/>
</form>
<c:if test="${not empty failure}"><p id="failure">${failure}</p></c:if>
</body>
</html>
