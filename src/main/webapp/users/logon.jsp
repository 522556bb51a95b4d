<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><title>vmind</title>
<script type="text/javascript">
// posts account/password/mac to logon.do; reason 6 = logged in, 1..4 = refused, 5 = error (ms)
var reasons = {1: "account does not exist", 2: "wrong password", 3: "no role", 4: "account stopped"};
function doLogon(f) {
	var x = new XMLHttpRequest();
	x.open("POST", "${pageContext.request.contextPath}/logon.do", true);
	x.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
	x.onreadystatechange = function() {
		if (x.readyState != 4) return;
		var r = JSON.parse(x.responseText);
		if (r.reason == 6) {
			top.location = "${pageContext.request.contextPath}/jumpToMain.do";
		} else {
			document.getElementById("msg").innerHTML = r.ms ? r.ms : reasons[r.reason];
		}
	};
	x.send("account=" + encodeURIComponent(f.account.value) + "&password=" + encodeURIComponent(f.password.value)
		+ "&mac=" + encodeURIComponent(f.mac.value));
	return false;
}
</script>
</head>
<body>
<form id="logonForm" action="${pageContext.request.contextPath}/logon.do" method="post" onsubmit="return doLogon(this)">
	Account <input type="text" name="account"/>
	Password <input type="password" name="password"/>
	<input type="hidden" name="mac" value=""/>
	<input type="submit" value="Logon"/>
</form>
<div id="msg"></div>
</body>
</html>
