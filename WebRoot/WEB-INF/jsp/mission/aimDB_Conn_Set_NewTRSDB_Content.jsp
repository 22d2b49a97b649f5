<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- 任务的字段：名称与长度可改；类型为机器人给出的目标类型（fieldData2） --%>
<table border="1" cellspacing="0">
<tr><th>用</th><th>字段名</th><th>源类型</th><th>长度</th></tr>
<c:forEach items="${fdList}" var="f" varStatus="s">
<tr><td><input type="checkbox" name="use" checked></td>
<td><input name="n${s.index}" value="<c:out value='${f.field_name}' />"><input type="hidden" name="t${s.index}" value="${f.fieldData2.field_type2}"></td>
<td>${types[f.field_type]}</td><td><input name="l${s.index}" size="5" value="${f.field_len}"></td></tr>
</c:forEach>
</table>
