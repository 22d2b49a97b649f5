/*
 * Implements the robot DAO interface by forwarding every method to a JDK dynamic proxy built over
 * a BaseRobotDAOProxy and wrapped by BaseRobotDAOHandler. Each call therefore passes through the
 * handler, which times it and converts failures into ExceptionUtil. The handler also strips a
 * trailing log element from String[] results after BaseRobotDAOProxy has talked to the socket. The
 * stripped log is read back with getSystemLog, which the handler answers itself.
 */
package com.calbedor.cis4.gateway.dao.impl;

import com.calbedor.cis4.gateway.bean.DbParams;
import com.calbedor.cis4.gateway.bean.FieldData2;
import com.calbedor.cis4.gateway.bean.FtpConfig;
import com.calbedor.cis4.gateway.bean.LogConfig;
import com.calbedor.cis4.gateway.dao.IBaseRobotDAO;
import com.calbedor.cis4.socket.config.RobotBean;
import com.calbedor.cis4.socket.config.RobotConfig;
import com.calbedor.cis4.util.ExceptionUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.List;

public class BaseRobotDAOImpl implements IBaseRobotDAO {

	protected RobotConfig robotConfig;
	private IBaseRobotDAO robotProxy;

	/**
	 * The proxy exposes every interface BaseRobotDAOProxy implements, so it can be cast to
	 * IBaseRobotDAO; each instance gets its own BaseRobotDAOProxy and handler, so the stored
	 * system log belongs to this instance.
	 */
	public BaseRobotDAOImpl() {
		BaseRobotDAOProxy daoProxy = new BaseRobotDAOProxy();
		InvocationHandler handler = new BaseRobotDAOHandler(daoProxy);
		Class<?> cls = daoProxy.getClass();
		this.robotProxy = (IBaseRobotDAO) Proxy.newProxyInstance(
				cls.getClassLoader(), cls.getInterfaces(), handler);
	}

	@Override
	public void setRobotConfig(RobotConfig robotConfig) {
		// Goes through the handler like the other methods; the config is handed down to the socket
		// through the proxy chain.
		robotProxy.setRobotConfig(robotConfig);
	}

	@Override
	public RobotBean getRobotParams() {
		return this.robotProxy.getRobotParams();
	}

	@Override
	public String downloadConfig() throws ExceptionUtil {
		return robotProxy.downloadConfig();
	}

	@Override
	public String[] getRegisteredRdb() throws ExceptionUtil {
		// String[] results such as this one lose their last element in the handler if it contains
		// RobotConst.logstr; the stripped text is then available from getSystemLog.
		return robotProxy.getRegisteredRdb();
	}

	@Override
	public String[] getLoadedRdb() throws ExceptionUtil {
		return robotProxy.getLoadedRdb();
	}

	@Override
	public String[] getTaskStatus() throws ExceptionUtil {
		return robotProxy.getTaskStatus();
	}

	@Override
	public String getWorkPath() throws ExceptionUtil {
		// Plain String results pass through the handler unchanged apart from timing.
		return robotProxy.getWorkPath();
	}

	@Override
	public String[] getLogConfig() throws ExceptionUtil {
		return robotProxy.getLogConfig();
	}

	@Override
	public String loginDb(DbParams dbParams) throws ExceptionUtil {
		return robotProxy.loginDb(dbParams);
	}

	@Override
	public String[] getDatabase(DbParams dbParams) throws ExceptionUtil {
		// BaseRobotDAOProxy first drops a trailing "Log：" line depending on the database type; the
		// handler then checks the new last element for RobotConst.logstr as well.
		return robotProxy.getDatabase(dbParams);
	}

	@Override
	public String[] getView(DbParams dbParams) throws ExceptionUtil {
		return robotProxy.getView(dbParams);
	}

	@Override
	public String[] getTable(DbParams dbParams) throws ExceptionUtil {
		return robotProxy.getTable(dbParams);
	}

	@Override
	public String[] getViewTable(DbParams dbParams) throws ExceptionUtil {
		return robotProxy.getViewTable(dbParams);
	}

