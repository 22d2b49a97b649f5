/*
 * Exercises task operations that the task list and the server tree reach through web handlers,
 * against a robot added before each test. Tasks are built from the XML record returned by rec and
 * added through the config logic. Their names go into created, and dropTasks deletes whichever of
 * them are still on the robot. The handlers write a monthly change log and an export file under
 * WEB-INF/config/data. keepFiles saves the bytes of both before the class runs. restoreFiles
 * writes those bytes back, or deletes a file that did not exist before. Results are checked
 * against state read back from the robot through downloadConfig and the DWR mission list.
 */
package com.calbedor.cis4.gateway.view;

import static org.junit.Assert.*;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.DbStatus;
import com.calbedor.cis4.gateway.bean.LogConfig;
import com.calbedor.cis4.gateway.bean.LogData;
import com.calbedor.cis4.gateway.bean.RunConfig;
import com.calbedor.cis4.gateway.helper.ConfigHelper;
import com.calbedor.cis4.gateway.logic.IConfigLogic;
import com.calbedor.cis4.gateway.view.dwr.DwrUtil;
import com.calbedor.cis4.gateway.view.form.MissionForm;
import com.calbedor.cis4.socket.config.RobotConfig;
import com.calbedor.cis4.util.ExceptionUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockMultipartHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;

/**
 * 任务列表与服务器树上的任务操作：运行/停止与日志、删除、导出、导入、详细、运行计划、日志参数、组件。
 * 运行时写出的当月修改日志与导出文件在类结束时复原。
 */
public class TaskOperationTest extends WebTestBase {
	private static final File DATA = new File(WEBROOT, "WEB-INF/config/data");
	/**
	 * The change log is named by the year and month of the current date.
	 */
	private static final File LOG = new File(DATA, "file/" + new SimpleDateFormat("yyyy-MM").format(new Date()) + ".log");
	private static final File EXPORT = new File(DATA, "temp/agent.xml");
	/**
	 * null records that a file was absent, so put deletes it when restoring.
	 */
	private static byte[] oldLog, oldExport;
	private final List<String> created = new ArrayList<String>();
	private RobotConfig rc;
	private MockHttpSession session;
	private IConfigLogic logic;
	private DwrUtil dwr;

	@BeforeClass
	public static void keepFiles() throws IOException {
		oldLog = read(LOG);
		oldExport = read(EXPORT);
	}

	@AfterClass
	public static void restoreFiles() throws IOException {
		put(LOG, oldLog);
		put(EXPORT, oldExport);
		// File.delete removes a directory only when it is empty, so these calls leave folders that
		// still hold other files.
		LOG.getParentFile().delete();
		EXPORT.getParentFile().delete();
		DATA.delete();
	}

	private static byte[] read(File f) throws IOException {
		return f.exists() ? Files.readAllBytes(f.toPath()) : null;
	}

	private static void put(File f, byte[] b) throws IOException {
		if (b == null) f.delete();
		else Files.write(f.toPath(), b);
	}

	@Before
	public void robot() throws Exception {
		// Each test gets a new robot. The session's robotid attribute selects it for the handlers
		// that read it.
		rc = addRobot("ops", ROBOT_HOST, ROBOT_PORT, "");
		session = adminSession();
		session.setAttribute("robotid", rc.getRobotid());
		logic = bean("configLogic");
		logic.setRobotConfig(rc);
		dwr = bean("dwrUtil");
	}

	@After
	public void dropTasks() throws Exception {
		logic.setRobotConfig(rc);
		// The robot's tasks are listed once, and only names from created that are still present
		// are deleted. That way tests that deleted their own task do not fail here.
		List<String> left = names();
		for (String n : created) {
			if (left.contains(n)) logic.delete(n);
		}
	}

	/** 优化 TRS 任务：只须一台目标服务器 */
	private static String rec(String name) {
		// With an empty name, this record is the nameless case in the import test.
		return "<REC><task_name>" + name + "</task_name><rdb_type>0</rdb_type><trs_policy>1</trs_policy>"
				+ "<machine_list><machine><trs_server>127.0.0.1</trs_server></machine></machine_list></REC>";
	}

	private String add(String prefix) throws Exception {
		String name = prefix + System.nanoTime();
		created.add(name);
		// Wrapping the record in INFO lets stringToObjects parse it, and its first result is the
		// only task.
		assertTrue(logic.add(ConfigHelper.stringToObjects("<INFO>" + rec(name) + "</INFO>").get(0)));
		return name;
	}

	private List<String> names() throws Exception {
		List<String> l = new ArrayList<String>();
		for (AgentConfig a : logic.downloadConfig()) l.add(a.getTask_name());
		return l;
	}

	/**
	 * Returns null when the task is absent, so the chained getters in the tests then throw
	 * NullPointerException.
	 */
	private MissionForm listed(String name) {
		for (MissionForm f : dwr.dwr_getMissionList(rc.getRobotid(), -1, -1)) {
			if (f.getTask_name().equals(name)) return f;
		}
		return null;
	}

