<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:if test="${rightTableIsEmpty}"><p style="color:red">目标库没有字段</p></c:if>
<table border="1" cellspacing="0">
<tr><th>源字段</th><th>源类型</th><th>目标字段</th><th>目标类型</th></tr>
<c:forEach items="${[agentConfig.field_list, agentConfig.ext_list]}" var="l"><c:forEach items="${l}" var="f">
<tr><td><c:out value="${f.field_name}" />${f.field_name == upk ? '（主键）' : ''}
<input type="hidden" name="col" value="<c:out value='${f.field_name}' />"><input type="hidden" name="ext" value="<c:out value='${f.ext_type},${f.field_ext}' />"></td>
<td>${types[f.field_type]}</td>
<td><select name="name2"><option value="">（不用）</option><c:forEach items="${rightList}" var="r">
<option ${r.field_name == f.fieldData2.field_name2 ? 'selected' : ''}><c:out value="${r.field_name}" /></option></c:forEach></select></td>
<td><select name="type2"><c:forEach items="${trstypes}" var="t" varStatus="s">
<option value="${s.index}" ${s.index == f.fieldData2.field_type2 ? 'selected' : ''}>${t}</option></c:forEach></select></td></tr>
</c:forEach></c:forEach>
</table>
