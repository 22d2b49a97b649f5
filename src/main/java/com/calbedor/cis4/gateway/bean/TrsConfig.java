/*
 * Settings for the TRS output of a task: policy, charset, a file-ready setting, target directory
 * and file prefix, batch size, a control string, node count and type, an update mode and a delete
 * string. All are plain ints or Strings with no checks, so they default to 0 or null. AgentConfig
 * holds one and swaps in its clone when copied.
 */
package com.calbedor.cis4.gateway.bean;

public class TrsConfig implements Cloneable{
    
    private int trs_policy;
    private int trs_charset;
    private int trs_file_ok;
    private String trs_directory;
    private String trs_prefix;
    private int trs_batch;
    private String trs_ctrl;
    /**
     * node_num and node_type are only stored here, and this class does not link them to
     * AgentConfig's node list or machine list.
     */
    private int node_num;
    private int node_type;
    private int trs_update;
    private String trs_delete;

    public int getNode_num() {
        return node_num;
    }

    public void setNode_num(int node_num) {
        this.node_num = node_num;
    }

    public int getNode_type() {
        return node_type;
    }

    public void setNode_type(int node_type) {
        this.node_type = node_type;
    }

    public int getTrs_policy() {
        return trs_policy;
    }

    public void setTrs_policy(int trs_policy) {
        this.trs_policy = trs_policy;
    }

    public int getTrs_charset() {
        return trs_charset;
    }

    public void setTrs_charset(int trs_charset) {
        this.trs_charset = trs_charset;
    }

    public int getTrs_file_ok() {
        return trs_file_ok;
    }

    public void setTrs_file_ok(int trs_file_ok) {
        this.trs_file_ok = trs_file_ok;
    }

    public String getTrs_directory() {
        return trs_directory;
    }

    public void setTrs_directory(String trs_directory) {
        this.trs_directory = trs_directory;
    }

    public String getTrs_prefix() {
        return trs_prefix;
    }

    public void setTrs_prefix(String trs_prefix) {
        this.trs_prefix = trs_prefix;
    }

    public int getTrs_batch() {
        return trs_batch;
    }

    public void setTrs_batch(int trs_batch) {
        this.trs_batch = trs_batch;
    }

    public String getTrs_ctrl() {
        return trs_ctrl;
    }

    public void setTrs_ctrl(String trs_ctrl) {
        this.trs_ctrl = trs_ctrl;
    }

    public void setTrs_update(int trs_update) {
        this.trs_update = trs_update;
    }

    public int getTrs_update() {
        return trs_update;
    }

    public void setTrs_delete(String trs_delete) {
        this.trs_delete = trs_delete;
    }

    public String getTrs_delete() {
        return trs_delete;
    }

    /**
     * super.clone alone gives an independent copy, because every field is an int or a String that
     * cannot change.
     */
    public TrsConfig clone() throws CloneNotSupportedException{
        return (TrsConfig)super.clone();
    }
}
