<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>用户</title>
<script>
function dele(f) {
	var v = [];
	document.querySelectorAll('input[name=uid]:checked').forEach(function(e) { v.push(e.value); });
	f.id.value = v.join(',');
	return v.length > 0 && confirm('删除选中的用户？');
}
</script></head><body>
<h3>用户（共 ${pageInfo.allRecords} 个）</h3>
<form action="user_SysUser_Dele.do" method="post" onsubmit="return dele(this)">
<input type="hidden" name="id">
<table border="1" cellspacing="0">
<tr><th></th><th>用户名</th><th>姓名</th><th>邮件</th><th>电话</th><th>每页条数</th></tr>
<c:forEach items="${pageInfo.listItems}" var="u">
<tr><td><input type="checkbox" name="uid" value="<c:out value='${u.userid}' />"></td>
	<td><a href="user_SysUser_Edit.do?userid=<c:out value='${u.userid}' />"><c:out value="${u.userid}" /></a></td>
	<td><c:out value="${u.username}" /></td><td><c:out value="${u.email}" /></td><td><c:out value="${u.telephone}" /></td><td>${u.numperpage}</td></tr>
</c:forEach>
</table>
<a href="user_SysUser_Edit.do">新建</a> <input type="submit" value="删除选中">
</form>
<form>第 ${pageInfo.curPageCode}/${pageInfo.allPages} 页
<c:set var="per" value="&perPageCount=${pageInfo.perPageCount}" />
<c:if test="${pageInfo.curPageCode > 1}"><a href="?curPageCode=${pageInfo.curPageCode - 1}${per}">上一页</a></c:if>
<c:if test="${pageInfo.curPageCode < pageInfo.allPages}"><a href="?curPageCode=${pageInfo.curPageCode + 1}${per}">下一页</a></c:if>
转到第 <input name="curPageCode" size="3" value="${pageInfo.curPageCode}"> 页，每页 <input name="perPageCount" size="3" value="${pageInfo.perPageCount}"> 条
<input type="submit" value="确定">
</form>
</body></html>
