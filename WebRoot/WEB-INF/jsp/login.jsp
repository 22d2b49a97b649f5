<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>采集网关登录</title></head><body>
<h3>采集网关登录</h3>
<p style="color:red"><c:out value="${failureShow}" /></p>
<c:if test="${userLogined}">
<form action="login.do" method="post">
	<p>用户 <c:out value="${param.userid}" /> 已在 <c:out value="${ip}" /> 登录。
	<input type="hidden" name="userid" value="<c:out value='${param.userid}' />">
	<input type="hidden" name="password" value="<c:out value='${param.password}' />">
	<input type="hidden" name="signoffuser" value="true">
	<input type="submit" value="注销其登录并登录"></p>
</form>
</c:if>
<form action="login.do" method="post">
	用户名 <input name="userid" value="<c:out value='${param.userid}' />"><br>
	密　码 <input type="password" name="password" value="<c:out value='${param.password}' />"><br>
	验证码 <input name="validatecode" size="4" value="<c:out value='${param.validatecode}' />">
	<img src="image.jsp" alt="验证码" title="看不清，换一张" onclick="this.src='image.jsp?'+new Date().getTime()"><br>
	<input type="submit" value="登录">
</form>
</body></html>
