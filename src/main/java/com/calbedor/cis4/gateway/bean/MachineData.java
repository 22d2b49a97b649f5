/*
 * Connection details for one TRS server at a given node and machine number: host, port, user,
 * password and database, plus a run status and a group name. AgentConfig holds these in its
 * machine list and as its virtual view, and copies them through clone.
 */
package com.calbedor.cis4.gateway.bean;

import com.calbedor.cis4.gateway.logic.util.DecodePassword;

public class MachineData implements Cloneable{

    private int node_no;
    private int machine_no;
    private String trs_server;
    private String trs_port;
    private String trs_username;
    private String trs_password;
    private String trs_database;
    /**
     * Starts at 0 explicitly, the same value an int field would get anyway.
     */
    private int run_status = 0;
    private String group_name;  //node号#ip#机器号
    private int machine_view;   //使机器下边的LIST是否为多数据源信息

    public int getNode_no() {
        return node_no;
    }

    public void setNode_no(int node_no) {
        this.node_no = node_no;
    }

    public int getMachine_no() {
        return machine_no;
    }

    public void setMachine_no(int machine_no) {
        this.machine_no = machine_no;
    }
    
    public String getTrs_server() {
        return trs_server;
    }

    public void setTrs_server(String trs_server) {
        this.trs_server = trs_server;
    }

    public String getTrs_port() {
        return trs_port;
    }

    public void setTrs_port(String trs_port) {
        this.trs_port = trs_port;
    }

    public String getTrs_username() {
        return trs_username;
    }

    public void setTrs_username(String trs_username) {
        this.trs_username = trs_username;
    }

    public String getTrs_password() {
        return trs_password;
    }

    /**
     * Every value passed in goes through DecodePassword.getDecodePassword before it is stored, so
     * the field and getTrs_password hold the decoded form. Passing a value read from
     * getTrs_password back in here decodes it again.
     */
    public void setTrs_password(String trs_password) {
        this.trs_password = DecodePassword.getDecodePassword(trs_password); //解码密码
    }

    public String getTrs_database() {
        return trs_database;
    }

    public void setTrs_database(String trs_database) {
        this.trs_database = trs_database;
    }

    public int getRun_status() {
        return run_status;
    }

    public void setRun_status(int run_status) {
        this.run_status = run_status;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setMachine_view(int machine_view) {
        this.machine_view = machine_view;
    }

    public int getMachine_view() {
        return machine_view;
    }

    /**
     * super.clone copies the stored password directly without calling the setter, so the copy
     * holds the same decoded value. All fields are ints or Strings, so the copy is independent.
     */
    public MachineData clone() throws CloneNotSupportedException {
        return (MachineData)super.clone();
    }
}
