<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Band account</title></head>
<body>
<h3>Band account</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<p id="object">${bandAccount.dataId} ${bandAccount.telephone}</p>
<form action="${ctx}/modifyBandAccount.do" method="post">
<input type="hidden" name="type" value="${empty type ? param.type : type}"/>
dataId: <input type="text" name="dataId" value="${bandAccount.dataId}"/><br/>
<c:set var="wide" value="${(empty type ? param.type : type) == '0'}"/>
<c:choose><c:when test="${wide && not empty bandAccount}">
account: <input type="text" name="account" value="${bandAccount.account}"/><br/>
flag: <input type="text" name="flag" value="${bandAccount.flag}"/><br/>
oldaccount: <input type="text" name="oldaccount" value="${empty oldaccount ? bandAccount.account : oldaccount}"/><br/>
</c:when><c:otherwise>
account: <input type="text" name="account" value="${param.account}"/><br/>
flag: <input type="text" name="flag" value="${param.flag}"/><br/>
oldaccount: <input type="text" name="oldaccount" value="${param.oldaccount}"/><br/>
</c:otherwise></c:choose>
userName: <input type="text" name="userName" value="${bandAccount.userName}"/><br/>
telephone: <input type="text" name="telephone" value="${bandAccount.telephone}"/><br/>
address: <input type="text" name="address" value="${bandAccount.address}"/><br/>
city: <input type="text" name="city" value="${bandAccount.city}"/><br/>
position: <input type="text" name="position" value="${bandAccount.position}"/><br/>
subPosition: <input type="text" name="subPosition" value="${bandAccount.subPosition}"/><br/>
oldphonenum: <input type="text" name="oldphonenum" value="${bandAccount.telephone}"/><br/>
<input type="submit" value="OK"/>
</form>
</body>
</html>
