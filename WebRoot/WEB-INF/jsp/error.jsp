<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>错误</title></head><body>
<h3>操作失败：<c:out value="${exception.message}" /></h3>
<%-- detail 仅 ExceptionUtil 有，可含 <br> --%>
<c:catch><p>${exception.detail}</p></c:catch>
<a href="javascript:history.back()">返回</a>
</body></html>
