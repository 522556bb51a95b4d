<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>statistics query rules</title></head><body>
<h3>statistics query rules</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<%	for (Object o : ((PageData) session.getAttribute("pageData")).getList()) {
		com.wx.vmind.tasks.domain.stat.DataQueryRuleEx r = (com.wx.vmind.tasks.domain.stat.DataQueryRuleEx) o; %>
<a href="<%= request.getContextPath() %>/modifyRule.do?ruleId=<%= r.getBaseStatQueryRuleId() %>">modify <%= esc(r.getQueryRuleName()) %></a><br/>
<%	} %>
<a href="<%= request.getContextPath() %>/createStructRule.do">createStructRule</a><br/>
<a href="<%= request.getContextPath() %>/createTrsRule.do">createTrsRule</a><br/>
<a href="<%= request.getContextPath() %>/createRubbishMailRule.do?type=99">createRubbishMailRule</a><br/>
<form method="post" action="<%= request.getContextPath() %>/deleteRule.do">
	ruleIds <input type="text" name="ruleIds" value="<%= esc(request.getParameter("ruleIds")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
