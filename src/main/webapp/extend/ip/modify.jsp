<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>IP range</title></head>
<body>
<h3>IP range</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<p id="object">${ipObject.dataId} ${ipObject.startIp} ${ipObject.endIp}</p>
<form action="${ctx}/modifyIP.do" method="post">
<input type="hidden" name="ipType" value="${empty ipType ? param.ipType : ipType}"/>
dataId: <input type="text" name="dataId" value="${ipObject.dataId}"/><br/>
startIp: <input type="text" name="startIp" value="${ipObject.startIp}"/><br/>
endIp: <input type="text" name="endIp" value="${ipObject.endIp}"/><br/>
address0: <input type="text" name="address0" value="${param.address0}"/><br/>
country: <input type="text" name="country" value="${param.country}"/><br/>
province0: <input type="text" name="province0" value="${param.province0}"/><br/>
city0: <input type="text" name="city0" value="${param.city0}"/><br/>
useflag: <input type="text" name="useflag" value="${param.useflag}"/><br/>
province1: <input type="text" name="province1" value="${param.province1}"/><br/>
city1: <input type="text" name="city1" value="${param.city1}"/><br/>
ISP: <input type="text" name="ISP" value="${param.ISP}"/><br/>
userName: <input type="text" name="userName" value="${param.userName}"/><br/>
linkman: <input type="text" name="linkman" value="${param.linkman}"/><br/>
telephone: <input type="text" name="telephone" value="${param.telephone}"/><br/>
email: <input type="text" name="email" value="${param.email}"/><br/>
flag: <input type="text" name="flag" value="${param.flag}"/><br/>
address2: <input type="text" name="address2" value="${param.address2}"/><br/>
city2: <input type="text" name="city2" value="${param.city2}"/><br/>
position: <input type="text" name="position" value="${param.position}"/><br/>
subPosition: <input type="text" name="subPosition" value="${param.subPosition}"/><br/>
<input type="submit" value="OK"/>
</form>
</body>
</html>
