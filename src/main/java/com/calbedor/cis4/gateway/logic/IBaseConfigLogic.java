/*
 * Declares the configuration side of the gateway logic. It covers reading registered and loaded
 * relational tables and task status, and logging into a database described by DbParams to list its
 * databases, views, tables, view sources and columns. It also covers creating a TRS database from
 * a list of FieldData2, starting and stopping agents by name, and adding, editing and deleting
 * agent configurations. It handles log, watch and FTP settings, regex and back-server checks, and
 * host tasks such as server time, exit, extension loading and the machine code. Every method
 * declares ExceptionUtil as the way it reports failure.
 */
package com.calbedor.cis4.gateway.logic;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.DbParams;
import com.calbedor.cis4.gateway.bean.DbStatus;
import com.calbedor.cis4.gateway.bean.FieldData;
import com.calbedor.cis4.gateway.bean.FieldData2;
import com.calbedor.cis4.gateway.bean.FtpConfig;
import com.calbedor.cis4.gateway.bean.LogConfig;
import com.calbedor.cis4.gateway.bean.LogData;
import com.calbedor.cis4.gateway.bean.MachineData;
import com.calbedor.cis4.gateway.bean.TaskStatus;
import com.calbedor.cis4.util.ExceptionUtil;

import java.util.Date;
import java.util.List;

/**
 * Extends IBaseLogic, so an implementation must also supply the RobotConfig setter and the
 * inherited config, log and return-code getters. Of the agent operations, edit takes both an
 * AgentConfig and a separate name, while get, delete, run and stop take only a name.
 */
public interface IBaseConfigLogic extends IBaseLogic {
	// 获取已注册的关系数据表
	public DbStatus getRegisteredRdb() throws ExceptionUtil;

	// 获取已装载的关系数据库表
	public DbStatus getLoadedRdb() throws ExceptionUtil;

	// 获取任务状态
	public List<TaskStatus> getTaskStatus() throws ExceptionUtil;

	// 获取工作目录
	public String getWorkPath() throws ExceptionUtil;

	// 获取日志配置
	public LogConfig getLogConfig() throws ExceptionUtil;

	// 登录数据库
	public String loginDb(DbParams dba) throws ExceptionUtil;

	// 获取数据库名称
	public List<String> getDatabase(DbParams dba) throws ExceptionUtil;

	// 获取视图名称
	public List<String> getView(DbParams dba) throws ExceptionUtil;

	// 获取表名称
	public List<String> getTable(DbParams dba) throws ExceptionUtil;

	// 获取视图数据源
	public List<String> getViewTable(DbParams dba) throws ExceptionUtil;

	// 获取表字段value
	public List<FieldData> getTableColumn(DbParams dba) throws ExceptionUtil;

	// 获取视图字段value
	public List<FieldData> getViewColumn(DbParams dba) throws ExceptionUtil;

	// 登录TRS库获取用户名称
	public List<String> getTrsUser(DbParams dba) throws ExceptionUtil;

	// 创建Trs库
	public String createTrsDatabase(DbParams dba, List<FieldData2> fds) throws ExceptionUtil;

	// 获取虚拟视图切换名称
	public List<String> getVirtualView(DbParams dba) throws ExceptionUtil;

	// 获取虚拟视图切换后台服务器名称
	public List<MachineData> getVirtualViewBkserver(DbParams dba)
			throws ExceptionUtil;

	// 启动
	public boolean run(String name) throws ExceptionUtil;

	// 停止
	public boolean stop(String name) throws ExceptionUtil;

	// 获取基本配置信息
	public List<AgentConfig> gets() throws ExceptionUtil;

	// 获取单个agent配置信息
	public AgentConfig get(String name) throws ExceptionUtil;

	// 创建agent配置信息
	public boolean add(AgentConfig config) throws ExceptionUtil;

	// 编辑agent配置信息
	public boolean edit(AgentConfig config, String name) throws ExceptionUtil;

	// 删除agent配置信息
	public boolean delete(String name) throws ExceptionUtil;

	// 设置监听配置
	public boolean setWatchConfig(String watch) throws ExceptionUtil;

	// 设置日志设置
	public boolean setLogConfig(LogConfig logConfig) throws ExceptionUtil;

	// 获取当前日志信息
	public List<LogData> getLogNow() throws ExceptionUtil;

	// 校验正则表达式
	public boolean checkRegex(String name, String val) throws ExceptionUtil;

	// 校验后台服务器状态
	public boolean checkBkserver(DbParams dba) throws ExceptionUtil;

	// 校验ftp服务器
	public boolean loginFtp(FtpConfig ftpConf) throws ExceptionUtil;

	// 创建文件夹
	public boolean createFolder(String userPath) throws ExceptionUtil;

	// 获取服务器时间
	public Date getServerTime() throws ExceptionUtil;

	// 退出程序
	public void exit() throws ExceptionUtil;

	// 加载插件
	public String loadExt()throws ExceptionUtil;

	// 获取插件状态
	public boolean extStat() throws ExceptionUtil;

	//获取机器码
	public String getMachineCode() throws ExceptionUtil;
}
