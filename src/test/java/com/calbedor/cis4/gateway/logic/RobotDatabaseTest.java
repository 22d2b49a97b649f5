/*
 * Drives IConfigLogic, built from the Spring XML contexts, against a running robot and a database
 * loaded with sample data. It checks logins, server checks, name lists, column lists and table
 * creation. The columns helper turns FieldData into "name type pk" strings using the type names
 * from rdbSqlTypeCollection, so a whole column list can be compared in one assertEquals. Tests
 * that need something absent use a freshly freed port or a time-based name, so repeated runs do
 * not collide.
 */
package com.calbedor.cis4.gateway.logic;

import com.calbedor.cis4.gateway.bean.DbParams;
import com.calbedor.cis4.gateway.bean.FieldData;
import com.calbedor.cis4.gateway.bean.FieldData2;
import com.calbedor.cis4.gateway.bean.FtpConfig;
import com.calbedor.cis4.gateway.bean.MachineData;
import com.calbedor.cis4.gateway.view.util.RDBSqlTypeCollection;
import com.calbedor.cis4.util.ExceptionUtil;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * 数据库命令经控制台的 configLogic 到机器人（robotConfig：127.0.0.1:8004，由 stubs/start-robot.sh 启动的替身），
 * 再到 127.0.0.1:3306 的 MariaDB 及 stubs/sample.sql 的样例数据：类型 5 即 MySQL；类型 0 的用户是库，数据库是表。
 */
public class RobotDatabaseTest {

	private static IConfigLogic logic;
	private static RDBSqlTypeCollection types;

	@BeforeClass
	public static void init() {
		// Three context files: robot settings, DAO beans and logic beans. The paths are relative
		// to the project root.
		ApplicationContext ctx = new FileSystemXmlApplicationContext("WebRoot/WEB-INF/robotConfigs.xml",
				"WebRoot/WEB-INF/xml/daoContext.xml", "WebRoot/WEB-INF/xml/logicContext.xml");
		logic = (IConfigLogic) ctx.getBean("configLogic");
		types = (RDBSqlTypeCollection) ctx.getBean("rdbSqlTypeCollection");
	}

	/**
	 * Builds parameters for the local server as root with an empty password. The port is left at
	 * 0, and a null argument leaves its field null.
	 */
	private static DbParams db(int type, String database, String view, String table) {
		DbParams p = new DbParams();
		p.setDbtype(type);
		p.setDbserver("127.0.0.1");
		p.setDbuser("root");
		p.setDbpassword("");
		p.setDbdatabase(database);
		p.setView(view);
		p.setTable(table);
		return p;
	}

	/** 字段名、类型名（按类型列表）、主键，如 "id int pk" */
	private static List<String> columns(int type, List<FieldData> fields) {
		List<String> l = new ArrayList<String>();
		for (FieldData f : fields) {
			// The field type indexes the type-name array for the given db type. For example, a pk
			// field named id whose index maps to "int" becomes "id int pk".
			l.add(f.getField_name() + " " + types.getRDBSqlTypes(type)[f.getField_type()] + (f.isField_pk() ? " pk" : ""));
		}
		return l;
	}

	@Test
	public void loginAndServer() throws Exception {
		// The login outcome comes back as text, so success and failure are told apart by its
		// prefix rather than by an exception.
		assertTrue(logic.loginDb(db(5, null, null, null)).startsWith("连接成功"));
		DbParams wrong = db(5, null, null, null);
		wrong.setDbpassword("wrong");
		assertTrue(logic.loginDb(wrong).startsWith("连接失败"));
		// For type 0, checkBkserver reports whether the named database exists: the sample article
		// database does, and no_such does not.
		assertTrue(logic.checkBkserver(db(0, "gw_trs.article", null, null)));
		assertFalse(logic.checkBkserver(db(0, "gw_trs.no_such", null, null)));
		// Binding to port 0 reveals a free port; closing it right after makes the FTP login fail.
		ServerSocket free = new ServerSocket(0);
		FtpConfig ftp = new FtpConfig();
		ftp.setFtp_server("127.0.0.1");
		ftp.setFtp_port(free.getLocalPort());
		free.close();
		ftp.setFtp_user("demo");
		ftp.setFtp_password("demo");
		assertFalse(logic.loginFtp(ftp));
		// The failure reason is kept in getReturnLog and must mention FTP.
		assertTrue(logic.getReturnLog().contains("FTP"));
	}

