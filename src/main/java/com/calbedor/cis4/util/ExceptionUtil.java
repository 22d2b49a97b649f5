/*
 * Checked exception that carries an integer code and optional detail text. RobotSocketImpl throws
 * it with the robot's return code, or with code 1 when communication fails.
 */
package com.calbedor.cis4.util;

/**
 * 系统异常：带错误码与可选的详细信息
 */
public class ExceptionUtil extends Exception {

	private static final long serialVersionUID = 1L;

	private int code;
	private String detail;

	/**
	 * With this constructor, detail stays null.
	 */
	public ExceptionUtil(int code, String message) {
		super(message);
		this.code = code;
	}

	public ExceptionUtil(int code, String message, String detail) {
		super(message);
		this.code = code;
		this.detail = detail;
	}

	public ExceptionUtil(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
		// The detail is the cause's toString, for example "java.net.ConnectException: Connection
		// refused"; a null cause gives "null".
		this.detail = String.valueOf(cause);
	}

	public int getCode() {
		return code;
	}

	public String getDetail() {
		return detail;
	}
}
