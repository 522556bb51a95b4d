<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html><head><title>departmentManager</title></head>
<body>
<h3>departmentManager</h3>
<ul>
	<li><a href="<%= request.getContextPath() %>/getDepartments.do">getDepartments</a></li>
	<li><a href="<%= request.getContextPath() %>/getFristLevelDep.do">getFristLevelDep</a></li>
	<li><a href="<%= request.getContextPath() %>/getDBList.do">getDBList</a></li>
</ul>
<form method="post" action="<%= request.getContextPath() %>/getDepartmentById.do">
	cityId <input type="text" name="cityId"/>
	<input type="submit" value="getDepartmentById"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/createDepartment.do">
	<table>
		<tr><th>cityName</th><td><input type="text" name="cityName"/></td></tr>
		<tr><th>policName</th><td><input type="text" name="policName"/></td></tr>
		<tr><th>cityLevel</th><td><select name="cityLevel"><option value="0">0</option><option value="1">1</option></select></td></tr>
		<tr><th>parentCityId</th><td><input type="text" name="parentCityId"/></td></tr>
	</table>
	<input type="submit" value="createDepartment"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/modifyDepartment.do">
	<table>
		<tr><th>cityId</th><td><input type="text" name="cityId"/></td></tr>
		<tr><th>cityName</th><td><input type="text" name="cityName"/></td></tr>
		<tr><th>policName</th><td><input type="text" name="policName"/></td></tr>
		<tr><th>cityLevel</th><td><select name="cityLevel"><option value="0">0</option><option value="1">1</option></select></td></tr>
	</table>
	<input type="submit" value="modifyDepartment"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/deleteDepartment.do">
	cityId <input type="text" name="cityId"/>
	<input type="submit" value="deleteDepartment"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/getDBMangersForCaseMassJsp.do">
	cityid <input type="text" name="cityid"/>
	systemId <select name="systemId"><option value="1">1</option><option value="3">3</option></select>
	<input type="submit" value="getDBMangersForCaseMassJsp"/>
</form>
</body></html>
