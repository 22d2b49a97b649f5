<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<html><head><title>日志参数</title></head><body>
<h3>日志参数</h3>
<table border="1" cellspacing="0">
<tr><td>日志大小（MB）</td><td><fmt:formatNumber value="${logConfig.log_size / 1048576}" maxFractionDigits="2" /></td></tr>
<tr><td>备份间隔</td><td>${logConfig.bak_span}</td></tr>
<tr><td>备份文件数</td><td>${logConfig.bak_count}</td></tr>
<tr><td>日志类型</td><td>${logConfig.log_type}</td></tr>
<tr><td>输出格式</td><td>${logConfig.output_type}</td></tr>
</table>
<a href="mission_Global_Log_Set.do">修改</a>
</body></html>
