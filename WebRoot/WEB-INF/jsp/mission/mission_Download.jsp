<%@ page trimDirectiveWhitespaces="true" import="java.io.File,java.nio.file.Files"%><%
// 下载 Mission_Download 写出的文件（会话中的 filePath/fileName），以 originFileName 为附件名
response.setContentType("application/octet-stream");
response.setHeader("Content-Disposition", "attachment; filename=" + session.getAttribute("originFileName"));
Files.copy(new File((String) session.getAttribute("filePath"), (String) session.getAttribute("fileName")).toPath(), response.getOutputStream());
%>
