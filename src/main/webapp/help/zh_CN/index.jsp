<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="title" value="${empty param.title or param.title == 'null' ? 'index' : param.title}"/>
<%-- help page of jumpToHelp.do: the help ids of appResources (global.help.N) name its title; "index" is the only
     one, and the page a screen with no help id set (title=null) gets --%>
<html><head><title>help - ${title}</title></head><body>
<h3 id="index">Help: ${title}</h3>
<p>After logging on, the main page shows your name, the menu bar of the system you work in and the tool bar.
Each menu entry opens its screen below; the screens link to and post the jobs of their part.</p>
<ul>
	<li>System: users (create, modify, stop, start, remove, rights), roles, scout groups and members, messages.</li>
	<li>System settings: devices, logs, keywords, protocols, regions, data source centres, alarm resources, device
	alarms, hardware alarm settings, sub-systems.</li>
	<li>Personal: your information, parameters, password and logon information.</li>
</ul>
<p>The links at the top switch the style, delegate your role and take it back, show this help and the version
(about), and log off.</p>
<a href="${ctx}/welcome.do">back</a>
</body></html>
