<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.wx.vmind.admin.domain.Menu" %>
<html><head><title>statistics navigation</title></head><body>
<h3>statistics navigation</h3>
<%@ include file="/stat/common/attrs.jspf" %>
<%!
	// a navigation entry as a link to its screen; actionRelatMenuId puts the user into the entry's business
	static String link(String ctx, Menu m) {
		String a = m.getAction();
		if (a == null || a.length() == 0)
			return esc(m.getName());
		a += (a.indexOf('?') < 0 ? "?" : "&") + "actionRelatMenuId=" + m.getMenuId();
		return "<a href=\"" + ctx + "/" + esc(a) + "\">" + esc(m.getName()) + "</a>";
	}
%>
<ul>
<%	// navi.do: the navigation bar's entries with their children; naviTo.do: the children of one entry
	for (Menu m : (List<Menu>) request.getAttribute("naviList")) { %>
	<li><%= link(request.getContextPath(), m) %>
		<ul>
<%		for (Menu c : m.getChildren()) { %>
			<li><%= link(request.getContextPath(), c) %></li>
<%		} %>
		</ul>
	</li>
<%	} %>
</ul>
<form method="post" action="<%= request.getContextPath() %>/openStatistic.do">
	statTypeIn <input type="text" name="statTypeIn" value="<%= esc(request.getParameter("statTypeIn")) %>"/><br/>
	statCondIn <input type="text" name="statCondIn" value="<%= esc(request.getParameter("statCondIn")) %>"/><br/>
	protocolId <input type="text" name="protocolId" value="<%= esc(request.getParameter("protocolId")) %>"/><br/>
	<input type="submit"/>
</form>
</body></html>
