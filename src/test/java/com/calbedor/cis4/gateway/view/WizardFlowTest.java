/*
 * Drives the whole task wizard end to end for the four pairs of source type (0 or 5) and target
 * policy (0 or 1), then reads the saved task back through the config logic. steps() builds a table
 * of wizard pages and form fields for one pair. walk() replays that table with GET and POST and
 * checks each redirect. create() runs both under a fresh task name that is recorded for cleanup.
 * Class hooks note whether the data folder and the month's log already existed, so restoreData can
 * put them back. Further tests cover renaming edits and saves the robot refuses.
 */
package com.calbedor.cis4.gateway.view;

import static org.junit.Assert.*;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.CkmData;
import com.calbedor.cis4.gateway.logic.IConfigLogic;
import com.calbedor.cis4.gateway.logic.util.GWSysApplication;
import com.calbedor.cis4.gateway.view.dwr.DwrUtil;
import com.calbedor.cis4.util.DateTimeUtil;
import com.calbedor.cis4.util.ExceptionUtil;
import com.calbedor.cis4.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.util.FileSystemUtils;
import org.springframework.web.servlet.ModelAndView;

/**
 * 任务向导：四类任务按控制器的分支走完每一步（GET 取表单，POST 绑定提交，跟随返回的 redirect 到下一步），
 * 保存到替身机器人（127.0.0.1:8004），源为 stubs/sample.sql 的 gw_source.customer，类型 0 的目标为 gw_trs 的表；
 * 改名编辑（删除后新建 / 增量任务的修改）；被拒的保存（新建时备份，编辑时回滚）。
 */
public class WizardFlowTest extends WebTestBase {
	/**
	 * Removed as a whole after the class only if it did not exist before the run.
	 */
	private static final File DATA = new File(GWSysApplication.getSysDataFolder());
	/**
	 * Log named after the current month in yyyy-MM form; the tests search it for the messages
	 * written when a task is created or renamed.
	 */
	private static final File LOG = new File(GWSysApplication.getSystemExecuteFolder_File(),
			DateTimeUtil.getFormatFromDate(new Date(), "yyyy-MM") + ".log");
	/**
	 * Appended after isAdd and viewName in the target connection URL, so it starts with "&".
	 */
	private static final String TRS = "&trs_server=127.0.0.1&trs_port=3306&trs_username=root&trs_password=";
	private static boolean dataExisted;
	private static String logBefore;
	/**
	 * Looked up again for each test instance; bean() builds the contexts only once.
	 */
	private final IConfigLogic logic = bean("configLogic");
	/**
	 * Every task name a test may leave on the robot, including new names after a rename, so
	 * deleteTasks can remove them.
	 */
	private final List<String> names = new ArrayList<String>();

	@BeforeClass
	public static void keepData() throws Exception {
		dataExisted = DATA.exists();
		// The old log text is kept in memory so lines written by these tests can be undone.
		logBefore = LOG.exists() ? FileUtil.readTextFile(LOG.getPath()) : null;
	}

	@AfterClass
	public static void restoreData() throws Exception {
		// Three cases: if the data folder was new, delete it whole; if it existed but the log did
		// not, delete only the log; otherwise rewrite the log with its earlier text.
		if (!dataExisted) {
			FileSystemUtils.deleteRecursively(DATA);
		} else if (logBefore == null) {
			LOG.delete();
		} else {
			FileUtil.writeFile(LOG.getPath(), logBefore);
		}
	}

	@After
	public void deleteTasks() {
		// Names that are already gone, such as the old name after a rename, raise ExceptionUtil;
		// that is swallowed so the remaining names are still deleted.
		for (String name : names) {
			try {
				logic.delete(name);
			} catch (ExceptionUtil e) {
				// 已不在
			}
		}
	}

	/** url 可带查询串 */
	private static ModelAndView call(String method, MockHttpSession s, String url, String... params) throws Exception {
		// Splits "page.do?a=1&b=2" into the bean path and the query; query pairs are added after
		// the form parameters.
		String[] u = url.split("\\?");
		MockHttpServletRequest request = request(method, s, params);
		for (String p : u.length > 1 ? u[1].split("&") : new String[0]) {
			// The value is everything after the first "=", so "regex=b$" keeps "b$". A pair
			// without "=" uses its whole text as both name and value, because indexOf gives -1 and
			// substring(0) is the whole text.
			request.addParameter(p.split("=")[0], p.substring(p.indexOf('=') + 1));
		}
		// Controller bean names carry a leading slash, as in "/login.do".
		return handle("/" + u[0], request);
	}

