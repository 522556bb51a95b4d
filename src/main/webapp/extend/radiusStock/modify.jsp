<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ page import="com.wx.util.IPv4"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Access authentication record</title></head>
<body>
<h3>Access authentication record</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<p id="object">${radiusStock.radiusStockId} ${radiusStock.account}</p>
<form action="${ctx}/modifyRadiusStock.do" method="post">
radiusStockId: <input type="text" name="radiusStockId" value="${radiusStock.radiusStockId}"/><br/>
src_dbid: <input type="text" name="src_dbid" value="${radiusStock.src_dbid}"/><br/>
sessionId: <input type="text" name="sessionId" value="${radiusStock.sessionId}"/><br/>
account: <input type="text" name="account" value="${radiusStock.account}"/><br/>
passwd: <input type="text" name="passwd" value="${radiusStock.passwd}"/><br/>
phoneNum: <input type="text" name="phoneNum" value="${radiusStock.phoneNum}"/><br/>
userIp: <input type="text" name="userIp" value="${empty radiusStock ? param.userIp : IPv4.toString(radiusStock.userIp)}"/><br/>
onTime: <input type="text" name="onTime" value="${fn:substring(radiusStock.onTime, 0, 19)}"/><br/>
offTime: <input type="text" name="offTime" value="${fn:substring(radiusStock.offTime, 0, 19)}"/><br/>
flag: <input type="text" name="flag" value="${radiusStock.flag}"/><br/>
origin: <input type="text" name="origin" value="${radiusStock.origin}"/><br/>
userMac: <input type="text" name="userMac" value="${radiusStock.userMac}"/><br/>
<input type="submit" value="OK"/>
</form>
</body>
</html>
