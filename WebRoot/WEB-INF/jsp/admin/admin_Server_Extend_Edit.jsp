<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>扩展服务器</title>
<script src="dwr/engine.js"></script><script src="dwr/interface/DwrUtil.js"></script>
<script>
function mac(f) {
	DwrUtil.dwr_getServerMac(f.robothost.value, f.robotport.value, function(code) {
		if (code) f.machineCode.value = code; else alert('无法取得机器码');
	});
}
function check(f) {
	if (!f.robotid.value && '${robotids}'.indexOf(',' + f.robothost.value + ':' + f.robotport.value + ',') >= 0) {
		alert('该服务器已存在'); return false;
	}
	return true;
}
</script></head><body>
<h3>${empty robotConfig.robotid ? '新建' : '编辑'}扩展服务器</h3>
<form method="post" action="admin_Server_Extend_Edit.do" onsubmit="return check(this)">
<input type="hidden" name="robotid" value="${robotConfig.robotid}">
名称 <input name="servername" value="<c:out value='${robotConfig.servername}' />"><br>
地址 <input name="robothost" value="<c:out value='${robotConfig.robothost}' />"><br>
端口 <input name="robotport" value="${robotConfig.robotport}"><br>
连接超时（秒） <input name="linkTimeout" value="${robotConfig.linkTimeout}"><br>
读写超时（秒） <input name="readWriteTimeout" value="${robotConfig.readWriteTimeout}"><br>
机器码 <input name="machineCode" size="40" value="<c:out value='${robotConfig.machineCode}' />">
<input type="button" value="获取机器码" onclick="mac(this.form)"><br>
<input type="submit" value="保存"> <a href="admin_Server_Extend_List.do">返回</a>
</form>
</body></html>
