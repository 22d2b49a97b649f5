/*
 * Holds the robot DAO and connection settings shared by the logic classes and keeps a per-robot
 * cache of task configurations. getConfig serves the cache keyed by robot id and falls back to
 * downloadConfig, which fetches the config text, parses it and stores the result. setRobotDAO has
 * to be called before setRobotConfig for the config to reach the DAO.
 */
package com.calbedor.cis4.gateway.logic.impl;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.dao.IRobotDAO;
import com.calbedor.cis4.gateway.helper.ConfigHelper;
import com.calbedor.cis4.gateway.logic.IBaseLogic;
import com.calbedor.cis4.gateway.logic.util.RobotCacheHashtable;
import com.calbedor.cis4.socket.config.RobotConfig;
import com.calbedor.cis4.util.ExceptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BaseLogicImpl implements IBaseLogic {
	private Logger log = Logger.getLogger(getClass());

	protected IRobotDAO robotDAO;
	protected RobotConfig robotConfig;

	public void setRobotDAO(IRobotDAO robotDAO) {
		this.robotDAO = robotDAO;
	}

	public void setRobotConfig(RobotConfig robotConfig) {
		this.robotConfig = robotConfig;
		if (this.robotDAO != null)
			this.robotDAO.setRobotConfig(robotConfig);
	}

	public BaseLogicImpl() {
	}

	public List<AgentConfig> getConfig() throws ExceptionUtil {
		List<AgentConfig> catalogs = RobotCacheHashtable
				.getAgentConfigs(getRobotStr());
		if (catalogs != null) {
			return catalogs;
		}
		return downloadConfig();
	}

	public List<AgentConfig> downloadConfig() throws ExceptionUtil {
		List<AgentConfig> catalogs = new ArrayList<>();
		if (checkMachineCode()) {
			String config = this.robotDAO.downloadConfig();
			// The robot returns a bare fragment, so it is wrapped in an INFO root element with a
			// GBK declaration before parsing.
			if ((config != null) && (!config.equals(""))) {
				String _config = "<?xml version=\"1.0\" encoding=\"GBK\" ?>\r\n<INFO>\r\n"
						+ config.trim() + "\r\n</INFO>";
				catalogs = ConfigHelper.stringToObjects(_config);
			}
		}
		// A failed machine-code check or an empty reply stores an empty list, replacing any
		// earlier cached tasks for this robot.
		RobotCacheHashtable.setAgentConfigs(getRobotStr(), catalogs);
		return RobotCacheHashtable.getAgentConfigs(getRobotStr());
	}

	/**
	 * Only non-loopback hosts are checked; their reported machine code must match the configured
	 * one, ignoring case, or the mismatch is logged and false is returned.
	 */
	protected boolean checkMachineCode() throws ExceptionUtil {
		boolean download = true;
		String robotHost = this.robotConfig.getRobothost();
		if ((!robotHost.equals("127.0.0.1")) &&
				(!robotHost.toLowerCase().equals("localhost"))) {
			String rMac = this.robotDAO.getMachineCode();
			if (!rMac.equalsIgnoreCase(this.robotConfig.getMachineCode())) {
				download = false;
				this.log.error(new StringBuilder().append("远程服务器地址(")
						.append(robotHost)
						.append(")机器码验证错误！").toString());
			}
		}
		return download;
	}

	public int getReturnCode() throws ExceptionUtil {
		return this.robotDAO.getReturnCode();
	}

	public String getReturnLog() throws ExceptionUtil {
		return this.robotDAO.getReturnLog();
	}

	public String getSystemLog() throws ExceptionUtil {
		return this.robotDAO.getSystemLog();
	}

	private String getRobotStr() throws ExceptionUtil {
		return this.robotDAO.getRobotParams().getRobotConfig()
				.getRobotid();
	}
}
