<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Domain/BBS analysis task</title></head>
<body>
<h3>Domain/BBS analysis task</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<p id="task">${domainBbsTaskForm.domainBbsIntegratedTaskId} ${domainBbsTaskForm.taskName}</p>
<p>ip: ${ipList} domain: ${domainList} sub: ${subTaskSet} topics: ${SusceptivityTopicNames}</p>
<%-- the action drops the last character of domain (the ';' that ends each domain), so the form adds it --%>
<form action="${ctx}/modifyDomainBbsTask.do" method="post" onsubmit="if (/[^;]$/.test(this.domain.value)) this.domain.value += ';';">
taskName: <input type="text" name="taskName" value="${domainBbsTaskForm.taskName}"/><br/>
ipAddress: <input type="text" name="ipAddress" value="${domainBbsTaskForm.ipAddress}"/><br/>
domain: <input type="text" name="domain" value="${domainBbsTaskForm.domain}"/><br/>
begTime: <input type="text" name="begTime" value="${fn:substring(domainBbsTaskForm.begTime, 0, 19)}"/><br/>
endTime: <input type="text" name="endTime" value="${fn:substring(domainBbsTaskForm.endTime, 0, 19)}"/><br/>
executeFrequency: <input type="text" name="executeFrequency" value="${domainBbsTaskForm.executeFrequency}"/><br/>
highFrequencyVisitorCount: <input type="text" name="highFrequencyVisitorCount" value="${domainBbsTaskForm.highFrequencyVisitorCount}"/><br/>
hotspotTopicFindCount: <input type="text" name="hotspotTopicFindCount" value="${domainBbsTaskForm.hotspotTopicFindCount}"/><br/>
objectMultiAccountValve: <input type="text" name="objectMultiAccountValve" value="${domainBbsTaskForm.objectMultiAccountValve}"/><br/>
orderVisitorRuleDayStart: <input type="text" name="orderVisitorRuleDayStart" value="${domainBbsTaskForm.orderVisitorRuleDayStart}"/><br/>
orderVisitorRuleDayEnd: <input type="text" name="orderVisitorRuleDayEnd" value="${domainBbsTaskForm.orderVisitorRuleDayEnd}"/><br/>
orderVisitorRuleWeek: <input type="text" name="orderVisitorRuleWeek" value="${domainBbsTaskForm.orderVisitorRuleWeek}"/><br/>
queryQueryValve: <input type="text" name="queryQueryValve" value="${domainBbsTaskForm.queryQueryValve}"/><br/>
category: <input type="text" name="category" value="${fn:join(SusceptivityTopicNames.toArray(), ',')}"/><br/>
taskOldName: <input type="text" name="taskOldName" value="${domainBbsTaskForm.taskName}"/><br/>
domainBbsIntegratedTaskId: <input type="text" name="domainBbsIntegratedTaskId" value="${domainBbsTaskForm.domainBbsIntegratedTaskId}"/><br/>
<input type="checkbox" name="selectSubTask" value="1"${subTaskSet.contains('1') ? ' checked="checked"' : ''}/>1
<input type="checkbox" name="selectSubTask" value="2"${subTaskSet.contains('2') ? ' checked="checked"' : ''}/>2
<input type="checkbox" name="selectSubTask" value="3"${subTaskSet.contains('3') ? ' checked="checked"' : ''}/>3
<input type="checkbox" name="selectSubTask" value="4"${subTaskSet.contains('4') ? ' checked="checked"' : ''}/>4
<input type="checkbox" name="selectSubTask" value="5"${subTaskSet.contains('5') ? ' checked="checked"' : ''}/>5
<input type="checkbox" name="selectSubTask" value="6"${subTaskSet.contains('6') ? ' checked="checked"' : ''}/>6
<input type="checkbox" name="selectSubTask" value="7"${subTaskSet.contains('7') ? ' checked="checked"' : ''}/>7
<input type="checkbox" name="selectSubTask" value="8"${subTaskSet.contains('8') ? ' checked="checked"' : ''}/>8
<input type="checkbox" name="selectSubTask" value="9"${subTaskSet.contains('9') ? ' checked="checked"' : ''}/>9
<input type="checkbox" name="selectSubTask" value="10"${subTaskSet.contains('10') ? ' checked="checked"' : ''}/>10
<input type="submit" value="OK"/>
</form>
</body>
</html>
