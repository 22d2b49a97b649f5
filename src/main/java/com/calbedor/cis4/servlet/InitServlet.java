/*
 * At servlet startup, stores the web application's real root path in SysApplication so that other
 * code can build file paths from it.
 */
package com.calbedor.cis4.servlet;

import com.calbedor.cis4.bean.SysApplication;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * 启动时记录 Web 根目录（去掉末尾的分隔符）
 */
public class InitServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	public void init() throws ServletException {
		String root = getServletContext().getRealPath("/");
		// Both separators are checked so the trim works for Unix and Windows paths; for example
		// "/opt/app/" becomes "/opt/app".
		if (root.endsWith("/") || root.endsWith("\\")) {
			root = root.substring(0, root.length() - 1);
		}
		SysApplication.setSystemExecuteFolder(root);
	}
}
