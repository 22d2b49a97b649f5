<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>字段映射</title>
<script>
<%-- result：每个字段 序号,字段名,目标字段,,,目标类型,扩展类型,扩展值，以 | 相连；目标字段空为不用 --%>
function build(f) {
	var col = document.getElementsByName('col'), name2 = document.getElementsByName('name2'),
		type2 = document.getElementsByName('type2'), ext = document.getElementsByName('ext'), r = [];
	for (var i = 0; i < col.length; i++) r.push([i, col[i].value, name2[i].value, '', '', type2[i].value, ext[i].value].join(','));
	f.result.value = r.join('|');
}
</script></head><body>
<h3>字段映射</h3>
<form method="post" onsubmit="build(this)">
<input type="hidden" name="result">
<jsp:include page="/mapping_Colunmn_Content.do" />
<input type="submit" name="preView" value="上一步"> <input type="submit" value="下一步">
</form>
</body></html>
