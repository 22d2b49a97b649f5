/*
 * Wraps a RobotConfig so that callers of IRobotSocket.getRobotParams can reach the connection
 * settings. It keeps the same instance it was given.
 */
package com.calbedor.cis4.socket.config;

/**
 * 机器人参数
 */
public class RobotBean {
	private RobotConfig robotConfig;

	public RobotBean(RobotConfig robotConfig) {
		this.robotConfig = robotConfig;
	}

	public RobotConfig getRobotConfig() {
		return robotConfig;
	}
}
