<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% request.setAttribute("hobbyList", new com.dalritix.dao.ReferredUserDao("lyghtnyng").getHobbies()); %>
<html>
<head><title>Sign up: step 3</title></head>
<body>
<h1>Sign up: step 3</h1>
<p>Your points so far: <span id="points"><c:out value="${sessionScope.userPojo.totalPoints}"/></span></p>
<form method="post" action="${pageContext.request.contextPath}/MainServlet">
	<input type="hidden" name="CMDTYPE" value="SIGNUP3">
	<fieldset><legend>Hobbies</legend>
		<c:forEach var="h" items="${hobbyList}"><label><input type="checkbox" name="hobbies" value="<c:out value='${h}'/>"><c:out value="${h}"/></label></c:forEach>
	</fieldset>
	<label>Marital status <select name="marital_status"><option>Single</option><option>Married</option></select></label>
	<label>Children's ages <input type="text" name="children_ages"> <input type="text" name="children_ages"></label>
	<label>Pets <input type="text" name="pets"> <input type="text" name="pets"></label>
	<label>About yourself <textarea name="about_your_self"></textarea></label>
	<input type="submit" value="Finish">
</form>
</body>
</html>
