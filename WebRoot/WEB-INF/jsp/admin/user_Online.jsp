<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%><%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<html><head><title>在线用户</title>
<script>
function reject() {
	var v = '';
	document.querySelectorAll('input[name=sid]:checked').forEach(function(e) { v += ',' + e.value; });
	if (v) location = 'user_Online_Reject.do?sessionids=' + v;
}
</script></head><body>
<h3>在线用户（共 ${platformsize} 人）</h3>
<jsp:useBean id="d" class="java.util.Date" />
<table border="1" cellspacing="0">
<tr><th></th><th><a href="?orderby=userid">用户名</a></th><th><a href="?orderby=username">姓名</a></th>
	<th><a href="?orderby=email">邮件</a></th><th><a href="?orderby=ip">IP</a></th><th><a href="user_Online.do">最后访问</a></th></tr>
<c:forEach items="${listplatform}" var="u">
<c:set target="${d}" property="time" value="${u.lastaccessedtime}" />
<tr><td><input type="checkbox" name="sid" value="${u.sessionid}"></td><td><c:out value="${u.sysuser.userid}" /></td>
	<td><c:out value="${u.sysuser.username}" /></td><td><c:out value="${u.sysuser.email}" /></td><td>${u.userip}</td>
	<td><fmt:formatDate value="${d}" pattern="yyyy-MM-dd HH:mm:ss" /></td></tr>
</c:forEach>
</table>
<input type="button" value="踢出选中" onclick="reject()">
</body></html>
