/*
 * Speaks to the robot server through an IRobotSocket obtained from HandlerProxy. Each request
 * method sets a RobotConst command, writes its parameters as strings or a stream in a fixed order,
 * and then reads one reply with getString, getStrings, getStream or getReturnCode. Private helpers
 * write the shared parameter groups for database connections, log settings, FTP logins and field
 * lists. Several list queries drop a trailing "Log：" element from the reply before returning it.
 */
package com.calbedor.cis4.gateway.dao.impl;

import com.calbedor.cis4.gateway.bean.DbConst;
import com.calbedor.cis4.gateway.bean.DbParams;
import com.calbedor.cis4.gateway.bean.FieldData2;
import com.calbedor.cis4.gateway.bean.FtpConfig;
import com.calbedor.cis4.gateway.bean.LogConfig;
import com.calbedor.cis4.gateway.dao.IBaseRobotDAO;
import com.calbedor.cis4.socket.IRobotSocket;
import com.calbedor.cis4.socket.config.RobotBean;
import com.calbedor.cis4.socket.config.RobotConfig;
import com.calbedor.cis4.socket.impl.HandlerProxy;
import com.calbedor.cis4.util.ExceptionUtil;

import java.util.Arrays;
import java.util.List;

public class BaseRobotDAOProxy implements IBaseRobotDAO {

	protected RobotConfig robotConfig;

	private IRobotSocket robotSocket;

	/**
	 * The socket is the only state used; setRobotConfig and getRobotParams talk to it directly
	 * without a command.
	 */
	public BaseRobotDAOProxy() {
		this.robotSocket = (new HandlerProxy()).getHandlerImpl();
	}

	@Override
	public void setRobotConfig(RobotConfig robotConfig) {
		robotSocket.setRobotConfig(robotConfig);
	}

	@Override
	public RobotBean getRobotParams() {
		return this.robotSocket.getRobotParams();
	}

