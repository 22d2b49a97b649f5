<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>我的信息</title>
<script>
function check(f) {
	if (!/^\d+$/.test(f.numperpage.value)) {
		alert('每页条数须为数字'); return false;
	}
	return true;
}
</script></head><body>
<h3>我的信息</h3>
<c:set var="ro" value="${ifedit ? '' : 'readonly'}" />
<form method="post" onsubmit="return check(this)">
用户名 <c:out value="${sysUser.userid}" /><br>
姓名 <input name="username" value="<c:out value='${sysUser.username}' />" ${ro}><br>
邮件 <input name="email" value="<c:out value='${sysUser.email}' />" ${ro}><br>
电话 <input name="telephone" value="<c:out value='${sysUser.telephone}' />" ${ro}><br>
每页条数 <input name="numperpage" value="${sysUser.numperpage}" ${ro}><br>
<c:choose><c:when test="${ifedit}"><input type="submit" value="保存"> <a href="myinfo_SysUser_EditInfo.do">返回</a></c:when>
<c:otherwise><a href="myinfo_SysUser_EditInfo.do?ifedit=true">修改</a> <a href="myinfo_SysUser_EditPassword.do">修改密码</a></c:otherwise></c:choose>
</form>
</body></html>
