<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>task types (json)</title></head><body>
<h3>task types (json)</h3>
<%@ include file="/stat/common/attrs.jspf" %>
</body></html>
