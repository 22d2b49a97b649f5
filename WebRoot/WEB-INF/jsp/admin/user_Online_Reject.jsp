<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>在线用户</title></head><body>
<h3>踢出以下用户？</h3>
<form action="user_Online_Reject.do" method="post">
<input type="hidden" name="sessionids" value="${sessionids}"><input type="hidden" name="userids" value="<c:out value='${userids}' />">
<table border="1" cellspacing="0">
<tr><th>用户名</th><th>姓名</th><th>IP</th><th>登录时间</th><th>最后访问</th></tr>
<c:forEach items="${listall}" var="u" varStatus="s">
<tr><td><c:out value="${u.sysuser.userid}" /></td><td><c:out value="${u.sysuser.username}" /></td><td>${u.userip}</td>
	<td>${listd1[s.index]}</td><td>${listd2[s.index]}</td></tr>
</c:forEach>
</table>
<input type="submit" value="踢出"> <a href="user_Online.do">返回</a>
</form>
</body></html>
