/*
 * Plain holder of five integer logging settings: size, backup interval, backup count, log type and
 * output format. It has no clone and no checks, so every value starts at 0 and any int, negative
 * ones included, is stored as given.
 */
package com.calbedor.cis4.gateway.bean;

/**
 * @description: 日志配置日志
 */
public class LogConfig {

    private int log_size; //日志大小
    private int bak_span; //备份时间间隔
    private int bak_count; //备份文件数
    private int log_type; //日志类型
    private int output_type;//日志输出格式

    /**
     * Explicit no-argument constructor that sets nothing.
     */
    public LogConfig() {
        
    }

    public int getLog_size() {
        return log_size;
    }

    public void setLog_size(int log_size) {
        this.log_size = log_size;
    }

    public int getBak_span() {
        return bak_span;
    }

    public void setBak_span(int bak_span) {
        this.bak_span = bak_span;
    }

    public int getBak_count() {
        return bak_count;
    }

    public void setBak_count(int bak_count) {
        this.bak_count = bak_count;
    }

    public int getLog_type() {
        return log_type;
    }

    public void setLog_type(int log_type) {
        this.log_type = log_type;
    }

    public int getOutput_type() {
        return output_type;
    }

    public void setOutput_type(int output_type) {
        this.output_type = output_type;
    }
}