	/**
	 * 一行一步：URL 与提交的字段，字段名 "+" 的值为提交前取的页内部分（GET）；以 ~ 开头的为弹出页，提交回到自身
	 * （如浏览器般再取一次）或关窗。
	 * 其余步骤的提交须转向下一步，最后一步转向任务列表。
	 */
	private static void walk(MockHttpSession s, String[][] steps) throws Exception {
		for (int i = 0; i < steps.length; i++) {
			String[] st = steps[i];
			// A leading "~" marks a popup and is stripped from the URL.
			boolean popup = st[0].startsWith("~");
			String url = st[0].substring(popup ? 1 : 0), next = "mission_Right.do";
			// The GET of each step must render a view under "mission/"; the URL is used as the
			// failure message.
			assertTrue(url, call("GET", s, url).getViewName().startsWith("mission/"));
			List<String> post = new ArrayList<String>();
			for (int j = 1; j < st.length; j += 2) {
				// A "+" entry fetches a page fragment, such as a content page with isAdd
				// parameters, before the POST; it is not posted.
				if (st[j].equals("+")) {
					assertTrue(st[j + 1], call("GET", s, st[j + 1]).getViewName().startsWith("mission/"));
				} else {
					post.addAll(Arrays.asList(st[j], st[j + 1]));
				}
			}
			// Scanning from the last step back to i+1 leaves next at the nearest later step that
			// is not a popup, with its query removed. Example: with "~ftp", "~ckm" and
			// "aimDB_Synchronize_Mode.do" following, next becomes "aimDB_Synchronize_Mode.do".
			// With no later step, next stays mission_Right.do.
			for (int k = steps.length - 1; k > i; k--) {
				next = steps[k][0].startsWith("~") ? next : steps[k][0].split("\\?")[0];
			}
			// The POST is sent without the query string, so the start parameters reach only the
			// first step's GET.
			url = url.split("\\?")[0];
			String view = call("POST", s, url, post.toArray(new String[0])).getViewName();
			// A popup that redirects back to itself is fetched again, as a browser would. Any
			// other popup result must be the close view. A normal step must redirect to next.
			if (popup && view.equals("redirect:" + url)) {
				call("GET", s, url);
			} else {
				assertEquals(url, popup ? "mission/task_Run_Plan_Close" : "redirect:" + next, view);
			}
		}
	}

	/** 各类任务的步骤；start 为第一步的查询串（新建时类型与策略，编辑时任务名） */
	private static String[][] steps(String name, boolean rdb, boolean trs, String start) {
		// The steps depend on rdb and trs. Example: rdb=false, trs=true gives only the target
		// connection step, which carries the start query and adds gw_trs.v_article with isAdd=2,
		// followed by the run plan and info steps. rdb=true, trs=false skips the target connection
		// and mapping steps but keeps the parameter, update-mode, FTP, CKM and sync steps.
		List<String[]> l = new ArrayList<String[]>();
		if (rdb) {
			l.add(new String[] { "sourceDB_Conn.do?" + start, "task_name", name, "rdbConfig.rdb_server", "127.0.0.1",
					"rdbConfig.rdb_username", "root", "rdbConfig.rdb_password", "", "rdbConfig.rdb_client_charset", "UTF-8" });
			l.add(new String[] { "sourceDB_TableView_Select.do", "databases", "gw_source", "rdbConfig.rdb_view", "false",
					"rdbConfig.rdb_table", "gw_source.customer" });
			l.add(new String[] { "source_Colunmn_Set.do", "+", "source_Column_Set_Content.do", "tablePK", "id" });
		}
		if (trs || !rdb) {
			// The start query belongs to the first step, which is this one when there are no
			// source steps.
			l.add(new String[] { "aimDB_Conn_Set.do" + (rdb ? "" : "?" + start), "+", "aimDB_Conn_Set_Content.do?isAdd="
					+ (rdb || !trs ? "1&viewName=gw_trs.article" : "2&viewName=gw_trs.v_article") + TRS, "task_name", name });
		}
		if (rdb && trs) {
			// Maps source id to id and name to title; rdbToTrs checks title on field 1.
			l.add(new String[] { "mapping_Column.do", "result", "0,id,id,,,1,0,|0,name,title,,,0,0," });
		}
		if (rdb || !trs) {
			l.add(new String[] { "aimDB_ParamSet.do", "trs_directory", "/tmp/gw", "trs_ctrl", "ctl", "trs_batch", "500",
					"data", "id,id,,1,0,;name,name,,0,0,", "trs_charset", "1", "trs_file_ok", "1" });
		}
		if (rdb) {
			// 全部更新：分段、指定字符集、前缀、临时表；增量更新：都不用
			l.add(trs ? new String[] { "task_UpdateMode_Set.do", "rdbConfig.rdb_policy", "0", "rdbConfig.rdb_all_type", "1",
					"rdbConfig.rdb_temp", "tmp_" + name, "rdb_seg_set", "1", "rdb_seg_thread", "2", "rdb_seg_record", "500",
					"charsetSet", "2", "rdb_charset", "2", "trs_charset", "1", "trs_prefix_set", "3", "trs_prefix", "p_" }
					: new String[] { "task_UpdateMode_Set.do", "rdbConfig.rdb_policy", "1", "rdbConfig.rdb_all_type", "0" });
			l.add(new String[] { "~aimDB_Synchronize_Mode_Ftp_Conn.do", "ftpConfig.ftp_server", "127.0.0.1",
					"ftpConfig.ftp_port", "21", "ftpConfig.ftp_user", "gw", "ftpConfig.ftp_password", "pw",
					"ftpConfig.ftp_pasv", "0", "ftpConfig.ftp_nolargefile", "0" });
			l.add(new String[] { "~aimDB_Synchronize_Mode_CKMPath_Set.do", "ckm_23", "/ckm/summary", "ckm_35", "/ckm/entity" });
			// Adds "^a", then "b$", then removes index 0, leaving "[b$]", which create() checks.
			l.add(new String[] { "aimDB_Synchronize_Mode.do", "+", "aimDB_Synchronize_Mode_Regex.do?isadd=1&regex=^a",
					"+", "aimDB_Synchronize_Mode_Regex.do?isadd=1&regex=b$", "+",
					"aimDB_Synchronize_Mode_Regex.do?isadd=2&regexSeq=0", "node_type", "2" });
		}
		// An interval of 0 h 10 m 0 s is the 600 seconds that create() checks.
		l.add(new String[] { "task_Run_Plan.do", "run_policy", "1", "run_from_hour", "0", "run_to_hour", "23", "multiH", "0",
				"multiM", "10", "multiS", "0" });
		l.add(new String[] { "task_Info_Show.do", "+", "task_Info_Show_Content.do" });
		return l.toArray(new String[0][]);
	}

