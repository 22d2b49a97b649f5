/*
 * Settings for the relational source of a sync task: database type and connection, table, owner,
 * view and custom SQL options, sync and clearing policy, segmented reading with thread and record
 * counts, a temporary path and character sets. The password passes through DecodePassword when it
 * is set and again when it is read. AgentConfig holds one of these and replaces it with its clone
 * when copied.
 */
package com.calbedor.cis4.gateway.bean;

import com.calbedor.cis4.gateway.logic.util.DecodePassword;

public class RdbConfig implements Cloneable{
    
    private int rdb_type;
    private String rdb_server;
    private String rdb_username;
    /**
     * Holds the result of the setter's decoding, not the raw value given to setRdb_password.
     */
    private String rdb_password;
    private String rdb_database;
    private boolean rdb_view;   //视图标志
    private String rdb_vname; //视图名称，有多个时，用@#分割
    private boolean rdb_merge;  //正文合并标志
    private String rdb_owner;
    private String rdb_table;
    private boolean rdb_user_pk;    //用户自定义主键标志
    private String rdb_select;    //自定义SQL语句
    private int rdb_policy; //同步策略
    private int rdb_all_type;   //清空方式
    /**
     * The segment flags, the segment field name, the thread count and the record count are stored
     * separately, and nothing here checks that a field is named or that the counts are positive
     * when segmenting is on.
     */
    private boolean rdb_seg;    //分段标志
    private boolean rdb_user_seg;   //用户自定义分段
    private String rdb_seg_field;   //分段字段
    private int rdb_seg_thread; //线程个数
    private int rdb_seg_record; //每段记录个数
    private String rdb_temp;    //文件中转时所在路径
    /**
     * The int charset and the String client charset are separate settings, and neither is derived
     * from the other.
     */
    private int rdb_charset;    //编码方式
    private String rdb_client_charset;      //客户端编码

    public int getRdb_type() {
        return rdb_type;
    }
    public void setRdb_type(int rdb_type) {
        this.rdb_type = rdb_type;
    }
    public String getRdb_server() {
        return rdb_server;
    }
    public void setRdb_server(String rdb_server) {
        this.rdb_server = rdb_server;
    }
    public String getRdb_username() {
        return rdb_username;
    }
    public void setRdb_username(String rdb_username) {
        this.rdb_username = rdb_username;
    }
    /**
     * Returns the stored value, which the setter has already decoded, after passing it through
     * getDecodePassword a second time. The result is two applications of the decoder to the value
     * first given to the setter.
     */
    public String getRdb_password() {
        return DecodePassword.getDecodePassword(rdb_password);  //解码密码
    }
    /**
     * Decodes once on the way in, so a value read back through getRdb_password and set again
     * passes through the decoder more times still.
     */
    public void setRdb_password(String rdb_password) {
        this.rdb_password = DecodePassword.getDecodePassword(rdb_password); //解码密码
    }
    public String getRdb_database() {
        return rdb_database;
    }
    public void setRdb_database(String rdb_database) {
        this.rdb_database = rdb_database;
    }
    public boolean isRdb_view() {
        return rdb_view;
    }
    public void setRdb_view(boolean rdb_view) {
        this.rdb_view = rdb_view;
    }
    public String getRdb_vname() {
        return rdb_vname;
    }
    public void setRdb_vname(String rdb_vname) {
        this.rdb_vname = rdb_vname;
    }
    public boolean isRdb_merge() {
        return rdb_merge;
    }
    public void setRdb_merge(boolean rdb_merge) {
        this.rdb_merge = rdb_merge;
    }
    public String getRdb_owner() {
        return rdb_owner;
    }
    public void setRdb_owner(String rdb_owner) {
        this.rdb_owner = rdb_owner;
    }
    public String getRdb_table() {
        return rdb_table;
    }
    public void setRdb_table(String rdb_table) {
        this.rdb_table = rdb_table;
    }
    public boolean isRdb_user_pk() {
        return rdb_user_pk;
    }
    public void setRdb_user_pk(boolean rdb_user_pk) {
        this.rdb_user_pk = rdb_user_pk;
    }
    public String getRdb_select() {
        return rdb_select;
    }
    public void setRdb_select(String rdb_select) {
        this.rdb_select = rdb_select;
    }
    public int getRdb_policy() {
        return rdb_policy;
    }
    public void setRdb_policy(int rdb_policy) {
        this.rdb_policy = rdb_policy;
    }
    public int getRdb_all_type() {
        return rdb_all_type;
    }
    public void setRdb_all_type(int rdb_all_type) {
        this.rdb_all_type = rdb_all_type;
    }
    public boolean isRdb_seg() {
        return rdb_seg;
    }
    public void setRdb_seg(boolean rdb_seg) {
        this.rdb_seg = rdb_seg;
    }
    public boolean isRdb_user_seg() {
        return rdb_user_seg;
    }
    public void setRdb_user_seg(boolean rdb_user_seg) {
        this.rdb_user_seg = rdb_user_seg;
    }
    public String getRdb_seg_field() {
        return rdb_seg_field;
    }
    public void setRdb_seg_field(String rdb_seg_field) {
        this.rdb_seg_field = rdb_seg_field;
    }

    public int getRdb_seg_thread() {
        return rdb_seg_thread;
    }

    public void setRdb_seg_thread(int rdb_seg_thread) {
        this.rdb_seg_thread = rdb_seg_thread;
    }

    public int getRdb_seg_record() {
        return rdb_seg_record;
    }

    public void setRdb_seg_record(int rdb_seg_record) {
        this.rdb_seg_record = rdb_seg_record;
    }

    public String getRdb_temp() {
        return rdb_temp;
    }

    public void setRdb_temp(String rdb_temp) {
        this.rdb_temp = rdb_temp;
    }

    public int getRdb_charset() {
        return rdb_charset;
    }

    public void setRdb_charset(int rdb_charset) {
        this.rdb_charset = rdb_charset;
    }

    /**
     * super.clone copies every field, and all of them are ints, booleans or Strings, so the copy
     * is independent. The password field is copied as stored without calling the setter, so both
     * objects return the same value from getRdb_password.
     */
    public RdbConfig clone() throws CloneNotSupportedException{
        return (RdbConfig)super.clone();
    }

    public String getRdb_client_charset() {
        return rdb_client_charset;
    }

    public void setRdb_client_charset(String rdb_client_charset) {
        this.rdb_client_charset = rdb_client_charset;
    }
}
