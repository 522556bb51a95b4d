<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><body>
Session ended. <a href="${pageContext.request.contextPath}/users/logon.jsp" target="_top">Logon again</a>
</body></html>
