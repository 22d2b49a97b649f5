<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>用户</title>
<script>
function check(f) {
	if ('${isnewuser}' == 'true' && (!f.userid.value || ',${userNames},'.indexOf(',' + f.userid.value + ',') >= 0)) {
		alert('用户名为空或已存在'); return false;
	}
	if (!/^\d+$/.test(f.numperpage.value)) {
		alert('每页条数须为数字'); return false;
	}
	return true;
}
</script></head><body>
<h3>${isnewuser ? '新建' : '编辑'}用户</h3>
<form action="user_SysUser_Edit.do" method="post" onsubmit="return check(this)">
<input type="hidden" name="oldpassword" value="<c:out value='${sysUser.password}' />">
用户名 <input name="userid" value="<c:out value='${sysUser.userid}' />" ${isnewuser ? '' : 'readonly'}><br>
姓名 <input name="username" value="<c:out value='${sysUser.username}' />"><br>
密码 <input type="password" name="password" value="${isnewuser ? '' : '****************'}"><br>
邮件 <input name="email" value="<c:out value='${sysUser.email}' />"><br>
电话 <input name="telephone" value="<c:out value='${sysUser.telephone}' />"><br>
每页条数 <input name="numperpage" value="${sysUser.numperpage}"><br>
<label><input type="checkbox" name="singlelogin" value="true" ${sysUser.singlelogin ? 'checked' : ''}> 单点登录</label>
<input type="hidden" name="_singlelogin" value="on"><br>
<input type="submit" value="保存"> <a href="user_SysUser_List.do">返回</a>
</form>
</body></html>
