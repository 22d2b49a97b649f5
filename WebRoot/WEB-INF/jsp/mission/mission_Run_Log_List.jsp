<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>运行日志</title>
<script src="dwr/engine.js"></script><script src="dwr/interface/DwrUtil.js"></script>
<script>
function esc(s) { return (s == null ? '' : String(s)).replace(/&/g, '&amp;').replace(/</g, '&lt;'); }
// 实时日志：按任务名（及列表的类型筛选）取当前日志
function load() {
	DwrUtil.dwr_getNowLog('${robotid}', document.body.dataset.task, ${empty rdb_type ? -1 : rdb_type}, ${empty trs_policy ? -1 : trs_policy}, function(list) {
		var h = '';
		for (var i = 0; i < list.length; i++) {
			var d = list[i];
			h += '<tr><td>' + [d.run_time, d.type, esc(d.task_name), d.thread_num, esc(d.content)].join('</td><td>') + '</td></tr>';
		}
		document.getElementById('logs').innerHTML = h;
	});
}
<c:if test="${not empty refresh}">window.onload = function() { load(); setInterval(load, 5000); };</c:if>
</script></head><body data-task="<c:out value='${_taskName}' />">
<h3>运行日志 <c:out value="${_taskName}" /></h3>
<a href="mission_Right.do?dbtype=${rdb_type}&trspolicy=${trs_policy}">返回任务列表</a>
<table border="1" cellspacing="0">
<thead><tr><th>时间</th><th>级别</th><th>任务名</th><th>线程号</th><th>内容</th></tr></thead>
<tbody id="logs">
<c:forEach items="${logList}" var="d">
	<tr><td>${d.run_time}</td><td>${d.type}</td><td><c:out value="${d.task_name}" /></td><td>${d.thread_num}</td><td><c:out value="${d.content}" /></td></tr>
</c:forEach>
</tbody>
</table>
</body></html>
