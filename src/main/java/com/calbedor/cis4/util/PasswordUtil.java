/*
 * Hashes a password with SHA-256 over its UTF-8 bytes and renders the result as 64 lowercase hex
 * characters. check hashes the typed text the same way and compares it with the stored string.
 */
package com.calbedor.cis4.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码的单向加密（SHA-256，十六进制）与校验
 */
public class PasswordUtil {
	public static String encoder(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(
					password.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps leading zeros, so the byte 0x0a becomes "0a" and every byte gives
				// exactly two characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/** stored 为保存的密文，typed 为输入的明文 */
	public static boolean check(String stored, String typed) {
		// A null on either side gives false. The comparison is case-sensitive, so a stored hash in
		// upper case never matches.
		return stored != null && typed != null && stored.equals(encoder(typed));
	}
}
