<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>My account</title></head>
<body>
<h1>My account</h1>
<p>Logged in as <span id="userID"><c:out value="${sessionScope.userID}"/></span></p>
</body>
</html>
