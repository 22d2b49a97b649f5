<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<html><head><title>日志参数</title>
<script>
function check(f) {
	for (var i = 0; i < f.elements.length; i++) {
		if (f.elements[i].type == 'text' && !/^\d+$/.test(f.elements[i].value)) {
			alert('日志参数须为数字'); return false;
		}
	}
	return true;
}
</script></head><body>
<h3>修改日志参数</h3>
<form method="post" onsubmit="return check(this)">
日志大小（MB） <input name="log_size" value="<fmt:formatNumber value='${logConfig.log_size / 1048576}' maxFractionDigits='0' groupingUsed='false' />"><br>
备份间隔 <input name="bak_span" value="${logConfig.bak_span}"><br>
备份文件数 <input name="bak_count" value="${logConfig.bak_count}"><br>
日志类型 <input name="logtype" value="${logConfig.log_type}"><br>
输出格式 <input name="outputtype" value="${logConfig.output_type}"><br>
<input type="submit" value="保存"> <a href="mission_Global_Log_List.do">返回</a>
</form>
</body></html>
