/*
 * Checks an AgentConfig before a task runs and throws ExceptionUtil with code 1 at the first
 * failed check, usually giving a short message and a detailed one. validateMission checks the task
 * name first, then picks which private validators to run from the source database type and
 * trs_policy. Each validator checks one part of the configuration. Because checking stops at the
 * first failure, the call order decides which message the user sees.
 */
package com.calbedor.cis4.gateway.view.util;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.DbConst;
import com.calbedor.cis4.gateway.bean.FieldData;
import com.calbedor.cis4.gateway.bean.MachineData;
import com.calbedor.cis4.gateway.bean.RdbConfig;
import com.calbedor.cis4.gateway.bean.RunConfig;
import com.calbedor.cis4.gateway.bean.TrsConfig;
import com.calbedor.cis4.util.ExceptionUtil;

import java.util.List;

public class MissionValidate {
	/**
	 * 任务执行前函数预处理
	 * @param agentConfig
	 */
	public static void validateMission(AgentConfig agentConfig) throws ExceptionUtil{
		/*
		 *第一步
		 *任务名验证 
		 */
		//任务名为空
		String task_name = agentConfig.getTask_name();
		// The name "temp" is rejected in any letter case, for example "TEMP", just like null or
		// empty.
		if(task_name==null||"".equals(task_name)||"temp".equalsIgnoreCase(task_name)){
			throw new ExceptionUtil(1,"任务名为空","任务名为唯一标识，不允许为空！");
		}
		
		/*
		 * 第二步
		 * 验证源数据库属性
		 */
		//数据库平台类型
		int rdb_type = agentConfig.getRdbConfig().getRdb_type();		
		//目标同步数据库
		int trs_policy=agentConfig.getTrsConfig().getTrs_policy();
		// TRS => TRS,	TRS => TRS(优化模式),源数据为FILE类型
		if(rdb_type==DbConst.DBTYPE_TRS){
			// For a TRS source, policy 0 checks the target settings and the machine list, and any
			// other policy checks only the machine list.
			if(trs_policy==0){
				validateTrs(agentConfig.getTrsConfig());
				validateMachineDatas(agentConfig.getMachine_list());
			}else{
				validateMachineDatas(agentConfig.getMachine_list());
			}
			
		}else{
			//目标为FILE
			if(trs_policy==0){
				// For a non-TRS source with policy 0, validateTrs2 checks only the directory and
				// the machine list is not checked. Any other policy also requires a node count of
				// at least 1 and a non-empty machine list.
				validateRdb(agentConfig.getRdbConfig());
				validateFieldDatas(agentConfig.getField_list());
				validateTrs2(agentConfig.getTrsConfig());
				validateRunconfig(agentConfig.getRunConfig());
				validateUpdateMode(agentConfig);
				validateSynchronizeMode(agentConfig);
				
		     // RDB => TRS, RDB => TRS(优化模式)
			}else{
				validateRdb(agentConfig.getRdbConfig());
				validateFieldDatas(agentConfig.getField_list());
				validateTrs(agentConfig.getTrsConfig());
				validateMachineDatas(agentConfig.getMachine_list());
				validateRunconfig(agentConfig.getRunConfig());
				validateUpdateMode(agentConfig);
				validateSynchronizeMode(agentConfig);
			}
		}
		
	}
	
	/**
	 * 验证源数据库连接地址配置
	 * @param rdbConfig
	 * @throws ExceptionUtil
	 */
	private static void validateRdb(RdbConfig rdbConfig) throws ExceptionUtil{
		// 验证关系数据库的连接地址
		String rdb_server = rdbConfig.getRdb_server();	
		// Every text check here treats null and "" alike, so a value made only of spaces passes.
		if(rdb_server == null || "".equals(rdb_server)){
			throw new ExceptionUtil(1,"源数据库地址为空！","关系数据库的连接地址必须不为空，请检查【源数据库】页！");
		}
		
		//用户名
		String rdb_username = rdbConfig.getRdb_username();
		if(rdb_username == null || "".equals(rdb_username)){
			throw new ExceptionUtil(1,"源数据库用户名为空！","关系数据库的连接地址的用户名必须不为空，请检查【源数据库】页！");
		}
		//口令
		String rdb_password = rdbConfig.getRdb_password();
		if(rdb_password == null || "".equals(rdb_password)){
			throw new ExceptionUtil(1,"源数据库口令为空！","关系数据库的连接地址的口令必须不为空，请检查【源数据库】页！");
		}
		//如果使用视图同步方式
		if(rdbConfig.isRdb_view()){
			//视图名称
			String rdb_vname = rdbConfig.getRdb_vname();
			// In view mode both the view name and its main table are required; in table mode only
			// the table is required.
			if(rdb_vname == null || "".equals(rdb_vname)){
				throw new ExceptionUtil(1,"源数据库视图为空！","源数据库视图必须不为空，请检查【字段设置】页！");
			}
			//表名称
			String rdb_table = rdbConfig.getRdb_table();
			if(rdb_table == null || "".equals(rdb_table)){
				throw new ExceptionUtil(1,"源数据库视图主表为空！","源数据库视图主表必须不为空，请检查【字段设置】页！");
			}
		}else{
			//如果使用表同步方式，
			String rdb_table = rdbConfig.getRdb_table();
			if(rdb_table == null || "".equals(rdb_table)){
				throw new ExceptionUtil(1,"源数据库源表为空！","源数据库源表必须不为空！请检查【字段设置】页");
			}
		}
	}
	
