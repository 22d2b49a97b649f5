/*
 * Mutable bean holding the connection settings (type, server, port, account, client charset,
 * database) and the object selectors (view, table, owner, addition) for one database request. The
 * tests fill only the fields each call needs and leave the rest null or 0.
 */
package com.calbedor.cis4.gateway.bean;

/**
 * 数据库连接与查询参数，按 BaseRobotDAOProxy 的顺序发给机器人
 */
public class DbParams {

	/**
	 * Integer code for the kind of database. The tests send 5 and 0, and what fields such as
	 * dbdatabase and table hold depends on this code.
	 */
	private int dbtype;
	private String dbserver;
	/**
	 * Stays 0 when not set, as in every test call.
	 */
	private int dbport;
	private String dbuser;
	private String dbpassword;
	/**
	 * Separate from RobotConfig.charset, which RobotSocketImpl uses to encode text on the socket.
	 */
	private String rdbClientCharset;
	private String dbdatabase;
	private String view;
	/**
	 * In the tests this is a qualified name such as "gw_source.customer".
	 */
	private String table;
	private int type;
	/**
	 * The owning user for a newly created database, for example "gw_trs" in createTrsDatabase.
	 */
	private String owner;
	private String language;
	/**
	 * Extra argument for some calls; the tests put a view name here for getVirtualViewBkserver.
	 */
	private String addition;

	public int getDbtype() {
		return dbtype;
	}

	public void setDbtype(int dbtype) {
		this.dbtype = dbtype;
	}

	public String getDbserver() {
		return dbserver;
	}

	public void setDbserver(String dbserver) {
		this.dbserver = dbserver;
	}

	public int getDbport() {
		return dbport;
	}

	public void setDbport(int dbport) {
		this.dbport = dbport;
	}

	public String getDbuser() {
		return dbuser;
	}

	public void setDbuser(String dbuser) {
		this.dbuser = dbuser;
	}

	public String getDbpassword() {
		return dbpassword;
	}

	public void setDbpassword(String dbpassword) {
		this.dbpassword = dbpassword;
	}

	public String getRdbClientCharset() {
		return rdbClientCharset;
	}

	public void setRdbClientCharset(String rdbClientCharset) {
		this.rdbClientCharset = rdbClientCharset;
	}

	public String getDbdatabase() {
		return dbdatabase;
	}

	public void setDbdatabase(String dbdatabase) {
		this.dbdatabase = dbdatabase;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getAddition() {
		return addition;
	}

	public void setAddition(String addition) {
		this.addition = addition;
	}
}