	/** 新建一个任务，走完其全部步骤，返回机器人上的任务 */
	private AgentConfig create(int dbtype, int trspolicy) throws Exception {
		// The nanoTime suffix keeps names unique across tests and runs; dbtype 5 with policy 1
		// gives "wiz_51_" followed by the number.
		String name = "wiz_" + dbtype + trspolicy + "_" + System.nanoTime();
		names.add(name);
		MockHttpSession s = adminSession();
		walk(s, steps(name, dbtype != 0, trspolicy == 1, "rdb_type=" + dbtype + "&trs_policy=" + trspolicy));
		// After the last step, neither taskName nor the task stored under its own name may remain
		// in the session.
		assertNull(s.getAttribute("taskName"));
		assertNull(s.getAttribute(name));
		assertTrue(FileUtil.readTextFile(LOG.getPath()).contains("新建任务名称为【" + name + "】"));
		AgentConfig ac = logic.get(name);
		assertEquals(dbtype, ac.getRdbConfig().getRdb_type());
		assertEquals(trspolicy, ac.getTrsConfig().getTrs_policy());
		assertEquals(600, ac.getRunConfig().getRun_interval());
		if (dbtype != 0) {
			assertEquals("gw_source.customer", ac.getRdbConfig().getRdb_table());
			assertEquals("[b$]", ac.getNode_list().toString());
			assertEquals(2, ac.getTrsConfig().getNode_type());
			assertEquals("127.0.0.1:21 gw 0 0", ac.getFtpConfig().getFtp_server() + ":" + ac.getFtpConfig().getFtp_port()
					+ " " + ac.getFtpConfig().getFtp_user() + " " + ac.getFtpConfig().getFtp_pasv() + " "
					+ ac.getFtpConfig().getFtp_nolargefile());
			// Each extension function entry is checked: values 23 and 35 must carry the posted
			// paths, and all others an empty or null path.
			for (CkmData ckm : ac.getExt_func_list()) {
				assertEquals(ckm.getValue() == 23 ? "/ckm/summary" : ckm.getValue() == 35 ? "/ckm/entity" : "",
						ckm.getPath() == null ? "" : ckm.getPath());
			}
		}
		// The directory is posted only when the parameter step is in the list, which is when rdb
		// is set or policy is 0.
		if (dbtype != 0 || trspolicy == 0) {
			assertEquals("/tmp/gw", ac.getTrsConfig().getTrs_directory());
		}
		return ac;
	}

