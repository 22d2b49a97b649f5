/*
 * Holds one row of a task list for display. Most fields are copied in through plain setters, while
 * two labels are worked out from an AgentConfig. setBelongtoType builds a source-to-target label
 * from the source database type and the target policy, and setUpdate_mode builds a label from the
 * source update policy. setNext_run_time_format stores a formatted date string rather than the raw
 * timestamp. Setters must run before the matching getters, or those return null or 0.
 */
package com.calbedor.cis4.gateway.view.form;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.DbConst;
import com.calbedor.cis4.util.DateTimeUtil;

//展示任务列表的实体类
public class MissionForm {
	private String task_name;
	private int status;
	private int run_policy;
	private String source;
	private String target;
	private int run_times;
	private String next_run_time_format;
	private String belongtoType;
	private String update_mode;
	private int missionType;
public String getBelongtoType(){
	return belongtoType;
}
/**
 * The label depends on rdb_type and trs_policy together; for example, Oracle with trs_policy 1
 * yields "ORA=>TS". For a known type with a trs_policy other than 0 or 1, no branch assigns, so
 * the field keeps its earlier value, which is null if it was never set. An unknown rdb_type always
 * gives "".
 */
public void setBelongtoType(AgentConfig aconfig){
	int rdb_type=aconfig.getRdbConfig().getRdb_type();
	int trs_policy=aconfig.getTrsConfig().getTrs_policy();
	if(rdb_type==DbConst.DBTYPE_TRS){
		if(trs_policy==0){
			this.belongtoType="TF=>TS";
		}
		if(trs_policy==1){
			this.belongtoType="优化TS";
		}
	}else if(rdb_type==DbConst.DBTYPE_SQLSERVER){
		if(trs_policy==0){
			this.belongtoType="SQL7+=>TF";
		}
		if(trs_policy==1){
			this.belongtoType="SQL7+=>TS";
		}
	}else if(rdb_type==DbConst.DBTYPE_ORACLE){
		if(trs_policy==0){
			this.belongtoType="ORA=>TF";
		}
		if(trs_policy==1){
			this.belongtoType="ORA=>TS";
		}
	}
	else if(rdb_type==DbConst.DBTYPE_DB2){
		if(trs_policy==0){
			this.belongtoType="DB2=>TF";
		}
		if(trs_policy==1){
			this.belongtoType="DB2=>TS";
		}
	}
	else if(rdb_type==DbConst.DBTYPE_SYBASE){
		if(trs_policy==0){
			this.belongtoType="SYB=>TF";
		}
		if(trs_policy==1){
			this.belongtoType="SYB=>TS";
		}
	}
	else if(rdb_type==DbConst.DBTYPE_MYSQL){
		if(trs_policy==0){
			this.belongtoType="MSQ=>TF";
		}
		if(trs_policy==1){
			this.belongtoType="MSQ=>TS";
		}
	}
	else{
		this.belongtoType="";
	}
}
	public String getNext_run_time_format() {
		return next_run_time_format;
	}
	/**
	 * 将秒转换为yyyy-MM-dd HH:mm:ss形式
	 * @param next_run_time
	 */
	public void setNext_run_time_format(long next_run_time) {
			// The input is in seconds and is multiplied by 1000 as a long, so the helper receives
			// milliseconds; for example, 60 becomes 60000. The long multiply keeps large values
			// from overflowing an int.
			this.next_run_time_format =DateTimeUtil.getYMDHMSFromLong(next_run_time*1000L);
	}
	public int getRun_times() {
		return run_times;
	}
	public void setRun_times(int run_times) {
		this.run_times = run_times;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getTask_name() {
		return task_name;
	}
	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}
	public String getUpdate_mode() {
		return update_mode;
	}
	/**
	 * Any rdb_type above zero uses rdb_policy: 1 gives the incremental label, 0 gives the full
	 * label, and other values leave the field unchanged. A type of zero or below gives "".
	 */
	public void setUpdate_mode(AgentConfig aconfig) {
		int rdb_policy=aconfig.getRdbConfig().getRdb_policy();
		int rdb_type=aconfig.getRdbConfig().getRdb_type();
		if(rdb_type>0){
			if(rdb_policy==1){
				this.update_mode="增量";
			}else if(rdb_policy==0){
				this.update_mode="全部";
			}
		}else{
			this.update_mode="";
		}
	}
	public int getRun_policy() {
		return run_policy;
	}
	public void setRun_policy(int run_policy) {
		this.run_policy = run_policy;
	}
	public int getMissionType() {
		return missionType;
	}
	public void setMissionType(int missionType) {
		this.missionType = missionType;
	}
	
}
