/*
 * Process-wide settings kept in static fields: the web root directory, set once by InitServlet,
 * and a fixed session timeout.
 */
package com.calbedor.cis4.bean;

/**
 * 系统运行参数：Web 根目录（启动时由 InitServlet 记录）与会话超时
 */
public class SysApplication {
	/**
	 * Null until InitServlet.init has run.
	 */
	private static String systemExecuteFolder;
	/**
	 * 1800 seconds is 30 minutes.
	 */
	private static final int SESSION_MAX_INACTIVE_INTERVAL = 1800;

	public static String getSystemExecuteFolder() {
		return systemExecuteFolder;
	}

	public static void setSystemExecuteFolder(String folder) {
		systemExecuteFolder = folder;
	}

	/** 会话超时（秒） */
	public static int getSessionMaxInactiveInterval() {
		return SESSION_MAX_INACTIVE_INTERVAL;
	}
}
