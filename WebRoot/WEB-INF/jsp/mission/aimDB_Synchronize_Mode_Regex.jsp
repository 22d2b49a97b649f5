<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>正则表达式</title>
<script src="dwr/engine.js"></script><script src="dwr/interface/DwrUtil.js"></script>
<script>
function check(f) {
	DwrUtil.dwr_checkRegex('${sessionScope.robotid}', f.regex.value, f.content.value, function(info) {
		alert(info || '正则表达式与内容不匹配');
	});
}
</script></head><body>
<table border="1" cellspacing="0">
<c:forEach items="${node_list}" var="x" varStatus="s">
<tr><td><c:out value="${x}" /></td><td><a href="aimDB_Synchronize_Mode_Regex.do?isadd=2&regexSeq=${s.index}">删除</a></td></tr>
</c:forEach>
</table>
<form>
<input type="hidden" name="isadd" value="1">
正则表达式 <input name="regex"> 测试内容 <input name="content">
<input type="button" value="验证" onclick="check(this.form)"> <input type="submit" value="添加">
</form>
</body></html>
