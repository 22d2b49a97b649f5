<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<table border="1" cellspacing="0">
<tr><th>用</th><th>源字段</th><th>源类型</th><th>输出名</th><th>输出类型</th></tr>
<c:forEach items="${[agentConfig.field_list, agentConfig.ext_list]}" var="l"><c:forEach items="${l}" var="f">
<tr><td><input type="checkbox" name="use" ${f.field_use ? 'checked' : ''}></td>
<td><c:out value="${f.field_name}" /><input type="hidden" name="col" value="<c:out value='${f.field_name}' />">
<input type="hidden" name="ext" value="<c:out value='${f.ext_type},${f.field_ext}' />"></td>
<td>${types[f.field_type]}</td>
<td><input name="name2" value="<c:out value='${empty f.fieldData2.field_name2 ? f.field_name : f.fieldData2.field_name2}' />"></td>
<%-- 未定输出名时类型取源类型 --%>
<td><select name="type2"><c:forEach items="${types}" var="t" varStatus="s">
<option value="${s.index}" ${s.index == (empty f.fieldData2.field_name2 ? f.field_type : f.fieldData2.field_type2) ? 'selected' : ''}>${t}</option></c:forEach></select></td></tr>
</c:forEach></c:forEach>
</table>
