<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Mail template</title></head>
<body>
<h1>Mail template</h1>
<p>Group <span id="groupId"><c:out value="${EmailTemp.groupId}"/></span>, template <span id="tempId"><c:out value="${EmailTemp.tempId}"/></span></p>
</body>
</html>