	@Override
	public String downloadConfig() throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_GET_TASK_LISTS);
		// The task list is read with getStream, unlike the other queries, which read strings.
		return robotSocket.getStream();
	}

	@Override
	public String[] getRegisteredRdb() throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_GET_REGISTERED_RDB);
		// List replies such as this one are read with getStrings and returned as is, without
		// trimming.
		return robotSocket.getStrings();
	}

	@Override
	public String[] getLoadedRdb() throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_GET_LOADED_RDB);
		return robotSocket.getStrings();
	}

	@Override
	public String[] getTaskStatus() throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_GET_TASK_STATUS);
		return robotSocket.getStrings();
	}

	@Override
	public String getWorkPath() throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_GET_WORK_PATH);
		return robotSocket.getString();
	}

	@Override
	public String[] getLogConfig() throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_GET_LOG_CONFIG);
		return robotSocket.getStrings();
	}

	@Override
	public String loginDb(DbParams dbParams) throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_LOGIN_DB);
		// Connection parameters are written after setCommand and before the read, as in every
		// method using DbParams.
		_setDbParams(dbParams);
		return robotSocket.getString();
	}

	@Override
	public String[] getDatabase(DbParams dbParams) throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_GET_DATABASE);
		_setDbParams(dbParams);
		String[] database = robotSocket.getStrings();

		// Trimming rule: for DbConst.DBTYPE_TRS any last element starting with "Log：" is dropped;
		// for other types from 1 to 7 only one starting with "Log：SELECT" is dropped. For example,
		// dbtype 3 and reply ["a","b","Log：SELECT x"] gives ["a","b"], while a type that is
		// neither DBTYPE_TRS nor 1 to 7 returns all three. An empty reply skips the check,
		// avoiding an index of -1.
		if (database.length >= 1) {
			// dbParams has already been dereferenced by _setDbParams, so a null argument fails
			// before this check.
			if (dbParams.getDbtype() == DbConst.DBTYPE_TRS) {
				if (database[database.length - 1].startsWith("Log：")) {
					database = Arrays.copyOfRange(database, 0,
							database.length - 1);
				}
			} else if (dbParams.getDbtype() > 0 && dbParams.getDbtype() < 8) {
				if (database[database.length - 1].startsWith("Log：SELECT")) {
					database = Arrays.copyOfRange(database, 0,
							database.length - 1);
				}
			}
		}

		return database;
	}

	@Override
	public String[] getView(DbParams dbParams) throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_GET_VIEW);
		_setDbParams(dbParams);

		// After the six connection strings come the database, view and table names; the trimming
		// below is the same as in getDatabase.
		robotSocket.setString(dbParams.getDbdatabase());
		robotSocket.setString(dbParams.getView());
		robotSocket.setString(dbParams.getTable());

		String[] view = robotSocket.getStrings();

		if (view.length >= 1) {
			if (dbParams.getDbtype() == DbConst.DBTYPE_TRS) {
				if (view[view.length - 1].startsWith("Log：")) {
					view = Arrays.copyOfRange(view, 0, view.length - 1);
				}
			} else if (dbParams.getDbtype() > 0 && dbParams.getDbtype() < 8) {
				if (view[view.length - 1].startsWith("Log：SELECT")) {
					view = Arrays.copyOfRange(view, 0, view.length - 1);
				}
			}
		}

		return view;
	}

	@Override
	public String[] getTable(DbParams dbParams) throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_GET_TABLE);
		_setDbParams(dbParams);
		// Same request layout as getView, differing only in the command.
		robotSocket.setString(dbParams.getDbdatabase());
		robotSocket.setString(dbParams.getView());
		robotSocket.setString(dbParams.getTable());

		String[] table = robotSocket.getStrings();

		if (table.length >= 1) {
			if (dbParams.getDbtype() == DbConst.DBTYPE_TRS) {
				if (table[table.length - 1].startsWith("Log：")) {
					table = Arrays.copyOfRange(table, 0, table.length - 1);
				}
			} else if (dbParams.getDbtype() > 0 && dbParams.getDbtype() < 8) {
				if (table[table.length - 1].startsWith("Log：SELECT")) {
					table = Arrays.copyOfRange(table, 0, table.length - 1);
				}
			}
		}

		return table;
	}

	@Override
	public String[] getViewTable(DbParams dbParams) throws ExceptionUtil {

		robotSocket.setCommand(RobotConst.GW_GET_VIEW_TABLE);

		_setDbParams(dbParams);

		robotSocket.setString(dbParams.getDbdatabase());
		robotSocket.setString(dbParams.getView());
		robotSocket.setString(dbParams.getTable());

		String[] vtable = robotSocket.getStrings();

		if (vtable.length >= 1) {
			// Trims only a "Log：SELECT" line, whatever the database type, so a TRS reply ending in
			// another "Log：" line keeps it.
			if (vtable[vtable.length - 1].startsWith("Log：SELECT")) {
				vtable = Arrays.copyOfRange(vtable, 0, vtable.length - 1);
			}
		}

		return vtable;
	}

	@Override
	public String[] getTableColumn(DbParams dbParams) throws ExceptionUtil {

		robotSocket.setCommand(RobotConst.GW_GET_TABLE_COL);

		_setDbParams(dbParams);

		robotSocket.setString(dbParams.getDbdatabase());
		robotSocket.setString(dbParams.getView());
		robotSocket.setString(dbParams.getTable());

		// No trimming here; a trailing log element, if any, is left in place for the handler,
		// which strips it if it carries the marker.
		return robotSocket.getStrings();
	}

	@Override
	public String[] getViewColumn(DbParams dbParams) throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_GET_VIEW_COL);

		_setDbParams(dbParams);

		robotSocket.setString(dbParams.getDbdatabase());
		robotSocket.setString(dbParams.getView());
		robotSocket.setString(dbParams.getTable());

		return robotSocket.getStrings();
	}

	@Override
	public String[] getTrsUser(DbParams dbParams) throws ExceptionUtil {

		robotSocket.setCommand(RobotConst.GW_GET_TRS_USER);

		_setDbParams(dbParams);

		return robotSocket.getStrings();

	}

	@Override
	public String createTrsDatabase(DbParams dbParams, List<FieldData2> fList)
			throws ExceptionUtil {

		robotSocket.setCommand(RobotConst.GW_CREATE_TRS_DATABASE);
		_setDbParams(dbParams);
		// The TRS-specific fields follow the connection strings: type as decimal text, owner,
		// database and language, then the field list.
		robotSocket.setString(new Integer(dbParams.getType()).toString());
		robotSocket.setString(dbParams.getOwner());
		robotSocket.setString(dbParams.getDbdatabase());
		robotSocket.setString(dbParams.getLanguage());

		_setFieldData2(fList);

		return robotSocket.getString();
	}

	@Override
	public String[] getVirtualView(DbParams dbParams) throws ExceptionUtil {

		robotSocket.setCommand(RobotConst.GW_GET_VIRTUAL_VIEW);

		_setDbParams(dbParams);

		String[] virtualView = robotSocket.getStrings();

		if (virtualView.length >= 1) {
			// Any trailing "Log：" line is dropped regardless of the database type.
			if (virtualView[virtualView.length - 1].startsWith("Log：")) {
				virtualView = Arrays.copyOfRange(virtualView, 0,
						virtualView.length - 1);
			}
		}

		return virtualView;
	}

	@Override
	public String[] getVirtualViewBkserver(DbParams dbParams)
			throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_GET_VIRTUAL_VIEW_BKSERVER);

		_setDbParams(dbParams);

		// One extra string, the addition value, follows the connection parameters.
		robotSocket.setString(dbParams.getAddition());

		String[] virtualView = robotSocket.getStrings();

		if (virtualView.length >= 1) {
			if (virtualView[virtualView.length - 1].startsWith("Log：")) {
				virtualView = Arrays.copyOfRange(virtualView, 0,
						virtualView.length - 1);
			}
		}

		return virtualView;
	}

	@Override
	public String[] getLogNow() throws ExceptionUtil {

		robotSocket.setCommand(RobotConst.GW_GET_LOG_NOW);

		// Returned untrimmed; any log marker is left for the handler.
		return robotSocket.getStrings();
	}

	@Override
	public int run(String taskName) throws ExceptionUtil {

		robotSocket.setCommand(RobotConst.GW_TASK_RUN);
		// Task commands send the task name and reply only with a return code.
		robotSocket.setString(taskName);

		return robotSocket.getReturnCode();
	}

	@Override
	public int stop(String taskName) throws ExceptionUtil {

		robotSocket.setCommand(RobotConst.GW_TASK_STOP);
		robotSocket.setString(taskName);

		return robotSocket.getReturnCode();
	}

	@Override
	public int add(String config) throws ExceptionUtil {

		robotSocket.setCommand(RobotConst.GW_TASK_ADD);
		// The task config is sent as a stream, while setWatchConfig sends its config as a string.
		robotSocket.setStream(config);

		return robotSocket.getReturnCode();
	}

	@Override
	public int edit(String oldTaskName, String config) throws ExceptionUtil {

		robotSocket.setCommand(RobotConst.GW_TASK_MODFILY);
		robotSocket.setString(oldTaskName);
		// The old name goes as a string and the new configuration as a stream, matching add.
		robotSocket.setStream(config);

		return robotSocket.getReturnCode();
	}

	@Override
	public int delete(String taskName) throws ExceptionUtil {

		robotSocket.setCommand(RobotConst.GW_TASK_DELETE);
		robotSocket.setString(taskName);

		return robotSocket.getReturnCode();
	}

	@Override
	public int setWatchConfig(String config) throws ExceptionUtil {

		robotSocket.setCommand(RobotConst.GW_SET_WATCH_CONFIG);
		robotSocket.setString(config);

		return robotSocket.getReturnCode();
	}

	@Override
	public int setLogConfig(LogConfig logConfig) throws ExceptionUtil {

		robotSocket.setCommand(RobotConst.GW_SET_LOG_CONFIG);

		// Log settings are sent as five numbers in decimal text; _setLogConfig fixes their order.
		_setLogConfig(logConfig);

		return robotSocket.getReturnCode();
	}

	@Override
	public int checkRegex(String regexStr, String content) throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_CHECK_REGEX);
		robotSocket.setString(regexStr);
		robotSocket.setString(content);

		return robotSocket.getReturnCode();
	}

	@Override
	public int checkBkserver(DbParams dbParams) throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_CHECK_BKSERVER);

		_setDbParams(dbParams);

		// The database name follows the connection strings; the result is just the return code.
		robotSocket.setString(dbParams.getDbdatabase());

		return robotSocket.getReturnCode();
	}

	@Override
	public int loginFtp(FtpConfig ftpConfig) throws ExceptionUtil {

		robotSocket.setCommand(RobotConst.GW_LONIG_FTP);
		_setFtpConfig(ftpConfig);

		return robotSocket.getReturnCode();
	}

	@Override
	public int createFolder(String folder) throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_CREATE_FOLDER);
		robotSocket.setString(folder);

		return robotSocket.getReturnCode();
	}

	@Override
	public int exit() throws ExceptionUtil {

		robotSocket.setCommand(RobotConst.GW_SERVER_EXIT);
		// Sends only the command; the reply is a return code.
		return robotSocket.getReturnCode();
	}

	@Override
	public String getServerTime() throws ExceptionUtil {
		// Server information queries send no parameters and read one string.
		robotSocket.setCommand(RobotConst.GW_SERVER_TIME);

		return robotSocket.getString();
	}

	@Override
	public String loadExt() throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_SERVER_LOADEXT);

		return robotSocket.getString();
	}

	@Override
	public String extStat() throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_SERVER_EXTSTAT);

		return robotSocket.getString();
	}

	@Override
	public String getMachineCode() throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_SERVER_MACHINECODE);

		return robotSocket.getString();
	}

	@Override
	public String getSystemLog() throws ExceptionUtil {
		// Returns null; through BaseRobotDAOImpl this is never called, because the handler
		// intercepts any method whose name starts with getSystemLog.
		return null;
	}

	@Override
	public String getReturnLog() throws ExceptionUtil {
		// No command is set; this reads whatever return log the socket holds.
		return robotSocket.getReturnLog();
	}

	@Override
	public int getReturnCode() throws ExceptionUtil {
		// Reads the return code without a new command; the int-returning request methods above end
		// with this same read.
		return robotSocket.getReturnCode();
	}

	@Override
	public String getServerVersion() throws ExceptionUtil {
		robotSocket.setCommand(RobotConst.GW_SERVER_VERSION);

		return robotSocket.getString();
	}

	/**
	 * Writes six strings in order: type, server, port, user, password and client charset, with
	 * type and port as decimal text. For example, type 3 and port 1521 are sent as "3" and "1521".
	 * A null dbParams throws NullPointerException on the first getter.
	 */
	private void _setDbParams(DbParams dbParams) throws ExceptionUtil {

		robotSocket.setString(new Integer(dbParams.getDbtype()).toString());
		robotSocket.setString(dbParams.getDbserver());
		robotSocket.setString(new Integer(dbParams.getDbport()).toString());
		robotSocket.setString(dbParams.getDbuser());
		robotSocket.setString(dbParams.getDbpassword());
		robotSocket.setString(dbParams.getRdbClientCharset());
	}

	private void _setLogConfig(LogConfig logConfig) throws ExceptionUtil {

		// Order: log size, backup span, backup count, log type, output type, each as decimal text.
		robotSocket.setString(new Integer(logConfig.getLog_size()).toString());
		robotSocket.setString(new Integer(logConfig.getBak_span()).toString());
		robotSocket.setString(new Integer(logConfig.getBak_count()).toString());
		robotSocket.setString(new Integer(logConfig.getLog_type()).toString());
		robotSocket
				.setString(new Integer(logConfig.getOutput_type()).toString());

	}

	private void _setFtpConfig(FtpConfig ftpConfig) throws ExceptionUtil {
		// Order: server, port as decimal text, user, password.
		robotSocket.setString(ftpConfig.getFtp_server());
		robotSocket.setString(new Integer(ftpConfig.getFtp_port()).toString());
		robotSocket.setString(ftpConfig.getFtp_user());
		robotSocket.setString(ftpConfig.getFtp_password());

	}

	private void _setFieldData2(List<FieldData2> fList) {
		// The count goes first, then name, type and length for each field; two fields send seven
		// strings, e.g. "2", name1, type1, len1, name2, type2, len2. An empty list sends just "0";
		// a null list throws before anything is written.
		robotSocket.setString(new Integer(fList.size()).toString());
		for (int i = 0; i < fList.size(); i++) {
			FieldData2 fieldData2 = fList.get(i);
			robotSocket.setString(fieldData2.getField_name2());
			robotSocket.setString(new Integer(fieldData2.getField_type2())
					.toString());
			robotSocket.setString(new Integer(fieldData2.getField_len())
					.toString());
		}
	}

}
