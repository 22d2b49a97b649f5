<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<html><head><title>同步方式</title></head><body>
<h3>同步方式（节点数 ${node_num}）</h3>
<form method="post">
<input type="radio" name="node_type" value="0" ${node_type == 0 ? 'checked' : ''}>默认
<input type="radio" name="node_type" value="1" ${node_type == 1 ? 'checked' : ''}>按字段（分段字段）
<input type="radio" name="node_type" value="2" ${node_type == 2 ? 'checked' : ''}>按正则表达式：<br>
<iframe src="aimDB_Synchronize_Mode_Regex.do" width="600" height="200"></iframe><br>
<a href="aimDB_Synchronize_Mode_Ftp_Conn.do" target="_blank">FTP设置</a>
<a href="aimDB_Synchronize_Mode_CKMPath_Set.do" target="_blank">扩展函数路径</a><br>
<input type="submit" name="preView" value="上一步"> <input type="submit" value="下一步">
</form>
</body></html>
