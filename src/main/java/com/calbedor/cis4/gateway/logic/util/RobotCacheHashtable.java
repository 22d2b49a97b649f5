/*
 * Caches agent configuration lists per robot string in one static Hashtable of RobotCacheData
 * holders. setAgentConfigs updates the holder already stored under the key or creates and stores a
 * new one. getAgentConfigs returns a new list holding a clone of each stored AgentConfig, or null
 * when the robot or its list is missing.
 */
package com.calbedor.cis4.gateway.logic.util;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.util.ExceptionUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class RobotCacheHashtable {
	private static Hashtable<String, RobotCacheData> robotCacheData = new Hashtable<String, RobotCacheData>();

	/**
	 * 获得指定机器人的缓存数据
	 * 
	 * @param robotStr
	 * @return
	 * @throws ExceptionUtil
	 */
	public static List<AgentConfig> getAgentConfigs(String robotStr)
			throws ExceptionUtil {
		Enumeration<String> e = robotCacheData.keys();

		while (e.hasMoreElements()) {
			String key = e.nextElement();
			if (key.equals(robotStr)) {// 判断是否为指定机器人
				RobotCacheData _robotCacheData = robotCacheData.get(key);
				if (_robotCacheData != null) {// 是否有值
					List<AgentConfig> agentConfigs = _robotCacheData
							.getAgentConfigs();
					return getAgentConfigClone(agentConfigs);
				}
			}
		}
		return null;
	}

	/**
	 * @param agentConfigs
	 * @return 复制数据
	 * @throws ExceptionUtil
	 */
	private static List<AgentConfig> getAgentConfigClone(
			List<AgentConfig> agentConfigs) throws ExceptionUtil {
		if (agentConfigs == null)
			return null;

		List<AgentConfig> list = new ArrayList<AgentConfig>();
		try {
			for (int i = 0; i < agentConfigs.size(); i++) {
				list.add(agentConfigs.get(i).clone());
			}
		} catch (Exception e) {
			// Any failure while cloning, including a null element, is rethrown as ExceptionUtil
			// with code 1 and the cause's text.
			throw new ExceptionUtil(1,
					"复制对象错误！" + e);
		}
		return list;
	}

	/**
	 * 设置指定机器人的缓存数据
	 * 
	 * @param robotStr
	 * @param agentConfigs
	 */
	public static void setAgentConfigs(String robotStr,
			List<AgentConfig> agentConfigs) {
		RobotCacheData _robotCacheData = null;
		Enumeration<String> e = robotCacheData.keys();

		while (e.hasMoreElements()) {
			String key = e.nextElement();
			if (key.equals(robotStr)) {// 判断是否为指定机器人
				_robotCacheData = robotCacheData.get(key);
				if (_robotCacheData != null) {// 是否有值
					// The list is kept as passed in, not copied; only getAgentConfigs makes
					// copies.
					_robotCacheData.setAgentConfigs(agentConfigs);
					return;// 直接更新缓存数据
				}
			}
		}
		// 不存在时新增缓存
		_robotCacheData = new RobotCacheData();
		_robotCacheData.setAgentConfigs(agentConfigs);
		// A null robotStr matches no key and reaches this put, where Hashtable throws
		// NullPointerException.
		robotCacheData.put(robotStr, _robotCacheData);
	}
}
