<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>扩展函数路径</title></head><body>
<h3>扩展函数路径</h3>
<form method="post">
<c:forEach items="${agentConfig.ext_func_list}" var="f">
<c:out value="${f.name}" /> <input name="ckm_${f.value}" size="40" value="<c:out value='${f.path}' />"><br>
</c:forEach>
<input type="submit" value="保存"> <input type="button" value="关闭" onclick="window.close()">
</form>
</body></html>
