/*
 * Base contract for gateway logic: a RobotConfig setter plus getters for agent configurations, the
 * current and returned logs, and a return code.
 */
package com.calbedor.cis4.gateway.logic;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.socket.config.RobotConfig;
import com.calbedor.cis4.util.ExceptionUtil;

import java.util.List;

public interface IBaseLogic {
	/**
	 * No matching getter is declared, so this interface only lets the config be passed in.
	 */
	public void setRobotConfig(RobotConfig robotConfig);

	// 获取初始系统配置
	public List<AgentConfig> getConfig() throws ExceptionUtil;

	// 获取系统配置
	public List<AgentConfig> downloadConfig() throws ExceptionUtil;

	// 获取当前日志
	public String getSystemLog() throws ExceptionUtil;

	// 获取返回日志
	public String getReturnLog() throws ExceptionUtil;
	
	// 获取返回码
	public int getReturnCode() throws ExceptionUtil;
}
