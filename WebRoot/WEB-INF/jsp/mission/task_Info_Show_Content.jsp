<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="a" value="${agentConfig}" /><c:set var="r" value="${a.rdbConfig}" /><c:set var="p" value="${a.runConfig}" />
<html><head><title>任务信息</title></head><body>
<h3>任务【<c:out value="${a.task_name}" />】</h3>
<table border="1" cellspacing="0">
<tr><td>源数据库类型</td><td>${['TRS', 'SQL Server', 'Oracle', 'DB2', 'Sybase', 'MySQL'][r.rdb_type]}</td></tr>
<tr><td>目标</td><td>${a.trsConfig.trs_policy == 1 || r.rdb_type == 0 ? 'TRS 数据库' : '文件'}</td></tr>
<c:if test="${r.rdb_type != 0}">
<tr><td>源数据库</td><td><c:out value="${r.rdb_username}@${r.rdb_server} ${r.rdb_database}" /></td></tr>
<tr><td>源表/视图</td><td><c:out value="${r.rdb_view ? r.rdb_vname : r.rdb_table}" /></td></tr>
</c:if>
<tr><td>格式文件目录</td><td><c:out value="${a.trsConfig.trs_directory}" /></td></tr>
<tr><td>运行计划</td><td>${['手动', '间隔', '每天', '每周'][p.run_policy]}
	<c:if test="${p.run_policy == 1}">每 ${p.run_interval} 秒（${p.run_from_hour} 时至 ${p.run_to_hour} 时）</c:if>
	<c:if test="${p.run_policy == 2}">第 ${p.run_date_time} 秒</c:if>
	<c:if test="${p.run_policy == 3}">星期${['日', '一', '二', '三', '四', '五', '六'][p.run_weekday]} 第 ${p.run_week_time} 秒</c:if></td></tr>
</table>
<c:if test="${not empty a.machine_list}">
<h4>目标服务器</h4>
<table border="1" cellspacing="0"><tr><th>服务器</th><th>端口</th><th>数据库</th></tr>
<c:forEach items="${a.machine_list}" var="m">
	<tr><td><c:out value="${m.trs_server}" /></td><td>${m.trs_port}</td><td><c:out value="${m.trs_database}" /></td></tr>
</c:forEach>
</table>
</c:if>
<c:if test="${not empty a.field_list}">
<h4>字段</h4>
<table border="1" cellspacing="0"><tr><th>字段</th><th>主键</th><th>使用</th><th>目标字段</th></tr>
<c:forEach items="${a.field_list}" var="f">
	<tr><td><c:out value="${f.field_name}" /></td><td>${f.field_pk ? '是' : ''}</td><td>${f.field_use ? '是' : ''}</td><td><c:out value="${f.fieldData2.field_name2}" /></td></tr>
</c:forEach>
</table>
</c:if>
<c:if test="${not empty param.taskName}"><a href="mission_Right.do">返回任务列表</a></c:if>
</body></html>
