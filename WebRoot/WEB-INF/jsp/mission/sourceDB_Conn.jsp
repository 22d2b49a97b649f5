<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>源数据库连接</title>
<script src="dwr/engine.js"></script><script src="dwr/interface/DwrUtil.js"></script>
<script>
function v(f, n) { return f['rdbConfig.' + n].value; }
function test(f) {
	DwrUtil.dwr_TestDBLink('${robotid}', v(f, 'rdb_client_charset'), v(f, 'rdb_server'), '0', v(f, 'rdb_username'),
		v(f, 'rdb_password'), ${agentConfig.rdbConfig.rdb_type}, function(info) { alert(info || '连接失败！'); });
}
// 已有的任务名形如 ",A,,B,"；编辑时原名（会话中的 taskName）可以保留
function check(f) {
	var n = f.task_name.value;
	if (!n || n.toLowerCase() == 'temp') { alert('请输入任务名'); return false; }
	if (n != '${taskName}' && '${task_names}'.indexOf(',' + n + ',') >= 0) { alert('任务名已存在'); return false; }
	return true;
}
</script></head><body>
<h3>源数据库连接</h3>
<form method="post" action="sourceDB_Conn.do" onsubmit="return check(this)">
任务名 <input name="task_name" value="<c:out value="${agentConfig.task_name == 'temp' ? '' : agentConfig.task_name}" />"><br>
服务器 <input name="rdbConfig.rdb_server" value="<c:out value="${agentConfig.rdbConfig.rdb_server}" />"><br>
用户名 <input name="rdbConfig.rdb_username" value="<c:out value="${agentConfig.rdbConfig.rdb_username}" />"><br>
密码 <input type="password" name="rdbConfig.rdb_password" value="<c:out value="${agentConfig.rdbConfig.rdb_password}" />"><br>
客户端字符集 <select name="rdbConfig.rdb_client_charset">
<c:forEach items="${rdbcharsets}" var="cs"><option ${cs == agentConfig.rdbConfig.rdb_client_charset ? 'selected' : ''}>${cs}</option></c:forEach>
</select><br>
<input type="button" value="测试连接" onclick="test(this.form)"> <input type="submit" value="下一步">
</form>
</body></html>
