<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<html><head><title>导入任务</title></head><body>
<h3>导入任务</h3>
<form method="post" enctype="multipart/form-data">
任务文件（导出的 agent.xml） <input type="file" name="file"><br>
<input type="submit" value="导入"> <a href="mission_Right.do">返回</a>
</form>
</body></html>
