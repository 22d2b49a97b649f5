/*
 * Stand-in for the real robot (a collection server), used to run and test the console.
 * 替身机器人的数据库命令，经 JDBC 在真实的 MariaDB 上执行（端口 0 即 3306）。类型 5（MySQL）即 MariaDB
 * 本身；类型 0 扮演全文检索服务器：其用户是 MariaDB 的库，其数据库是表（owner.name），其视图与虚拟视图
 * 是 MariaDB 的视图，虚拟视图的后台服务器是视图的基表（基表本身是视图时为集群）。类型 1 到 4 没有在此注册。
 * 连接参数依次为：类型、服务器、端口、用户、密码、客户端字符集（未用）。
 */
package robot;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import robot.Robot.Fail;

import static robot.Robot.arg;
import static robot.Robot.list;

class Db {

	private static final String I = " FROM information_schema.";
	private static final String USER = " NOT IN ('information_schema','mysql','performance_schema','sys')";
	/** 控制台 rdbSqlTypeCollection 的 mysqlColumnType；trsColumnType 为 char,number,date,phrase,document,bit */
	private static final List<String> MYSQL = Arrays.asList(("char,varchar,tinytext,text,mediumtext,longtext,tinyint,"
			+ "smallint,mediumint,int,bigint,float,double,decimal,date,datetime,timestamp,time,year,binary,varbinary,"
			+ "tinyblob,blob,mediumblob,longblob,bit,enum,set").split(","));
	/** 按 trsColumnType 下标建列 */
	private static final String[] CREATE = { "VARCHAR(%d)", "DECIMAL(%d)", "DATETIME", "TEXT", "LONGTEXT", "LONGBLOB" };
	/** 视图（v，参数 owner、name）与其基表（t）：基表以 `owner`.`name` 出现在视图定义中 */
	private static final String BASE = I + "VIEWS v JOIN information_schema.TABLES t ON LOCATE(CONCAT('`',"
			+ "t.TABLE_SCHEMA,'`.`',t.TABLE_NAME,'`'),v.VIEW_DEFINITION)>0 WHERE v.TABLE_SCHEMA=? AND v.TABLE_NAME=?";
	/** 表或视图（参数 owner、name 各两次）的列；视图的列在其基表中是主键时也标为主键 */
	private static final String COLUMNS = "SELECT c.COLUMN_NAME,c.DATA_TYPE,LEAST(COALESCE(c.CHARACTER_MAXIMUM_LENGTH,"
			+ "c.NUMERIC_PRECISION,0),2147483647),c.COLUMN_COMMENT,c.COLUMN_KEY='PRI' OR c.COLUMN_NAME IN (SELECT k.COLUMN_NAME"
			+ BASE.replace("TABLES t", "COLUMNS k").replace("t.", "k.") + " AND k.COLUMN_KEY='PRI')" + I
			+ "COLUMNS c WHERE c.TABLE_SCHEMA=? AND c.TABLE_NAME=? ORDER BY c.ORDINAL_POSITION";

	private static int type(String[] a) throws Fail {
		String t = arg(a, 0);
		if (!t.equals("0") && !t.equals("5")) {
			throw new Fail(2, "数据库类型 " + t + " 没有在本机器人上注册（只有 0 和 5）");
		}
		return Integer.parseInt(t);
	}

	private static String port(String[] a) {
		return arg(a, 2).isEmpty() || arg(a, 2).equals("0") ? "3306" : arg(a, 2);
	}

	private static Connection connect(String[] a) throws SQLException {
		if (arg(a, 1).isEmpty()) {
			throw new SQLException("没有给出数据库服务器");
		}
		Properties p = new Properties();
		p.setProperty("user", arg(a, 3));
		p.setProperty("password", arg(a, 4));
		p.setProperty("connectTimeout", "5000");
		p.setProperty("socketTimeout", "60000");
		return DriverManager.getConnection("jdbc:mariadb://" + arg(a, 1) + ":" + port(a) + "/", p);
	}

	private static PreparedStatement prepare(Connection c, String sql, String... p) throws SQLException {
		PreparedStatement s = c.prepareStatement(sql);
		for (int i = 0; i < p.length; i++) {
			s.setString(i + 1, p[i]);
		}
		return s;
	}

	/** "owner.name" → {owner, name}；没有 owner 时取 def */
	private static String[] split(String name, String def) {
		int dot = name.indexOf('.');
		return dot < 0 ? new String[] { def, name } : new String[] { name.substring(0, dot), name.substring(dot + 1) };
	}

	/** MariaDB 列类型 → trsColumnType 的下标 */
	private static int trs(String t) {
		return t.endsWith("char") || t.equals("enum") || t.equals("set") ? 0
				: t.matches(".*(int|float|double|decimal)") ? 1 : t.matches("date.*|time.*|year") ? 2
						: t.matches("(tiny)?text") ? 3 : t.endsWith("text") ? 4 : 5;
	}

	/** 201：连接是否成功都以消息回答 */
	static String login(String[] a) throws Fail {
		type(a);
		try (Connection c = connect(a)) {
			return "连接成功：" + c.getMetaData().getDatabaseProductName() + " "
					+ c.getMetaData().getDatabaseProductVersion();
		} catch (SQLException e) {
			return "连接失败：" + e.getMessage();
		}
	}

