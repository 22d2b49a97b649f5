<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>采集网关</title></head><body style="margin:4px">
<div>
	<a href="mission_Right.do?robotid=${robotid}&checkMacCode=1" target="right">任务</a> |
	<a href="admin_Server_Extend_List.do" target="right">服务器</a> |
	<a href="user_SysUser_List.do" target="right">用户</a> |
	<a href="user_Online.do" target="right">在线用户</a> |
	<a href="myinfo_SysUser_EditInfo.do" target="right">我的信息</a> |
	<a href="myinfo_SysUser_EditPassword.do" target="right">修改密码</a>
	　当前用户：<c:out value="${user.sysuser.userid}" />
</div>
<iframe name="left" src="mission_Left.do" style="width:22%;height:92%"></iframe>
<iframe name="right" src="mission_Right.do?robotid=${robotid}&checkMacCode=1" style="width:76%;height:92%"></iframe>
</body></html>
