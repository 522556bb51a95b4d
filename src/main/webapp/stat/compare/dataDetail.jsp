<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>comparison data</title></head><body>
<h3>comparison data</h3>
<%@ include file="/stat/common/attrs.jspf" %>
</body></html>
