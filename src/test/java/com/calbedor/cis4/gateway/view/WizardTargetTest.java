/*
 * Tests the target-side wizard steps on a session that holds only a robot id at first. source()
 * runs the source steps for gw_source.customer, which creates the session task. The tests then
 * build the target server list, the field mapping, the parameters and a new target table. call()
 * keeps the last request so the attributes a controller set can be read afterward. machines()
 * renders the machine list as "node,machine database;" text for short comparisons.
 * newTargetDatabase creates a real table in gw_trs and drops it with the mariadb client in
 * finally.
 */
package com.calbedor.cis4.gateway.view;

import static org.junit.Assert.*;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.DbParams;
import com.calbedor.cis4.gateway.bean.FieldData;
import com.calbedor.cis4.gateway.bean.MachineData;
import com.calbedor.cis4.gateway.logic.IConfigLogic;
import com.calbedor.cis4.gateway.view.dwr.DwrUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * 向导的目标库各步（目标库连接与服务器列表、新建目标库、字段映射、参数设置），接在源库各步之后，
 * 经替身机器人到 MariaDB（类型 0 的数据库是表 owner.name）。
 */
public class WizardTargetTest extends WebTestBase {

	private MockHttpSession session;
	/**
	 * Request of the latest call(), read for the attributes the view would get.
	 */
	private MockHttpServletRequest last;

	@Before
	public void robot() {
		session = new MockHttpSession();
		// Unlike the other wizard tests, this session has no "user" attribute, only the robot id.
		session.setAttribute("robotid", addRobot("target", ROBOT_HOST, ROBOT_PORT, "").getRobotid());
	}

	/** 如调度器调控制器：GET 显示表单，POST 提交 */
	private ModelAndView call(String method, String url, String... params) throws Exception {
		last = request(method, session, params);
		return ((Controller) bean(url)).handleRequest(last, new MockHttpServletResponse());
	}

	private String post(String url, String... params) throws Exception {
		return call("POST", url, params).getViewName();
	}

	private AgentConfig task() {
		return (AgentConfig) session.getAttribute((String) session.getAttribute("taskName"));
	}

	/** 源库各步：gw_source.customer，trspolicy 1 到目标库连接，0 到参数设置 */
	private String source(String trspolicy) throws Exception {
		// The type and policy go on the GET, as on the first page of the wizard.
		call("GET", "/sourceDB_Conn.do", "rdb_type", "5", "trs_policy", trspolicy);
		post("/sourceDB_Conn.do", "task_name", "web_target_" + System.nanoTime(), "rdbConfig.rdb_server", "127.0.0.1",
				"rdbConfig.rdb_username", "root", "rdbConfig.rdb_password", "");
		call("GET", "/sourceDB_TableView_Select.do");
		post("/sourceDB_TableView_Select.do", "rdbConfig.rdb_table", "gw_source.customer", "databases", "gw_source");
		call("GET", "/source_Column_Set_Content.do");
		call("GET", "/source_Colunmn_Set.do");
		// The empty POST redirects to aimDB_Conn_Set.do for policy 1 and to aimDB_ParamSet.do for
		// policy 0, as the tests assert.
		return post("/source_Colunmn_Set.do");
	}

	private String machines(String... params) throws Exception {
		List<MachineData> list = (List<MachineData>) call("GET", "/aimDB_Conn_Set_Content.do", params).getModel()
				.get("machine_list");
		String s = "";
		for (MachineData md : list) {
			// Example: node 1, machine 0 of gw_trs.article gives "1,0 gw_trs.article;".
			s += md.getNode_no() + "," + md.getMachine_no() + " " + md.getTrs_database() + ";";
		}
		return s;
	}

	private String add(String db, String... more) throws Exception {
		// Base parameters for adding a server on the sample host; the extra pairs are copied in
		// after them.
		String[] p = { "isAdd", "1", "viewName", db, "trs_server", "127.0.0.1", "trs_port", "3306", "trs_username",
				"root", "trs_password", "" };
		String[] all = Arrays.copyOf(p, p.length + more.length);
		System.arraycopy(more, 0, all, p.length, more.length);
		return machines(all);
	}

