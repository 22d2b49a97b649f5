<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><body>
已创建 <c:out value="${returnValue}" />
<script>
if (opener && opener.newDbCreated) { opener.newDbCreated('${returnValue}'); window.close(); }
</script>
</body></html>
