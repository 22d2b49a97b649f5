<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="r" value="${agentConfig.rdbConfig}" />
<html><head><title>源字段设置</title></head><body>
<h3>源字段设置：<c:out value="${r.rdb_view ? r.rdb_vname : r.rdb_table}" /></h3>
<%-- 主键：用户指定过（upk、tabpk）则选它，否则选数据库的主键 --%>
<form method="post" action="source_Colunmn_Set.do">
<c:if test="${r.rdb_view}">
<table border="1" cellspacing="0"><tr><th>视图字段</th><th>长度</th><th>主键</th></tr>
<c:forEach items="${viewColumn}" var="c"><tr><td><c:out value="${c.field_name}" /></td><td>${c.field_len}</td>
<td><input type="radio" name="viewPK" value="<c:out value="${c.field_name}" />" ${upk == c.field_name || empty upk && (c.field_pk || c.field_upk) ? 'checked' : ''}></td></tr></c:forEach>
</table>
<label><input type="checkbox" name="rdb_merge" value="1" ${r.rdb_merge ? 'checked' : ''}>正文合并</label><br>
</c:if>
<table border="1" cellspacing="0"><tr><th>表字段</th><th>长度</th><th>主键</th></tr>
<c:forEach items="${tableColumn}" var="c"><tr><td><c:out value="${c.field_name}" /></td><td>${c.field_len}</td>
<td><input type="radio" name="tablePK" value="<c:out value="${c.field_name}" />" ${(r.rdb_view ? tabpk : upk) == c.field_name || empty upk && (c.field_pk || c.field_upk) ? 'checked' : ''}></td></tr></c:forEach>
</table>
<input type="submit" name="preView" value="上一步"> <input type="submit" value="下一步">
</form>
<iframe src="source_Column_Set_Content.do" style="width:100%;height:60%"></iframe>
</body></html>
