<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><title>vmind${TITLE}</title></head>
<body>
<div id="user">${sessionScope.UserContext.users.name} (${sessionScope.UserContext.users.account})
	<a href="${ctx}/browsePersonalInfo.do" target="content">personal info</a>
	<a href="${ctx}/getSelfParameter.do" target="content">parameters</a>
	<c:if test="${POWERFLAG == '1'}"><a href="${ctx}/getImpoweringUsers.do" target="content">delegate role</a></c:if>
	<c:if test="${POWERFLAG == '3'}"><a href="${ctx}/getRevokeUsers.do" target="content">revoke delegation</a></c:if>
	<a href="${ctx}/jumpToHelp.do" target="content">help</a>
	<a href="${ctx}/aboutPage.do" target="content">about</a>
	<a href="${ctx}/logoff.do">logoff</a>
	<a href="${ctx}/logout.do">logout</a></div>
<form id="style" action="${ctx}/switchStyle.do" method="post">style ${sessionScope.STYLENAME} (switched: ${sessionScope.SWITCHSTYLE}, frame border ${sessionScope.FRAMEBORDER})
	<input type="hidden" name="CONTENTPAGE" value="${CONTENTPAGE}"/>
	STYLENAME <input type="text" name="STYLENAME" value="${sessionScope.STYLENAME}"/> <input type="submit" value="switchStyle"/></form>
<c:if test="${not empty sessionScope.privilegeNotice}"><div id="notice">missing privileges: ${sessionScope.privilegeNotice}</div></c:if>
<c:if test="${not empty sessionScope.sysList}"><div id="systems">
	<c:forEach var="sys" items="${sessionScope.sysList}"><a href="${ctx}/switchRole.do?ROLEID=${sys.sysId}">${sys.name}</a> </c:forEach>
</div></c:if>
<ul id="MENUBAR">
<c:forEach var="m1" items="${MENUBAR}">
	<li><a href="${empty m1.action ? '#' : m1.action}" target="content">${m1.name}</a>
	<c:if test="${not empty m1.children}"><ul>
	<c:forEach var="m2" items="${m1.children}">
		<li><c:choose><c:when test="${m2.seperator}">-</c:when><c:otherwise><a href="${empty m2.action ? '#' : m2.action}" target="content">${m2.name}</a></c:otherwise></c:choose>
		<c:if test="${not empty m2.children}"><ul>
		<c:forEach var="m3" items="${m2.children}"><li><a href="${empty m3.action ? '#' : m3.action}" target="content">${m3.name}</a></li></c:forEach>
		</ul></c:if></li>
	</c:forEach>
	</ul></c:if></li>
</c:forEach>
</ul>
<div id="TOOLBAR">
<c:forEach var="bt" items="${TOOLBAR}"><a href="${bt.action}" target="content">${bt.name}</a> </c:forEach>
</div>
<iframe name="content" src="${ctx}/${CONTENTPAGE}" width="100%" height="600"></iframe>
</body>
</html>
