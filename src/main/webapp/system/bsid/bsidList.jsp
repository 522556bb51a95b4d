<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"bsid","q_address","q_names","selectType","q_Providertype","pageData"}; %>
<html><head><title>bsidList</title></head>
<body>
<h3>bsidList</h3>
<%@ include file="/system/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/getBsidList.do">
	<table>
		<tr><th>q_bsid</th><td><input type="text" name="q_bsid"/></td></tr>
		<tr><th>q_address</th><td><input type="text" name="q_address" value="${q_address}"/></td></tr>
		<tr><th>q_names</th><td><input type="text" name="q_names" value="${q_names}"/></td></tr>
		<tr><th>q_Providertype</th><td><input type="text" name="q_Providertype" value="${q_Providertype}"/></td></tr>
		<tr><th>selectType</th><td><input type="text" name="selectType" value="${selectType}"/></td></tr>
	</table>
	<input type="submit" value="getBsidList"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/createBsid.do">
	<table>
		<tr><th>Providertype</th><td><input type="text" name="Providertype"/></td></tr>
		<tr><th>bsid</th><td><input type="text" name="bsid"/></td></tr>
		<tr><th>address</th><td><input type="text" name="address"/></td></tr>
		<tr><th>longNum</th><td><input type="text" name="longNum"/></td></tr>
		<tr><th>lat</th><td><input type="text" name="lat"/></td></tr>
		<tr><th>names</th><td><input type="text" name="names"/></td></tr>
		<tr><th>description</th><td><input type="text" name="description"/></td></tr>
	</table>
	<input type="submit" value="createBsid"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/checkBsidExist.do" value="checkBsidExist"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/modifyBsidForm.do">
	bsidPoolId <input type="text" name="bsidPoolId"/>
	<input type="submit" value="modifyBsidForm"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/getBsidInfo.do" value="getBsidInfo"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/removeBsidList.do">
	bsids (bsidPoolId, a,b) <input type="text" name="bsids"/>
	<input type="submit" value="removeBsidList"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/downLoadBsid1.do">
	bsidIds (bsidPoolId, a,b) <input type="text" name="bsidIds"/>
	<input type="submit" value="downLoadBsid1"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/upLoadBsidTest.do" enctype="multipart/form-data">
	<table>
		<tr><th>bsidFile</th><td><input type="file" name="bsidFile"/></td></tr>
		<tr><th>bsid1</th><td><input type="text" name="bsid1"/></td></tr>
	</table>
	<input type="submit" value="upLoadBsidTest"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/upLoadBsid.do" value="upLoadBsid"/>
</form>
<ul>
	<li><a href="<%= request.getContextPath() %>/getBsidList.do?manual=yes">getBsidList manual=yes</a></li>
	<li><a href="<%= request.getContextPath() %>/downLoadBsidAll.do">downLoadBsidAll</a></li>
	<li><a href="<%= request.getContextPath() %>/downLoadBsidModel.do">downLoadBsidModel</a></li>
	<li><a href="<%= request.getContextPath() %>/bsidDownload.do">bsidDownload</a></li>
</ul>
</body></html>
