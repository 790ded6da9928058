<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%
	java.util.ArrayList params = new java.util.ArrayList();
	params.add(request.getAttribute("id") != null ? request.getAttribute("id") : "0");
	java.util.ArrayList rows = new eltara.util.DAO().executePstmt("select * from product where id=?", params);
	request.setAttribute("product", rows.isEmpty() ? null : rows.get(0));
%>
<html>
<head><title>Product</title></head>
<body>
<c:choose>
	<c:when test="${product == null}"><h1>No such product</h1></c:when>
	<c:otherwise>
		<h1 id="name"><c:out value="${product.pro_name}"/></h1>
		<img src="${pageContext.request.contextPath}/AccessFiles?id=${product.pro_thumb_img_id}" alt="thumbnail">
		<img src="${pageContext.request.contextPath}/AccessFiles?id=${product.pro_large_img_id}" alt="image">
		<p id="shortDesc"><c:out value="${product.pro_short_desc}"/></p>
		<p id="desc"><c:out value="${product.pro_desc}"/></p>
		<p id="price"><c:out value="${product.pro_offered_price}"/></p>
		<form method="post" action="${pageContext.request.contextPath}/CartItem">
			<input type="hidden" name="action" value="add"><input type="hidden" name="pid" value="${product.id}">
			<label>Quantity <input type="text" name="qty" value="1"></label>
			<input type="submit" value="Add to cart">
		</form>
	</c:otherwise>
</c:choose>
</body>
</html>
