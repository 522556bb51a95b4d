<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Create access authentication record</title></head>
<body>
<h3>Create access authentication record</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<form action="${ctx}/createRadiusStock.do" method="post">
account: <input type="text" name="account" value="${param.account}"/><br/>
passwd: <input type="text" name="passwd" value="${param.passwd}"/><br/>
phoneNum: <input type="text" name="phoneNum" value="${param.phoneNum}"/><br/>
userIp: <input type="text" name="userIp" value="${param.userIp}"/><br/>
onTime: <input type="text" name="onTime" value="${empty param.onTime ? defalutBeginTime : param.onTime}"/><br/>
offTime: <input type="text" name="offTime" value="${empty param.offTime ? defalutEndTime : param.offTime}"/><br/>
flag: <input type="text" name="flag" value="${param.flag}"/><br/>
origin: <input type="text" name="origin" value="${param.origin}"/><br/>
userMac: <input type="text" name="userMac" value="${param.userMac}"/><br/>
<input type="submit" value="OK"/>
</form>
</body>
</html>
