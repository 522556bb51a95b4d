<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>clustering tasks</title></head><body>
<h3>clustering tasks</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<a href="<%= request.getContextPath() %>/getClusteringTaskList.do">getClusteringTaskList</a><br/>
<a href="<%= request.getContextPath() %>/getClusteringCondition.do">getClusteringCondition</a><br/>
<a href="<%= request.getContextPath() %>/getFilterWordList.do">getFilterWordList</a><br/>
<h4>getHotKeyWordList</h4>
<form method="post" action="<%= request.getContextPath() %>/getHotKeyWordList.do">
	type <select name="type">
		<option value="1">1 (hot words)</option>
		<option value="2">2 (hot words by period)</option>
		<option value="3">3 (run the hot word analysis)</option>
	</select><br/>
	topNum <input type="text" name="topNum" value="100"/><br/>
	begin <input type="text" name="begin" value=""/> (yyyy-MM-dd)<br/>
	endTime <input type="text" name="endTime" value=""/> (yyyy-MM-dd)<br/>
	<input type="submit"/>
</form>
<h4>clusteringGetDetail</h4>
<form method="get" action="<%= request.getContextPath() %>/clusteringGetDetail.do">
	id <input type="text" name="id" value=""/><br/>
	protocolType <input type="text" name="protocolType" value=""/> (DATA_...)<br/>
	captureTime <input type="text" name="captureTime" value=""/><br/>
	state <select name="state"><option value="1">1 (current)</option><option value="2">2 (archived)</option></select><br/>
	<input type="submit"/>
</form>
</body></html>
