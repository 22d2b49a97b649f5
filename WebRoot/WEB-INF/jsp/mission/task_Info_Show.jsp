<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>任务信息</title></head><body>
<h3>任务信息：<c:out value="${agentConfig.task_name}" /></h3>
<iframe src="task_Info_Show_Content.do" width="100%" height="400"></iframe>
<form method="post">
<input type="submit" name="preView" value="上一步"> <input type="submit" value="保存">
</form>
</body></html>
