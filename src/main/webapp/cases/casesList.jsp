<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"asc","casesStatus","fieldName","handOverPage","pageData","pd","reason","selectIds","success","videntityAutomaticFlag","videntityAutomaticTaskId"}; %>
<html><head><title>casesList</title></head>
<body>
<h3>casesList</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/getCasesList.do">
	casesName <input type="text" name="casesName"/>
	casesStatus <input type="text" name="casesStatus"/>
	groupsNames <input type="text" name="groupsNames"/>
	<input type="submit" value="getCasesList"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/getEndCasesList.do" value="getEndCasesList"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/getCases.do">
	casesId <input type="text" name="casesId"/>
	type (objects) <input type="text" name="type"/>
	casesStatus <input type="text" name="casesStatus"/>
	<input type="submit" value="getCases"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/getCasesInfo.do" value="getCasesInfo"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/getObjectsManager.do" value="getObjectsManager"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/getObjectByCases.do" value="getObjectByCases"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/getEndObjectsByCases.do" value="getEndObjectsByCases"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/getCasesByStatus.do" value="getCasesByStatus"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/getCasesPowerList.do" value="getCasesPowerList"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/casesImpower.do" value="casesImpower"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/getCasesCommentList.do" value="getCasesCommentList"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/casesApproveOperationForm.do" value="casesApproveOperationForm"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/startCases.do">
	casesIds (a,b) <input type="text" name="casesIds"/>
	casesNames <input type="text" name="casesNames"/>
	groupsIds (handOverCases, mergeCases) <input type="text" name="groupsIds"/>
	groupsNames <input type="text" name="groupsNames"/>
	<input type="submit" value="startCases"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/stopCases.do" value="stopCases"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/endCases.do" value="endCases"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/removeCases.do" value="removeCases"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/removeEndCases.do" value="removeEndCases"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/handOverCases.do" value="handOverCases"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/mergeCases.do" value="mergeCases"/>
</form>
<ul>
	<li><a href="<%= request.getContextPath() %>/casesDataForm.do">casesDataForm</a></li>
	<li><a href="<%= request.getContextPath() %>/getAllGroups.do">getAllGroups</a></li>
	<li><a href="<%= request.getContextPath() %>/getCasesStat.do">getCasesStat</a></li>
</ul>
</body></html>
