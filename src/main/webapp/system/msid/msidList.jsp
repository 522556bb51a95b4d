<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"msid","q_mobile","q_mobileplace","q_name","searchType","q_esn","q_idCard","pageData"}; %>
<html><head><title>msidList</title></head>
<body>
<h3>msidList</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/getMsidList.do">
	<table>
		<tr><th>q_msid</th><td><input type="text" name="q_msid" value="${q_msid}"/></td></tr>
		<tr><th>q_mobile</th><td><input type="text" name="q_mobile" value="${q_mobile}"/></td></tr>
		<tr><th>q_mobileplace</th><td><input type="text" name="q_mobileplace" value="${q_mobileplace}"/></td></tr>
		<tr><th>q_name</th><td><input type="text" name="q_name" value="${q_name}"/></td></tr>
		<tr><th>q_esn</th><td><input type="text" name="q_esn" value="${q_esn}"/></td></tr>
		<tr><th>q_idCard</th><td><input type="text" name="q_idCard" value="${q_idCard}"/></td></tr>
		<tr><th>searchType</th><td><input type="text" name="searchType" value="${searchType}"/></td></tr>
	</table>
	<input type="submit" value="getMsidList"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/createMsid.do">
	<table>
		<tr><th>msid</th><td><input type="text" name="msid"/></td></tr>
		<tr><th>mobile</th><td><input type="text" name="mobile"/></td></tr>
		<tr><th>mobilePlace</th><td><input type="text" name="mobilePlace"/></td></tr>
		<tr><th>name</th><td><input type="text" name="name"/></td></tr>
		<tr><th>workPlace</th><td><input type="text" name="workPlace"/></td></tr>
		<tr><th>address</th><td><input type="text" name="address"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description"/></td></tr>
		<tr><th>idCard</th><td><input type="text" name="idCard"/></td></tr>
		<tr><th>esn</th><td><input type="text" name="esn"/></td></tr>
	</table>
	<input type="submit" value="createMsid"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/checkMsidExist.do" value="checkMsidExist"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/modifyMsidForm.do">
	msidPoolId <input type="text" name="msidPoolId"/>
	<input type="submit" value="modifyMsidForm"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/getMsidInfo.do" value="getMsidInfo"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/removeMsid.do">
	msids (msidPoolId, a,b) <input type="text" name="msids"/>
	<input type="submit" value="removeMsid"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/downLoadMsid1.do">
	msidIds (msidPoolId, a,b) <input type="text" name="msidIds"/>
	<input type="submit" value="downLoadMsid1"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/upLoadMsid.do" enctype="multipart/form-data">
	<table>
		<tr><th>msidFile</th><td><input type="file" name="msidFile"/></td></tr>
		<tr><th>repeat</th><td><input type="text" name="repeat"/></td></tr>
	</table>
	<input type="submit" value="upLoadMsid"/>
</form>
<ul>
	<li><a href="<%= request.getContextPath() %>/downLoadMsid.do">downLoadMsid</a></li>
	<li><a href="<%= request.getContextPath() %>/downLoadMsidModel.do">downLoadMsidModel</a></li>
</ul>
</body></html>
