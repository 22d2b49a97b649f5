/*
 * Hands out a new RobotSocketImpl on each call, so callers never share staged commands or return
 * codes.
 */
package com.calbedor.cis4.socket.impl;

import com.calbedor.cis4.socket.IRobotSocket;

/**
 * 提供机器人通信的实现
 */
public class HandlerProxy {
	public IRobotSocket getHandlerImpl() {
		return new RobotSocketImpl();
	}
}
