<%-- welcome file: the logon page --%>
<% response.sendRedirect(request.getContextPath() + "/users/logon.jsp"); %>
