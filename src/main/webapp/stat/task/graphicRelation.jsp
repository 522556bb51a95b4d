<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>graphic relation</title></head><body>
<h3>graphic relation</h3>
<%@ include file="/stat/common/attrs.jspf" %>
</body></html>
