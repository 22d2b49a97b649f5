<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>扩展字段</title></head><body>
<h3>扩展字段：<c:out value="${colItem}" /></h3>
<form method="post" action="source_Column_Expand.do">
<input type="hidden" name="isAdd" value="2"><input type="hidden" name="colItem" value="<c:out value="${colItem}" />">
<label><input type="radio" name="dispose" value="1">日期，格式</label> <input name="date" value="yyyy-MM-dd"><br>
<label><input type="radio" name="dispose" value="2">XML 字段，节点</label> <input name="xmlColumn"><br>
<label><input type="radio" name="dispose" value="3">替换</label> <input name="replace"> 为 <input name="charColumn"><br>
<label><input type="radio" name="dispose" value="4" ${extStatus ? '' : 'disabled'}>扩展函数</label> <select name="ext_func_list">
<c:forEach items="${ext_func_list}" var="e"><option value="${e.value}"><c:out value="${e.name}" /></option></c:forEach>
</select>${extStatus ? '' : '（扩展组件未加载）'}<br>
<label><input type="radio" name="dispose" value="0" checked>复制</label><br>
<input type="submit" value="添加"> <a href="source_Column_Set_Content.do">返回</a>
</form>
</body></html>
