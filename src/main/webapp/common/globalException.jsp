<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- GlobalException's page: the handler puts escaped text with its own markup in error, debug or info --%>
<html><body>
<div style="width:${width}px;min-height:${height}px">${error}${debug}${info}</div>
<div>${errorTrace}</div>
</body></html>
