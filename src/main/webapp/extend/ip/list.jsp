<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>IP pool</title></head>
<body>
<h3>IP pool</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<c:set var="t" value="${empty ipType ? param.ipType : ipType}"/>
<p><a href="${ctx}/getIPList.do?ipType=0">world</a> <a href="${ctx}/getIPList.do?ipType=1">native</a> <a href="${ctx}/getIPList.do?ipType=2">special</a></p>
<form action="${ctx}/getIPList.do" method="post">
<input type="hidden" name="ipType" value="${t}"/>
startIp: <input type="text" name="startIp" value="${param.startIp}"/><br/>
endIp: <input type="text" name="endIp" value="${param.endIp}"/><br/>
IpPoint: <input type="text" name="IpPoint" value="${param.IpPoint}"/><br/>
address: <input type="text" name="address" value="${param.address}"/><br/>
selectType: <input type="text" name="selectType" value="${param.selectType}"/><br/>
<input type="submit" value="query"/>
</form>
<c:choose><c:when test="${t == '1'}">
<table id="list" border="1">
<tr><th></th><th>dataId</th><th>startIp</th><th>endIp</th><th>province</th><th>city</th><th>ISP</th></tr>
<c:forEach var="r" items="${requestScope.pageData.list}">
<tr><td><a href="${ctx}/getIP.do?modify=true&amp;ipType=${t}&amp;ipId=${r.dataId}">modify</a></td><td>${r.dataId}</td><td>${r.startIp}</td><td>${r.endIp}</td><td>${r.province}</td><td>${r.city}</td><td>${r.ISP}</td></tr>
</c:forEach>
</table>
</c:when><c:otherwise>
<table id="list" border="1">
<tr><th></th><th>dataId</th><th>startIp</th><th>endIp</th><th>address</th><th>city</th></tr>
<c:forEach var="r" items="${requestScope.pageData.list}">
<tr><td><a href="${ctx}/getIP.do?modify=true&amp;ipType=${t}&amp;ipId=${r.dataId}">modify</a></td><td>${r.dataId}</td><td>${r.startIp}</td><td>${r.endIp}</td><td>${r.address}</td><td>${r.city}</td></tr>
</c:forEach>
</table>
</c:otherwise></c:choose>
<form action="${ctx}/removeIP.do" method="post">
<input type="hidden" name="ipType" value="${t}"/>
ipId: <input type="text" name="ipId" value="${param.ipId}"/><br/>
<input type="submit" value="remove"/>
</form>
<form action="${ctx}/downLoadIP1.do" method="post">
<input type="hidden" name="ipType" value="${t}"/>
ipId: <input type="text" name="ipId" value="${param.ipId}"/><br/>
<input type="submit" value="export selected"/>
</form>
<form action="${ctx}/downLoadIP.do" method="post">
<input type="hidden" name="ipType" value="${t}"/>
<input type="hidden" name="startIp" value="${requestScope.startIpStr}"/>
<input type="hidden" name="endIp" value="${requestScope.endIpStr}"/>
<input type="hidden" name="address" value="${requestScope.address}"/>
<input type="hidden" name="selectType" value="${requestScope.selectType}"/>
<input type="hidden" name="rowCount" value="${pageData.rowCount + 0}"/>
<input type="submit" value="export the query"/>
</form>
<a href="${ctx}/createWorldIPJsp.do?ipType=${t}">create</a>
<a href="${ctx}/downLoadIpModel.do?ipType=${t}">template</a>
<a href="${ctx}/uploadIPJsp.do?ipType=${t}">upload</a>
<a href="${ctx}/synchronousDataBase.do?ipType=${t}">synchronize</a>
<a href="${ctx}/checkStatus.do">status</a>
</body>
</html>
