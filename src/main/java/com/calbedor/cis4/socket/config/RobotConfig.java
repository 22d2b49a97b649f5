/*
 * Serializable connection settings for one robot: host, port, timeouts, text charset and
 * identifiers. RobotSocketImpl reads the host, port, timeouts and charset on every send, so a
 * change takes effect on the next request.
 */
package com.calbedor.cis4.socket.config;

import java.io.Serializable;

/**
 * 机器人（外挂服务器）的连接配置；超时以秒计
 */
public class RobotConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String robotid;
	private String servername;
	/**
	 * With nothing configured, the defaults point at a robot on the local machine on port 8004.
	 */
	private String robothost = "127.0.0.1";
	private int robotport = 8004;
	/**
	 * Connect timeout in seconds. RobotSocketImpl multiplies it by 1000, so 5 becomes 5000 ms, and
	 * 0 means no limit for Socket.connect.
	 */
	private int linkTimeout = 5;
	/**
	 * Read timeout in seconds, applied through setSoTimeout; 60 becomes 60000 ms, and 0 means wait
	 * without limit.
	 */
	private int readWriteTimeout = 60;
	private String machineCode;
	/**
	 * Encodes and decodes every text field on the socket. Both sides must use the same charset, or
	 * non-ASCII text is garbled; byte lengths also differ from character counts.
	 */
	private String charset = "GBK";
	private int robotvalue;

	public String getRobotid() {
		return robotid;
	}

	public void setRobotid(String robotid) {
		this.robotid = robotid;
	}

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public String getRobothost() {
		return robothost;
	}

	public void setRobothost(String robothost) {
		this.robothost = robothost;
	}

	public int getRobotport() {
		return robotport;
	}

	public void setRobotport(int robotport) {
		this.robotport = robotport;
	}

	public int getLinkTimeout() {
		return linkTimeout;
	}

	public void setLinkTimeout(int linkTimeout) {
		this.linkTimeout = linkTimeout;
	}

	public int getReadWriteTimeout() {
		return readWriteTimeout;
	}

	public void setReadWriteTimeout(int readWriteTimeout) {
		this.readWriteTimeout = readWriteTimeout;
	}

	public String getMachineCode() {
		return machineCode;
	}

	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public int getRobotvalue() {
		return robotvalue;
	}

	public void setRobotvalue(int robotvalue) {
		this.robotvalue = robotvalue;
	}
}
