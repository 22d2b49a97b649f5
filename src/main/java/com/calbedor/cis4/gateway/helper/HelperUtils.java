package com.calbedor.cis4.gateway.helper;

/**
 * 帮助工具
 * 
 */
public class HelperUtils {
	/**
	 * 将布尔值转换为数字，true为1，false为0
	 * 
	 * @param b
	 * @return
	 */
	public static int convertBooltoNum(boolean b) {
		// Gives the 1/0 form that setObjectValue reads back as a boolean.
		return b ? 1 : 0;
	}
	
	/**
	 * 将null转换为空字符串
	 * @param str
	 * @return
	 */
	public static String avoidNull(String str) {
		return str == null ? "" : str;
	}
	

}
