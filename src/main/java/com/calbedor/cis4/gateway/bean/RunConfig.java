/*
 * Eight integer schedule settings for a task: run count, policy, interval, a date-time, a weekday
 * with its time, and a from hour and a to hour. No ranges are checked, so for example
 * run_from_hour can be stored above run_to_hour, and unset values read 0. AgentConfig holds one
 * and replaces it with its clone when copied.
 */
package com.calbedor.cis4.gateway.bean;

/**
 * TRS执行设定对应的JavaBean
 */
public class RunConfig implements Cloneable{

    private int run_times;
    private int run_policy;
    private int run_interval;
    private int run_date_time;
    private int run_weekday;
    private int run_week_time;
    private int run_from_hour;
    private int run_to_hour;
    
    public int getRun_times() {
        return run_times;
    }
    public void setRun_times(int run_times) {
        this.run_times = run_times;
    }
    public int getRun_policy() {
        return run_policy;
    }
    public void setRun_policy(int run_policy) {
        this.run_policy = run_policy;
    }
    public int getRun_interval() {
        return run_interval;
    }
    public void setRun_interval(int run_interval) {
        this.run_interval = run_interval;
    }
    public int getRun_date_time() {
        return run_date_time;
    }
    public void setRun_date_time(int run_date_time) {
        this.run_date_time = run_date_time;
    }
    public int getRun_weekday() {
        return run_weekday;
    }
    public void setRun_weekday(int run_weekday) {
        this.run_weekday = run_weekday;
    }
    public int getRun_week_time() {
        return run_week_time;
    }
    public void setRun_week_time(int run_week_time) {
        this.run_week_time = run_week_time;
    }
    public int getRun_from_hour() {
        return run_from_hour;
    }
    public void setRun_from_hour(int run_from_hour) {
        this.run_from_hour = run_from_hour;
    }
    public int getRun_to_hour() {
        return run_to_hour;
    }
    public void setRun_to_hour(int run_to_hour) {
        this.run_to_hour = run_to_hour;
    }

    /**
     * A shallow copy is enough here: every field is an int, so the clone shares nothing with the
     * original.
     */
    public RunConfig clone() throws CloneNotSupportedException{
        return (RunConfig)super.clone();
    }
}
