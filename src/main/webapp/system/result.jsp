<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*" %>
<%
	// 输入页（mapping.getInputForward()）：显示 action 放在请求中的全部属性（reason 等）
	List<String> l = new ArrayList<String>();
	for (Enumeration<?> e = request.getAttributeNames(); e.hasMoreElements();) {
		String n = (String) e.nextElement();
		if (!n.startsWith("javax.") && !n.startsWith("org.apache.") && !n.startsWith("org.springframework.")) l.add(n);
	}
	String[] names = l.toArray(new String[l.size()]);
%>
<html><head><title>result</title></head>
<body>
<h3>result</h3>
<%@ include file="/system/show.jspf" %>
</body></html>
