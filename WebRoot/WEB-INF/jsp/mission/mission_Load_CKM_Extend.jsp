<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>扩展功能插件</title>
<script src="dwr/engine.js"></script><script src="dwr/interface/DwrUtil.js"></script>
</head><body>
<h3>加载扩展功能插件 <c:out value="${ext_server_name}" /></h3>
状态：<span id="status">${extStatus ? '已加载' : '未加载'}</span>
<input type="button" value="加载" onclick="DwrUtil.dwr_loadExt('${robotid}', function(m) { document.getElementById('status').textContent = m; })">
</body></html>
