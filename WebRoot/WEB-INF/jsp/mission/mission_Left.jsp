<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html><head><title>服务器</title>
<script>
// 展开/收起服务器：子节点取自 admin_Server_ChildrenTree.do 的 XML，按 PARENTID 嵌套
function tree(a, channelid) {
	var li = a.parentNode, old = li.querySelector('ul');
	if (old) { li.removeChild(old); return; }
	var x = new XMLHttpRequest();
	x.open('GET', 'admin_Server_ChildrenTree.do?channelid=' + channelid);
	x.onload = function() {
		var cs = new DOMParser().parseFromString(x.responseText, 'text/xml').getElementsByTagName('CHANNEL');
		var ul = document.createElement('ul'), nodes = {};
		for (var i = 0; i < cs.length; i++) {
			var v = function(t) { var e = cs[i].getElementsByTagName(t)[0]; return e ? e.textContent : ''; };
			var n = document.createElement('li'), e = document.createElement(v('URL') ? 'a' : 'span');
			e.innerHTML = v('CHNLNAME');
			if (v('URL')) { e.href = v('URL'); e.target = 'right'; }
			n.appendChild(e);
			nodes[v('CHNLID')] = n;
			var p = nodes[v('PARENTID')];
			(p ? p.querySelector('ul') || p.appendChild(document.createElement('ul')) : ul).appendChild(n);
		}
		li.appendChild(ul);
	};
	x.send();
}
</script></head><body>
<b>扩展服务器</b>
<ul>
<c:forEach items="${robotKeyList}" var="r" varStatus="s">
	<li><a href="mission_Right.do?robotid=${r.robotid}&checkMacCode=1" target="right" onclick="tree(this, ${s.count * 10 + 1})"><c:out value="${r.servername}" /></a></li>
</c:forEach>
</ul>
</body></html>
