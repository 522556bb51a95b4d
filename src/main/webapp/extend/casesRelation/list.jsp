<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Case linking</title></head>
<body>
<h3>Case linking</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<form action="${ctx}/getCasesInseries.do" method="post">
typeName: <input type="text" name="typeName" value="${typeName}"/><br/>
<input type="submit" value="query"/>
</form>
<table id="list" border="1">
<tr><th>clueIds</th><th>clueNames</th></tr>
<c:forEach var="r" items="${pd.list}">
<tr><td>${r.clueIds}</td><td>${r.clueNames}</td></tr>
</c:forEach>
</table>
<p>typeName: ${typeName}</p>
</body>
</html>