	@Test
	public void rdbToTrs() throws Exception {
		AgentConfig ac = create(5, 1);
		assertEquals("id", ac.getRdbConfig().getRdb_seg_field());
		assertEquals(2, ac.getRdbConfig().getRdb_seg_thread());
		assertEquals("tmp_" + ac.getTask_name(), ac.getRdbConfig().getRdb_temp());
		assertEquals("p_", ac.getTrsConfig().getTrs_prefix());
		assertEquals(2, ac.getRdbConfig().getRdb_charset());
		assertEquals("title", ac.getField_list().get(1).getFieldData2().getField_name2());
		// The last machine entry is the one added by the target connection step.
		assertEquals("gw_trs.article", ac.getMachine_list().get(ac.getMachine_list().size() - 1).getTrs_database());
		// Registers a robot server only to get a robot id for the DWR regex check; clearRobots
		// removes it afterward.
		String robotid = addRobot("wizard", ROBOT_HOST, ROBOT_PORT, "").getRobotid();
		DwrUtil dwr = bean("dwrUtil");
		assertEquals("验证正则表达式成功！", dwr.dwr_checkRegex(robotid, "^a", "abc"));
		// Input that does not match gives an empty string.
		assertEquals("", dwr.dwr_checkRegex(robotid, "^a", "bca"));
	}

	@Test
	public void rdbToFile() throws Exception {
		AgentConfig ac = create(5, 0);
		assertEquals(1, ac.getRdbConfig().getRdb_policy());
		assertFalse(ac.getRdbConfig().isRdb_seg());
		assertEquals("id", ac.getField_list().get(0).getFieldData2().getField_name2());
	}

	@Test
	public void fileToTrs() throws Exception {
		AgentConfig ac = create(0, 0);
		assertEquals(1, ac.getTrsConfig().getTrs_charset());
		assertEquals("gw_trs.article", ac.getMachine_list().get(0).getTrs_database());
	}

	@Test
	public void optimisedTrs() throws Exception {
		AgentConfig ac = create(0, 1);
		assertEquals("gw_trs.article", ac.getMachine_list().get(0).getTrs_database());
	}

	/** 全部更新的任务删除后新建，增量更新的任务就地修改；两者都改名 */
	@Test
	public void editRenames() throws Exception {
		// Runs policy 1 first, then 0; each pass creates a task, then edits it by starting from
		// "taskName=" with its old name.
		for (int trspolicy = 1; trspolicy >= 0; trspolicy--) {
			String old = create(5, trspolicy).getTask_name(), name = old + "_new";
			names.add(name);
			walk(adminSession(), steps(name, true, trspolicy == 1, "taskName=" + old));
			// The edit posts rdb_policy 0 when trs is set and 1 otherwise, so the saved policy is
			// 1 - trspolicy.
			assertEquals(1 - trspolicy, logic.get(name).getRdbConfig().getRdb_policy());
			assertTrue(FileUtil.readTextFile(LOG.getPath()).contains("原名称【" + old + "】现在名称为【" + name + "】"));
			// Once the edit is done, the old name must be gone, and get() must fail with a message
			// that names it.
			try {
				logic.get(old);
				fail(old);
			} catch (ExceptionUtil e) {
				assertTrue(e.getMessage().contains(old));
			}
		}
	}

	/** 与机器人上已有的任务同名：新建时备份后报错，改名编辑时删除了原任务再新建失败，回滚出原任务 */
	@Test
	public void refusedSaves() throws Exception {
		// Both tasks are type 0 with policy 1; taken is reused as a name that already exists on
		// the robot.
		String taken = create(0, 1).getTask_name(), other = create(0, 1).getTask_name();
		try {
			walk(adminSession(), steps(taken, false, true, "rdb_type=0&trs_policy=1"));
			fail();
		} catch (ExceptionUtil e) {
			assertEquals("新建任务发生异常", e.getMessage());
			// The regex pulls "backupN.xml" out of the detail text; the delete also checks that
			// the backup was written to the temp folder.
			String backup = e.getDetail().replaceAll(".*(backup\\d+\\.xml).*", "$1");
			assertTrue(new File(GWSysApplication.getSystemExecuteFolder_Temp(), backup).delete());
		}
		try {
			// Renaming other to taken must fail; the check below confirms that other is back after
			// the rollback.
			walk(adminSession(), steps(taken, false, true, "taskName=" + other));
			fail();
		} catch (ExceptionUtil e) {
			assertEquals("修改任务发生异常,回滚任务成功！", e.getMessage());
		}
		assertEquals(other, logic.get(other).getTask_name());
	}
}
