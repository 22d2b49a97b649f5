<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><body>
<form>
<table border="1" cellspacing="0">
<tr><th>选</th><th>节点</th><th>机器</th><th>服务器</th><th>端口</th><th>数据库</th><th>操作</th></tr>
<c:forEach items="${machine_list}" var="m">
<tr><td><input type="radio" name="which_node" value="${m.node_no},${m.machine_no}"></td><td>${m.node_no}</td><td>${m.machine_no}</td>
<td><c:out value="${m.trs_server}" /></td><td><c:out value="${m.trs_port}" /></td><td><c:out value="${m.trs_database}" /></td>
<td><a href="?isAdd=-1&node_no=${m.node_no}&machine_no=${m.machine_no}">删除</a>
<c:if test="${m.machine_view == 2}"><button name="isAdd" value="4" onclick="nodeId.value=${m.node_no};machineId.value=${m.machine_no}">展开</button></c:if></td></tr>
</c:forEach>
</table>
<%-- 集群（虚拟视图）的用户与密码：登录时用于全部服务器，展开时用于该组 --%>
<c:if test="${sessionScope[sessionScope.taskName].machine_type == 1}">
<input type="hidden" name="nodeId"><input type="hidden" name="machineId">
集群用户 <input name="clusterusername"> 密码 <input type="password" name="clusterpassword">
<button name="isAdd" value="3">登录集群</button>
</c:if>
</form>
</body></html>
