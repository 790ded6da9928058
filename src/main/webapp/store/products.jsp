<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% request.setAttribute("products", new eltara.util.DAO().executeQuery("select id, pro_name, pro_short_desc from product order by pro_name")); %>
<html>
<head><title>Products</title></head>
<body>
<h1>Products</h1>
<ul id="products">
	<c:forEach var="p" items="${products}">
		<c:set var="name" value="${p.pro_name}"/>
		<li><a href="${pageContext.request.contextPath}/Product/${p.id}/<%= eltara.util.Functions.url((String) pageContext.getAttribute("name")) %>"><c:out value="${p.pro_name}"/></a> <c:out value="${p.pro_short_desc}"/></li>
	</c:forEach>
</ul>
<p><a href="${pageContext.request.contextPath}/CartItem">My cart</a></p>
</body>
</html>
