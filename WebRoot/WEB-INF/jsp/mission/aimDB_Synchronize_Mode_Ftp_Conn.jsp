<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>FTP设置</title>
<script src="dwr/engine.js"></script><script src="dwr/interface/DwrUtil.js"></script>
<script>
function login(f) {
	DwrUtil.dwr_loginFtp('${sessionScope.robotid}', f['ftpConfig.ftp_server'].value, f['ftpConfig.ftp_port'].value,
		f['ftpConfig.ftp_user'].value, f['ftpConfig.ftp_password'].value, 0, function(info) {
		alert(info || '登录ftp服务器失败');
	});
}
</script></head><body>
<h3>FTP设置</h3>
<c:set var="f" value="${agentConfig.ftpConfig}" />
<form method="post">
服务器 <input name="ftpConfig.ftp_server" value="<c:out value='${f.ftp_server}' />">
端口 <input name="ftpConfig.ftp_port" size="5" value="${f.ftp_port == 0 ? 21 : f.ftp_port}"><br>
用户名 <input name="ftpConfig.ftp_user" value="<c:out value='${f.ftp_user}' />">
口令 <input type="password" name="ftpConfig.ftp_password" value="<c:out value='${f.ftp_password}' />"><br>
<select name="ftpConfig.ftp_pasv"><option value="1">被动模式</option><option value="0" ${f.ftp_pasv == 0 ? 'selected' : ''}>主动模式</option></select>
<select name="ftpConfig.ftp_nolargefile"><option value="1">不支持大文件</option><option value="0" ${f.ftp_nolargefile == 0 ? 'selected' : ''}>支持大文件</option></select><br>
<input type="button" value="登录测试" onclick="login(this.form)"> <input type="submit" value="保存">
<input type="button" value="关闭" onclick="window.close()">
</form>
</body></html>
