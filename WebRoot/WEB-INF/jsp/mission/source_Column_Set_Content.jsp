<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>字段合并</title></head><body>
<table border="1" cellspacing="0"><tr><th>源字段</th><th>类型</th><th>长度</th><th></th></tr>
<c:forEach items="${agentConfig.field_list}" var="c"><tr><td><c:out value="${c.field_name}" /></td><td>${types[c.field_type]}</td><td>${c.field_len}</td>
<td><a href="source_Column_Expand.do?colItem=<c:out value="${c.field_name}" />">扩展</a></td></tr></c:forEach>
</table>
<table border="1" cellspacing="0"><tr><th>合并与扩展字段</th><th>来源</th><th>参数</th><th></th></tr>
<c:forEach items="${agentConfig.ext_list}" var="c"><tr><td><c:out value="${c.field_name}" /></td><td><c:out value="${c.alias}" /></td><td><c:out value="${c.field_ext}" /></td>
<td><form method="post" style="margin:0"><input type="hidden" name="isAdd" value="0"><input type="hidden" name="expandColumn" value="<c:out value="${c.field_name}" />"><input type="submit" value="删除"></form></td></tr></c:forEach>
</table>
<form method="post"><input type="hidden" name="isAdd" value="1">
合并字段（如 col1+col2） <input name="expandColumn"> 分隔符 <input name="spiltTag" value="br" size="4"> <input type="submit" value="添加">
</form>
</body></html>
