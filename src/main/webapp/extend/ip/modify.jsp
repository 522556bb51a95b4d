<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="t" value="${empty ipType ? param.ipType : ipType}"/>
<html>
<head><title>IP range</title></head>
<body>
<h3>IP range</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<p id="object">${ipObject.dataId} ${ipObject.startIp} ${ipObject.endIp}</p>
<form action="${ctx}/modifyIP.do" method="post">
<input type="hidden" name="ipType" value="${t}"/>
dataId: <input type="text" name="dataId" value="${ipObject.dataId}"/><br/>
startIp: <input type="text" name="startIp" value="${ipObject.startIp}"/><br/>
endIp: <input type="text" name="endIp" value="${ipObject.endIp}"/><br/>
<c:choose><c:when test="${t == '0'}">
address0: <input type="text" name="address0" value="${ipObject.address}"/><br/>
country: <input type="text" name="country" value="${ipObject.country}"/><br/>
province0: <input type="text" name="province0" value="${ipObject.province}"/><br/>
city0: <input type="text" name="city0" value="${ipObject.city}"/><br/>
useflag: <input type="text" name="useflag" value="${ipObject.useflag}"/><br/>
</c:when><c:when test="${t == '1'}">
province1: <input type="text" name="province1" value="${ipObject.province}"/><br/>
city1: <input type="text" name="city1" value="${ipObject.city}"/><br/>
ISP: <input type="text" name="ISP" value="${ipObject.ISP}"/><br/>
</c:when><c:otherwise>
userName: <input type="text" name="userName" value="${ipObject.userName}"/><br/>
linkman: <input type="text" name="linkman" value="${ipObject.linkman}"/><br/>
telephone: <input type="text" name="telephone" value="${ipObject.telephone}"/><br/>
email: <input type="text" name="email" value="${ipObject.email}"/><br/>
flag: <input type="text" name="flag" value="${ipObject.flag}"/><br/>
address2: <input type="text" name="address2" value="${ipObject.address}"/><br/>
city2: <input type="text" name="city2" value="${ipObject.city}"/><br/>
position: <input type="text" name="position" value="${ipObject.position}"/><br/>
subPosition: <input type="text" name="subPosition" value="${ipObject.subPosition}"/><br/>
</c:otherwise></c:choose>
<input type="submit" value="OK"/>
</form>
</body>
</html>
