<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><body>
<a href="${ctx}/users/createMsgMessage.jsp">new message</a>
<form action="${ctx}/getMessageList.do" method="post">
	title <input type="text" name="title" value="${promptMassageQ.title}"/> content <input type="text" name="content" value="${promptMassageQ.content}"/>
	bigenTime <input type="text" name="bigenTime" value="${promptMassageQ.bigenTime}"/> endTime <input type="text" name="endTime" value="${promptMassageQ.endTime}"/>
	senduserids <input type="text" name="senduserids" value="${promptMassageQ.senduserids}"/> receiveuserids <input type="text" name="receiveuserids" value="${promptMassageQ.receiveuserids}"/>
	status <select name="status"><option value=""></option><option value="0">0 unread</option><option value="1">1 read</option></select>
	<input type="submit" value="query"/>
</form>
<table border="1">
<tr><th>msgmanageid</th><th>title</th><th>content</th><th>createtime</th><th>receiveuserid</th><th>status</th><th></th></tr>
<c:forEach var="m" items="${requestScope.pageData.list}"><tr><td>${m.msgmanageid}</td><td><c:out value="${m.title}"/></td><td><c:out value="${m.content}"/></td><td>${m.createtime}</td><td>${m.receiveuserid}</td><td>${m.status}</td><td><a href="${ctx}/showMsgManage.do?msgManageId=${m.msgmanageid}">show</a> <a href="${ctx}/modifyUserMsg.do?msgManageId=${m.msgmanageid}&amp;receiveUserId=${m.receiveuserid}&amp;status=1">mark read</a> <a href="${ctx}/getUserMsg.do?receiveUserId=${m.receiveuserid}&amp;status=0">unread of receiver</a> <a href="${ctx}/removeMsgMessage.do?msgManageIds=${m.msgmanageid}&amp;receiveUserIds=${m.receiveuserid}">remove</a></td></tr></c:forEach>
</table>
Page ${pageData.currPage} / ${pageData.pageCount}
</body></html>
