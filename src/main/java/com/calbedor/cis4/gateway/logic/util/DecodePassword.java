/*
 * Maps each GBK byte of the string to a character made of its low 7 bits, then trims; null input,
 * or an unsupported charset, returns the input unchanged.
 */
package com.calbedor.cis4.gateway.logic.util;

import java.io.UnsupportedEncodingException;

public class DecodePassword {
	public static String getDecodePassword(String pass){
		if (pass==null)
			return pass;
		try {
			byte[] b = pass.getBytes("GBK");
			char[] ca = new char[b.length];
			// 取每个字节的低7位
			for (int i = 0; i < b.length; i++) {
				ca[i] = (char) (b[i] & 0x7f);
			}
			return new String(ca).trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return pass;
		}
	}	
}
