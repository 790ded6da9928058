<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Forgot password</title></head>
<body>
<c:choose>
	<c:when test="${foundPassword != null}"><p id="result">Your password was sent to the email of <c:out value="${foundPassword.userID}"/>.</p></c:when>
	<c:otherwise><p id="result">No account has that user name.</p></c:otherwise>
</c:choose>
<p><a href="${pageContext.request.contextPath}/login.jsp">Log in</a></p>
</body>
</html>
