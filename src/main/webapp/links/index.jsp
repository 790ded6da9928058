<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% request.setAttribute("links", new com.dalritix.dao.MyAccountDao("lyghtnyng").getLinks((String) session.getAttribute("userID"))); %>
<c:set var="action" value="${pageContext.request.contextPath}/MainServlet"/>
<html>
<head><title>My links</title></head>
<body>
<h1>My links</h1>
<table id="links">
	<c:forEach var="l" items="${links}"><tr>
		<td><form method="post" action="${action}">
			<input type="hidden" name="CMDTYPE" value="UPDATELINK"><input type="hidden" name="linkId" value="${l.id}">
			<input type="text" name="link" value="<c:out value='${l.link}'/>"><input type="text" name="url" value="<c:out value='${l.url}'/>">
			<input type="submit" value="Save"></form></td>
		<td><form method="post" action="${action}">
			<input type="hidden" name="CMDTYPE" value="DELETELINK"><input type="hidden" name="linkId" value="${l.id}">
			<input type="submit" value="Delete"></form></td>
	</tr></c:forEach>
</table>
<form method="post" action="${action}">
	<input type="hidden" name="CMDTYPE" value="ADDLINK">
	<label>Link <input type="text" name="link"></label>
	<label>URL <input type="text" name="url"></label>
	<input type="submit" value="Add">
</form>
</body>
</html>
