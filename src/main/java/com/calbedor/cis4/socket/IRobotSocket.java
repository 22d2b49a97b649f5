/*
 * Contract for one request and reply with the robot. A command and its string arguments are staged
 * first; then one of the get methods sends them and reads the reply. HandlerProxy hands out
 * RobotSocketImpl as the implementation.
 */
package com.calbedor.cis4.socket;

import com.calbedor.cis4.socket.config.RobotBean;
import com.calbedor.cis4.socket.config.RobotConfig;
import com.calbedor.cis4.util.ExceptionUtil;

/**
 * 与机器人的通信：setCommand 开始一个请求，setString/setStream 追加参数，
 * get* 发送请求并读取应答。
 */
public interface IRobotSocket {
	public void setRobotConfig(RobotConfig robotConfig);

	public RobotBean getRobotParams();

	/**
	 * Starts a new request and discards any arguments staged before it.
	 */
	public void setCommand(int command);

	public void setString(String value);

	public void setStream(String value);

	/**
	 * The ExceptionUtil carries the robot's return code and log.
	 */
	public String getString() throws ExceptionUtil;

	public String[] getStrings() throws ExceptionUtil;

	public String getStream() throws ExceptionUtil;

	/** 有待发送的请求时发送并返回其返回码，否则返回上一次应答的返回码 */
	public int getReturnCode() throws ExceptionUtil;

	/** 上一次应答的日志 */
	public String getReturnLog();
}
