/*
 * Reads JVM system properties once, when the class loads: the file separator, the working
 * directory and the operating system name.
 */
package com.calbedor.cis4.util;

/**
 * 系统常量
 */
public class ConstUtil {
	/**
	 * "/" on Unix-like systems and "\" on Windows.
	 */
	public static final String DIR_SEPERATOR = System.getProperty("file.separator");
	/** 程序运行的工作目录 */
	public static final String EXECUTE_PATH = System.getProperty("user.dir");
	public static final String OS_NAME = System.getProperty("os.name");
}
