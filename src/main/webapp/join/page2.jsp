<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% request.setAttribute("states", new com.dalritix.dao.AdminDao("lyghtnyng").getStates()); %>
<html>
<head><title>Sign up: step 2</title></head>
<body>
<h1>Sign up: step 2</h1>
<p>Welcome <c:out value="${sessionScope.userPojo.firstName}"/>, your points so far: <span id="points"><c:out value="${sessionScope.userPojo.totalPoints}"/></span></p>
<form method="post" action="${pageContext.request.contextPath}/MainServlet">
	<input type="hidden" name="CMDTYPE" value="SIGNUP2">
	<label>Address <input type="text" name="address1"></label>
	<label>Address line 2 <input type="text" name="address2"></label>
	<label>City <input type="text" name="city"></label>
	<label>State <select name="state">
		<c:forEach var="s" items="${states}"><option value="<c:out value='${s.shortName}'/>"><c:out value="${s.state}"/></option></c:forEach>
	</select></label>
	<label>County <input type="text" name="county"></label>
	<label>Zip <input type="text" name="zip"></label>
	<label>Country <input type="text" name="country"></label>
	<label>Phone <input type="text" name="phone1" size="3"><input type="text" name="phone2" size="3"><input type="text" name="phone3" size="4"></label>
	<label>Cell <input type="text" name="cell1" size="3"><input type="text" name="cell2" size="3"><input type="text" name="cell3" size="4"></label>
	<label>Alternate email <input type="text" name="alternate_email"></label>
	<label>Password <input type="password" name="password"></label>
	<input type="submit" value="Next">
</form>
</body>
</html>
