<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>运行计划</title>
<script src="dwr/engine.js"></script><script src="dwr/interface/DwrUtil.js"></script>
<script>
window.onload = function() {
	DwrUtil.dwr_getServerTime('${robotid}', function(d) { document.getElementById('time').textContent = d.toLocaleString(); });
};
</script></head><body>
<%-- 任务列表的“运行计划”带 isshowtab、taskName（表单提交回同一地址，保存后关闭）；向导中为一步 --%>
<h3>运行计划 <c:out value="${param.taskName}" /></h3>
服务器时间：<span id="time"></span>
<form method="post">
<label><input type="radio" name="run_policy" value="0" ${run_policy == 0 ? 'checked' : ''}>手动运行</label><br>
<label><input type="radio" name="run_policy" value="1" ${run_policy == 1 ? 'checked' : ''}>间隔运行</label>：每
<input name="multiH" size="2" value="${multiH + 0}">时 <input name="multiM" size="2" value="${multiM + 0}">分 <input name="multiS" size="2" value="${multiS + 0}">秒（不少于 30 秒），
从 <input name="run_from_hour" size="2" value="${run_from_hour + 0}">时到 <input name="run_to_hour" size="2" value="${empty run_to_hour ? 24 : run_to_hour}">时<br>
<label><input type="radio" name="run_policy" value="2" ${run_policy == 2 ? 'checked' : ''}>每天</label>：
<input name="dayH" size="2" value="${dayH + 0}">时 <input name="dayM" size="2" value="${dayM + 0}">分 <input name="dayS" size="2" value="${dayS + 0}">秒<br>
<label><input type="radio" name="run_policy" value="3" ${run_policy == 3 ? 'checked' : ''}>每周</label>：
<select name="run_weekday"><c:forEach items="${['日', '一', '二', '三', '四', '五', '六']}" var="w" varStatus="s">
	<option value="${s.index}" ${s.index == run_weekday ? 'selected' : ''}>星期${w}</option></c:forEach></select>
<input name="weekH" size="2" value="${weekH + 0}">时 <input name="weekM" size="2" value="${weekM + 0}">分 <input name="weekS" size="2" value="${weekS + 0}">秒<br>
<c:choose><c:when test="${not empty isshowtab}"><input type="submit" value="保存"></c:when>
<c:otherwise><input type="submit" name="preView" value="上一步"> <input type="submit" value="下一步"></c:otherwise></c:choose>
</form>
</body></html>
