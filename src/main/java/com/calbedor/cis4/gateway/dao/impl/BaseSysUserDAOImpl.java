/*
 * Stores system users in an XML file, keeping a map from userid to SysUser that is loaded on first
 * use. Reads take sysUsers.xml from the configured folder, falling back to init_sysUsers.xml when
 * it does not exist, and every change rewrites the whole map to sysUsers.xml. The path is built
 * from GWSysApplication's execute folder and config_xml_path, which must be set before any call.
 */
package com.calbedor.cis4.gateway.dao.impl;

import com.calbedor.cis4.bean.SysUser;
import com.calbedor.cis4.gateway.dao.IBaseSysUserDAO;
import com.calbedor.cis4.gateway.logic.util.GWSysApplication;
import com.calbedor.cis4.util.ConstUtil;
import com.calbedor.cis4.util.ExceptionUtil;
import com.calbedor.cis4.util.XmlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class BaseSysUserDAOImpl implements IBaseSysUserDAO {

	/**
	 * 用户数据配置文件路径
	 */
	private String config_xml_path;
	protected HashMap<String, SysUser> sysUserMap = new HashMap<String, SysUser>();

	public void setConfig_xml_path(String config_xml_path) {
		this.config_xml_path = config_xml_path;
	}

	public String getConfig_xml_path() {
		return config_xml_path;
	}

	@Override
	public void delete(String userid) throws ExceptionUtil {
		// This and saveOrUpdate load the file first, so the users already in it are written back.
		if (this.sysUserMap.isEmpty()) {
			this.sysUserMap = this.readSysUsers();
		}
		this.sysUserMap.remove(userid);
		this.writeSysUsers(this.sysUserMap);
	}

	@Override
	public SysUser get(String userid) throws ExceptionUtil {
		// An empty map counts as not loaded, so while no users are held each call reads the file
		// again.
		if (this.sysUserMap.isEmpty()) {
			this.sysUserMap = this.readSysUsers();
		}
		return this.sysUserMap.get(userid);
	}

	@Override
	public List<SysUser> getAlls() throws ExceptionUtil {
		if (this.sysUserMap.isEmpty()) {
			this.sysUserMap = this.readSysUsers();
		}

		List<SysUser> list = new ArrayList<SysUser>(this.sysUserMap.values());
		// Sorted by userid ignoring case; a null userid would throw NullPointerException.
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((SysUser) o1).getUserid().compareToIgnoreCase(
						((SysUser) o2).getUserid());
			}
		});
		return list;
	}

	@Override
	public void saveOrUpdate(SysUser sysUser) throws ExceptionUtil {
		String userid = sysUser.getUserid();
		if (this.sysUserMap.isEmpty()) {
			this.sysUserMap = this.readSysUsers();
		}
		// put replaces an existing user with the same userid, so this both adds and updates.
		this.sysUserMap.put(userid, sysUser);
		this.writeSysUsers(sysUserMap);
	}

	protected HashMap<String, SysUser> readSysUsers() throws ExceptionUtil {
		try {
			String sep = ConstUtil.DIR_SEPERATOR;
			String filename = GWSysApplication.getSystemExecuteFolder()
					+ this.config_xml_path + sep + "sysUsers.xml";
			File file = new File(filename);
			if (!file.exists()) {
				filename = GWSysApplication.getSystemExecuteFolder()
						+ this.config_xml_path + sep + "init_sysUsers.xml";
			}
			// Any failure, including a missing fallback file or a result that is not a HashMap,
			// becomes ExceptionUtil code 1 without the cause.
			return (HashMap<String, SysUser>) XmlUtil.readObject(filename);
		} catch (Exception e) {
			throw new ExceptionUtil(1, "从sysUsers.xml中读取用户时失败!");
		}
	}

	protected void writeSysUsers(HashMap<String, SysUser> map)
			throws ExceptionUtil {
		try {
			String sep = ConstUtil.DIR_SEPERATOR;
			String filename = GWSysApplication.getSystemExecuteFolder() + sep
					+ this.config_xml_path + sep + "sysUsers.xml";
			// The whole map is written each time; the failure exception keeps the cause.
			XmlUtil.writeObject(filename, map);
		} catch (Exception e) {
			throw new ExceptionUtil(1, "保存用户到sysUsers.xml时失败!", e);
		}
	}

}
