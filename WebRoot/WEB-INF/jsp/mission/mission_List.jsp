<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>任务列表</title>
<script src="dwr/engine.js"></script><script src="dwr/interface/DwrUtil.js"></script>
<script>
var q = '&rdb_type=${rdb_type}&trs_policy=${trs_policy}', policies = ['手动', '间隔', '每天', '每周'];
function esc(s) { return (s == null ? '' : String(s)).replace(/&/g, '&amp;').replace(/</g, '&lt;'); }
function link(url, text, extra) { return '<a href="' + url + '"' + (extra || '') + '>' + text + '</a> '; }
function show(list) {
	var h = '';
	for (var i = 0; i < list.length; i++) {
		var m = list[i], n = 'taskName=' + encodeURIComponent(m.task_name);
		h += '<tr><td>' + [esc(m.task_name), m.belongtoType, esc(m.source), esc(m.target), m.update_mode,
			policies[m.run_policy] || m.run_policy, m.status, m.run_times, m.next_run_time_format || ''].join('</td><td>')
			+ '</td><td>' + link('mission_Run_Log_List.do?runtag=1&' + n + q, '运行')
			+ link('mission_Run_Log_List.do?runtag=0&' + n + q, '停止')
			+ link('mission_Run_Log_List.do?' + n + q, '日志')
			+ link((m.missionType < 3 ? 'aimDB_Conn_Set.do?' : 'sourceDB_Conn.do?') + n, '编辑')
			+ link('task_Run_Plan.do?isshowtab=1&' + n, '运行计划', ' target="_blank"')
			+ link('task_Info_Show_Content.do?' + n, '详细')
			+ link('mission_Download.do?' + n, '导出')
			+ link('mission_Delete.do?' + n, '删除', ' onclick="return confirm(\'删除任务？\')"') + '</td></tr>';
	}
	document.getElementById('tasks').innerHTML = h;
}
window.onload = function() { DwrUtil.dwr_getMissionList('${robotid}', ${empty rdb_type ? -1 : rdb_type}, ${empty trs_policy ? -1 : trs_policy}, show); };
</script></head><body>
<c:if test="${not empty checkMac}"><p style="color:red"><c:out value="${checkMac}" /></p></c:if>
<c:if test="${not empty rdb_type && not empty trs_policy}">
	<a href="${rdb_type == 0 ? 'aimDB_Conn_Set' : 'sourceDB_Conn'}.do?rdb_type=${rdb_type}&trs_policy=${trs_policy}">新建任务</a>
</c:if>
<a href="mission_Upload.do">导入任务</a> <a href="mission_Download.do">导出全部</a>
<table border="1" cellspacing="0">
<thead><tr><th>任务名</th><th>类型</th><th>来源</th><th>目标</th><th>更新方式</th><th>运行计划</th><th>状态</th><th>运行次数</th><th>下次运行</th><th>操作</th></tr></thead>
<tbody id="tasks"></tbody>
</table>
</body></html>
