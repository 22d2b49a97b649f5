/*
 * Exercises the source-side wizard steps on one mock session. The task being built is stored in
 * the session under its own name, and "taskName" holds that key; every controller call reads and
 * changes that same AgentConfig. start() posts the connection and table choice. The tests then
 * cover column listing, merged and expanded fields, key choice, navigation, table and view
 * changes, and reloading a saved task. Each test begins with a fresh admin session and a newly
 * registered robot.
 */
package com.calbedor.cis4.gateway.view;

import static org.junit.Assert.*;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.CkmData;
import com.calbedor.cis4.gateway.bean.FieldData;
import com.calbedor.cis4.gateway.logic.IConfigLogic;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/** 向导的源端几步：会话中的 AgentConfig 经各控制器一步步传下去，数据来自替身机器人与 MariaDB 的样例库 gw_source */
public class WizardSourceTest extends WebTestBase {
	/**
	 * Replaced in editLoadsTaskByName to act like a new login.
	 */
	private MockHttpSession session;
	private String robotid;

	@Before
	public void login() throws Exception {
		session = adminSession();
		robotid = addRobot("wizard", ROBOT_HOST, ROBOT_PORT, "").getRobotid();
	}

	/** 会话中 taskName 所指的任务 */
	private AgentConfig task() {
		// Two lookups: taskName gives the key, and the task is stored under that key.
		return (AgentConfig) session.getAttribute((String) session.getAttribute("taskName"));
	}

	/**
	 * Returns the request so tests can read the attributes the controller set for its view; the
	 * ModelAndView is dropped.
	 */
	private MockHttpServletRequest get(String url, String... params) throws Exception {
		MockHttpServletRequest request = request("GET", session, params);
		handle(url, request);
		return request;
	}

	/**
	 * GET then POST through form(), returning the POST view name, which is usually a redirect.
	 */
	private String submit(String url, String... params) throws Exception {
		return form(url, session, params).getViewName();
	}

	/** 字段名；keys 为真时只取主键或用户主键 */
	private static String names(List<FieldData> fields, boolean keys) {
		List<String> names = new ArrayList<String>();
		for (FieldData f : fields) {
			// With keys set, a field is kept if it is a key or a user key. Example: id (key), name
			// gives "[id]".
			if (!keys || f.isField_upk() || f.isField_pk()) {
				names.add(f.getField_name());
			}
		}
		return names.toString();
	}

