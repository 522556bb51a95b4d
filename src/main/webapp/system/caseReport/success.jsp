<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"beginTime","endTime","data","cacheKey","size","protocolTypeIds"}; %>
<html><head><title>success</title></head>
<body>
<h3>success</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/getCaseReportByTime.do">
	beginTime <input type="text" name="beginTime" value="${beginTime}"/> (yyyy-MM-dd)
	endTime <input type="text" name="endTime" value="${endTime}"/>
	protocolTypeIds (a,b; -1 all) <input type="text" name="protocolTypeIds" value="-1"/>
	caseType (detail) <input type="text" name="caseType"/>
	caseNature (detail) <input type="text" name="caseNature"/>
	<input type="submit" value="getCaseReportByTime"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/getDetailCaseReport.do" value="getDetailCaseReport"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/selectReportProtocolType.do" value="selectReportProtocolType"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/exportCasesReportData.do">
	cacheKey <input type="text" name="cacheKey" value="${cacheKey}"/>
	<input type="submit" value="exportCasesReportData"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/getCountDetails.do">
	beginTime <input type="text" name="beginTime" value="${beginTime}"/>
	endTime <input type="text" name="endTime" value="${endTime}"/>
	protocolTypeId <input type="text" name="protocolTypeId"/>
	caseType <input type="text" name="caseType"/>
	type (3,4,7,8 clues) <input type="text" name="type"/>
	<input type="submit" value="getCountDetails"/>
</form>
</body></html>
