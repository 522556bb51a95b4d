<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<a href="${ctx}/users/createMsgMessage.jsp">new message</a>
<table border="1">
<tr><th>msgmanageid</th><th>title</th><th>content</th><th>createtime</th></tr>
<c:forEach var="m" items="${requestScope.pageData.list}"><tr><td>${m.msgmanageid}</td><td>${m.title}</td><td>${m.content}</td><td>${m.createtime}</td></tr></c:forEach>
</table>
</body></html>
