<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<html><head><title>运行计划</title></head><body>
运行计划已保存。
<script>if (window.opener) opener.location.reload(); window.close();</script>
</body></html>
