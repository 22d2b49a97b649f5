<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>修改密码</title>
<script>
function check(f) {
	if (f.newpassword1.value != f.newpassword2.value) { alert('两次输入的新密码不一致'); return false; }
	return true;
}
</script></head><body>
<h3>修改密码</h3>
<c:if test="${cannotdo}"><p style="color:red">当前密码不正确，密码未修改！</p></c:if>
<form method="post" onsubmit="return check(this)">
当前密码 <input type="password" name="password" value="<c:out value='${password}' />"><br>
新密码 <input type="password" name="newpassword1" value="<c:out value='${newpassword}' />"><br>
确认新密码 <input type="password" name="newpassword2" value="<c:out value='${newpassword}' />"><br>
<input type="submit" value="修改"> <a href="myinfo_SysUser_EditInfo.do">返回</a>
</form>
</body></html>