	/**
	 * 验证字段设置
	 * @param fieldDatas
	 * @throws ExceptionUtil
	 */
	private static void validateFieldDatas(List<FieldData> fieldDatas) throws ExceptionUtil{
		// A null or empty field list is rejected before the loop.
		if(fieldDatas == null || fieldDatas.size() < 1){
			throw new ExceptionUtil(1,"目标数据库的字段个数为0","目标数据库的字段个数为0，请检查【字段设置】页！");
		}
		for(FieldData fieldData : fieldDatas){
			//主键字段必须已匹配目标字段
			if(fieldData.isField_upk()){
				// Only fields marked as primary key must have a mapped target name; other fields
				// may stay unmapped.
				String field_name2 = fieldData.getFieldData2().getField_name2();
				if(field_name2 == null || field_name2.equals("")){
					throw new ExceptionUtil(1,"字段映射主键未匹配","字段映射主键未匹配，请检查【字段映射】页！");
				}
			}
		}
	}
	
	/**
	 * 验证目标结构-TRS
	 * @param trsConfig
	 */
	private static void validateTrs(TrsConfig trsConfig)throws ExceptionUtil{
		int node_num=trsConfig.getNode_num();
		// The node count must be at least 1; both 0 and negative counts are rejected.
		if(node_num<1){
			throw new ExceptionUtil(1,"目标服务器地址个数为0","未配置目标服务器地址，请检查【目标库】页的服务器连接地址！");
		}
		String trs_directory = trsConfig.getTrs_directory();
		if (trs_directory == null || trs_directory.equals("")) {
			throw new ExceptionUtil(1,
					"格式文件临时目录为空", "格式文件临时目录为空，请检查【参数设置】页！");
		}
	}
	
	/**
	 * 验证目标结构-FILE
	 * @param trsConfig
	 */
	private static void validateTrs2(TrsConfig trsConfig)throws ExceptionUtil{
		String trs_directory = trsConfig.getTrs_directory();
		if (trs_directory == null || trs_directory.equals("")) {
			throw new ExceptionUtil(1,
					"格式文件临时目录为空", "格式文件临时目录为空，请检查【字段选择】页！");
		}
	}
	
	/**
	 * 验证MachineDatas
	 * @param machineDatas
	 * @throws ExceptionUtil
	 */
	private static void validateMachineDatas(List<MachineData> machineDatas) throws ExceptionUtil{
		if(machineDatas==null||machineDatas.size()<1)
			
		{	throw new ExceptionUtil(1,"未配置目标服务器地址","未配置目标服务器地址，请检查【目标库】页的服务器连接地址！");}
	}
	
	/**
	 * 验证运行计划模块
	 * @param runConfig 
	 * @throws ExceptionUtil
	 */
	private static void validateRunconfig(RunConfig runConfig)throws ExceptionUtil{
		// Only the presence of a run configuration is checked, not its contents.
		if(runConfig==null){
			throw new ExceptionUtil(1,"运行计划模块未配置","运行计划模块未配置，请检查【运行计划】页！");
		}
	}
	
	private static void validateUpdateMode(AgentConfig agentConfig) throws ExceptionUtil{
		int rdb_seg_thread=agentConfig.getRdbConfig().getRdb_seg_thread();
		// Only a value of exactly 0 is rejected here.
		if(rdb_seg_thread==0){
			throw new ExceptionUtil(1,"线程总数为0","线程总数不能少于1，请检查【更新方式】页“高级”选项！");
		}
	}
	private static void validateSynchronizeMode(AgentConfig agentConfig) throws ExceptionUtil{
		
		TrsConfig trsConfig=agentConfig.getTrsConfig();
		if(trsConfig==null){
			throw new ExceptionUtil(1,"目标数据库系列配置为空");
		}
		int node_type=trsConfig.getNode_type();
		// 正则表达式同步方式
		if(node_type==2){
			List<String> node_list=agentConfig.getNode_list();
			if(node_list==null||node_list.size()<1){
				throw new ExceptionUtil(1,"正则表达式列表为空","正则表达式列表为空，请检查【同步方式】页！");
			}
		}
		
	}
}
