<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>My cart</title></head>
<body>
<h1>My cart</h1>
<form method="post" action="${pageContext.request.contextPath}/CartItem">
<table id="cart">
<%
	eltara.util.Cart cart = (eltara.util.Cart) session.getAttribute("cart");
	if (cart != null) {
		for (Object item : cart.getProductList()) {
			String pid = cart.getProduct(item);
			pageContext.setAttribute("pid", pid);
%>
	<tr><td><input type="checkbox" name="product_selected" value="<c:out value='${pid}'/>"> product <span class="pid"><c:out value="${pid}"/></span></td>
		<td><input type="text" name="qty_<c:out value='${pid}'/>" value="<%= cart.getCount(pid) %>"></td></tr>
<%
		}
	}
%>
</table>
<button type="submit" name="action" value="update">Update the selected</button>
<button type="submit" name="action" value="remove">Remove the selected</button>
</form>
</body>
</html>
