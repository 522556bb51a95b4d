<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Create band account</title></head>
<body>
<h3>Create band account</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<form action="${ctx}/createBandAccount.do" method="post">
<input type="hidden" name="type" value="${empty type ? param.type : type}"/>
account: <input type="text" name="account" value="${param.account}"/><br/>
flag: <input type="text" name="flag" value="${param.flag}"/><br/>
userName: <input type="text" name="userName" value="${param.userName}"/><br/>
telephone: <input type="text" name="telephone" value="${param.telephone}"/><br/>
address: <input type="text" name="address" value="${param.address}"/><br/>
city: <input type="text" name="city" value="${param.city}"/><br/>
position: <input type="text" name="position" value="${param.position}"/><br/>
subPosition: <input type="text" name="subPosition" value="${param.subPosition}"/><br/>
<input type="submit" value="OK"/>
</form>
</body>
</html>