	@Test
	public void rdbToTrsThroughServersMappingAndParams() throws Exception {
		assertEquals("redirect:aimDB_Conn_Set.do", source("1"));
		call("GET", "/aimDB_Conn_Set.do");
		// The first add's result is not checked; it becomes node 0.
		add("gw_source.customer");
		assertEquals("0,0 gw_source.customer;1,0 gw_trs.article;", add("gw_trs.article"));
		// 加在所选节点之后为新节点（其后节点后移），或为其备份（同节点，机器号后移）
		add("gw_trs.v_article", "which_node", "0,0");
		assertEquals("0,0 gw_source.customer;0,1 gw_source.orders;1,0 gw_trs.v_article;2,0 gw_trs.article;",
				add("gw_source.orders", "isbackup", "1", "which_node", "0,0"));
		// 删去节点 0 的主机：同节点的备份前移，其后节点号不变；节点 0 没有主机时其后节点前移
		String[] del = { "isAdd", "-1", "node_no", "0", "machine_no", "0" };
		assertEquals("0,0 gw_source.orders;1,0 gw_trs.v_article;2,0 gw_trs.article;", machines(del));
		assertEquals("0,0 gw_trs.v_article;1,0 gw_trs.article;", machines(del));
		assertEquals("0,0 gw_trs.article;", machines(del));
		// 列表开头的视图项在显示本步时都去掉，显示第一台主机
		task().getMachine_list().add(0, new MachineData());
		task().getMachine_list().add(0, new MachineData());
		task().getMachine_list().get(0).setMachine_view(1);
		task().getMachine_list().get(1).setMachine_view(1);
		call("GET", "/aimDB_Conn_Set.do");
		assertEquals("gw_trs.article 1", last.getAttribute("trs_database") + " " + task().getMachine_list().size());
		assertEquals("redirect:mapping_Column.do", post("/aimDB_Conn_Set.do"));
		assertEquals(1, task().getTrsConfig().getNode_num());

		call("GET", "/mapping_Colunmn_Content.do");
		String right = "";
		for (FieldData fd : (List<FieldData>) last.getAttribute("rightList")) {
			right += fd.getField_name() + " ";
		}
		// The target fields of gw_trs.article, in this order.
		assertEquals("author content pub_date title ", right);
		// 一个字段也未选
		assertEquals("redirect:aimDB_ParamSet.do", post("/mapping_Column.do", "result", ""));
		// "NAME" selects the field stored as name, which maps to title and is used; city has no
		// target and stays unused.
		assertEquals("redirect:aimDB_ParamSet.do", post("/mapping_Column.do", "result", "0,NAME,title,,,0,0,|1,city,,,,0,0,"));
		FieldData name = task().getField_list().get(1), city = task().getField_list().get(2);
		assertEquals("name title true city false", name.getField_name() + " " + name.getFieldData2().getField_name2()
				+ " " + name.isField_use() + " " + city.getField_name() + " " + city.isField_use());

		call("GET", "/aimDB_ParamSet.do");
		assertFalse(((String) last.getAttribute("directory")).isEmpty());
		// Here preView leads back to mapping; for policy 0 it leads back to the source column step
		// instead.
		assertEquals("redirect:mapping_Column.do", post("/aimDB_ParamSet.do", "preView", "上一步"));
		assertEquals("redirect:task_UpdateMode_Set.do", post("/aimDB_ParamSet.do", "trs_directory", "/tmp/gw",
				"trs_ctrl", "c", "trs_batch", "100"));
		assertEquals("/tmp/gw c 100", task().getTrsConfig().getTrs_directory() + " " + task().getTrsConfig().getTrs_ctrl()
				+ " " + task().getTrsConfig().getTrs_batch());
	}

	@Test
	public void virtualViewServersAndPageLists() throws Exception {
		source("1");
		// isAdd=2 adds a virtual view. The list then shows its back-end server as node 0, machine
		// 1, and the view itself is kept apart with machine type 1.
		assertEquals("0,1 gw_trs.article;", machines("isAdd", "2", "viewName", "gw_trs.v_article", "trs_server",
				"127.0.0.1", "trs_port", "3306", "trs_username", "root", "trs_password", ""));
		assertEquals("1 gw_trs.v_article 0,0", task().getMachine_type() + " " + task().getVirtual_view().getTrs_database()
				+ " " + task().getMachine_list().get(0).getGroup_name());
		// 后台服务器本身是虚拟视图：集群（页面可展开），展开时以集群用户取其后台服务器，插在其后
		assertEquals("0,1 gw_trs.v_article;", machines("isAdd", "2", "viewName", "gw_trs.v_article_all", "trs_server",
				"127.0.0.1", "trs_port", "3306", "trs_username", "root", "trs_password", ""));
		// Value 2 marks the entry as a cluster.
		assertEquals(2, task().getMachine_list().get(0).getMachine_view());
		// isAdd=4 expands node 0, machine 1 with the cluster login and puts its back-end server
		// right after it.
		assertEquals("0,1 gw_trs.v_article;0,1 gw_trs.article;", machines("isAdd", "4", "nodeId", "0", "machineId", "1",
				"clusterusername", "root", "clusterpassword", ""));
		// 页面经 DWR 取的列表以系统日志结尾
		DwrUtil dwr = bean("dwrUtil");
		String id = (String) session.getAttribute("robotid");
		List<String> views = dwr.dwr_getVirtualView(id, "127.0.0.1", "3306", "root", "");
		assertTrue(views.contains("gw_trs.v_article") && views.get(views.size() - 1).startsWith("Log:"));
		// True for an existing table and false for a missing one.
		assertTrue(dwr.dwr_checkBkserver(id, "127.0.0.1", "3306", "root", "", "gw_trs.article"));
		assertFalse(dwr.dwr_checkBkserver(id, "127.0.0.1", "3306", "root", "", "gw_trs.none"));
	}

