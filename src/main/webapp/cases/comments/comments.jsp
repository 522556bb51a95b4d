<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String[] names = {"casesId","clueId","comments","commentsId","content","dataId","isCreate","listCases","pageData","protocolId","reason","remove","success"}; %>
<html><head><title>comments</title></head>
<body>
<h3>comments</h3>
<%@ include file="/cases/show.jspf" %>
<form method="post" action="<%= request.getContextPath() %>/createComments.do" enctype="multipart/form-data">
	<table>
		<tr><th>clueId</th><td><input type="text" name="clueId"/></td></tr>
		<tr><th>dataId</th><td><input type="text" name="dataId"/></td></tr>
		<tr><th>protocolId</th><td><input type="text" name="protocolId"/></td></tr>
		<tr><th>content</th><td><input type="text" name="content"/></td></tr>
		<tr><th>attachment</th><td><input type="file" name="attachment"/></td></tr>
	</table>
	<input type="submit" value="createComments"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/getCommentsList.do">
	casesId <input type="text" name="casesId" value="${casesId}"/>
	content <input type="text" name="content"/>
	<input type="submit" value="getCommentsList"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/getComments.do">
	commentsId <input type="text" name="commentsId" value="${comments.commentsId}"/>
	content <input type="text" name="content" value="${comments.content}"/>
	<input type="submit" value="getComments"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/removeComments.do" value="removeComments"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/modifyComments.do">
	<table>
		<tr><th>commentsId</th><td><input type="text" name="commentsId" value="${comments.commentsId}"/></td></tr>
		<tr><th>clueId</th><td><input type="text" name="clueId" value="${comments.clueId}"/></td></tr>
		<tr><th>dataId</th><td><input type="text" name="dataId" value="${comments.dataId}"/></td></tr>
		<tr><th>protocolId</th><td><input type="text" name="protocolId" value="${comments.protocolId}"/></td></tr>
		<tr><th>createTime</th><td><input type="text" name="createTime" value="${comments.createTime}"/></td></tr>
		<tr><th>content</th><td><input type="text" name="content" value="${comments.content}"/></td></tr>
	</table>
	<input type="submit" value="modifyComments"/>
</form>
<form method="get" action="<%= request.getContextPath() %>/downLoadComments.do">
	fileName (attachment) <input type="text" name="fileName" value="${comments.attachment}"/>
	<input type="submit" value="downLoadComments"/>
</form>
</body></html>
