/*
 * Shared constants for the gateway: a log-result prefix, the startup config file name, and integer
 * command codes grouped by hundreds (1xx resource management, 2xx database, 3xx tasks, 4xx checks,
 * FTP, folders and server time, 5xx remote control).
 */
package com.calbedor.cis4.gateway.dao.impl;

public interface RobotConst {
	/**
	 * 日志结果标志
	 */
	String logstr = "Log:";
	/**
	 * 启动配置文件
	 */
	String FILE_AGENT_CFG = "agent.xml";
	/**
	 * 资源管理相关命令
	 */
	int GW_GET_REGISTERED_RDB = 101;
	int GW_GET_LOADED_RDB = 102;
	int GW_GET_TASK_LISTS = 103;
	int GW_GET_TASK_STATUS = 104;
	int GW_GET_WORK_PATH = 105;
	int GW_GET_LOG_CONFIG = 106;
	/**
	 * 数据库相关命令
	 */
	int GW_LOGIN_DB = 201;
	int GW_GET_DATABASE = 202;
	int GW_GET_VIEW = 203;
	int GW_GET_TABLE = 204;
	int GW_GET_VIEW_TABLE = 205;
	int GW_GET_TABLE_COL = 206;
	int GW_GET_VIEW_COL = 207;
	int GW_GET_TRS_USER = 208;
	int GW_CREATE_TRS_DATABASE = 209;
	int GW_GET_VIRTUAL_VIEW = 210;
	int GW_GET_VIRTUAL_VIEW_BKSERVER = 211;
	/**
	 * 任务相关命令
	 */
	int GW_TASK_RUN = 301;
	int GW_TASK_STOP = 302;
	int GW_TASK_ADD = 303;
	int GW_TASK_MODFILY = 304;
	int GW_TASK_DELETE = 305;
	int GW_SET_WATCH_CONFIG = 306;
	int GW_SET_LOG_CONFIG = 307;
	int GW_GET_LOG_NOW = 308;
	int GW_CHECK_REGEX = 401;
	int GW_CHECK_BKSERVER = 402;
	int GW_LONIG_FTP = 403;
	int GW_CREATE_FOLDER = 404;
	/**
	 * 获取服务器当前时间
	 */
	int GW_SERVER_TIME = 405;
	/**
	 * 远程控制相关命令
	 */
	int GW_SERVER_EXIT = 501;
	int GW_SERVER_LOADEXT = 502;
	/**
	 * 503 is skipped here, and so are 506 to 508 before the version code 509.
	 */
	int GW_SERVER_MACHINECODE = 504;
	int GW_SERVER_EXTSTAT = 505;
	/**
	 * 获取版本
	 */
	int GW_SERVER_VERSION = 509;
	
	
}
