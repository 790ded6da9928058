<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Already signed up</title></head>
<body>
<h1>Already signed up</h1>
<p><span id="email"><c:out value="${sessionScope.userPojo.email}"/></span> has signed up already, with <span id="points"><c:out value="${sessionScope.userPojo.totalPoints}"/></span> points.</p>
<p><a href="${pageContext.request.contextPath}/login.jsp">Log in</a></p>
</body>
</html>