	/** 第一步命名新的 MySQL→TRS 任务并连到样例库，第二步选表 */
	private AgentConfig start(String table) throws Exception {
		String name = "wiz_" + System.nanoTime();
		assertEquals("redirect:sourceDB_TableView_Select.do", submit("/sourceDB_Conn.do", "robotid", robotid,
				"rdb_type", "5", "trs_policy", "1", "task_name", name, "rdbConfig.rdb_server", "127.0.0.1",
				"rdbConfig.rdb_username", "root", "rdbConfig.rdb_password", "", "rdbConfig.rdb_client_charset", "UTF-8"));
		// 新任务从 temp 改放在自己的名下
		assertEquals(name, session.getAttribute("taskName"));
		assertNull(session.getAttribute("temp"));
		assertEquals(name, task().getTask_name());
		// The table page must list the sample database among the databases.
		assertTrue(((List<?>) get("/sourceDB_TableView_Select.do").getAttribute("databases")).contains("gw_source"));
		assertEquals("redirect:source_Colunmn_Set.do", submit("/sourceDB_TableView_Select.do", "databases", "gw_source",
				"rdbConfig.rdb_view", "false", "rdbConfig.rdb_table", table));
		// The database is taken from the posted databases value.
		assertEquals("gw_source", task().getRdbConfig().getRdb_database());
		return task();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void newTaskThroughSourceSteps() throws Exception {
		AgentConfig ac = start("gw_source.customer");
		// The column page lists the table's columns, and only id is a key.
		assertEquals("[id]", names((List<FieldData>) get("/source_Colunmn_Set.do").getAttribute("tableColumn"), true));
		// 任务的字段列表由字段合并页读入
		MockHttpServletRequest content = get("/source_Column_Set_Content.do");
		assertEquals("[id, name, city, created]", names(ac.getField_list(), false));
		// The field type is an index into the types array the content page sets; field 1 (name)
		// maps to "varchar".
		assertEquals("varchar", ((String[]) content.getAttribute("types"))[ac.getField_list().get(1).getField_type()]);

		// 合并 name+city，扩展 created 为日期、name 为扩展函数 keyword（trsckm.xml 中的 41），再删去合并字段
		String back = "redirect:source_Column_Set_Content.do";
		// isAdd=1 adds the merged field "name+city" with "," as its separator.
		assertEquals(back, submit("/source_Column_Set_Content.do", "isAdd", "1", "expandColumn", "name+city", "spiltTag", ","));
		assertEquals(back, submit("/source_Column_Expand.do", "colItem", "created", "isAdd", "2", "dispose", "1",
				"date", "yyyy-MM-dd"));
		assertEquals(back, submit("/source_Column_Expand.do", "colItem", "name", "isAdd", "2", "dispose", "4",
				"ext_func_list", "41"));
		// Extension names carry a kind and a running number: the merge becomes "+M+0+city", the
		// date expansion "+C+1+created_yyyy-MM-dd", and the function "+C+2+name_keyword".
		assertEquals("[+M+0+city, +C+1+created_yyyy-MM-dd, +C+2+name_keyword]", names(ac.getExt_list(), false));
		FieldData merged = ac.getExt_list().get(0), date = ac.getExt_list().get(1);
		assertEquals("name+city", merged.getAlias());
		assertEquals(",", merged.getField_ext());
		// The date expansion (dispose 1) has type 13, while the function expansion takes the
		// function value 41.
		assertEquals(13, date.getExt_type());
		assertEquals("yyyy-MM-dd", date.getField_ext());
		assertEquals("created", date.getAlias());
		assertEquals(41, ac.getExt_list().get(2).getExt_type());
		// isAdd=0 removes an entry by its extension name; the others keep their numbers 1 and 2.
		assertEquals(back, submit("/source_Column_Set_Content.do", "isAdd", "0", "expandColumn", "+M+0+city"));
		assertEquals("[+C+1+created_yyyy-MM-dd, +C+2+name_keyword]", names(ac.getExt_list(), false));

		// 改主键为 name；扩展函数按扩展字段标为已用；再进本步，页面得到用户指定的主键
		assertEquals("redirect:aimDB_Conn_Set.do", submit("/source_Colunmn_Set.do", "tablePK", "name"));
		assertTrue(ac.getRdbConfig().isRdb_user_pk());
		// Index 1 is name in the order id, name, city, created.
		assertTrue(ac.getField_list().get(1).isField_upk() && !ac.getField_list().get(0).isField_upk());
		for (CkmData f : ac.getExt_func_list()) {
			// Only the function with value 41 is marked used.
			assertEquals(f.getName(), f.getValue() == 41, f.isIs_use());
		}
		assertEquals("name", get("/source_Colunmn_Set.do").getAttribute("upk"));

		// 刷新、上一步：会话中的任务不变，回到第一步仍是它
		assertEquals("redirect:sourceDB_TableView_Select.do", submit("/sourceDB_TableView_Select.do", "selfView", "1"));
		assertEquals("redirect:sourceDB_Conn.do", submit("/sourceDB_TableView_Select.do", "preView", "1"));
		assertEquals("redirect:sourceDB_TableView_Select.do", submit("/source_Colunmn_Set.do", "preView", "1"));
		get("/sourceDB_Conn.do");
		// The very same instance, not just an equal task.
		assertSame(ac, task());
		get("/source_Column_Set_Content.do");
		// Reopening the content page with the table unchanged keeps the 4 fields, the 2 extensions
		// and the user key.
		assertEquals(4, ac.getField_list().size());
		assertEquals(2, ac.getExt_list().size());
		assertTrue(ac.getField_list().get(1).isField_upk());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void tableChangeResetsColumns() throws Exception {
		AgentConfig ac = start("gw_source.customer");
		get("/source_Column_Set_Content.do");
		submit("/source_Column_Set_Content.do", "isAdd", "1", "expandColumn", "name+city");
		// 同一张表（大小写不计）：列表与合并字段都留着
		submit("/sourceDB_TableView_Select.do", "databases", "gw_source", "rdbConfig.rdb_table", "GW_SOURCE.CUSTOMER");
		get("/source_Column_Set_Content.do");
		// The table name differs only in case, so the merged field survives.
		assertEquals(1, ac.getExt_list().size());
		// 选了视图而未给视图名：算改动；再照样提交则不算
		submit("/sourceDB_TableView_Select.do", "databases", "gw_source", "rdbConfig.rdb_view", "true");
		// Choosing a view without a view name sets the flag to "true"; posting the same values
		// again clears it and moves on.
		assertEquals("true", session.getAttribute("tableOrViewChanged"));
		assertEquals("redirect:source_Colunmn_Set.do", submit("/sourceDB_TableView_Select.do", "databases", "gw_source",
				"rdbConfig.rdb_view", "true"));
		assertNull(session.getAttribute("tableOrViewChanged"));
		// 换成视图：重读视图的列，合并字段清空；视图的列在基表中是主键的标为主键
		submit("/sourceDB_TableView_Select.do", "databases", "gw_source", "rdbConfig.rdb_view", "true",
				"rdbConfig.rdb_vname", "gw_source.v_customer_orders", "rdbConfig.rdb_table", "gw_source.orders");
		MockHttpServletRequest columns = get("/source_Colunmn_Set.do");
		get("/source_Column_Set_Content.do");
		// The view's four columns replace the fields, and the extensions are cleared.
		assertEquals("[id, name, order_no, amount]", names(ac.getField_list(), false));
		assertTrue(ac.getExt_list().isEmpty());
		assertEquals("[id]", names((List<FieldData>) columns.getAttribute("viewColumn"), true));
		// The base table orders is listed apart from the view.
		assertEquals("[order_no, customer_id, amount, note]", names((List<FieldData>) columns.getAttribute("tableColumn"), false));
		// 视图的主键：视图字段 order_no 以基表字段为别名，正文合并
		submit("/source_Colunmn_Set.do", "viewPK", "order_no", "tablePK", "order_no", "rdb_merge", "1");
		assertTrue(ac.getRdbConfig().isRdb_merge());
		// Index 2 is order_no, now the user key instead of id.
		assertTrue(ac.getField_list().get(2).isField_upk() && !ac.getField_list().get(0).isField_upk());
		assertEquals("order_no", ac.getField_list().get(2).getAlias());
		// 目标为文件的任务（trs_policy 0）下一步是参数设置
		session.setAttribute("trspolicy", "0");
		assertEquals("redirect:aimDB_ParamSet.do", submit("/source_Colunmn_Set.do", "viewPK", "id"));
		assertFalse(ac.getRdbConfig().isRdb_merge());
	}

	@Test
	public void newTaskAfterSessionLostItsTask() throws Exception {
		// 会话记着的任务已不在：新任务仍先放在 temp 下，命名后改放在自己的名下
		session.setAttribute("taskName", "gone");
		String name = "wiz_" + System.nanoTime();
		assertEquals("redirect:sourceDB_TableView_Select.do", submit("/sourceDB_Conn.do", "robotid", robotid,
				"task_name", name, "rdbConfig.rdb_server", "127.0.0.1", "rdbConfig.rdb_username", "root"));
		assertEquals(name, session.getAttribute("taskName"));
		assertEquals(name, task().getTask_name());
	}

	@Test
	public void editLoadsTaskByName() throws Exception {
		AgentConfig ac = start("gw_source.orders");
		get("/source_Column_Set_Content.do");
		// customer_id is set as the user key before the task is saved.
		submit("/source_Colunmn_Set.do", "tablePK", "customer_id");
		String name = ac.getTask_name();
		IConfigLogic logic = bean("configLogic");
		// add() must report success; the finally block deletes the task even if an assertion
		// fails.
		assertTrue(logic.add(ac));
		try {
			// A fresh session acts like a new login, so the robot id is set by hand.
			session = adminSession();
			session.setAttribute("robotid", robotid);
			// A GET with taskName loads the saved task from the robot as a new object.
			MockHttpServletRequest first = get("/sourceDB_Conn.do", "taskName", name);
			AgentConfig loaded = task();
			assertNotSame(ac, loaded);
			assertEquals(name, loaded.getTask_name());
			assertEquals(name, session.getAttribute("oldTaskName"));
			// Both values are kept as strings.
			assertEquals("5", session.getAttribute("dbtype"));
			assertEquals("1", session.getAttribute("trspolicy"));
			// Wrapping the name in commas matches a whole entry of the comma-separated list rather
			// than part of a longer name.
			assertTrue(((String) first.getAttribute("task_names")).contains("," + name + ","));
			assertEquals("gw_source.orders", loaded.getRdbConfig().getRdb_table());
			// 表没有换：字段列表与用户主键照旧
			submit("/sourceDB_Conn.do", "task_name", name);
			submit("/sourceDB_TableView_Select.do", "databases", "gw_source", "rdbConfig.rdb_table", "gw_source.orders");
			assertEquals("customer_id", get("/source_Colunmn_Set.do").getAttribute("upk"));
			get("/source_Column_Set_Content.do");
			assertEquals("[order_no, customer_id, amount, note]", names(loaded.getField_list(), false));
			// 合并的第一列名中带 "_"：取最后一个 "+" 之后的列名与类型
			submit("/source_Column_Set_Content.do", "isAdd", "1", "expandColumn", "order_no+amount");
			// The merge takes the column after the last "+", amount, and copies its type from
			// field 2.
			assertEquals("[+M+0+amount]", names(loaded.getExt_list(), false));
			assertEquals(loaded.getField_list().get(2).getField_type(), loaded.getExt_list().get(0).getField_type());
		} finally {
			logic.delete(name);
		}
	}
}
