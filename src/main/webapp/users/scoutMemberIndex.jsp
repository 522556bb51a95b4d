<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<a href="${ctx}/getScoutGroupList.do" target="scout">groups</a> <a href="${ctx}/getMyGroupList.do" target="scout">my groups</a> <a href="${ctx}/getScoutGroupTree.do?id=0" target="scout">group tree (XML)</a>
<iframe name="scout" src="${ctx}/getScoutGroupList.do" width="100%" height="500"></iframe>
</body></html>
