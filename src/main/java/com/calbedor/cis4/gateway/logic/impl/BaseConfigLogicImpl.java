/*
 * Turns the robot DAO's flat string arrays and integer result codes into typed beans and booleans
 * for the gateway's configuration calls. Most methods forward to robotDAO, and the boolean ones
 * report true exactly when the DAO returns 0. List results regroup fixed-width records: pairs for
 * log lines, fours for task status, sixes for machines, and threes or fourteens for fields. Task
 * add, edit and delete send a single serialized AgentConfig to the robot and, on success, call
 * downloadConfig so the cached task list from BaseLogicImpl is refreshed. hadRepeatData and get
 * read that cached list to keep task names unique and to find tasks.
 */
package com.calbedor.cis4.gateway.logic.impl;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.DbConst;
import com.calbedor.cis4.gateway.bean.DbParams;
import com.calbedor.cis4.gateway.bean.DbStatus;
import com.calbedor.cis4.gateway.bean.FieldData;
import com.calbedor.cis4.gateway.bean.FieldData2;
import com.calbedor.cis4.gateway.bean.FtpConfig;
import com.calbedor.cis4.gateway.bean.LogConfig;
import com.calbedor.cis4.gateway.bean.LogData;
import com.calbedor.cis4.gateway.bean.MachineData;
import com.calbedor.cis4.gateway.bean.TaskStatus;
import com.calbedor.cis4.gateway.helper.ConfigHelper;
import com.calbedor.cis4.gateway.logic.IBaseConfigLogic;
import com.calbedor.cis4.gateway.logic.util.RobotLogicUtils;
import com.calbedor.cis4.util.DateTimeUtil;
import com.calbedor.cis4.util.ExceptionUtil;
import com.calbedor.cis4.util.GenerateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class BaseConfigLogicImpl extends BaseLogicImpl implements IBaseConfigLogic {
	private Logger log = Logger.getLogger(getClass());

	public BaseConfigLogicImpl() {
	}

	/**
	 * The DAO signals success with 0, so any other code, including an error code, becomes false
	 * rather than an exception.
	 */
	public boolean checkBkserver(DbParams dbParams) throws ExceptionUtil {
		return robotDAO.checkBkserver(dbParams) == 0;
	}

	public boolean checkRegex(String regexStr, String content) throws ExceptionUtil {
		return robotDAO.checkRegex(regexStr, content) == 0;
	}

	public boolean createFolder(String folder) throws ExceptionUtil {
		return robotDAO.createFolder(folder) == 0;
	}

	public String createTrsDatabase(DbParams dbParams,
			List<FieldData2> fList) throws ExceptionUtil {
		return robotDAO.createTrsDatabase(dbParams, fList);
	}

	public List<String> getDatabase(DbParams dbParams) throws ExceptionUtil {
		// _arrToList maps a null array from the DAO to an empty list, so callers never receive
		// null here.
		return _arrToList(robotDAO.getDatabase(dbParams));
	}

	/**
	 * Failures are swallowed: if the machine-code check fails or throws, the error is logged and
	 * an all-false DbStatus is returned instead of propagating.
	 */
	public DbStatus getLoadedRdb() throws ExceptionUtil {
		try {
			if (checkMachineCode()) {
				return getDbStatus(robotDAO.getLoadedRdb());
			}
		} catch (ExceptionUtil e) {
			this.log.error(e.getLocalizedMessage());
		}
		return getDbStatus(null);
	}

	public LogConfig getLogConfig() throws ExceptionUtil {
		String[] bean = robotDAO.getLogConfig();
		LogConfig logConfig = new LogConfig();
		// Fields are read by position, so the DAO array must hold at least five numeric strings in
		// this order.
		logConfig.setLog_size(new Integer(bean[0]));
		logConfig.setBak_span(new Integer(bean[1]));
		logConfig.setBak_count(new Integer(bean[2]));
		logConfig.setLog_type(new Integer(bean[3]));
		logConfig.setOutput_type(new Integer(bean[4]));
		return logConfig;
	}

	public List<LogData> getLogNow() throws ExceptionUtil {
		boolean test = false;
		if (test) {
			return getTestData();
		}
		// The array alternates a type code and a raw log line, so entries are read in pairs; with
		// an odd length the last unpaired element is skipped (length 5 gives pairs at 0 and 2
		// only).
		String[] bean = robotDAO.getLogNow();
		if (bean == null) {
			return null;
		}
		List<LogData> list = new ArrayList<>();
		for (int i = 0; i < bean.length - 1; i += 2) {
			LogData logData = new LogData();
			logData.setType(new Integer(bean[i]));
			int threadBegin, threadEnd;
			int beginName = bean[(i + 1)].indexOf("[");
			int endName = bean[(i + 1)].indexOf("]");
			// The thread-number marker is four characters long, which is why the thread number
			// starts at threadBegin + 4 and ends at the next space.
			threadBegin = bean[(i + 1)].indexOf("线程号：");
			// The first 19 characters of every line are taken as the run time before any marker is
			// examined.
			logData.setRun_time(bean[(i + 1)].substring(0, 19));
			if (threadBegin != -1) {
				threadEnd = bean[(i + 1)].indexOf(" ", threadBegin);
				logData.setThread_num(bean[(i + 1)].substring(threadBegin + 4,
						threadEnd));
				int startIndex;
				int contentIndex;
				// The task-name marker with its leading space is five characters, so the name runs
				// from startIndex + 5 to the next space, and the rest after that space is the
				// content.
				if ((startIndex = bean[(i + 1)].indexOf(" 任务名：")) != -1) {
					contentIndex = bean[(i + 1)].indexOf(" ",
							startIndex + 4);
					String task_name = bean[(i + 1)]
							.substring(startIndex + 5, contentIndex);
					logData.setTask_name(task_name);

					logData.setContent(bean[(i + 1)]
							.substring(contentIndex + 1));
				} else if ((beginName != -1) && (endName != -1)
						&& (endName > beginName)) {
					logData.setTask_name(bean[(i + 1)].substring(
							beginName + 1, endName));
					if (endName != -1) {
						logData.setContent("结束执行任务"
								+ bean[(i + 1)].substring(endName + 1));
					} else {
						logData.setContent(bean[(i + 1)]);
					}
				} else {
					logData.setTask_name("");
					logData.setContent(bean[(i + 1)]);
				}
			} else if ((beginName != -1) && (endName != -1)
					&& (endName > beginName)) {
				logData.setTask_name(bean[(i + 1)].substring(beginName + 1,
						endName));
				logData.setThread_num("");
				if (bean[(i + 1)].length() > 27)
					logData.setContent(bean[(i + 1)].substring(27));
				else
					logData.setContent(bean[(i + 1)]);
			} else {
				logData.setTask_name("");
				logData.setThread_num("");
				logData.setContent(bean[(i + 1)]);
			}
			list.add(logData);
		}
		return list;
	}

	private List<LogData> getTestData() {
		List<LogData> list = new ArrayList<>();
		int number = GenerateUtil.generate3() / 500 + 1;
		for (int i = 0; i < number; i++) {
			list.add(new LogData(0,
					DateTimeUtil.getYMDHMSFromDate(new Date()) +
							"    新建立任务 [sql]"));
			list.add(new LogData(1,
					DateTimeUtil.getYMDHMSFromDate(new Date()) +
							"    线程号：2336    任务名：sql    向TRS装载数据时出错，错误信息为：ErrorNumber  RecordAddress  RecordSize     ErrorPrompt"));
			list.add(new LogData(
					0,
					DateTimeUtil.getYMDHMSFromDate(new Date()) +
							"    结束执行任务 [sql]    取出数据总数：120；向TRS 数据库：localhost：8888：SYSTEM.gatewaytest装载数据总数：0，删除数据总数：0；向TRS 数据库：localhost：8888：SYSTEM.gatewaytest装载数据总数：0，删除数据总数：0；向TRS 数据库：localhost：8888：SYSTEM.gatewaytest装载数据总数：0，删除数据总数：0"));
		}
		return list;
	}

	public DbStatus getRegisteredRdb() throws ExceptionUtil {
		return getDbStatus(robotDAO.getRegisteredRdb());
	}

	public List<String> getTable(DbParams dbParams) throws ExceptionUtil {
		return _arrToList(robotDAO.getTable(dbParams));
	}

	public List<FieldData> getTableColumn(DbParams dbParams)
			throws ExceptionUtil {
		return getFieldDatas(dbParams.getDbtype(),
				robotDAO.getTableColumn(dbParams));
	}

	/**
	 * Each task occupies four consecutive entries: name, status, next run time (parsed as a long)
	 * and run time.
	 */
	public List<TaskStatus> getTaskStatus() throws ExceptionUtil {
		List<TaskStatus> list = new ArrayList<>();
		String[] bean = robotDAO.getTaskStatus();
		for (int i = 0; i < bean.length; i += 4) {
			TaskStatus taskStatus = new TaskStatus();
			taskStatus.setTask_name(bean[i]);
			taskStatus.setStatus(new Integer(bean[(i + 1)]));
			taskStatus.setNext_runtime(new Long(bean[(i + 2)]));
			taskStatus.setRun_time(new Integer(bean[(i + 3)]));
			list.add(taskStatus);
		}
		return list;
	}

	public List<String> getTrsUser(DbParams dbParams) throws ExceptionUtil {
		return _arrToList(robotDAO.getTrsUser(dbParams));
	}

	public List<String> getView(DbParams dbParams) throws ExceptionUtil {
		return _arrToList(robotDAO.getView(dbParams));
	}

	public List<FieldData> getViewColumn(DbParams dbParams)
			throws ExceptionUtil {
		return getFieldDatas(dbParams.getDbtype(),
				robotDAO.getViewColumn(dbParams));
	}

	public List<String> getViewTable(DbParams dbParams) throws ExceptionUtil {
		return _arrToList(robotDAO.getViewTable(dbParams));
	}

	public List<String> getVirtualView(DbParams dbParams)
			throws ExceptionUtil {
		return _arrToList(robotDAO.getVirtualView(dbParams));
	}

	public List<MachineData> getVirtualViewBkserver(DbParams dbParams)
			throws ExceptionUtil {
		return arrToMachineData(robotDAO.getVirtualViewBkserver(dbParams));
	}

	/**
	 * Each machine occupies six consecutive entries; the loop bound length - 5 drops a trailing
	 * incomplete group, so a length of 13 yields two machines.
	 */
	private List<MachineData> arrToMachineData(String[] datas) {
		List<MachineData> mList = new ArrayList<>();
		for (int i = 0; i < datas.length - 5; i += 6) {
			MachineData machineData = new MachineData();
			machineData.setGroup_name(datas[i]);
			machineData.setNode_no(new Integer(datas[i]));
			machineData.setMachine_no(new Integer(datas[(i + 1)]));
			machineData.setTrs_server(datas[(i + 2)]);
			// Parsing and re-printing normalizes the port string, e.g. "08888" becomes "8888".
			machineData.setTrs_port(new Integer(datas[(i + 3)]).toString());
			machineData.setTrs_database(datas[(i + 4)]);
			int machine_view = Integer.parseInt(datas[(i + 5)]);
			// A view flag of 1 is stored as 0; every other value passes through unchanged.
			if (machine_view == 1) {
				machine_view = 0;
			}
			machineData.setMachine_view(machine_view);
			mList.add(machineData);
		}
		return mList;
	}

	public String getWorkPath() throws ExceptionUtil {
		return robotDAO.getWorkPath();
	}

	public String loginDb(DbParams dbParams) throws ExceptionUtil {
		return robotDAO.loginDb(dbParams);
	}

	public boolean loginFtp(FtpConfig ftpConfig) throws ExceptionUtil {
		return robotDAO.loginFtp(ftpConfig) == 0;
	}

	public boolean setLogConfig(LogConfig logConfig) throws ExceptionUtil {
		return robotDAO.setLogConfig(logConfig) == 0;
	}

	public boolean setWatchConfig(String taskName) throws ExceptionUtil {
		return robotDAO.setWatchConfig(taskName) == 0;
	}

	public boolean run(String taskName) throws ExceptionUtil {
		return robotDAO.run(taskName) == 0;
	}

	public boolean stop(String taskName) throws ExceptionUtil {
		return robotDAO.stop(taskName) == 0;
	}

	public void exit() throws ExceptionUtil {
		robotDAO.exit();
	}

	public Date getServerTime() throws ExceptionUtil {
		String serverTime = robotDAO.getServerTime();
		Calendar rightNow = Calendar.getInstance();
		// The server reports epoch seconds, so they are multiplied by 1000 for milliseconds;
		// "1000" becomes 1,000,000 ms.
		rightNow.setTimeInMillis(Long.parseLong(serverTime) * 1000L);
		return rightNow.getTime();
	}

	public String loadExt() throws ExceptionUtil {
		return robotDAO.loadExt();
	}

	public boolean extStat() throws ExceptionUtil {
		// Only the exact string "1" counts as enabled; any other reply is false.
		return robotDAO.extStat().equals("1");
	}

	public String getMachineCode() throws ExceptionUtil {
		return robotDAO.getMachineCode();
	}

	/**
	 * On success the cached task list is re-downloaded so later lookups no longer see the deleted
	 * task.
	 */
	public boolean delete(String taskName) throws ExceptionUtil {
		if (robotDAO.delete(taskName) == 0) {
			downloadConfig();
			return true;
		}
		return false;
	}

	public boolean add(AgentConfig agentConfig) throws ExceptionUtil {
		// Loopback hosts skip the machine-code check; a remote robot whose machine code differs is
		// refused with false before anything is sent.
		String robotHost = this.robotConfig.getRobothost();
		if ((!robotHost.equals("127.0.0.1")) &&
				(!robotHost.toLowerCase().equals("localhost"))) {
			String rMac = this.robotDAO.getMachineCode();
			if (!rMac.equalsIgnoreCase(this.robotConfig.getMachineCode())) {
				this.log.error(new StringBuilder().append("远程服务器地址(")
						.append(robotHost)
						.append(")机器码验证错误！").toString());
				return false;
			}
		}
		if (hadRepeatData(agentConfig)) {
			throw new ExceptionUtil(
					1, "任务名名重复[" + agentConfig.getTask_name() + "]!");
		}
		int trspolicy = agentConfig.getTrsConfig().getTrs_policy();
		int dbtype = agentConfig.getRdbConfig().getRdb_type();
		// Machine-list rewriting applies only when the source database is not TRS and the TRS
		// policy is 1; an empty list is left as it is.
		if ((dbtype != DbConst.DBTYPE_TRS) && (trspolicy == 1)) {
			int machine_type = agentConfig.getMachine_type();
			List<MachineData> machine_list = agentConfig.getMachine_list();
			if (machine_list.size() > 0) {
				if (machine_type == 0) {
					// For machine type 0 the first entry must be the auto-view entry (machine and
					// node -1, view flag 1); if it is not, one pointing at the local gw_auto_view
					// database is inserted at the front.
					if ((machine_list.get(0).getMachine_no() != -1) ||
							(machine_list.get(0).getNode_no() != -1) ||
							(machine_list.get(0).getMachine_view() != 1)) {
						MachineData tmdata = new MachineData();
						tmdata.setTrs_server("127.0.0.1");
						tmdata.setTrs_database("gw_auto_view");
						tmdata.setTrs_port("8888");
						tmdata.setTrs_username("system");
						tmdata.setTrs_password("manager");
						tmdata.setMachine_no(-1);
						tmdata.setNode_no(-1);
						tmdata.setGroup_name("0");
						tmdata.setMachine_view(1);
						machine_list.add(0, tmdata);
						agentConfig.setMachine_list(machine_list);
					}
					// Every non-view entry gets the group name "0,<machine_no>", so machine 3
					// becomes "0,3".
					for (int i = 0; i < machine_list.size(); i++)
						if (machine_list.get(i).getMachine_view() != 1) {
							machine_list.get(i).setGroup_name(
									"0," + machine_list.get(i).getMachine_no());
						}
				} else if (machine_type == 1) {
					// For machine type 1 the task's virtual view is put first unless the first
					// entry already has group "0" or there is no virtual view.
					if ((!(machine_list.get(0).getGroup_name().equals("0"))) &&
							(agentConfig.getVirtual_view() != null)) {
						machine_list.add(0, agentConfig.getVirtual_view());
					}
				}
			}
			agentConfig.setMachine_list(machine_list);
		}
		List<AgentConfig> agentConfigs = new ArrayList<>();
		agentConfigs.add(agentConfig);
		// Only this one task is serialized and sent; the robot's answer decides whether the cache
		// is refreshed.
		String config = ConfigHelper.objectsToString(agentConfigs);
		if (this.robotDAO.add(config) == 0) {
			downloadConfig();
			return true;
		}
		return false;
	}

	public boolean edit(AgentConfig agentConfig, String oldTaskName) throws ExceptionUtil {
		List<AgentConfig> aList = getConfig();
		boolean hadValue = false;
		AgentConfig _agentConfig = new AgentConfig();
		// The cached list is scanned from the end for a matching ID, and the first match is
		// replaced by the edited task; no match raises an exception.
		for (int i = aList.size() - 1; i >= 0; i--) {
			_agentConfig = aList.get(i);
			if (_agentConfig.getId().equals(agentConfig.getId())) {
				aList.set(i, agentConfig);
				hadValue = true;
				break;
			}
		}
		if (!(hadValue)) {
			throw new ExceptionUtil(1,
					"没有找到ID为" + agentConfig.getId() + "的任务！");
		}
		if (hadRepeatData(agentConfig)) {
			throw new ExceptionUtil(
					1, "任务名名重复[" + agentConfig.getTask_name() + "]!");
		}
		List<AgentConfig> agentConfigs = new ArrayList<>();
		agentConfigs.add(agentConfig);
		String config = ConfigHelper.objectsToString(agentConfigs);
		// The old task name is sent alongside the new config so the robot can find the entry even
		// if the name was changed.
		if (this.robotDAO.edit(oldTaskName, config) == 0) {
			downloadConfig();
			return true;
		}
		return false;
	}

	public String getServerVersion() throws ExceptionUtil {
		return this.robotDAO.getServerVersion();
	}

	/**
	 * Names are compared case-insensitively after trimming, so "Sync " clashes with "sync". A task
	 * without an ID is checked against every task, while a task with an ID skips the entry sharing
	 * that ID, so editing a task does not clash with itself.
	 */
	protected boolean hadRepeatData(AgentConfig _agentConfig)
			throws ExceptionUtil {
		List<AgentConfig> list = gets();

		if ((list == null) || (list.size() == 0))
			return false;
		for (int i = 0; i < list.size(); i++) {
			AgentConfig agentConfig = list.get(i);

			if (_agentConfig.getId() == null) {
				if (agentConfig.getTask_name().toLowerCase().trim().equals(
						_agentConfig.getTask_name().toLowerCase().trim()))
					return true;
			} else if (!(_agentConfig.getId().equals(agentConfig.getId())))
				if (agentConfig.getTask_name().toLowerCase().trim().equals(
						_agentConfig.getTask_name().toLowerCase()
								.trim()))
					return true;
		}
		return false;
	}

	/**
	 * Unlike hadRepeatData, the match here is exact and case-sensitive, and a missing name raises
	 * an exception instead of returning null.
	 */
	public AgentConfig get(String task_name) throws ExceptionUtil {
		List<AgentConfig> list = gets();
		for (AgentConfig agentConfig : list) {
			if (agentConfig.getTask_name().equals(task_name))
				return agentConfig;
		}
		throw new ExceptionUtil(1, "没有找到任务名为" + task_name + "！");
	}

	public List<AgentConfig> gets() throws ExceptionUtil {
		return getConfig();
	}

	/**
	 * Each numeric code turns on the flag for its database type; unknown codes are ignored, and a
	 * null array yields a DbStatus with all flags at their defaults.
	 */
	private DbStatus getDbStatus(String[] bean) {
		DbStatus dbStatus = new DbStatus();
		if (bean == null) {
			return dbStatus;
		}
		for (int i = 0; i < bean.length; i++)
			if (new Integer(bean[i]).intValue() == DbConst.DBTYPE_TRS) {
				dbStatus.setTrs(true);
			} else if (new Integer(bean[i]).intValue() == DbConst.DBTYPE_SQLSERVER) {
				dbStatus.setSqlserver(true);
			} else if (new Integer(bean[i]).intValue() == DbConst.DBTYPE_ORACLE) {
				dbStatus.setOracle(true);
			} else if (new Integer(bean[i]).intValue() == DbConst.DBTYPE_DB2) {
				dbStatus.setDb2(true);
			} else if (new Integer(bean[i]).intValue() == DbConst.DBTYPE_SYBASE) {
				dbStatus.setSybase(true);
			} else if (new Integer(bean[i]).intValue() == DbConst.DBTYPE_MYSQL)
				dbStatus.setMysql(true);
		return dbStatus;
	}

	/**
	 * TRS columns come as name, type and length triples. Other database types use fourteen-entry
	 * records holding alias, key, numeric, LOB and use flags, extension data and a FieldData2
	 * built from entries 10 and 11 plus the length. A length of 28 gives two fields.
	 */
	private List<FieldData> getFieldDatas(int dbtype, String[] bean) {
		List<FieldData> list = new ArrayList<>();
		if (dbtype == DbConst.DBTYPE_TRS) {
			for (int i = 0; i < bean.length - 2; i += 3) {
				FieldData fieldData = new FieldData();
				fieldData.setField_name(bean[i]);
				fieldData.setField_type(new Integer(bean[(i + 1)]));
				fieldData.setField_len(new Integer(bean[(i + 2)]));
				list.add(fieldData);
			}
			return list;
		}

		for (int i = 0; i < bean.length - 13; i += 14) {
			FieldData fieldData = new FieldData();
			fieldData.setField_name(bean[i]);
			fieldData.setAlias(bean[(i + 1)]);
			fieldData.setField_type(new Integer(bean[(i + 2)]));
			fieldData.setField_len(new Integer(bean[(i + 3)]));
			fieldData.setField_pk(RobotLogicUtils.convertNumToBool(bean[(i + 4)]));
			fieldData.setField_upk(RobotLogicUtils.convertNumToBool(bean[(i + 5)]));
			fieldData.setField_mn(RobotLogicUtils.convertNumToBool(bean[(i + 6)]));
			fieldData.setField_num(RobotLogicUtils.convertNumToBool(bean[(i + 7)]));
			fieldData.setField_lob(RobotLogicUtils.convertNumToBool(bean[(i + 8)]));
			fieldData.setField_use(RobotLogicUtils.convertNumToBool(bean[(i + 9)]));
			fieldData.setFieldData2(new FieldData2(bean[(i + 10)], new Integer(bean[(i + 11)]).intValue(), new Integer(bean[(i + 3)]).intValue()));
			fieldData.setExt_type(new Integer(bean[(i + 12)]));
			fieldData.setField_ext(bean[(i + 13)]);
			list.add(fieldData);
		}
		return list;
	}

	private List<String> _arrToList(String[] datas) {
		List<String> list = new ArrayList<>();
		if (datas == null)
			return list;
		for (int i = 0; i < datas.length; i++) {
			list.add(datas[i]);
		}
		return list;
	}
}
