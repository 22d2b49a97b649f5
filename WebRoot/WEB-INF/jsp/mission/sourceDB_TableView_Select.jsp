<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="r" value="${agentConfig.rdbConfig}" />
<html><head><title>选择表或视图</title>
<script src="dwr/engine.js"></script><script src="dwr/interface/DwrUtil.js"></script>
<script>
var f, a = ['${robotid}', '${r.rdb_client_charset}', '${r.rdb_server}', '${r.rdb_username}', '${r.rdb_password}', ${r.rdb_type}];
function call(m, args, back) { DwrUtil[m].apply(DwrUtil, a.concat(args, [back])); }
function db() { return f.databases ? f.databases.value : '${r.rdb_database}'; }
function view() { return f['rdbConfig.rdb_view'][1].checked; }
function log(t) { document.getElementById('log').textContent = t || ''; }
function fill(s, l, cur) {
	s.options.length = 0;
	for (var i = 0; i < l.length; i++) s.options[i] = new Option(l[i], l[i], false, l[i] == cur);
}
// 用户（schema）列表的首项、表与视图列表的末项是系统日志
function owners() {
	f['rdbConfig.rdb_vname'].disabled = !view();
	call('dwr_getUserSchema', [view() ? 0 : 1], function(l) {
		l = l || []; log(l.shift()); fill(f.owner, ['-1'].concat(l), '-1'); f.owner.options[0].text = '全部'; objects();
	});
}
function objects() {
	call(view() ? 'dwr_getView' : 'dwr_getTable', [db(), f.owner.value], function(l) {
		l = l || []; log(l.pop());
		if (view()) { fill(f['rdbConfig.rdb_vname'], l, '${r.rdb_vname}'); tables(); }
		else fill(f['rdbConfig.rdb_table'], l, '${r.rdb_table}');
	});
}
function tables() {
	call('dwr_getViewTable', [db(), f['rdbConfig.rdb_vname'].value], function(l) {
		l = l || []; log(l.pop()); fill(f['rdbConfig.rdb_table'], l, '${r.rdb_table}');
	});
}
window.onload = function() { f = document.forms[0]; owners(); };
</script></head><body>
<h3>选择表或视图</h3>
<c:if test="${not empty exception}"><p style="color:red"><c:out value="${exception}" /></p></c:if>
<form method="post" action="sourceDB_TableView_Select.do">
<c:if test="${r.rdb_type == 1 || r.rdb_type == 4 || r.rdb_type == 5}">
数据库 <select name="databases" onchange="objects()">
<c:forEach items="${databases}" var="d"><option ${d == r.rdb_database ? 'selected' : ''}><c:out value="${d}" /></option></c:forEach>
</select><br>
</c:if>
<label><input type="radio" name="rdbConfig.rdb_view" value="false" ${r.rdb_view ? '' : 'checked'} onclick="owners()">表</label>
<label><input type="radio" name="rdbConfig.rdb_view" value="true" ${r.rdb_view ? 'checked' : ''} onclick="owners()">视图</label><br>
用户 <select name="owner" onchange="objects()"></select><br>
视图 <select name="rdbConfig.rdb_vname" onchange="tables()"></select><br>
表（视图的基表） <select name="rdbConfig.rdb_table"></select><br>
<span id="log"></span><br>
<input type="submit" name="preView" value="上一步"> <input type="submit" name="selfView" value="刷新">
<input type="submit" value="下一步" onclick="return !!f['rdbConfig.rdb_table'].value || !alert('请选择表')">
</form>
</body></html>
