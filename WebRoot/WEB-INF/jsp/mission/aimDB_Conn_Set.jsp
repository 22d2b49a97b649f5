<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>目标库设置</title>
<script src="dwr/engine.js"></script><script src="dwr/interface/DwrUtil.js"></script>
<script>
function v(id) { return document.getElementById(id).value; }
function conn() { return ['${sessionScope.robotid}', v('trs_server'), v('trs_port'), v('trs_username'), v('trs_password')]; }
function e(id) { return encodeURIComponent(v(id)); }
function q() { return '&trs_server=' + e('trs_server') + '&trs_port=' + e('trs_port') + '&trs_username=' + e('trs_username') + '&trs_password=' + e('trs_password'); }
<%-- 列表的末项为系统日志 --%>
function load(fn) {
	DwrUtil[fn].apply(DwrUtil, conn().concat(function(list) {
		var s = document.getElementById('db');
		document.getElementById('log').textContent = list.pop() || '';
		s.length = 0;
		for (var i = 0; i < list.length; i++) s.add(new Option(list[i], list[i]));
	}));
}
function chk() {
	DwrUtil.dwr_checkBkserver.apply(DwrUtil, conn().concat(v('db'), function(ok) { alert(ok ? '检查通过' : '检查未通过'); }));
}
function nodes(p) { frames.servers.location = 'aimDB_Conn_Set_Content.do?' + p + '&viewName=' + encodeURIComponent(v('db')) + q(); }
function add(backup) {
	var n = frames.servers.document.querySelector('input[name=which_node]:checked');
	nodes('isAdd=1' + (backup ? '&isbackup=1' : '') + (n ? '&which_node=' + n.value : ''));
}
function newDb() {
	open('aimDB_Conn_Set_NewTRSDB.do?server=' + e('trs_server') + '&port=' + e('trs_port') + '&user=' + e('trs_username') + '&password=' + e('trs_password'), 'newdb');
}
<%-- 新建库页面成功后回调：名称后附 0 表 / 1 视图 --%>
function newDbCreated(r) {
	var s = document.getElementById('db'), name = r.substring(0, r.length - 1);
	s.add(new Option(name, name));
	s.value = name;
}
function check(f) {
	if (f.task_name && (!f.task_name.value || f.task_name.value != '${agentConfig.task_name}'
			&& '${task_names}'.indexOf(',' + f.task_name.value + ',') >= 0)) {
		alert('任务名为空或已存在'); return false;
	}
	return true;
}
</script></head><body>
<h3>目标库设置</h3>
<form method="post" onsubmit="return check(this)">
<c:if test="${sessionScope.dbtype == '0'}">任务名 <input name="task_name" value="<c:out value="${agentConfig.task_name == 'temp' ? '' : agentConfig.task_name}" />"><br></c:if>
服务器 <input id="trs_server" value="<c:out value='${trs_server}' />">
端口 <input id="trs_port" size="5" value="<c:out value='${trs_port}' />">
用户 <input id="trs_username" value="<c:out value='${trs_username}' />">
密码 <input id="trs_password" type="password" value="<c:out value='${trs_password}' />"><br>
数据库 <select id="db"><c:if test="${not empty trs_database}"><option><c:out value="${trs_database}" /></option></c:if></select>
列出：<input type="button" value="全部" onclick="load('dwr_getDatabase')">
<input type="button" value="表" onclick="load('dwr_getTrsTable')">
<input type="button" value="视图" onclick="load('dwr_getTrsView')">
<input type="button" value="虚拟视图" onclick="load('dwr_getVirtualView')">
<span id="log"></span><br>
<input type="button" value="检查" onclick="chk()">
<input type="button" value="添加" onclick="add(0)">
<input type="button" value="添加为所选节点的备份" onclick="add(1)">
<input type="button" value="取虚拟视图的服务器" onclick="nodes('isAdd=2')">
<input type="button" value="新建数据库" onclick="newDb()"><br>
<iframe name="servers" src="aimDB_Conn_Set_Content.do" width="100%" height="220"></iframe><br>
<c:if test="${sessionScope.dbtype != '0'}"><input type="submit" name="preView" value="上一步"></c:if>
<input type="submit" value="下一步">
</form>
</body></html>
