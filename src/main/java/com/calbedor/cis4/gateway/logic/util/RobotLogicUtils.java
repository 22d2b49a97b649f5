/*
 * String helpers: comma-list membership by exact match, "0" read as false and any other value as
 * true, and null turned into an empty string.
 */
package com.calbedor.cis4.gateway.logic.util;

public class RobotLogicUtils {
	public static boolean hadIncludeValue(String name,String names){
		String[] signame=names.split(",");
		for(int j=0;j<signame.length;j++){
			if (signame[j].equals(name))
				return true;				
		}	
		return false;
	}
	
	public static boolean convertNumToBool(String b){
		return (!b.equals("0"))?true:false;
	}
	
	public static String getString(String b){
		return (b==null)?"":b;
	}
}
