<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Band account upload errors</title></head>
<body>
<h3>Band account upload errors</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<a id="errorPath" href="${ctx}/${errorPath}">${errorPath}</a>
<table id="wrong" border="1">
<tr><th>account</th><th>telephone</th></tr>
<c:forEach var="r" items="${listWrong}">
<tr><td>${r.account}</td><td>${r.telephone}</td></tr>
</c:forEach>
</table>
</body>
</html>
