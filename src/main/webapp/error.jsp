<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Error</title></head>
<body>
<h1>Something went wrong</h1>
<p>Error code: <span id="EXP"><c:out value="${EXP}"/></span></p>
</body>
</html>
