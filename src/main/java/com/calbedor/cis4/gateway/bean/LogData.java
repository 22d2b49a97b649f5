/*
 * One log entry: a level, the message text, and an optional task name, run time and thread number,
 * the last three kept as Strings. Entries are mutable, with a setter for every field.
 */
package com.calbedor.cis4.gateway.bean;

/**
 * 日志内容
 */
public class LogData {
    
    private int type;    //日志等级
    private String content; //日志内容
    private String task_name; //任务名
    private String run_time; //运行时间
    private String thread_num; //线程号

    public LogData() {
    }

    /**
     * Short form for messages not tied to a task; task_name, run_time and thread_num stay null.
     */
    public LogData(int type,String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * Fills all five fields and stores the strings as given, with no formatting or null checks.
     */
    public LogData(int type,String content,String task_name,String run_time,String thread_num) {
        this.type = type;
        this.content = content;
        this.task_name = task_name;
        this.run_time = run_time;
        this.thread_num = thread_num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content){
        this.content = content;
    }

    public String getRun_time() {
        return run_time;
    }

    public void setRun_time(String run_time) {
        this.run_time = run_time;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getThread_num() {
        return thread_num;
    }

    public void setThread_num(String thread_num) {
        this.thread_num = thread_num;
    }
}
