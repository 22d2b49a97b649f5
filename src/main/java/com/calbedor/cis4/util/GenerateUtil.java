/*
 * Draws random non-negative ints from one shared java.util.Random.
 */
package com.calbedor.cis4.util;

import java.util.Random;

/**
 * 随机数生成：generateN 给出 N 位以内的非负整数
 */
public class GenerateUtil {
	private static final Random random = new Random();

	public static int generate3() {
		// Range 0 to 999.
		return random.nextInt(1000);
	}

	public static int generate6() {
		// Range 0 to 999999.
		return random.nextInt(1000000);
	}

	/** 32 位的非负整数 */
	public static int generate32() {
		// Range 0 to Integer.MAX_VALUE - 1, because the bound is exclusive.
		return random.nextInt(Integer.MAX_VALUE);
	}
}
