<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>扩展服务器</title>
<script>
if (parent.left) parent.left.location.reload();
function up(i) {
	var a = '${docid}'.split(','), t = a[i];
	a[i] = a[i - 1]; a[i - 1] = t;
	location = 'admin_Server_Extend_Sort.do?robotids=' + a.join(',');
}
function dele(f) {
	var v = [];
	document.querySelectorAll('input[name=sid]:checked').forEach(function(e) { v.push(e.value); });
	f.serverids.value = v.join(',');
	return v.length > 0 && confirm('删除选中的服务器？');
}
</script></head><body>
<h3>扩展服务器（共 ${docnum} 台）</h3>
<form action="admin_Server_Extend_Dele.do" method="post" onsubmit="return dele(this)">
<input type="hidden" name="serverids">
<table border="1" cellspacing="0">
<tr><th></th><th>名称</th><th>地址</th><th>端口</th><th>机器码</th><th>顺序</th></tr>
<c:forEach items="${robotConfigs}" var="r" varStatus="s">
<tr><td><input type="checkbox" name="sid" value="${r.robotid}"></td>
	<td><a href="admin_Server_Extend_Edit.do?robotid=${r.robotid}"><c:out value="${r.servername}" /></a></td>
	<td><c:out value="${r.robothost}" /></td><td>${r.robotport}</td><td><c:out value="${r.machineCode}" /></td>
	<td><c:if test="${!s.first}"><a href="#" onclick="up(${s.index});return false">上移</a></c:if></td></tr>
</c:forEach>
</table>
<a href="admin_Server_Extend_Edit.do">新建</a> <input type="submit" value="删除选中">
</form>
</body></html>
