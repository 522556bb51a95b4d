<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Source tracing result</title></head>
<body>
<h3>Source tracing result</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<p>keywords: <span id="keywords">${sourceResult.keywordList}</span> hits: ${sourceResult.truelyCount} time: ${sourceResult.queryTime} licenseCode: ${licenseCode}</p>
<table id="list" border="1">
<tr><th>dataid</th><th>capturetime</th><th>relevlace</th><th>category</th></tr>
<c:forEach var="r" items="${requestScope.pageData.list}">
<tr><td>${r.dataid}</td><td>${r.capturetime}</td><td>${r.relevlace}</td><td>${r.category}</td></tr>
</c:forEach>
</table>
<a href="${ctx}/sortTraceSource.do?type=0">sort by capture time</a>
<a href="${ctx}/sortTraceSource.do?type=1">sort by relevance</a>
<form action="${ctx}/showSourceResult.do" method="post">
displayMode: <input type="text" name="displayMode" value="${param.displayMode}"/><br/>
beginTime: <input type="text" name="beginTime" value="${beginTime}"/><br/>
endTime: <input type="text" name="endTime" value="${endTime}"/><br/>
<input type="submit" value="show"/>
</form>
<form action="${ctx}/sourceNext.do" method="post">
<input type="hidden" name="processId" value="${param.processId}"/>
page: <input type="text" name="page" value="${param.page}"/><br/>
<input type="submit" value="page"/>
</form>
<a href="${ctx}/doResultBack.do">back to the rule</a>
</body>
</html>
