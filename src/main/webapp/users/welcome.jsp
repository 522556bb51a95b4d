<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><body>
<h3>Welcome ${sessionScope.UserContext.users.name}</h3>
<c:forEach var="bt" items="${welcomeBt}"><a href="${bt.action}">${bt.name}</a> </c:forEach>
</body></html>
