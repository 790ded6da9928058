<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Login</title></head>
<body>
<h1>Member login</h1>
<c:if test="${isNotValidUser == 'true'}"><p class="error">The user name or password is not valid.</p></c:if>
<form method="post" action="${pageContext.request.contextPath}/MainServlet">
	<input type="hidden" name="CMDTYPE" value="LOGIN">
	<input type="hidden" name="referPage" value="<c:out value='${sessionScope.referPage}'/>">
	<label>User name <input type="text" name="userID"></label>
	<label>Password <input type="password" name="password"></label>
	<input type="submit" value="Login">
</form>
<h2>Forgot your password?</h2>
<form method="post" action="${pageContext.request.contextPath}/MainServlet">
	<input type="hidden" name="CMDTYPE" value="FORGOTPASSWORD">
	<label>User name <input type="text" name="forgotuserID"></label>
	<input type="submit" value="Send my password">
</form>
</body>
</html>
