<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Sign up</title></head>
<body>
<c:choose>
	<c:when test="${signup == 'success'}"><h1>Thank you for signing up</h1>
		<p>You have <span id="points"><c:out value="${sessionScope.userPojo.totalPoints}"/></span> points.</p></c:when>
	<c:otherwise><h1>The signup failed</h1></c:otherwise>
</c:choose>
<p id="signup"><c:out value="${signup}"/></p>
</body>
</html>
