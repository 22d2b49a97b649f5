/*
 * Builds the application's folder paths from a root folder read once from SysApplication, joined
 * with the platform file separator. Each getter extends the one above it. The config folder is
 * WEB-INF/config under the root, data and xml sit inside config, and temp and file sit inside
 * data.
 */
package com.calbedor.cis4.gateway.logic.util;

import com.calbedor.cis4.bean.SysApplication;

public class GWSysApplication {

	/**
	 * Captured once when the class loads, so every path below uses this value even if
	 * SysApplication reports a different one later.
	 */
	private static String systemExecuteFolder =SysApplication.getSystemExecuteFolder();
	public static final String DIR_SEPERATOR = System.getProperty("file.separator");
	/**
	 * 获得系统绝对路径
	 * @return
	 */
	public static String getSystemExecuteFolder() {
		return systemExecuteFolder;
	}
	/**
	 * 获取WEB-INF/config文件夹路径
	 * @return String
	 */
	public static String getConfig_Path() {
		return systemExecuteFolder + DIR_SEPERATOR + "WEB-INF"
				+ DIR_SEPERATOR + "config";
	}
	/**
	 * 获取/WEB-INF/config/data文件夹路径
	 * @return String
	 */
	public static String getSysDataFolder() {
		return getConfig_Path() + DIR_SEPERATOR + "data";		
	}
	/**
	 * 获取/WEB-INF/config/xml文件夹路径
	 * @return String
	 */
	public static String getSysXmlFolder() {
		return getConfig_Path() + DIR_SEPERATOR + "xml";		
	}
	/**
	 * 获取/WEB-INF/config/data/temp文件夹路径
	 * @return String
	 */
	public static String getSystemExecuteFolder_Temp() {
		return getSysDataFolder() + DIR_SEPERATOR + "temp";	
	}
	/**
	 * 获取/WEB-INF/config/data/file文件夹路径
	 * @return String
	 */
	public static String getSystemExecuteFolder_File(){ 
		return getSysDataFolder() + DIR_SEPERATOR + "file";	
	}

}