	@Test
	public void mysqlLists() throws Exception {
		// containsAll is used because the server may hold other databases besides the sample ones.
		assertTrue(logic.getDatabase(db(5, null, null, null)).containsAll(Arrays.asList("gw_source", "gw_trs")));
		// Exact list equality, so both the qualified names and their order must match.
		assertEquals(Arrays.asList("gw_source.customer", "gw_source.orders"), logic.getTable(db(5, "gw_source", null, null)));
		assertEquals(Arrays.asList("gw_source.v_customer_orders"), logic.getView(db(5, "gw_source", null, null)));
		// getViewTable lists the base tables behind the view.
		assertEquals(Arrays.asList("gw_source.customer", "gw_source.orders"),
				logic.getViewTable(db(5, "gw_source", "v_customer_orders", null)));
		// The column order and the pk marker must both match the sample table.
		assertEquals(Arrays.asList("id int pk", "name varchar", "city varchar", "created datetime"),
				columns(5, logic.getTableColumn(db(5, "gw_source", null, "gw_source.customer"))));
		// The view's columns keep the pk marker on id.
		assertEquals(Arrays.asList("id int pk", "name varchar", "order_no varchar", "amount decimal"),
				columns(5, logic.getViewColumn(db(5, "gw_source", "v_customer_orders", null))));
	}

	@Test
	public void fullTextLists() throws Exception {
		// For type 0, the lists hold qualified names from several databases and mix tables with
		// views.
		List<String> databases = logic.getDatabase(db(0, null, null, null));
		assertTrue(databases.containsAll(Arrays.asList("gw_trs.article", "gw_trs.v_article", "gw_source.customer")));
		List<String> tables = logic.getTable(db(0, null, null, null));
		// getTable must include the table and exclude the view, while getDatabase lists both.
		assertTrue(tables.contains("gw_trs.article") && !tables.contains("gw_trs.v_article"));
		assertTrue(logic.getView(db(0, null, null, null)).contains("gw_trs.v_article"));
		// For type 0, the view name goes in the view field, and the result is its single base
		// table.
		assertEquals(Arrays.asList("gw_trs.article"), logic.getViewTable(db(0, null, "gw_trs.v_article", null)));
		assertTrue(logic.getTrsUser(db(0, null, null, null)).containsAll(Arrays.asList("gw_source", "gw_trs")));
		assertEquals(Arrays.asList("title char", "author char", "pub_date date", "content document"),
				columns(0, logic.getTableColumn(db(0, "gw_trs.article", null, null))));
		// The view exposes three of the table's four columns and leaves out content.
		assertEquals(Arrays.asList("title char", "author char", "pub_date date"),
				columns(0, logic.getViewColumn(db(0, "gw_trs.v_article", null, null))));
		assertTrue(logic.getVirtualView(db(0, null, null, null)).contains("gw_trs.v_article"));
		DbParams view = db(0, null, null, null);
		// getVirtualViewBkserver takes the view name from addition, not from view.
		view.setAddition("gw_trs.v_article");
		List<MachineData> servers = logic.getVirtualViewBkserver(view);
		assertEquals(1, servers.size());
		// Host, port and database are joined so that one assertion checks all three.
		assertEquals("127.0.0.1:3306 gw_trs.article", servers.get(0).getTrs_server() + ":"
				+ servers.get(0).getTrs_port() + " " + servers.get(0).getTrs_database());
	}

	@Test
	public void createTrsDatabase() throws Exception {
		// A time-based name keeps this run from colliding with tables left by earlier runs.
		String name = "t_test_" + System.currentTimeMillis();
		DbParams p = db(0, name, null, null);
		p.setOwner("gw_trs");
		// Each FieldData2 takes a name, a type index and a length. The indices 0, 1 and 4 come
		// back as char, number and document in the assertion below.
		List<FieldData2> fields = Arrays.asList(new FieldData2("title", 0, 100), new FieldData2("hits", 1, 10),
				new FieldData2("body", 4, 0));
		try {
			logic.createTrsDatabase(p, fields);
			assertTrue(logic.getDatabase(db(0, null, null, null)).contains("gw_trs." + name));
			assertEquals(Arrays.asList("title char", "hits number", "body document"),
					columns(0, logic.getTableColumn(db(0, "gw_trs." + name, null, null))));
			try {
				// A second create with the same name must fail, with "already exists" in the
				// message.
				logic.createTrsDatabase(p, fields);
				fail();
			} catch (ExceptionUtil e) {
				assertTrue(e.getMessage().contains("already exists"));
			}
		} finally {
			// Cleanup runs in finally through the database's command-line client, so the table is
			// dropped even when an assertion fails. waitFor keeps the test from ending before the
			// drop has finished.
			new ProcessBuilder("mariadb", "-h127.0.0.1", "-uroot", "-e", "DROP TABLE IF EXISTS gw_trs." + name)
					.inheritIO().start().waitFor();
		}
	}
}
