/*
 * Exposes configuration and lookup operations for a web page, each resolving a robot by id,
 * pointing the shared IConfigLogic at that robot's RobotConfig and then delegating to it. Nearly
 * every method first calls setRobotConfig and returns an empty default (empty list, empty string,
 * false or the current time) when the id is empty or unknown. configLogic keeps the last config
 * set between calls, so it must be set before each logic call. Browsing methods build a DbParams
 * from form fields, call the logic and append its system log as the last list element.
 * getTableByUser and getViewByUser regroup "owner.name" strings by owner for the schema, table and
 * view lookups, and most failures are logged and turned into empty results or messages.
 */
package com.calbedor.cis4.gateway.view.dwr;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.DbConst;
import com.calbedor.cis4.gateway.bean.DbParams;
import com.calbedor.cis4.gateway.bean.FtpConfig;
import com.calbedor.cis4.gateway.bean.LogData;
import com.calbedor.cis4.gateway.bean.MachineData;
import com.calbedor.cis4.gateway.bean.TaskStatus;
import com.calbedor.cis4.gateway.logic.IConfigLogic;
import com.calbedor.cis4.gateway.view.form.MissionForm;
import com.calbedor.cis4.gateway.view.util.TrsagentServerExtend;
import com.calbedor.cis4.socket.config.RobotConfig;
import com.calbedor.cis4.util.ExceptionUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class DwrUtil {

	/**
	 * Class logger; several methods declare a local String named log, so they reach this field as
	 * this.log.
	 */
	private Logger log = Logger.getLogger(getClass());
	
	/**
	 * Injected through setConfigLogic; it holds whichever RobotConfig was set last, which is why
	 * each public method sets the config before using it.
	 */
	private IConfigLogic configLogic;
	
	/**
	 * 拿到所有定义的任务信息，封装到MissionForm对象中；
	 * 从TaskStatus中获得状态status、运行次数run_times和下次运行时间
	 * @param robotid
	 * @param dbtype 按数据库类型筛选，-1表示不筛选
	 * @param trspolicy 按trs_policy筛选，-1表示不筛选
	 *				   0 rdb_table->trs_directory
	 *				   1 rdb_table-->trs_table
	 * @return 任务列表
	 */
	public List<MissionForm> dwr_getMissionList(String robotid, int dbtype, int trspolicy) {
		// Returned unchanged when the robot lookup fails; on any exception it is replaced by a new
		// empty list so a half-filled list never reaches the page.
		List<MissionForm> list = new ArrayList<MissionForm>();
		if(setRobotConfig(robotid)){
			try {
				// Definitions and runtime statuses are each loaded once and matched by task name
				// in the loop below.
				List<AgentConfig> agentConfigs = getConfigLogic().gets();
				List<TaskStatus> taskStatus = getConfigLogic().getTaskStatus();
				for(AgentConfig aconfig : agentConfigs){
					MissionForm missionForm = new MissionForm();
					int rdb_type = aconfig.getRdbConfig().getRdb_type();
					int trs_policy = aconfig.getTrsConfig().getTrs_policy();
					String source ="";
					String target ="";
					// When dbtype is -1 every task is kept whatever trspolicy is; otherwise
					// rdb_type must equal dbtype and trs_policy must equal trspolicy unless
					// trspolicy is -1. Example: dbtype 2, trspolicy -1 keeps every task whose
					// rdb_type is 2 under any policy.
					if(dbtype == -1||(dbtype == rdb_type && (trspolicy == -1||trspolicy == trs_policy))){
						missionForm.setTask_name(aconfig.getTask_name());
						missionForm.setRun_policy(aconfig.getRunConfig().getRun_policy());
						missionForm.setBelongtoType(aconfig);
						missionForm.setUpdate_mode(aconfig);
						// The first status whose name matches ignoring case is used; without a
						// match, status, run count and next run time keep MissionForm's defaults.
						for(TaskStatus status : taskStatus){
							if(status.getTask_name().equalsIgnoreCase(aconfig.getTask_name())){
								missionForm.setStatus(status.getStatus());
								missionForm.setRun_times(status.getRun_time());
								missionForm.setNext_run_time_format(status.getNext_runtime());
								break;
							}
						}
						// Mission types: TRS with policy 0 gives 2, TRS with policy 1 gives 1,
						// another database with policy 1 gives 4, with policy 0 gives 3; any other
						// policy leaves the type unset.
						if (rdb_type == DbConst.DBTYPE_TRS) {// TRS_Server------>TRS_Server/SqlServer
							if (trs_policy == 0) {// TRS_Server------>
													// TRS_Server
								// 本机上的TRS
								source = aconfig.getTrsConfig().getTrs_directory();
								// Only the first machine is read; with an empty machine list the
								// target stays an empty string.
								if (aconfig.getMachine_list().size() > 0) {
									MachineData machineData = aconfig.getMachine_list().get(0);
									target = machineData.getTrs_database() + "@"+ machineData.getTrs_server();
								}
								missionForm.setMissionType(2);
							}
							if (trs_policy == 1) {// TRS_Server------>
													// SqlServer
								if (aconfig.getMachine_list().size() > 0) {
									MachineData machineData = aconfig.getMachine_list().get(0);
									// Formatted as database@server, for example "db1@host1"; the
									// target stays empty for this mission type.
									source = machineData.getTrs_database() + "@"+ machineData.getTrs_server();
								}
								missionForm.setMissionType(1);
	
							}
						} else {// 数据库类型(sqlserver/oracle)
							// Database------>TRS_Server
							source = aconfig.getRdbConfig().getRdb_table() + "@"+ aconfig.getRdbConfig().getRdb_server();
							// Source is already table@server for every non-TRS type; the target is
							// the first machine whose machine_view is not 1, and if every machine
							// has view 1 the target stays empty.
							if (trs_policy == 1) {
								if (aconfig.getMachine_list().size() > 0) {
									for (int i = 0; i < aconfig.getMachine_list().size(); i++) {
										MachineData machineData = aconfig.getMachine_list().get(i);
										if (machineData.getMachine_view() != 1) {
											target = machineData.getTrs_database() + "@"+ machineData.getTrs_server();
											break;
										}
									}
								}
								missionForm.setMissionType(4);
							}
							if (trs_policy == 0) {
								target = aconfig.getTrsConfig().getTrs_directory();
								missionForm.setMissionType(3);
							}
						}
						missionForm.setSource(source);
						missionForm.setTarget(target);
						
						// Only tasks that passed the filter are added, in the order the
						// definitions were returned.
						list.add(missionForm);
					}
				}
			} catch (Exception e) {
				list = new ArrayList<MissionForm>();
				log.error("dwrUtil获取任务列表失败："+e);
			}
		}
		return list;
	}
	
	/**
	 * 测试数据库的连通性
	 * @return 连接结果信息，失败时为错误信息
	 */
	public String dwr_TestDBLink(String robotid, String rdbClientCharset, String dbservername, String trs_port, String dbusername,
			String dbpassword, int rdb_type) {
		// Stays empty when the robot id is empty or unknown.
		String info = "";
		if(setRobotConfig(robotid)){
			DbParams dbParams = new DbParams();
			dbParams.setDbserver(dbservername);
			dbParams.setDbuser(dbusername);
			dbParams.setDbpassword(dbpassword);
			dbParams.setDbtype(rdb_type);
			dbParams.setRdbClientCharset(rdbClientCharset);

			try {
				// The port is parsed inside the try, so a non-numeric port ends in the generic
				// failure message instead of escaping to the page.
				dbParams.setDbport(Integer.parseInt(trs_port));
				info = getConfigLogic().loginDb(dbParams);
			} catch (Exception e) {
				// ExceptionUtil messages from the logic are shown to the user as they are; any
				// other exception is reported with the fixed failure text.
				if(e instanceof ExceptionUtil){
					info = e.getMessage();
				}else{
					info = "连接失败！";
				}
				log.error("dwrUtil测试数据库的连通性失败："+e);
			}
				
		}
		return info;	
	}
	
	//通过用户名读取表，视图的集合,isTable为1表示为表，其他表示为视图
	public List<String> dwr_getUserSchema(String robotid, String rdbClientCharset, String dbservername, String dbusername,
			String dbpassword, int rdb_type, int isTable){
		List<String> result = new ArrayList<String>();
		if(setRobotConfig(robotid)){

			DbParams dbParams = new DbParams();
			dbParams.setDbserver(dbservername);
			dbParams.setDbuser(dbusername);
			dbParams.setDbpassword(dbpassword);
			dbParams.setDbtype(rdb_type);
			dbParams.setRdbClientCharset(rdbClientCharset);
		
			// Result layout is the system log first, then owner names in HashMap key order, which
			// has no defined sequence.
			Map<String,List> usersMap = new HashMap<String,List>();
			try {
				if(isTable == 1){
					usersMap = getTableByUser(robotid, dbParams);
				}
				else{
					usersMap = getViewByUser(robotid, dbParams);
				}
				// If the helper returned an empty map (unknown robot or its own failure),
				// get("log") is null and the resulting exception lands in the catch, giving an
				// empty list.
				String log = (String) usersMap.get("log").get(0);
				result.add(log);

				// Removed so the log entry is not listed as an owner.
				usersMap.remove("log");
				Set<String> userSet = usersMap.keySet();
				result.addAll(userSet);
			} catch (Exception e) {
				result = new ArrayList<String>();
				this.log.error("dwrUtil获取数据库schama失败："+e);
			}
		}
		return result;
	}
	//根据用户得到视图的集合
	public List<String> dwr_getView(String robotid, String rdbClientCharset, String dbservername, String dbusername,
			String dbpassword, int rdb_type, String dbdatabase, String user) {
		List<String> result = new ArrayList<String>();
		if(setRobotConfig(robotid)){
			DbParams dbParams = new DbParams();
			dbParams.setDbserver(dbservername);
			dbParams.setDbuser(dbusername);
			dbParams.setDbpassword(dbpassword);
			dbParams.setDbtype(rdb_type);
			dbParams.setDbdatabase(dbdatabase);
			dbParams.setRdbClientCharset(rdbClientCharset);

			try {
				// "-1" lists every view; any other value takes that owner's entry from the grouped
				// map, and an owner with no views gives null, which is returned as null.
				if("-1".equals(user)){
					// setRobotConfig has already run, so configLogic is used directly here.
					result = configLogic.getView(dbParams);
					String log = getConfigLogic().getSystemLog();
					if(result!=null){
						result.add(log);
					}
				}else{
					Map<String,List> views = new HashMap<String,List>();
					// getViewByUser calls setRobotConfig again with the same id, reinstalling the
					// same config before it queries.
					views = getViewByUser(robotid, dbParams);
					result = views.get(user);
					String log = getConfigLogic().getSystemLog();
					if(result!=null){
						result.add(log);
					}
				}
			} catch (Exception e) {
				result = new ArrayList<String>();
				this.log.error("dwrUtil数据库中视图列表失败："+e);
			}
		}
		return result;
	}
	/**
	 * 查询视图的基表列表
	 * @return 基表列表，最后一项为系统日志
	 */
	public List<String> dwr_getViewTable(String robotid, String rdbClientCharset, String dbservername, String dbusername,
			String dbpassword, int rdb_type, String dbdatabase, String view) {
		List<String> dbviews = new ArrayList<String>();
		if(setRobotConfig(robotid)){
			DbParams dbParams = new DbParams();
			dbParams.setDbserver(dbservername);
			dbParams.setDbuser(dbusername);
			dbParams.setDbpassword(dbpassword);
			dbParams.setDbtype(rdb_type);
			dbParams.setDbdatabase(dbdatabase);
			dbParams.setView(view);
			dbParams.setRdbClientCharset(rdbClientCharset);

			try {
				// The log is appended without a null check, so any exception from the query or the
				// append produces an empty list.
				dbviews = getConfigLogic().getViewTable(dbParams);
				String log = getConfigLogic().getSystemLog();
				dbviews.add(log);
			} catch (Exception e) {
				dbviews = new ArrayList<String>();
				this.log.error("dwrUtil获取数据库视图的基表的列表失败："+e);
			}
		}
		return dbviews;
	}

	/**
	 * 根据连接数据库的参数来获取表，user为"-1"时取全部表，否则取该用户下的表
	 * @return 表名列表，最后一项为系统日志
	 */
	public List<String> dwr_getTable(String robotid, String rdbClientCharset, String dbservername, String dbusername,
			String dbpassword, int rdb_type, String dbdatabase, String user) {
		List<String> result = new ArrayList<String>();
		if(setRobotConfig(robotid)){
			DbParams dbParams = new DbParams();
			dbParams.setDbserver(dbservername);
			dbParams.setDbuser(dbusername);
			dbParams.setDbpassword(dbpassword);
			dbParams.setDbtype(rdb_type);
			dbParams.setDbdatabase(dbdatabase);
			dbParams.setRdbClientCharset(rdbClientCharset);

			try {
				// Same split as dwr_getView: "-1" returns all tables, otherwise the owner's
				// grouped list or null for an unknown owner.
				if("-1".equals(user)){
					result = configLogic.getTable(dbParams);
					String log = getConfigLogic().getSystemLog();
					if(result!=null){
						result.add(log);
					}
				}else{
					Map<String,List> table = new HashMap<String,List>();
					table = getTableByUser(robotid, dbParams);
					result = table.get(user);
					String log = getConfigLogic().getSystemLog();
					if(result!=null){
						result.add(log);
					}
				}
			} catch (Exception e) {
				result = new ArrayList<String>();
				this.log.error("dwrUtil获取数据库表名列表失败："+e);
			}
		}
		return result;
	}
	
	/**
	 * 获取TRS Server所有的表名集合，供添加时选择
	 * @return 表名列表，最后一项为系统日志
	 */
	public List<String> dwr_getTrsTable(String robotid, String dbservername, String trs_port, String dbusername,
			String dbpassword) {
		List<String> dbtables = new ArrayList<String>();
		if(setRobotConfig(robotid)){
				DbParams dbParams = new DbParams();
				dbParams.setDbserver(dbservername);
				dbParams.setDbuser(dbusername);
				dbParams.setDbpassword(dbpassword);
				// The type is fixed to TRS and no client charset is set for these TRS Server
				// lookups.
				dbParams.setDbtype(DbConst.DBTYPE_TRS);
	
				try {
					// A port that does not parse is caught below and yields an empty list.
					dbParams.setDbport(Integer.parseInt(trs_port));
					dbtables = getConfigLogic().getTable(dbParams);
					String log = getConfigLogic().getSystemLog();
					dbtables.add(log);

				} catch (Exception e) {
					dbtables = new ArrayList<String>();
					this.log.error("dwrUtil获取TRS Server数据库表失败："+e);
				}
		}
		return dbtables;
	}
	/**
	 * 获取TRS Server所有的视图集合 静态的
	 * @return 视图列表，最后一项为系统日志
	 */
	public List<String> dwr_getTrsView(String robotid, String dbservername, String trs_port, String dbusername,
			String dbpassword) {
		List<String> dbviews = new ArrayList<String>();
		if(setRobotConfig(robotid)){
			DbParams dbParams = new DbParams();
			dbParams.setDbserver(dbservername);
			dbParams.setDbuser(dbusername);
			dbParams.setDbpassword(dbpassword);
			dbParams.setDbtype(DbConst.DBTYPE_TRS);

			try {
				dbParams.setDbport(Integer.parseInt(trs_port));
				dbviews = getConfigLogic().getView(dbParams);
				String log = getConfigLogic().getSystemLog();
				dbviews.add(log);

			} catch (Exception e) {
				dbviews = new ArrayList<String>();
				this.log.error("dwrUtil获取TRS Server数据库视图集合失败："+e);
			}
		}
		return dbviews;
	}
	
	/**
	 * 查询当前TRS Server数据库的表和视图
	 * @return 表和视图列表，最后一项为系统日志
	 */
	public List<String> dwr_getDatabase(String robotid,String dbservername, String trs_port, String dbusername,
			String dbpassword) {
		List<String> dbviews = new ArrayList<String>();
		if(setRobotConfig(robotid)){
			DbParams dbParams = new DbParams();
			dbParams.setDbserver(dbservername);
			dbParams.setDbuser(dbusername);
			dbParams.setDbpassword(dbpassword);
			dbParams.setDbtype(DbConst.DBTYPE_TRS);

			try {
				dbParams.setDbport(Integer.parseInt(trs_port));
				// One call returns tables and views together; the system log is still added as the
				// final element.
				dbviews = getConfigLogic().getDatabase(dbParams);
				String log = getConfigLogic().getSystemLog();
				dbviews.add(log);

			} catch (Exception e) {
				dbviews = new ArrayList<String>();
				this.log.error("dwrUtil获取TRS Server数据库视图+表的集合失败："+e);
			}
		}
		return dbviews;	
	}
	/**
	 * 查询TRS Server集群的虚拟视图的集合
	 * @return 虚拟视图列表，最后一项为系统日志
	 */
	public List<String> dwr_getVirtualView(String robotid, String dbservername, String trs_port, String dbusername,
			String dbpassword) {
		List<String> dbviews = new ArrayList<String>();
		if(setRobotConfig(robotid)){
			DbParams dbParams = new DbParams();
			dbParams.setDbserver(dbservername);
			dbParams.setDbuser(dbusername);
			dbParams.setDbpassword(dbpassword);
			dbParams.setDbtype(DbConst.DBTYPE_TRS);

			try {
				dbParams.setDbport(Integer.parseInt(trs_port));
				// Same pattern as the other TRS lookups, with port parsing inside the try.
				dbviews = getConfigLogic().getVirtualView(dbParams);
				String log = getConfigLogic().getSystemLog();
				dbviews.add(log);

			} catch (Exception e) {
				dbviews = new ArrayList<String>();
				this.log.error("dwrUtil获取TRS Server集群的虚拟视图的集合失败："+e);
			}
		}
		return dbviews;	
	}

	
	/**
	 * 登录ftp服务器方法
	 * @return 登录结果信息，失败时为错误信息
	 */
	public String dwr_loginFtp(String robotid, String servername, String ftp_port, String ftp_user,
			String ftp_password, int os_type) {
		// Empty when the robot is unknown or loginFtp returns false without throwing; otherwise
		// the success text or the exception's message.
		String info = "";
		if(setRobotConfig(robotid)){
			FtpConfig ftp = new FtpConfig();
			ftp.setFtp_server(servername);
			ftp.setFtp_user(ftp_user);
			ftp.setFtp_password(ftp_password);

			try {
				ftp.setFtp_port(Integer.parseInt(ftp_port));
				boolean islogin = getConfigLogic().loginFtp(ftp);
				if (islogin)
					info = "登录ftp服务器成功！";
			} catch (Exception e) {
				info = e.getLocalizedMessage();
				log.error("登录ftp服务器失败："+e);
			}
		}
			return info;
	}
	
	/**
	 * 根据任务名获取实时日志
	 * @return 日志列表
	 */
	public List<LogData> dwr_getNowLog(String robotid, String task_name, int dbtype, int trspolicy) {
		if(setRobotConfig(robotid)){
			try {
				List<LogData> allLogs = getConfigLogic().getLogNow();
				// A null or empty task_name disables name filtering; otherwise only entries with
				// exactly that name, compared case-sensitively, stay.
				if(task_name != null && !task_name.equals("")){
					Iterator iter = allLogs.iterator();
					while(iter.hasNext()){
						LogData data = (LogData)iter.next();
						if(!data.getTask_name().equals(task_name)){
							iter.remove();
							allLogs.remove(data);
						}
					}
				}
				// dbtype -1 skips task filtering; otherwise a log is kept when its task matches
				// one of dwr_getMissionList's tasks, or its name is empty while that list has at
				// least one task. Example: tasks ["A"], logs A, B and "" keep A and "".
				if(dbtype != -1){
					List<LogData> result = new ArrayList<LogData>();
					// dwr_getMissionList calls setRobotConfig again with the same id, so the same
					// robot stays selected.
					List<MissionForm> missionList = dwr_getMissionList(robotid, dbtype, trspolicy);
					for(LogData data :allLogs){
						for(MissionForm form: missionList){
							if(data.getTask_name().equals(form.getTask_name())||data.getTask_name().equals("")){
								result.add(data);
								break;
							}
						}
					}
					return result;
				}
				// A null log list falls through to the empty list below.
				if (allLogs != null) {
					return allLogs;
				}
			} catch (Exception e) {
				log.error("dwrUtil获取实时日志失败："+e);
			}
		}
		// Reached for an unknown robot, any caught exception or a null log list.
		return new ArrayList<LogData>();
	}
	

	/**
	 * Splits each name on a literal dot and keeps only names with exactly two parts, grouped under
	 * the first part with the full name as value. Example: "dbo.orders", "dbo.items" and "a.b.c"
	 * give {"dbo": ["dbo.orders", "dbo.items"]} plus the "log" entry; "a.b.c" is dropped.
	 */
	public Map<String,List> getTableByUser(String robotid, DbParams dbParams) {
		Map<String,List> userTable = new HashMap<String,List>();
		if(setRobotConfig(robotid)){

			try {
				List<String> table = configLogic.getTable(dbParams);
				List<String> log = new ArrayList<String>();
				log.add(configLogic.getSystemLog());
				// The "log" key holds a one-element list with the system log; callers read it and
				// then remove it.
				userTable.put("log", log);

				for(String tab: table){
					String[] user_table = tab.split("\\." );
					if(user_table.length == 2){
						if(userTable.containsKey(user_table[0])){
							List<String> list = userTable.get(user_table[0]);
							list.add(tab);
						}
						else{
							List<String> list = new ArrayList<String>();
							list.add(tab);
							userTable.put(user_table[0], list);
						
						}
					}
					
				}
			} catch (Exception e) {
				// On failure the partial map is discarded, so callers find no "log" key.
				userTable = new HashMap<String,List>();
				this.log.error("dwrUtil获取表名Map失败："+e);
			}
		}
		return userTable;
	}
		
	/**
	 * Same owner grouping as getTableByUser, applied to view names, with the same "log" entry.
	 */
	public Map<String,List> getViewByUser(String robotid, DbParams dbParams) {
		Map<String,List> userView = new HashMap<String,List>();
		if(setRobotConfig(robotid)){

			try {
				List<String> view = configLogic.getView(dbParams);
				List<String> log = new ArrayList<String>();
				log.add(configLogic.getSystemLog());
				userView.put("log", log);

				for(String tab: view){
					String[] user_table = tab.split("\\." );
					if(user_table.length == 2){
						if(userView.containsKey(user_table[0])){
							List<String> list = userView.get(user_table[0]);
							list.add(tab);
						}
						else{
							List<String> list = new ArrayList<String>();
							list.add(tab);
							userView.put(user_table[0], list);
						
						}
					}
					
				}
			} catch (Exception e) {
				userView = new HashMap<String,List>();
				this.log.error("dwrUtil获取视图名称的Map失败："+e);
			}
		}
		return userView;
	}
		
	
	/**
	 * The local current time is the fallback when the robot is unknown or the logic call fails.
	 */
	public Date dwr_getServerTime(String robotid) {
		Date serverDate = new Date();
		if(setRobotConfig(robotid)){
			try {
				serverDate = configLogic.getServerTime();
				} catch (Exception e) {
					serverDate = new Date();
					this.log.error("dwrUtil获取服务器时间失败："+e);
				}
			}
		return serverDate;
	}
	
	/**
	 * The logic's combined result string is passed through, or the exception's message on failure.
	 */
	public String dwr_loadExt(String robotid) {
		String boolAndLog = "";
		if(setRobotConfig(robotid)){

			try {
				boolAndLog = configLogic.loadExt();
			} catch (Exception e) {
				boolAndLog = e.getLocalizedMessage();
				this.log.error("dwrUtil加载服务器组件失败："+e);
				
			}
		}
		return boolAndLog;
	}
	/**
	 * 获取扩展服务器的机器码
	 * @return 机器码，失败时为空串
	 */
	public String dwr_getServerMac(String robothost, int robotport) {
		RobotConfig rc = new RobotConfig();
		rc.setRobothost(robothost);
		rc.setRobotport(robotport);
		rc.setCharset("GBK");
		rc.setRobotvalue(4000);
		rc.setLinkTimeout(3);
		rc.setReadWriteTimeout(10);
		
		try {
			getConfigLogic().setRobotConfig(rc);
			String machineCode = configLogic.getMachineCode();
			return machineCode;
		} catch (Exception e) {
			log.error("dwrUtil添加扩展服务器失败："+e);
		}
		return "";
	}
	
	/**
	 * 验证正则表达式
	 * @return 验证结果信息，失败时为错误信息
	 */
	public String dwr_checkRegex(String robotid, String regextest, String regex) {
		String info = "";
		if(setRobotConfig(robotid)){

			try {
				// Empty when the check returns false without throwing; an exception's message
				// replaces it on failure.
				boolean isPassCheck = getConfigLogic().checkRegex(regextest, regex);
				if (isPassCheck)
					info = "验证正则表达式成功！";
			} catch (Exception e) {
				info = e.getLocalizedMessage();
				log.error("dwrUtil验证正则表达式失败："+e);
			}
		}
		return info;
	}
	
	/**
	 * 创建文件夹
	 * @return 创建结果信息，失败时为错误信息
	 */
	public String dwr_createFolder(String robotid, String directiory) {
		String infoString = "";
		if(setRobotConfig(robotid)){

			try {
				// Empty when createFolder returns false; the exception's message on failure.
				boolean isCreate = configLogic.createFolder(directiory);
				if (isCreate)
					infoString = "创建文件夹成功!";
			} catch (Exception e) {
				infoString = e.getLocalizedMessage();
				log.error("dwrUtil创建文件夹失败："+e);
			}
		
		}
		return infoString;
	}
	
	/**
	 * 检查TRS Server主机的配置，端口无法解析时使用8888
	 * @return 检查通过返回true
	 */
	public boolean dwr_checkBkserver(String robotid, String dbservername, String trs_port, String dbusername,
			String dbpassword, String dbdatabase) {
		if(setRobotConfig(robotid)){

			DbParams dbParams = new DbParams();
			dbParams.setDbtype(DbConst.DBTYPE_TRS);
			dbParams.setDbserver(dbservername);
			// 8888 is used when trs_port is null or not a valid integer; a parse failure is only
			// logged.
			int trsport=8888;
			if(trs_port!=null){
		        try{
		        	trsport = Integer.parseInt(trs_port); 
		            }catch (NumberFormatException e){
		            	trsport = 8888;
		            	log.error(e.getMessage()); 
		            }
			}
			dbParams.setDbport(trsport);
			dbParams.setDbuser(dbusername);
			dbParams.setDbpassword(dbpassword);
			dbParams.setDbdatabase(dbdatabase);
			boolean passed = false;
			// Only ExceptionUtil is caught here; other exceptions from the check propagate to the
			// caller.
			try {
				passed = configLogic.checkBkserver(dbParams);
			} catch(ExceptionUtil e){
				passed = false;
				log.error(e.getMessage());
			}
			return passed;
		}
		return false;
	}
	
	/**
	 * Looks the id up in TrsagentServerExtend and installs the found config on the logic; null,
	 * empty or unknown ids return false and leave the logic's current config untouched.
	 */
	private boolean setRobotConfig(String robotid){
		if(robotid!=null && !robotid.equals("")){
			RobotConfig rc = TrsagentServerExtend.getRobotConfig(robotid);
			if(rc!=null){
				getConfigLogic().setRobotConfig(rc);
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	public IConfigLogic getConfigLogic() {
		return configLogic;
	}

	/**
	 * 实例logic
	 * @param configLogic
	 */
	public void setConfigLogic(IConfigLogic configLogic) {
		this.configLogic = configLogic;
	}
	
}
