/*
 * Wraps the agent configuration list held for one robot. The list is stored exactly as given and
 * is null until set.
 */
package com.calbedor.cis4.gateway.logic.util;

import com.calbedor.cis4.gateway.bean.AgentConfig;

import java.util.List;

/**
 * 一个机器人的缓存数据
 */
public class RobotCacheData {

	private List<AgentConfig> agentConfigs;

	public List<AgentConfig> getAgentConfigs() {
		return agentConfigs;
	}

	public void setAgentConfigs(List<AgentConfig> agentConfigs) {
		this.agentConfigs = agentConfigs;
	}
}
