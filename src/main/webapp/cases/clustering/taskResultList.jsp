<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"asc","fieldName","pageData","reason","success"}; %>
<html><head><title>taskResultList</title></head>
<body>
<h3>taskResultList</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/removeClusteringTaskResult.do">
	clusteringTaskId <input type="text" name="clusteringTaskId" value="${param.clusteringTaskId}"/>
	clusteringTaskResultIds (a,b) <input type="text" name="clusteringTaskResultIds"/>
	<input type="submit" value="removeClusteringTaskResult"/>
</form>
<form method="get" action="<%= request.getContextPath() %>/getClusteringResultTree.do">
	clusteringTaskResultId <input type="text" name="clusteringTaskResultId"/>
	<input type="submit" value="getClusteringResultTree"/>
</form>
<form method="get" action="<%= request.getContextPath() %>/getClusteringResultList.do">
	clusclsIndex (after the tree) <input type="text" name="clusclsIndex" value="0"/>
	<input type="submit" value="getClusteringResultList"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/getClusteringResultStat.do" value="getClusteringResultStat"/>
</form>
</body></html>
