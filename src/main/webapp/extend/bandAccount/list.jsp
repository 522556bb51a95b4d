<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Band accounts</title></head>
<body>
<h3>Band accounts</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<c:set var="t" value="${empty type ? param.type : type}"/>
<p><a href="${ctx}/getBandAccountList.do?type=0">wide band</a> <a href="${ctx}/getBandAccountList.do?type=1">narrow band</a></p>
<form action="${ctx}/getBandAccountList.do" method="post">
<input type="hidden" name="type" value="${t}"/>
telephone: <input type="text" name="telephone" value="${param.telephone}"/><br/>
address: <input type="text" name="address" value="${param.address}"/><br/>
account: <input type="text" name="account" value="${param.account}"/><br/>
selectType: <input type="text" name="selectType" value="${param.selectType}"/><br/>
<input type="submit" value="query"/>
</form>
<c:choose><c:when test="${t == '0'}">
<table id="list" border="1">
<tr><th></th><th>dataId</th><th>account</th><th>userName</th><th>telephone</th><th>address</th><th>city</th><th>flag</th></tr>
<c:forEach var="r" items="${requestScope.pageData.list}">
<tr><td><a href="${ctx}/getBandAccount.do?type=0&amp;modify=1&amp;bandAccountId=${r.dataId}">modify</a></td><td>${r.dataId}</td><td>${r.account}</td><td>${r.userName}</td><td>${r.telephone}</td><td>${r.address}</td><td>${r.city}</td><td>${r.flag}</td></tr>
</c:forEach>
</table>
</c:when><c:otherwise>
<table id="list" border="1">
<tr><th></th><th>dataId</th><th>userName</th><th>telephone</th><th>address</th><th>city</th></tr>
<c:forEach var="r" items="${requestScope.pageData.list}">
<tr><td><a href="${ctx}/getBandAccount.do?type=1&amp;modify=1&amp;bandAccountId=${r.dataId}">modify</a></td><td>${r.dataId}</td><td>${r.userName}</td><td>${r.telephone}</td><td>${r.address}</td><td>${r.city}</td></tr>
</c:forEach>
</table>
</c:otherwise></c:choose>
<form action="${ctx}/removeBandAccount.do" method="post">
<input type="hidden" name="type" value="${t}"/>
bandAccountId: <input type="text" name="bandAccountId" value="${param.bandAccountId}"/><br/>
<input type="submit" value="remove"/>
</form>
<form action="${ctx}/downLoadBandAccount1.do" method="post">
<input type="hidden" name="type" value="${t}"/>
bandAccountId: <input type="text" name="bandAccountId" value="${param.bandAccountId}"/><br/>
<input type="submit" value="export selected"/>
</form>
<form action="${ctx}/downLoadBandAccount.do" method="post">
<input type="hidden" name="type" value="${t}"/>
<input type="hidden" name="telephone" value="${requestScope.telephone}"/>
<input type="hidden" name="address" value="${requestScope.address}"/>
<input type="hidden" name="selectType" value="${requestScope.selectType}"/>
<input type="submit" value="export the query"/>
</form>
<a href="${ctx}/createBandAccountJsp.do?type=${t}">create</a>
<a href="${ctx}/downLoadBandAccountModel.do?type=${t}">template</a>
<a href="${ctx}/upLoadBandAccountJsp.do?type=${t}">upload</a>
<a href="${ctx}/synchronousDataBaseBandAccount.do?type=${t}">synchronize</a>
</body>
</html>
