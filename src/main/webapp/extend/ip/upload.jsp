<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Upload IP ranges</title></head>
<body>
<h3>Upload IP ranges</h3>
<c:if test="${not empty reason}"><p id="reason">reason: ${reason}</p></c:if>
<c:if test="${not empty msg}"><p id="msg">${msg}</p></c:if>
<c:forEach var="m" items="${requestScope['org.apache.struts.action.ERROR'].get()}"><p class="error">${m.values[0]}</p></c:forEach>
<c:forEach var="m" items="${requestScope['org.apache.struts.action.ACTION_MESSAGE'].get()}"><p class="message">${m.values[0]}</p></c:forEach>
<form action="${ctx}/upLoadIP.do" method="post" enctype="multipart/form-data">
ipType: <input type="text" name="ipType" value="${param.ipType}"/><br/>
repeat: <input type="text" name="repeat" value="${param.repeat}"/><br/>
ipFile: <input type="file" name="ipFile"/><br/>
<input type="submit" value="OK"/>
</form>
<h3>Pure IP library (text)</h3>
<form action="${ctx}/upLoadQQWry.do" method="post" enctype="multipart/form-data">
ipFile: <input type="file" name="ipFile"/><br/>
<input type="submit" value="OK"/>
</form>
</body>
</html>