	/** 列表命令；数据库不可达或查询出错时为空列表，末行 Log: 说明原因 */
	static List<String> query(int cmd, String[] a) throws Fail {
		int type = type(a);
		String db = arg(a, 6), sql = "SELECT CONCAT(TABLE_SCHEMA,'.',TABLE_NAME)" + I + "TABLES WHERE TABLE_SCHEMA" + USER;
		String[] p = {};
		if (cmd == 208 || cmd == 202 && type == 5) {
			sql = "SELECT SCHEMA_NAME" + I + "SCHEMATA WHERE SCHEMA_NAME" + USER + " ORDER BY 1";
		} else if (cmd == 202) {
			sql += " ORDER BY 1";
		} else if (cmd == 203 || cmd == 204 || cmd == 210) {
			sql += " AND TABLE_TYPE" + (cmd == 204 ? "='BASE TABLE'" : "='VIEW'");
			if (type == 5 && cmd != 210 && !db.isEmpty()) {
				sql += " AND TABLE_SCHEMA=?";
				p = new String[] { db };
			}
			sql += " ORDER BY 1";
		} else {
			// 205、207 的对象是视图，206 的是表，211 的是 addition；没有时取数据库参数（类型 0 以它给出表）
			String obj = cmd == 211 ? db : arg(a, cmd == 206 ? 8 : 7);
			p = split(obj.isEmpty() ? db : obj, db);
			if (cmd == 205 || cmd == 211) {
				sql = "SELECT CONCAT(t.TABLE_SCHEMA,'.',t.TABLE_NAME),IF(t.TABLE_TYPE='VIEW',2,0)" + BASE + " ORDER BY 1";
			} else {
				p = new String[] { p[0], p[1], p[0], p[1] };
				sql = COLUMNS;
			}
		}
		List<String> out = new ArrayList<>();
		int rows = 0;
		try (Connection c = connect(a); PreparedStatement s = prepare(c, sql, p); ResultSet r = s.executeQuery()) {
			for (; r.next(); rows++) {
				if (cmd == 206 || cmd == 207) {
					String name = r.getString(1), t = r.getString(2).toLowerCase(), len = r.getString(3);
					int trs = trs(t), mysql = MYSQL.indexOf(t);
					out.addAll(type == 0 ? list(name, "" + trs, len)
							: list(name, r.getString(4).isEmpty() ? name : r.getString(4), "" + (mysql < 0 ? 1 : mysql),
									len, r.getBoolean(5) ? "1" : "0", "0", "0", trs == 1 ? "1" : "0",
									t.matches(".*(text|blob)") ? "1" : "0", "1", name, "" + trs, "0", ""));
				} else if (cmd == 211) {
					// 节点号、机器号、服务器、端口、数据库、视图标志（基表本身是视图时为 2，集群模式，可展开）
					out.addAll(list("0", "" + (rows + 1), arg(a, 1), port(a), r.getString(1), r.getString(2)));
				} else {
					out.add(r.getString(1));
				}
			}
			out.add("Log:共 " + rows + " 项");
		} catch (SQLException e) {
			out.clear();
			out.add("Log:" + e.getMessage());
		}
		return out;
	}

	/** 402：连接成功且数据库存在时为 0（类型 0 的数据库是表 owner.name） */
	static void check(String[] a) throws Fail {
		String db = arg(a, 6);
		String[] p = type(a) == 0 ? split(db, "") : new String[] { db };
		String sql = p.length == 2 ? "SELECT 1" + I + "TABLES WHERE TABLE_SCHEMA=? AND TABLE_NAME=?"
				: "SELECT 1" + I + "SCHEMATA WHERE SCHEMA_NAME=?";
		try (Connection c = connect(a); PreparedStatement s = prepare(c, sql, p); ResultSet r = s.executeQuery()) {
			if (!r.next()) {
				throw new Fail(1, "数据库 " + db + " 不存在");
			}
		} catch (SQLException e) {
			throw new Fail(1, "无法连接数据库：" + e.getMessage());
		}
	}

	private static String id(String s) throws Fail {
		if (!s.matches("[A-Za-z_][A-Za-z0-9_]{0,63}")) {
			throw new Fail(2, "名称须为简单标识符：" + s);
		}
		return "`" + s + "`";
	}

	/**
	 * 209：按所给字段建表 owner.name（参数：类型、owner、数据库名、语言（未用）、n、n 组字段名/类型/长度，
	 * 类型为 trsColumnType 下标）。数据库不可达时以消息回答；名称、字段或建表出错时失败。
	 */
	static String create(String[] a) throws Fail {
		type(a);
		Connection c;
		try {
			c = connect(a);
		} catch (SQLException e) {
			return "无法连接数据库：" + e.getMessage();
		}
		try (Connection cc = c; Statement s = c.createStatement()) {
			String name = id(arg(a, 7)) + "." + id(arg(a, 8));
			StringBuilder b = new StringBuilder();
			int n = Integer.parseInt(arg(a, 10));
			for (int i = 11; i < 11 + 3 * n; i += 3) {
				int t = Integer.parseInt(arg(a, i + 1)), len = Integer.parseInt(arg(a, i + 2));
				if (t < 0 || t >= CREATE.length) {
					throw new Fail(2, "字段类型错误：" + t);
				}
				b.append(b.length() > 0 ? "," : "").append(id(arg(a, i))).append(' ')
						.append(String.format(CREATE[t], len > 0 ? len : t == 1 ? 20 : 255));
			}
			if (n < 1) {
				throw new Fail(2, "没有字段");
			}
			s.execute("CREATE TABLE " + name + " (" + b + ")");
			return "已创建数据库 " + arg(a, 7) + "." + arg(a, 8);
		} catch (SQLException | NumberFormatException e) {
			throw new Fail(1, "创建数据库失败：" + e.getMessage());
		}
	}
}
