<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>task record</title></head><body>
<h3>task record</h3>
<%@ include file="/stat/common/attrs.jspf" %>
</body></html>
