<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% request.setAttribute("groups", new com.dalritix.dao.MyAccountDao("lyghtnyng").getUserGroup((String) session.getAttribute("userID"))); %>
<c:set var="action" value="${pageContext.request.contextPath}/MainServlet"/>
<html>
<head><title>My contact groups</title></head>
<body>
<h1>My contact groups</h1>
<c:if test="${groupAdded == 'success'}"><p id="groupAdded">The group was added.</p></c:if>
<c:if test="${groupAdded == 'fail'}"><p id="groupAdded">You have a group of that name already.</p></c:if>
<table id="groups">
	<c:forEach var="g" items="${groups}"><tr>
		<td><form method="post" action="${action}">
			<input type="hidden" name="CMDTYPE" value="EDITGROUP"><input type="hidden" name="groupId" value="${g.id}">
			<input type="text" name="groupName" value="<c:out value='${g.groupName}'/>">
			<input type="submit" value="Rename"></form></td>
		<td><form method="post" action="${action}">
			<input type="hidden" name="CMDTYPE" value="DELETEGROUP"><input type="hidden" name="groupId" value="${g.id}">
			<input type="submit" value="Delete"></form></td>
	</tr></c:forEach>
</table>
<form method="post" action="${action}">
	<input type="hidden" name="CMDTYPE" value="ADDGROUP">
	<label>Group name <input type="text" name="groupName"></label>
	<input type="submit" value="Add">
</form>
</body>
</html>
