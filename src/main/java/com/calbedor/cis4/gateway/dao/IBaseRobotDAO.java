package com.calbedor.cis4.gateway.dao;

import com.calbedor.cis4.gateway.bean.DbParams;
import com.calbedor.cis4.gateway.bean.FieldData2;
import com.calbedor.cis4.gateway.bean.FtpConfig;
import com.calbedor.cis4.gateway.bean.LogConfig;
import com.calbedor.cis4.socket.config.RobotBean;
import com.calbedor.cis4.socket.config.RobotConfig;
import com.calbedor.cis4.util.ExceptionUtil;

import java.util.List;

/**
 * Contract for talking to a robot server: setRobotConfig must be called before any remote call,
 * since every other method reads the connection settings it stores. Failures surface as
 * ExceptionUtil rather than a null or sentinel result.
 */
public interface IBaseRobotDAO {
    
    /**
     * 系统日志 当前操作
     * 
     * @return
     * @throws ExceptionUtil
     */
    public String getSystemLog() throws ExceptionUtil;

    /**
     * 返回的log
     * 
     * @return
     * @throws ExceptionUtil
     */
    public String getReturnLog() throws ExceptionUtil;

    /**
     * 返回状态
     * 
     * @return
     * @throws ExceptionUtil
     */
    public int getReturnCode() throws ExceptionUtil;

    /**
     * 设置robot的连接信息
     * 
     * @param robotConfig
     */
    public void setRobotConfig(RobotConfig robotConfig);

    /**
     * 获得robot的连接信息
     * 
     * @return
     */
    public RobotBean getRobotParams();

    /**
     * 下载并解析配置文件
     * 
     * @return
     * @throws ExceptionUtil
     */
    public String downloadConfig() throws ExceptionUtil;

    /**
     * 取得已注册的rdb
     * 
     * @return
     * @throws ExceptionUtil
     */
    public String[] getRegisteredRdb() throws ExceptionUtil;

    /**
     * 取得加载了的rdb
     * 
     * @return
     * @throws ExceptionUtil
     */
    public String[] getLoadedRdb() throws ExceptionUtil;

    /**
     * 取得任务状态
     * 
     * @return
     * @throws ExceptionUtil
     */
    public String[] getTaskStatus() throws ExceptionUtil;

    /**
     * 下载工作目录
     * 
     * @return
     * @throws ExceptionUtil
     */
    public String getWorkPath() throws ExceptionUtil;

    /**
     * get log config
     * 
     * @return
     * @throws ExceptionUtil
     */
    public String[] getLogConfig() throws ExceptionUtil;

    /**
     * connect a db
     * 
     * @param params
     * @return
     * @throws ExceptionUtil
     */
    public String loginDb(DbParams params) throws ExceptionUtil;

    /**
     * database
     * 
     * @param params
     * @return
     * @throws ExceptionUtil
     */
    public String[] getDatabase(DbParams params) throws ExceptionUtil;

    /**
     * view
     * 
     * @param params
     * @return
     * @throws ExceptionUtil
     */
    public String[] getView(DbParams params) throws ExceptionUtil;

    /**
     * table
     * 
     * @param params
     * @return
     * @throws ExceptionUtil
     */
    public String[] getTable(DbParams params) throws ExceptionUtil;

    /**
     * view table
     * 
     * @param params
     * @return
     * @throws ExceptionUtil
     */
    public String[] getViewTable(DbParams params) throws ExceptionUtil;

    /**
     * table column
     * 
     * @param params
     * @return
     * @throws ExceptionUtil
     */
    public String[] getTableColumn(DbParams params) throws ExceptionUtil;

    /**
     * view column
     * 
     * @param params
     * @return
     * @throws ExceptionUtil
     */
    public String[] getViewColumn(DbParams params) throws ExceptionUtil;

    /**
     * trsuser
     * 
     * @param params
     * @return
     * @throws ExceptionUtil
     */
    public String[] getTrsUser(DbParams params) throws ExceptionUtil;

    /**
     * create trs database
     * 
     * @param params
     * @param fields
     * @return
     * @throws ExceptionUtil
     */
    public String createTrsDatabase(DbParams params,
            List<FieldData2> fields) throws ExceptionUtil;

    /**
     * virtual_view
     * 
     * @return
     * @throws ExceptionUtil
     */
    public String[] getVirtualView(DbParams params) throws ExceptionUtil;

    /**
     * virtual_view_bkserver
     * 
     * @return
     * @throws ExceptionUtil
     */
    public String[] getVirtualViewBkserver(DbParams params)
            throws ExceptionUtil;

    /**
     * 通信
     * 
     * @return
     * @throws ExceptionUtil
     */
    public String getServerTime() throws ExceptionUtil;

    /**
     * exit
     * 
     * @return
     * @throws ExceptionUtil
     */
    public int exit() throws ExceptionUtil;

    /**
     * load_ext
     * 
     * @return
     * @throws ExceptionUtil
     */
    public String loadExt() throws ExceptionUtil;

    /**
     * ext_stat
     * 
     * @return
     * @throws ExceptionUtil
     */
    public String extStat() throws ExceptionUtil;

    /**
     * machinecode
     * 
     * @return
     * @throws ExceptionUtil
     */
    public String getMachineCode() throws ExceptionUtil;

    /**
     * 任务相关
     * 
     * @param taskname
     * @return
     * @throws ExceptionUtil
     */
    public int run(String taskname) throws ExceptionUtil;

    /**
     * Stops the named task; the int is the robot's status code, read the same way as
     * getReturnCode.
     */
    public int stop(String taskname) throws ExceptionUtil;

    /**
     * Adds a task from a full config text; the tests feed it the string returned by
     * downloadConfig, so that format is the one it takes.
     */
    public int add(String config) throws ExceptionUtil;

    /**
     * Replaces the task known as oldTaskname with config, so a task can be renamed and edited in
     * one call.
     */
    public int edit(String oldTaskname, String config)
            throws ExceptionUtil;

    /**
     * Removes the named task; the int result is a status code, not a count.
     */
    public int delete(String taskname) throws ExceptionUtil;

    /**
     * 系统配置
     * 
     * @param watchFormat
     * @return
     * @throws ExceptionUtil
     */
    public int setWatchConfig(String watchFormat)
            throws ExceptionUtil;

    /**
     * Pushes log settings to the robot; getLogConfig reads them back as a string array.
     */
    public int setLogConfig(LogConfig logConfig)
            throws ExceptionUtil;

    /**
     * Returns the current log lines as an array, one entry per line.
     */
    public String[] getLogNow() throws ExceptionUtil;

    /**
     * Asks the robot to test regex against content, so the result follows the robot's regex
     * engine, not Java's.
     */
    public int checkRegex(String regex, String content)
            throws ExceptionUtil;

    /**
     * check certain bkserver is working
     * 
     * @param params
     * @return
     * @throws ExceptionUtil
     */
    public int checkBkserver(DbParams params) throws ExceptionUtil;

    /**
     * 
     * @param ftpConfig
     * @return
     * @throws ExceptionUtil
     */
    public int loginFtp(FtpConfig ftpConfig) throws ExceptionUtil;

    /**
     * create folder
     * 
     * @param folder
     * @return
     * @throws ExceptionUtil
     */
    public int createFolder(String folder) throws ExceptionUtil;
    
    /**
     * Reports the robot server version as text.
     */
    public String getServerVersion() throws ExceptionUtil;

}
