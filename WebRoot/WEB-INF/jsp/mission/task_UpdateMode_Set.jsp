<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>更新方式</title></head><body>
<h3>更新方式：<c:out value="${agentConfig.task_name}" /></h3>
<c:set var="r" value="${agentConfig.rdbConfig}" />
<form method="post">
<input type="radio" name="rdbConfig.rdb_policy" value="0" ${r.rdb_policy == 0 ? 'checked' : ''}>全部更新
<input type="radio" name="rdbConfig.rdb_policy" value="1" ${r.rdb_policy == 1 ? 'checked' : ''}>增量更新<br>
全部更新时：<input type="radio" name="rdbConfig.rdb_all_type" value="0" ${r.rdb_all_type != 1 ? 'checked' : ''}>直接清空
<input type="radio" name="rdbConfig.rdb_all_type" value="1" ${r.rdb_all_type == 1 ? 'checked' : ''}>使用临时表
<input name="rdbConfig.rdb_temp" value="<c:out value='${r.rdb_temp}' />"><br>
<input type="checkbox" name="rdb_seg_set" value="1" ${r.rdb_seg ? 'checked' : ''}>分段更新：
线程数 <input name="rdb_seg_thread" size="3" value="${r.rdb_seg_thread}">
每段记录数 <input name="rdb_seg_record" size="6" value="${r.rdb_seg_record}">
<input type="checkbox" name="rdb_user_seg" value="1" ${r.rdb_user_seg ? 'checked' : ''}>自定义分段字段（否则用主键）
<select name="rdb_seg_field"><c:forEach items="${fdNameList}" var="f">
	<option ${f == r.rdb_seg_field ? 'selected' : ''}><c:out value="${f}" /></option></c:forEach></select><br>
字符集：<input type="radio" name="charsetSet" value="1" ${r.rdb_charset == 0 && agentConfig.trsConfig.trs_charset == 0 ? 'checked' : ''}>默认
<input type="radio" name="charsetSet" value="2" ${r.rdb_charset != 0 || agentConfig.trsConfig.trs_charset != 0 ? 'checked' : ''}>指定：
源 <select name="rdb_charset"><c:forEach items="${rdbcharsets}" var="cs" varStatus="s">
	<option value="${s.index}" ${s.index == r.rdb_charset ? 'selected' : ''}>${cs}</option></c:forEach></select>
目标 <select name="trs_charset"><c:forEach items="${rdbcharsets}" var="cs" varStatus="s">
	<option value="${s.index}" ${s.index == agentConfig.trsConfig.trs_charset ? 'selected' : ''}>${cs}</option></c:forEach></select><br>
<input type="checkbox" name="trs_prefix_set" value="3" ${not empty agentConfig.trsConfig.trs_prefix ? 'checked' : ''}>前缀
<input name="trs_prefix" value="<c:out value='${agentConfig.trsConfig.trs_prefix}' />"><br>
<input type="submit" name="preView" value="上一步"> <input type="submit" value="下一步">
</form>
</body></html>
