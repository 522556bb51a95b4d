<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Upload access authentication records</title></head>
<body>
<h3>Upload access authentication records</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<form action="${ctx}/upLoadRadiusStock.do" method="post" enctype="multipart/form-data">
radiusStockFile: <input type="file" name="radiusStockFile"/><br/>
<input type="submit" value="OK"/>
</form>
</body>
</html>
