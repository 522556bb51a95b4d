<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>clustering tasks</title></head><body>
<h3>clustering tasks</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<a href="<%= request.getContextPath() %>/getClusteringTaskList.do">getClusteringTaskList</a><br/>
</body></html>
