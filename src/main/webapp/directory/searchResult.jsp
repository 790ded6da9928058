<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Directory search</title></head>
<body>
<h1>Search results</h1>
<ul id="results">
<c:forEach var="r" items="${searchResult}">
	<c:if test="${r.userFound}"><li class="customer"><c:out value="${r.firstName} ${r.lastName}, ${r.addOne}, ${r.city}, ${r.county}, ${r.state} ${r.zipCode}"/></li></c:if>
	<c:if test="${r.compFound}"><li class="company"><c:out value="${r.comp_name}, ${r.compAddOne}, ${r.compCity}, ${r.compCounty}, ${r.compState} ${r.compZipCode}"/></li></c:if>
	<c:if test="${r.prodFound}"><li class="product"><c:out value="${r.proName}: ${r.proShortDesc}"/></li></c:if>
	<c:if test="${r.srvFound}"><li class="service"><c:out value="${r.srvName}: ${r.srvShortDesc}"/></li></c:if>
	<c:if test="${r.topicFound}"><li class="topic"><c:out value="${r.topicName}: ${r.topicDesc}"/></li></c:if>
</c:forEach>
</ul>
</body>
</html>
