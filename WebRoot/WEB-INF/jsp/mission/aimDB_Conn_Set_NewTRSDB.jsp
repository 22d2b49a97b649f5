<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>新建数据库</title>
<script>
<%-- data：选中字段的 名;类型;长度 依次相连 --%>
function check(f) {
	var use = document.getElementsByName('use'), d = [];
	for (var i = 0; i < use.length; i++) {
		if (use[i].checked) d.push(f['n' + i].value, f['t' + i].value, f['l' + i].value);
	}
	if (!f.database.value || !d.length) { alert('请填写名称并选择字段'); return false; }
	if ('${tablenames}'.indexOf('[' + f.owner.value + '.' + f.database.value + ']') >= 0) { alert('数据库已存在'); return false; }
	f.data.value = d.join(';');
	return true;
}
</script></head><body>
<h3>新建数据库</h3>
<p style="color:red"><c:out value="${log}" /></p>
<form method="post" onsubmit="return check(this)">
<input type="hidden" name="data">
所有者 <select name="owner"><c:forEach items="${trsuserL}" var="u"><option><c:out value="${u}" /></option></c:forEach></select>
名称 <input name="database">
语言 <select name="language"><option value="chinese">中文</option><option value="english">英文</option></select>
类型 <select name="tableOrview"><option value="0">表</option><option value="1">视图</option></select><br>
<jsp:include page="/aimDB_Conn_Set_NewTRSDB_Content.do" />
<input type="submit" value="创建"> <input type="button" value="关闭" onclick="window.close()">
</form>
</body></html>
