/*
 * Holds robot configurations in a static in-memory list backed by serverExtend.xml in the system
 * XML folder. getRobotConfigList loads the file lazily, while the save methods write the whole
 * list back and replace the cache. getRobotConfig searches only the cached list, so it finds
 * nothing until something has loaded or saved the list.
 */
package com.calbedor.cis4.gateway.view.util;

import com.calbedor.cis4.gateway.logic.util.GWSysApplication;
import com.calbedor.cis4.socket.config.RobotConfig;
import com.calbedor.cis4.util.ConstUtil;
import com.calbedor.cis4.util.GenerateUtil;
import com.calbedor.cis4.util.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

public class TrsagentServerExtend {
	private static List<RobotConfig> robotConfigs = new ArrayList<RobotConfig>();
	
	/**
	 * 读取robotConfigs对象
	 */
	public static List<RobotConfig> getRobotConfigList() {
		// An empty cache counts as not loaded, so a missing or empty file is read again on every
		// call.
		if(robotConfigs.size() == 0) {
			robotConfigs = readRobotConfigList();
		}
		return robotConfigs;
	}
	
	@SuppressWarnings("unchecked")
	private static List<RobotConfig> readRobotConfigList() {
		String sep = ConstUtil.DIR_SEPERATOR;
		String filename = GWSysApplication.getSysXmlFolder() + sep + "serverExtend.xml";
		File file = new File(filename);
		// A missing file and a failed read both give an empty list rather than null.
		if(!file.exists()) {
			return new ArrayList<RobotConfig>();
		}
		try {
			List<RobotConfig> robotConfigList = (List<RobotConfig>) XmlUtil.readObject(filename);
			return robotConfigList;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new ArrayList<RobotConfig>();
	}
	
	public static void saveRobotConfigs(List<RobotConfig> _robotConfigs) {
		String sep = ConstUtil.DIR_SEPERATOR;
		String filename = GWSysApplication.getSysXmlFolder() + sep + "serverExtend.xml";
		try {
			XmlUtil.writeObject(filename, _robotConfigs);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The cache is replaced even if writing the file failed.
		robotConfigs = _robotConfigs;
	}
	
	public static RobotConfig getRobotConfig(String robotid) {
		if(robotConfigs != null) {
			for(RobotConfig tempRobotConfig : robotConfigs) {
				if(tempRobotConfig != null && robotid.equals(tempRobotConfig.getRobotid())) {
					return tempRobotConfig;
				}
			}
		}
		return null;
	}
	
	public static void saveRobotConfig(RobotConfig robotConfig) {
		String robotid = robotConfig.getRobotid();
		if(robotConfigs == null) {
			robotConfigs = new ArrayList<RobotConfig>();
		}
		// 先读入文件中已有的服务器，免得只以缓存覆盖文件
		getRobotConfigList();
		// A null or empty id means a new robot: it gets a generated id and is appended. Otherwise
		// its properties are copied onto each cached entry with the same id, and an unknown id
		// changes nothing.
		if(null == robotid || "".equals(robotid)) {
			robotConfig.setRobotid(GenerateUtil.generate32() + "");
			robotConfigs.add(robotConfig);
		} else {
			for(RobotConfig rc : robotConfigs) {
				if(robotid.equals(rc.getRobotid())) {
					BeanUtils.copyProperties(robotConfig, rc);
				}
			}
		}
		saveRobotConfigs(robotConfigs);
	}
}