	@Override
	public String[] getTableColumn(DbParams dbParams) throws ExceptionUtil {
		return robotProxy.getTableColumn(dbParams);
	}

	@Override
	public String[] getViewColumn(DbParams dbParams) throws ExceptionUtil {
		return robotProxy.getViewColumn(dbParams);
	}

	@Override
	public String[] getTrsUser(DbParams dbParams) throws ExceptionUtil {
		return robotProxy.getTrsUser(dbParams);
	}

	@Override
	public String createTrsDatabase(DbParams dbParams, List<FieldData2> fList)
			throws ExceptionUtil {
		return robotProxy.createTrsDatabase(dbParams, fList);
	}

	@Override
	public String[] getVirtualView(DbParams dbParams) throws ExceptionUtil {
		return robotProxy.getVirtualView(dbParams);
	}

	@Override
	public String[] getVirtualViewBkserver(DbParams dbParams)
			throws ExceptionUtil {
		return robotProxy.getVirtualViewBkserver(dbParams);
	}

	@Override
	public int run(String taskName) throws ExceptionUtil {

		// The int result comes back boxed from Method.invoke and is unboxed by the proxy.
		return robotProxy.run(taskName);
	}

	@Override
	public int stop(String taskName) throws ExceptionUtil {
		return robotProxy.stop(taskName);
	}

	@Override
	public int add(String config) throws ExceptionUtil {
		return robotProxy.add(config);
	}

	@Override
	public int edit(String oldTaskName, String config) throws ExceptionUtil {
		return robotProxy.edit(oldTaskName, config);
	}

	@Override
	public int delete(String taskName) throws ExceptionUtil {
		return robotProxy.delete(taskName);
	}

	@Override
	public int setWatchConfig(String config) throws ExceptionUtil {
		return robotProxy.setWatchConfig(config);
	}

	@Override
	public int setLogConfig(LogConfig logConfig) throws ExceptionUtil {
		return robotProxy.setLogConfig(logConfig);
	}

	@Override
	public String[] getLogNow() throws ExceptionUtil {
		// The live log lines are a String[] too, so the handler removes their last line if it
		// carries the marker.
		return robotProxy.getLogNow();
	}

	@Override
	public int checkRegex(String regexStr, String content) throws ExceptionUtil {
		return robotProxy.checkRegex(regexStr, content);
	}

	@Override
	public int checkBkserver(DbParams dbParams) throws ExceptionUtil {
		return robotProxy.checkBkserver(dbParams);
	}

	@Override
	public int loginFtp(FtpConfig ftpConfig) throws ExceptionUtil {
		return robotProxy.loginFtp(ftpConfig);
	}

	@Override
	public int createFolder(String folder) throws ExceptionUtil {
		return robotProxy.createFolder(folder);
	}

	@Override
	public int exit() throws ExceptionUtil {
		return robotProxy.exit();
	}

	@Override
	public String getServerTime() throws ExceptionUtil {
		return robotProxy.getServerTime();
	}

	@Override
	public String loadExt() throws ExceptionUtil {
		return robotProxy.loadExt();
	}

	@Override
	public String extStat() throws ExceptionUtil {
		return robotProxy.extStat();
	}

	@Override
	public String getMachineCode() throws ExceptionUtil {
		return robotProxy.getMachineCode();
	}

	@Override
	public String getSystemLog() throws ExceptionUtil {
		// Never reaches BaseRobotDAOProxy.getSystemLog, which returns null: the handler matches
		// the method name and returns the log stripped from the most recent marked String[]
		// result, or an empty string if there has been none.
		return robotProxy.getSystemLog();
	}

	@Override
	public String getReturnLog() throws ExceptionUtil {
		return robotProxy.getReturnLog();
	}

	@Override
	public int getReturnCode() throws ExceptionUtil {
		// Reads the code the socket holds without setting a new command.
		return robotProxy.getReturnCode();
	}

	@Override
	public String getServerVersion() throws ExceptionUtil {
		return robotProxy.getServerVersion();
	}
}
