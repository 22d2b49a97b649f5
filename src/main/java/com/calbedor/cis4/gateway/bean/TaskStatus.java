/*
 * Status bean for one robot task. Every field uses a nullable wrapper type, so a missing value
 * stays null instead of reading as 0.
 */
package com.calbedor.cis4.gateway.bean;

/**
 * 任务状态：名称、状态、下次运行时间（秒）、已运行次数
 */
public class TaskStatus {

	private String task_name;
	private Integer status;
	/**
	 * Holds seconds. DateTimeUtil.getYMDHMSFromLong takes milliseconds, so this value needs
	 * multiplying by 1000 before it is passed there.
	 */
	private Long next_runtime;
	private Integer run_time;

	public String getTask_name() {
		return task_name;
	}

	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getNext_runtime() {
		return next_runtime;
	}

	public void setNext_runtime(Long next_runtime) {
		this.next_runtime = next_runtime;
	}

	public Integer getRun_time() {
		return run_time;
	}

	public void setRun_time(Integer run_time) {
		this.run_time = run_time;
	}
}
