<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Store search</title></head>
<body>
<h1>Products found</h1>
<table id="products">
	<c:forEach var="p" items="${productList}"><tr>
		<td class="name"><c:out value="${p.pro_name}"/></td>
		<td class="category"><c:out value="${p.c_name}"/></td>
		<td class="member"><c:out value="${p.first_name} ${p.last_name}"/></td>
	</tr></c:forEach>
</table>
</body>
</html>