	@Test
	public void newTargetDatabase() throws Exception {
		source("1");
		String name = "t_web_" + System.nanoTime();
		String[] conn = { "server", "127.0.0.1", "port", "3306", "user", "root", "password", "" };
		call("GET", "/aimDB_Conn_Set_NewTRSDB.do", conn);
		assertTrue(((List<String>) last.getAttribute("trsuserL")).contains("gw_trs"));
		call("GET", "/aimDB_Conn_Set_NewTRSDB_Content.do");
		// The content page offers 4 field entries.
		assertEquals(4, ((List<?>) last.getAttribute("fdList")).size());
		String[] create = { "owner", "gw_trs", "database", name, "language", "chinese", "tableOrview", "0", "data",
				"id;1;10;name;0;50;" };
		try {
			assertEquals("mission/aimDB_Conn_Set_NewTRSDB_Close", post("/aimDB_Conn_Set_NewTRSDB.do", create));
			// The return value is owner.name with "0" appended.
			assertEquals("gw_trs." + name + "0", last.getAttribute("returnValue"));
			IConfigLogic logic = bean("configLogic");
			DbParams p = new DbParams();
			p.setDbserver("127.0.0.1");
			p.setDbuser("root");
			p.setDbpassword("");
			assertTrue(logic.getDatabase(p).contains("gw_trs." + name));
			// 失败时带着连接参数与消息回到本页
			call("GET", "/aimDB_Conn_Set_NewTRSDB.do", conn);
			// A second create with the same name must fail.
			ModelAndView mv = call("POST", "/aimDB_Conn_Set_NewTRSDB.do", create);
			Map<String, Object> m = mv.getModel();
			// The password is empty, so it is joined with no space.
			assertEquals("redirect:aimDB_Conn_Set_NewTRSDB.do 127.0.0.1 3306 root", mv.getViewName() + " "
					+ m.get("server") + " " + m.get("port") + " " + m.get("user") + m.get("password"));
			assertTrue(((String) m.get("log")).contains("already exists"));
		} finally {
			// Drops the table through the mariadb command-line client, which must be on the PATH;
			// inheritIO shows its output.
			new ProcessBuilder("mariadb", "-h127.0.0.1", "-uroot", "-e", "DROP TABLE IF EXISTS gw_trs." + name)
					.inheritIO().start().waitFor();
		}
	}

	@Test
	public void paramsForFileForms() throws Exception {
		// 关系库到文件：字段映射以 data 提交，未列出的字段不用
		assertEquals("redirect:aimDB_ParamSet.do", source("0"));
		call("GET", "/aimDB_ParamSet.do");
		assertEquals("redirect:source_Colunmn_Set.do", post("/aimDB_ParamSet.do", "preView", "上一步"));
		// Only name is listed in data, so id ends up unused, and name gets the target name cname.
		assertEquals("redirect:task_UpdateMode_Set.do", post("/aimDB_ParamSet.do", "file_ok", "1", "node_num", "3",
				"data", "name,cname,,1,0,"));
		FieldData id = task().getField_list().get(0), name = task().getField_list().get(1);
		assertEquals("1 3 false true cname 1", task().getTrsConfig().getTrs_file_ok() + " " + task().getTrsConfig()
				.getNode_num() + " " + id.isField_use() + " " + name.isField_use() + " "
				+ name.getFieldData2().getField_name2() + " " + name.getFieldData2().getField_type2());

		// 文件到全文库：本步命名任务，参数设置存编码与主索引；优化全文库由本步直到运行计划
		String task = "web_file_" + System.nanoTime();
		// A file-source task starts at this step, with type and policy on the GET.
		call("GET", "/aimDB_Conn_Set.do", "rdb_type", "0", "trs_policy", "0");
		assertEquals("redirect:aimDB_ParamSet.do", post("/aimDB_Conn_Set.do", "task_name", task));
		assertEquals(task, session.getAttribute("taskName"));
		call("GET", "/aimDB_ParamSet.do");
		assertEquals("redirect:aimDB_Conn_Set.do", post("/aimDB_ParamSet.do", "preView", "上一步"));
		// For a file source, the parameter step goes on to the run plan.
		assertEquals("redirect:task_Run_Plan.do", post("/aimDB_ParamSet.do", "trs_charset", "2", "trs_file_ok", "1"));
		assertEquals("2 1", task().getTrsConfig().getTrs_charset() + " " + task().getTrsConfig().getTrs_file_ok());
		call("GET", "/aimDB_Conn_Set.do", "rdb_type", "0", "trs_policy", "1");
		// With policy 1, this step leads straight to the run plan; the "o" suffix gives a new task
		// name.
		assertEquals("redirect:task_Run_Plan.do", post("/aimDB_Conn_Set.do", "task_name", task + "o"));
	}
}
