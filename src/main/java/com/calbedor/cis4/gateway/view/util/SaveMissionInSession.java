/*
 * Keeps the agent configuration a user is editing in the HTTP session across requests, keyed by
 * task name. saveMission takes the config from one of three sources: a stored task named by the
 * taskName request parameter, the config already held in the session, or a fresh empty config
 * parked under the key "temp". The session attributes "taskName", "dbtype", "trspolicy" and
 * "oldTaskName" record which config is current and what database type and search policy built it,
 * and later requests compare against them. A fresh config stays under "temp" until updateMission
 * moves it to its real task name. configLogic must be injected before saveMission runs, since it
 * is used on every call.
 */
package com.calbedor.cis4.gateway.view.util;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.CkmData;
import com.calbedor.cis4.gateway.bean.FieldData;
import com.calbedor.cis4.gateway.bean.FtpConfig;
import com.calbedor.cis4.gateway.bean.MachineData;
import com.calbedor.cis4.gateway.bean.RdbConfig;
import com.calbedor.cis4.gateway.bean.RunConfig;
import com.calbedor.cis4.gateway.bean.TrsConfig;
import com.calbedor.cis4.gateway.logic.IConfigLogic;
import com.calbedor.cis4.socket.config.RobotConfig;
import com.calbedor.cis4.util.ExceptionUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SaveMissionInSession {
	/**
	 * Loads stored configs by task name and receives the robot config chosen for each request.
	 */
	private IConfigLogic configLogic;
	/**
	 * Fallback robot config, used when the session has no robotid or the robotid has no match in
	 * TrsagentServerExtend's cached list.
	 */
	private RobotConfig robotConfig;

	/**
	 * Returns the config the form should show and leaves the session pointing at it. The branch
	 * depends on which of the taskName request parameter and the taskName session attribute are
	 * present.
	 */
	public AgentConfig saveMission(HttpServletRequest request) {
		/* 将用户指定的关系型数据库类型、trs检索方式和任务名写入session，以备后用 */
		HttpSession session = request.getSession();
		String dbtype = request.getParameter("rdb_type");
		String trspolicy = request.getParameter("trs_policy");
		String taskName = request.getParameter("taskName");
		// Saved on each request that names a task, so a later request without a taskName can tell
		// that a named task was opened.
		if (taskName != null) {
			/* 将修改前的任务名作为一个变量存入session，以便当用户从页面传过来相同的新任务名时进行相应处理 */
			session.setAttribute("oldTaskName", taskName);
		}
		String _taskName = (String) session.getAttribute("taskName");
		// Default result, returned as an empty config with no sub-configs if configLogic.get fails
		// in the first branch.
		AgentConfig agentConfig = new AgentConfig();
		// 初始化机器人配置
		setRobotConfig(request);
		/* 当用户通过表单拿到任务名进行更新时,为防止出意外，不要修改 */
		if (taskName != null) {
			try {
				agentConfig = configLogic.get(taskName);
				session.setAttribute("taskName", taskName);
				session.setAttribute(taskName, agentConfig);
				// Type and policy are stored as strings so later requests can compare them with
				// the raw request parameters.
				session.setAttribute("dbtype", agentConfig.getRdbConfig()
						.getRdb_type() + "");
				session.setAttribute("trspolicy", agentConfig.getTrsConfig()
						.getTrs_policy()
						+ "");
				StringBuffer log = new StringBuffer();
				// Each loaded task starts with a new, empty log buffer.
				session.setAttribute("LOG", log);
				int rdb_policy = agentConfig.getRdbConfig().getRdb_policy();
				// Set only when rdb_policy is 1 and removed otherwise, so a flag from a previously
				// loaded task does not linger.
				if (rdb_policy == 1) {
					session.setAttribute("rdb_policy_update", "true");
				} else {
					session.removeAttribute("rdb_policy_update");
				}
			} catch (ExceptionUtil e) {
				e.printStackTrace();
			}
		} else if (taskName == null && _taskName != null) {
			agentConfig = (AgentConfig) session.getAttribute(_taskName);// 取原来的值
			// The session names a task but holds no config under that name: clear every
			// task-related attribute and fall back to a fresh temp config.
			if (agentConfig == null) {
				session.removeAttribute(_taskName);
				session.removeAttribute("taskName");
				session.removeAttribute("oldTaskName");
				session.removeAttribute("dbtype");
				session.removeAttribute("trspolicy");
				session.removeAttribute("tableOrViewChanged");
				session.removeAttribute("isview");
				session.removeAttribute("viewname");
				session.removeAttribute("table");
				agentConfig = new AgentConfig();
				createAgentConfig(session, dbtype, trspolicy, agentConfig);
				_taskName = "temp";// 新建的配置在 temp 下，待 updateMission 改名
			}
			// Appending "" turns the numbers into parameter-style strings; for example, rdb_type 1
			// and trs_policy 2 give "1" and "2".
			String _dbtype = agentConfig.getRdbConfig().getRdb_type() + "";
			String _trspolicy = agentConfig.getTrsConfig().getTrs_policy() + "";
			String oldTaskName = (String) session.getAttribute("oldTaskName");
			/*
			 * 如果用户拿到的任务名是新的且关系型数据库类型和trs检索方式均与原来不同（全不同或部分不同均算）则创建一个新的agentConfig，如果关系型数据库类型和trs检索方式均与原来相同，再比较是不是相同的任务名
			 */
			if (dbtype != null && trspolicy != null
					&& (!_dbtype.equals(dbtype) || !_trspolicy.equals(trspolicy))) {
				// Type or policy differs. For example, "1"/"2" is held and rdb_type=3,
				// trs_policy=2 is sent: "1" differs from "3", so the old config is dropped and a
				// temp config is built with type 3. If either parameter is missing, neither
				// rebuild branch runs.
				agentConfig = new AgentConfig();
				session.removeAttribute("taskName");
				session.removeAttribute(_taskName);
				session.removeAttribute("dbtype");
				session.removeAttribute("trspolicy");
				createAgentConfig(session, dbtype, trspolicy, agentConfig);
			} else if (dbtype != null && trspolicy != null
					&& _dbtype.equals(dbtype) && _trspolicy.equals(trspolicy)
					&& oldTaskName != null) {
				// Type and policy are unchanged, but oldTaskName shows a named task was opened
				// earlier, so rebuild anyway. Removing oldTaskName makes the next unchanged
				// request keep this temp config instead of rebuilding again.
				agentConfig = new AgentConfig();
				session.removeAttribute("taskName");
				session.removeAttribute(_taskName);
				session.removeAttribute("dbtype");
				session.removeAttribute("trspolicy");
				session.removeAttribute("oldTaskName");
				createAgentConfig(session, dbtype, trspolicy, agentConfig);
			} else {
				// Nothing to rebuild: store the current config, its type and its policy again
				// under the current name.
				session.setAttribute("taskName", _taskName);
				session.setAttribute(_taskName, agentConfig);
				session.setAttribute("dbtype", _dbtype);
				session.setAttribute("trspolicy", _trspolicy);
			}
		} else {
			// No task in the request or the session: build a temp config from whatever parameters
			// arrived, and reset the log and the rdb_policy_update flag.
			createAgentConfig(session, dbtype, trspolicy, agentConfig);
			StringBuffer log = new StringBuffer();
			session.setAttribute("LOG", log);
			session.removeAttribute("rdb_policy_update");
		}
		return agentConfig;
	}


	/**
	 * Acts only while the current config is the temp one. formObj, which must be an AgentConfig or
	 * the cast fails, replaces it under its own task name. After that the name is no longer
	 * "temp", so further calls do nothing.
	 */
	public void updateMission(HttpServletRequest request, Object formObj) {
		HttpSession session = request.getSession();
		String taskName = (String) session.getAttribute("taskName");
		if ("temp".equals(taskName)) {
			// 将Temp替换为真实的taskName
			session.removeAttribute("taskName");
			session.removeAttribute("temp");
			AgentConfig agentConfig = (AgentConfig) formObj;
			session.setAttribute(agentConfig.getTask_name(), agentConfig);
			session.setAttribute("taskName", agentConfig.getTask_name());
			session.setAttribute("dbtype", agentConfig.getRdbConfig()
					.getRdb_type() + "");
			session.setAttribute("trspolicy", agentConfig.getTrsConfig()
					.getTrs_policy()
					+ "");
		}
	}

	/**
	 * 构造对象
	 * 
	 * @param dbtype
	 * @param trspolicy
	 * @param agentConfig
	 */
	private void createAgentConfig(HttpSession session, String dbtype,
			String trspolicy, AgentConfig agentConfig) {
		// Every sub-config and list is created new, so nothing carries over from a previous
		// config.
		RdbConfig rdbConfig = new RdbConfig();
		TrsConfig trsConfig = new TrsConfig();
		FtpConfig ftpConfig = new FtpConfig();
		RunConfig runConfig = new RunConfig();
		List<FieldData> field_list = new ArrayList<FieldData>();
		List<FieldData> ext_list = new ArrayList<FieldData>();
		List<String> node_list = new ArrayList<String>();
		List<MachineData> machine_list = new ArrayList<MachineData>();
		List<CkmData> ext_func_list = new ArrayList<CkmData>();
		try {
			// The extension function list comes from MappingCkmData and stays empty if that call
			// fails.
			ext_func_list = MappingCkmData.getCkmDatas();
		} catch (ExceptionUtil e) {
			e.printStackTrace();
		}
		if (dbtype != null) {
			// Parameters must be numeric strings, or Integer.parseInt throws an uncaught
			// NumberFormatException. A null parameter keeps the default value and leaves the
			// session attribute untouched.
			rdbConfig.setRdb_type(Integer.parseInt(dbtype));
			session.setAttribute("dbtype", dbtype);
		}
		if (trspolicy != null) {
			trsConfig.setTrs_policy(Integer.parseInt(trspolicy));
			session.setAttribute("trspolicy", trspolicy);
		}
		agentConfig.setRdbConfig(rdbConfig);
		agentConfig.setTrsConfig(trsConfig);
		agentConfig.setFtpConfig(ftpConfig);
		agentConfig.setRunConfig(runConfig);
		agentConfig.setField_list(field_list);
		agentConfig.setExt_list(ext_list);
		agentConfig.setNode_list(node_list);
		agentConfig.setMachine_list(machine_list);
		agentConfig.setExt_func_list(ext_func_list);
		// Always parked under "temp", and updateMission later moves it to its real task name.
		agentConfig.setTask_name("temp");
		session.setAttribute("taskName", "temp");
		session.setAttribute("temp", agentConfig);
	}

	private void setRobotConfig(HttpServletRequest request) {
		// Looks up this session's robotid in TrsagentServerExtend's cached list and falls back to
		// the injected robotConfig when there is no robotid or no match; the result goes to
		// configLogic before any lookup it does.
		String robotid = (String) request.getSession().getAttribute("robotid");
		if(robotid != null) {
			RobotConfig rc = TrsagentServerExtend.getRobotConfig(robotid);
			if(rc == null) {
				rc = getRobotConfig();
			}
			getConfigLogic().setRobotConfig(rc);
		} else  {
			getConfigLogic().setRobotConfig(getRobotConfig());
		}
	}

	public IConfigLogic getConfigLogic() {
		return configLogic;
	}

	public void setConfigLogic(IConfigLogic configLogic) {
		this.configLogic = configLogic;
	}

	public RobotConfig getRobotConfig() {
		return robotConfig;
	}

	public void setRobotConfig(RobotConfig robotConfig) {
		this.robotConfig = robotConfig;
	}
}
