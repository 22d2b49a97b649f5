<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="rdb" value="${sessionScope.dbtype != '0'}" /><c:set var="file" value="${sessionScope.trspolicy == '0'}" />
<html><head><title>参数设置</title>
<script src="dwr/engine.js"></script><script src="dwr/interface/DwrUtil.js"></script>
<script>
function mkdir(f) { DwrUtil.dwr_createFolder('${sessionScope.robotid}', f.trs_directory.value, function(s) { alert(s || '创建失败'); }); }
<%-- 关系库到文件：data 为选中字段的 字段名,输出名,,输出类型,扩展类型,扩展值，以 ; 相连 --%>
function build(f) {
	if (!f.data) return;
	var use = document.getElementsByName('use'), col = document.getElementsByName('col'), name2 = document.getElementsByName('name2'),
		type2 = document.getElementsByName('type2'), ext = document.getElementsByName('ext'), d = [];
	for (var i = 0; i < use.length; i++) {
		if (use[i].checked) d.push([col[i].value, name2[i].value, '', type2[i].value, ext[i].value].join(','));
	}
	f.data.value = d.join(';');
}
</script></head><body>
<h3>参数设置</h3>
<form method="post" onsubmit="build(this)">
目录 <input name="trs_directory" size="40" value="<c:out value='${empty trs_directiory ? directory : trs_directiory}' />">
<input type="button" value="创建文件夹" onclick="mkdir(this.form)"> （工作路径：<c:out value="${directory}" />）<br>
入库控制 <input name="trs_ctrl" value="<c:out value='${trs_ctrl}' />"><br>
批量入库数 <input name="trs_batch" value="${trs_batch == 0 ? 4000 : trs_batch}"><br>
<c:if test="${!rdb && file}">
入库编码 <input name="trs_charset" size="3" value="${trs_charset}"><br>
<label><input type="checkbox" name="trs_file_ok" value="1" ${trs_file_ok == 1 ? 'checked' : ''}>入库主索引</label><br>
</c:if>
<c:if test="${rdb && file}">
<label><input type="checkbox" name="file_ok" value="1" ${trs_file_ok == 1 ? 'checked' : ''}>入库主索引</label>
节点号 <input name="node_num" size="3" value="${node_num}"><br>
<input type="hidden" name="data">
<c:set var="isFileMission" value="true" scope="request" /><jsp:include page="/mapping_File_Mission_Content.do" />
</c:if>
<input type="submit" name="preView" value="上一步"> <input type="submit" value="下一步">
</form>
</body></html>
