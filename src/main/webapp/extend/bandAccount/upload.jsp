<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Upload band accounts</title></head>
<body>
<h3>Upload band accounts</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<form action="${ctx}/upLoadBandAccount.do" method="post" enctype="multipart/form-data">
<input type="hidden" name="type" value="${empty type ? param.type : type}"/>
repeat: <input type="text" name="repeat" value="${param.repeat}"/><br/>
bandAccountFile: <input type="file" name="bandAccountFile"/><br/>
<input type="submit" value="OK"/>
</form>
</body>
</html>