	private static String changeLog() throws IOException {
		// The whole change log is decoded with the platform default charset.
		return new String(Files.readAllBytes(LOG.toPath()));
	}

	@Test
	public void runStopAndLiveLog() throws Exception {
		String name = add("op_run_");
		// runtag 1 starts the task and shows its live log. The same handler with runtag 0, below,
		// stops it.
		ModelAndView mv = handle("/mission_Run_Log_List.do", request("GET", session, "taskName", name, "runtag", "1"));
		assertEquals("mission/mission_Run_Log_List", mv.getViewName());
		assertEquals(name, mv.getModel().get("_taskName"));
		assertFalse(((List<?>) mv.getModel().get("logList")).isEmpty());
		assertEquals(1, listed(name).getStatus());
		assertEquals(1, listed(name).getRun_times());
		List<LogData> log = dwr.dwr_getNowLog(rc.getRobotid(), name, -1, -1);
		// Asking for one task name returns only lines of that task.
		for (LogData d : log) assertEquals(name, d.getTask_name());
		assertTrue(log.get(log.size() - 1).getContent().contains("开始执行任务"));

		handle("/mission_Run_Log_List.do", request("GET", session, "taskName", name, "runtag", "0"));
		assertEquals(0, listed(name).getStatus());
		log = dwr.dwr_getNowLog(rc.getRobotid(), name, -1, -1);
		// 机器人的日志行以到毫秒的时间开头，页面的时间列到秒
		assertEquals("结束执行任务 [" + name + "]    任务已停止，共运行1次", log.get(log.size() - 1).getContent());
		// Run times in the list are cut to whole seconds, 19 characters.
		assertTrue(log.get(0).getRun_time().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void deleteWritesChangeLog() throws Exception {
		String name = add("op_del_");
		assertEquals("redirect:mission_Right.do", handle("/mission_Delete.do", request("GET", session, "taskName", name)).getViewName());
		assertFalse(names().contains(name));
		assertTrue(changeLog().contains("用户名：admin 删除任务【" + name + "】"));
	}

	@Test
	public void exportOneOrAllAndShowDetails() throws Exception {
		// The first name is non-ASCII and must survive the export, which exported() reads back as
		// GBK.
		String one = add("导出_"), other = add("op_exp_");
		assertEquals("mission/mission_Download", handle("/mission_Download.do", request("GET", session, "taskName", one)).getViewName());
		// The handler leaves the file's location in the session: originFileName here, and filePath
		// with fileName as used by exported().
		assertEquals("agent.xml", session.getAttribute("originFileName"));
		List<AgentConfig> got = exported();
		assertEquals(1, got.size());
		assertEquals(one, got.get(0).getTask_name());
		// The single machine from rec is still present in the exported task.
		assertEquals(1, got.get(0).getMachine_list().size());

		// Without taskName, every task on the robot is exported.
		handle("/mission_Download.do", request("GET", session));
		List<String> all = new ArrayList<String>();
		for (AgentConfig a : exported()) all.add(a.getTask_name());
		assertTrue(all.contains(one) && all.contains(other));

		AgentConfig shown = (AgentConfig) handle("/task_Info_Show_Content.do", request("GET", session, "taskName", one))
				.getModel().get("agentConfig");
		assertEquals(one, shown.getTask_name());
	}

	private List<AgentConfig> exported() throws Exception {
		File f = new File((String) session.getAttribute("filePath"), (String) session.getAttribute("fileName"));
		return ConfigHelper.stringToObjects(new String(Files.readAllBytes(f.toPath()), "GBK"));
	}

	@Test
	public void importAddsNewReportsDuplicateAndNameless() throws Exception {
		// fresh is never added directly. It is only recorded in created so cleanup removes it
		// after the import adds it.
		String dup = add("op_dup_"), fresh = "op_imp_" + System.nanoTime();
		created.add(fresh);
		try {
			// The file holds one new record, one duplicate and one nameless record. Import throws
			// a summary whose detail lists the duplicate in brackets and notes the empty name. The
			// new task is still added, as checked after the catch.
			upload("<?xml version=\"1.0\" encoding=\"GBK\"?><INFO>" + rec(fresh) + rec(dup) + rec("") + "</INFO>");
			fail();
		} catch (ExceptionUtil e) {
			assertEquals("部分任务名已经存在！", e.getMessage());
			assertTrue(e.getDetail(), e.getDetail().contains("[" + dup + "]") && e.getDetail().contains("任务名为空"));
		}
		assertTrue(names().contains(fresh));
		try {
			// Content that is not task XML fails with a format error before any task is made.
			upload("不是任务文件");
			fail();
		} catch (ExceptionUtil e) {
			assertEquals("文件内容格式不符合要求，无法生成任务！", e.getMessage());
		}
	}

	/** 如页面：取表单，再以 multipart 提交文件 */
	private void upload(String content) throws Exception {
		assertEquals("mission/mission_Upload", handle("/mission_Upload.do", request("GET", session)).getViewName());
		MockMultipartHttpServletRequest post = new MockMultipartHttpServletRequest();
		post.setMethod("POST");
		post.setSession(session);
		post.addFile(new MockMultipartFile("file", "agent.xml", "text/xml", content.getBytes("GBK")));
		// Exceptions thrown by the handler reach the caller, and the import test relies on that.
		handle("/mission_Upload.do", post);
	}

	@Test
	public void runPlanFromListSavedAtOnce() throws Exception {
		String name = add("op_plan_");
		MockHttpServletRequest get = request("GET", session, "isshowtab", "1", "taskName", name);
		assertEquals("mission/task_Run_Plan", handle("/task_Run_Plan.do", get).getViewName());
		// Before any plan is saved, the form reports run_policy 0.
		assertEquals(0, get.getAttribute("run_policy"));
		assertEquals("mission/task_Run_Plan_Close", handle("/task_Run_Plan.do", request("POST", session, "isshowtab", "1",
				"taskName", name, "run_policy", "1", "run_from_hour", "8", "run_to_hour", "18", "multiH", "0", "multiM", "0",
				"multiS", "10")).getViewName());
		RunConfig run = null;
		for (AgentConfig a : logic.downloadConfig()) {
			if (a.getTask_name().equals(name)) run = a.getRunConfig();
		}
		assertEquals(1, run.getRun_policy());
		assertEquals(30, run.getRun_interval());
		assertEquals(8, run.getRun_from_hour());
		assertEquals(18, run.getRun_to_hour());
		// Saving a plan appends a line naming the task to the change log.
		assertTrue(changeLog().contains("修改了任务【" + name + "】的运行计划"));

		get = request("GET", session, "isshowtab", "1", "taskName", name);
		handle("/task_Run_Plan.do", get);
		assertEquals(30, get.getAttribute("multiS"));
		// 机器人的时间以秒计
		long time = dwr.dwr_getServerTime(rc.getRobotid()).getTime();
		assertEquals(0, time % 1000);
		assertTrue(Math.abs(time - System.currentTimeMillis()) < 5000);

		// 每周：星期五（页面 0 为星期日）10:20:30，任务列表的下次运行为其后第一个
		handle("/task_Run_Plan.do", request("POST", session, "isshowtab", "1", "taskName", name, "run_policy", "3",
				"run_weekday", "5", "weekH", "10", "weekM", "20", "weekS", "30"));
		// Takes this week's Friday at 10:20:30, or today if today is Friday. If that moment has
		// passed, it moves a week on. For example, on a Friday at 11:00 the expected run is the
		// next Friday.
		LocalDateTime fri = LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY)).atTime(10, 20, 30);
		fri = fri.isAfter(LocalDateTime.now()) ? fri : fri.plusWeeks(1);
		assertEquals(fri.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), listed(name).getNext_run_time_format());
	}

	@Test
	public void logSettingsRoundTripAndComponents() throws Exception {
		// The current settings are kept. The finally block points the logic back at this robot and
		// restores them.
		LogConfig old = logic.getLogConfig();
		try {
			assertEquals("mission/mission_Global_Log_Set", handle("/mission_Global_Log_Set.do", request("GET", session)).getViewName());
			// log_size is posted in megabytes and read back in bytes, so 7 becomes 7 * 1024 *
			// 1024. The form fields logtype and outputtype map to log_type and output_type.
			assertEquals("redirect:mission_Global_Log_List.do", handle("/mission_Global_Log_Set.do", request("POST", session,
					"log_size", "7", "bak_span", "2", "bak_count", "3", "logtype", "1", "outputtype", "0")).getViewName());
			MockHttpServletRequest list = request("GET", session);
			handle("/mission_Global_Log_List.do", list);
			LogConfig now = (LogConfig) list.getAttribute("logConfig");
			assertEquals(7 * 1024 * 1024, now.getLog_size());
			assertEquals(3, now.getBak_count());
			assertEquals(1, now.getLog_type());
		} finally {
			logic.setRobotConfig(rc);
			logic.setLogConfig(old);
		}
		DbStatus db = (DbStatus) handle("/mission_Db_Registered.do", request("GET", session)).getModel().get("dbStatus");
		// Only the trs and mysql flags of the registered-database status are expected to be set.
		assertTrue(db.isTrs() && db.isMysql() && !db.isOracle());

		assertFalse(dwr.dwr_loadExt(rc.getRobotid()).isEmpty());
		MockHttpServletRequest ext = request("GET", session, "robotid", rc.getRobotid());
		handle("/mission_Load_CKM_Extend.do", ext);
		// ext_server_name is the name given to addRobot in robot().
		assertEquals("ops", ext.getAttribute("ext_server_name"));
		assertEquals(true, ext.getAttribute("extStatus"));
	}
}
