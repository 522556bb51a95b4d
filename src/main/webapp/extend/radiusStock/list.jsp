<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ page import="com.wx.util.IPv4"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Access authentication records</title></head>
<body>
<h3>Access authentication records</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<form action="${ctx}/getRadiusStockList.do" method="post">
account: <input type="text" name="account" value="${param.account}"/><br/>
phoneNum: <input type="text" name="phoneNum" value="${param.phoneNum}"/><br/>
userIp: <input type="text" name="userIp" value="${param.userIp}"/><br/>
onTime: <input type="text" name="onTime" value="${param.onTime}"/><br/>
offTime: <input type="text" name="offTime" value="${param.offTime}"/><br/>
flag: <input type="text" name="flag" value="${param.flag}"/><br/>
selectType: <input type="text" name="selectType" value="${param.selectType}"/><br/>
<input type="submit" value="query"/>
</form>
<p>radiusCount: ${radiusCount}</p>
<table id="list" border="1">
<tr><th>radiusStockId</th><th>src_dbid</th><th>account</th><th>phoneNum</th><th>userIp</th><th>onTime</th><th>offTime</th><th>userMac</th><th>flag</th></tr>
<c:forEach var="r" items="${requestScope.pageData.list}">
<tr><td><a href="${ctx}/getRadiusStock.do?modify=1&amp;radiusStockId=${r.radiusStockId};${r.src_dbid};${fn:substring(r.offTime, 0, 10)}">${r.radiusStockId}</a></td><td>${r.src_dbid}</td><td>${r.account}</td><td>${r.phoneNum}</td><td>${IPv4.toString(r.userIp)}</td><td>${r.onTime}</td><td>${r.offTime}</td><td>${r.userMac}</td><td>${r.flag}</td></tr>
</c:forEach>
</table>
<form action="${ctx}/removeRadiusStock.do" method="post">
radiusStockId: <input type="text" name="radiusStockId" value="${param.radiusStockId}"/><br/>
<input type="submit" value="remove"/>
</form>
<form action="${ctx}/downLoadRadiusStock1.do" method="post">
radiusStockId: <input type="text" name="radiusStockId" value="${param.radiusStockId}"/><br/>
<input type="submit" value="export selected"/>
</form>
<form action="${ctx}/downLoadRadiusStock.do" method="post">
<input type="hidden" name="account" value="${requestScope.account}"/>
<input type="hidden" name="phoneNum" value="${requestScope.phoneNum}"/>
<input type="hidden" name="userIp" value="${requestScope.userIp}"/>
<input type="hidden" name="onTime" value="${requestScope.onTime}"/>
<input type="hidden" name="offTime" value="${requestScope.offTime}"/>
<input type="hidden" name="flag" value="${requestScope.flag}"/>
<input type="hidden" name="selectType" value="${requestScope.selectType}"/>
rsize: <input type="text" name="rsize" value="${param.rsize}"/><br/>
<input type="submit" value="export the query"/>
</form>
<a href="${ctx}/createRadiusStockJsp.do">create</a>
<a href="${ctx}/upLoadRadiusStockJsp.do">upload</a>
<a href="${ctx}/downLoadRadiusStockModel.do">template</a>
</body>
</html>
