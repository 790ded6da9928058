<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Directory</title></head>
<body>
<h1>Directory</h1>
<form method="get" action="${pageContext.request.contextPath}/MainServlet">
	<input type="hidden" name="CMDTYPE" value="DIRECTORY">
	<label>Company name starts with <input type="text" name="srch" value="All" size="3"></label>
	<label>Order by <select name="odr"><option value="coname">company</option><option value="fst">first name</option>
		<option value="lst">last name</option><option value="c">city</option></select></label>
	<input type="submit" value="List">
</form>
<table id="directory"></table>
<script>
// each row: company, city, first name, last name, site, phones, faxes, cells, show flags, social urls, member id, company id
var members = ${empty members ? '[];' : members}
var table = document.getElementById('directory');
for (var i = 0; i < members.length; i++) {
	var row = table.insertRow(-1);
	var cells = [members[i][0], members[i][1], members[i][2] + ' ' + members[i][3], members[i][4]];
	for (var j = 0; j < cells.length; j++) {
		row.insertCell(-1).textContent = cells[j];
	}
}
</script>
</body>
</html>
