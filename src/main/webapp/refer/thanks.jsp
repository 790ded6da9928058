<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>Refer friends</title></head>
<body>
<h1>Thank you for referring your friends</h1>
<h2>Referred</h2>
<ul id="refered">
	<c:forEach var="r" items="${refered}"><li><c:out value="${r.firstName} ${r.lastName} ${r.email}"/></li></c:forEach>
</ul>
<h2>Not referred</h2>
<p>Referred within the last days, or signed up already:</p>
<p id="nonRefered">${fn:replace(fn:escapeXml(nonRefered), '&lt;br /&gt;', '<br />')}</p>
</body>
</html>
