<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%><%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<html><head><title>注册组件</title></head><body>
<h3>注册组件</h3>
<table border="1" cellspacing="0">
<c:forEach items="TRS,SQLServer,Oracle,DB2,Sybase,MySQL" var="t">
	<tr><td>${t}</td><td>${dbStatus[fn:toLowerCase(t)] ? '已注册' : '未注册'}</td></tr>
</c:forEach>
</table>
</body></html>
