/*
 * Holds the whole configuration of one sync task: its name and creation time, relational source
 * settings, TRS output, FTP and run schedule, the machines and nodes it uses, its field lists, and
 * file handling after transfer. clone turns one task into a separate copy by rebuilding the nested
 * config objects and every list, so later edits to the copy's parts leave the original untouched.
 * Getters return the stored lists themselves, so a caller that changes a returned list changes
 * this object.
 */
package com.calbedor.cis4.gateway.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Covers the unchecked cast in clone, where the Object returned by ArrayList.clone becomes a
 * List<String>.
 */
@SuppressWarnings("unchecked")
public class AgentConfig implements Cloneable{
    /**
     * super.clone copies this value unchanged, and nothing in this class gives a copy a new id.
     */
    private String id;  //只有复制时才使用，复制后为原id
    private long create_time;
    private String task_name;
    private String node_sync_field;
    /**
     * Like the other int flags here, it defaults to 0, which the comment's scheme reads as normal
     * mode when nothing sets it.
     */
    private int gw_redo;    //是否按正常模式进行再发,1代表再发，0代表正常模式
    private int gw_sim; //是否模拟模式
    /**
     * An unset int reads 0, which the comment's rule counts as a cluster rather than a single
     * machine, so single-machine mode needs an explicit -1.
     */
    private int machine_type;   //-1代表单机,大于等于0代表集群
    private int cluster_cmd;
    private RdbConfig rdbConfig;
    private List<MachineData> machine_list;
    private List<CkmData> ext_func_list;
    private TrsConfig trsConfig;
    private FtpConfig ftpConfig;
    private RunConfig runConfig;
    private List<FieldData> field_list;
    private List<FieldData> ext_list;   //主要用于关联关系的外部表
    private List<String> node_list;
    private MachineData virtual_view;
    /**
     * When unset it reads 0, the do-nothing policy.
     */
    private int trs_file_policy; //0代表不做处理,在ftp模式下，1代表做备份操作，2代表做删除操作
    private String trs_backup_directory;    //机器号#目录，多机器使用，分割。在ftp模式下才有

    public long getCreate_time() {
        return create_time;
    }
    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
    public String getTask_name() {
        return task_name;
    }
    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }
    public RdbConfig getRdbConfig() {
        return rdbConfig;
    }
    public void setRdbConfig(RdbConfig rdbConfig) {
        this.rdbConfig = rdbConfig;
    }
    public TrsConfig getTrsConfig() {
        return trsConfig;
    }
    public void setTrsConfig(TrsConfig trsConfig) {
        this.trsConfig = trsConfig;
    }
    public FtpConfig getFtpConfig() {
        return ftpConfig;
    }

    public void setFtpConfig(FtpConfig ftpConfig) {
        this.ftpConfig = ftpConfig;
    }

    public RunConfig getRunConfig() {
        return runConfig;
    }
    public void setRunConfig(RunConfig runConfig) {
        this.runConfig = runConfig;
    }
    public List<MachineData> getMachine_list() {
        return machine_list;
    }
    public void setMachine_list(List<MachineData> machine_list) {
        this.machine_list = machine_list;
    }
    public List<CkmData> getExt_func_list() {
        return ext_func_list;
    }
    public void setExt_func_list(List<CkmData> ext_func_list) {
        this.ext_func_list = ext_func_list;
    }
    public List<FieldData> getField_list() {
        return field_list;
    }
    public void setField_list(List<FieldData> field_list) {
        this.field_list = field_list;
    }

    public List<FieldData> getExt_list() {
        return ext_list;
    }

    public void setExt_list(List<FieldData> ext_list) {
        this.ext_list = ext_list;
    }

    public List<String> getNode_list() {
        return node_list;
    }
    public void setNode_list(List<String> node_list) {
        this.node_list = node_list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNode_sync_field(String node_sync_field) {
        this.node_sync_field = node_sync_field;
    }

    public String getNode_sync_field() {
        return node_sync_field;
    }

    public void setGw_redo(int gw_redo) {
        this.gw_redo = gw_redo;
    }

    public int getGw_redo() {
        return gw_redo;
    }

    public void setGw_sim(int gw_sim) {
        this.gw_sim = gw_sim;
    }

    public int getGw_sim() {
        return gw_sim;
    }

    public void setMachine_type(int machine_type) {
        this.machine_type = machine_type;
    }

    public int getMachine_type() {
        return machine_type;
    }

    public void setCluster_cmd(int cluster_cmd) {
        this.cluster_cmd = cluster_cmd;
    }

    public int getCluster_cmd() {
        return cluster_cmd;
    }

    public void setVirtual_view(MachineData virtual_view) {
        this.virtual_view = virtual_view;
    }

    public MachineData getVirtual_view() {
        return virtual_view;
    }

    /**
     * super.clone copies every field first, and then each non-null nested object and list is
     * replaced by a new one, while a null field stays null in the copy. String and int fields,
     * including id and task_name, are carried over as they are. Any CloneNotSupportedException
     * from a nested clone propagates, and then no copy is returned.
     */
    public AgentConfig clone() throws CloneNotSupportedException{
        AgentConfig cloneObject = (AgentConfig)super.clone();
        if(this.rdbConfig != null){
            cloneObject.setRdbConfig(rdbConfig.clone());
        }
        if(this.trsConfig != null){
            cloneObject.setTrsConfig(trsConfig.clone());
        }
        if(this.ftpConfig != null){
            cloneObject.setFtpConfig(ftpConfig.clone());
        }
        if(this.runConfig != null){
            cloneObject.setRunConfig(runConfig.clone());
        }
        if(this.machine_list != null){
            // Because a fresh ArrayList is built, the copy's list is an ArrayList whatever list
            // type the original held. Each MachineData in it is its own clone, and its decoded
            // password is copied as stored.
            List<MachineData> _machine_list = new ArrayList<MachineData>();
            for(MachineData machineData:machine_list){
                _machine_list.add(machineData.clone());
            }
            cloneObject.setMachine_list(_machine_list);
        }
        if(this.node_list != null){
            // node_list must be an ArrayList at runtime, because any other List type makes this
            // cast throw ClassCastException. The cloned list is new, but its Strings are shared,
            // which is harmless because Strings cannot change.
            cloneObject.setNode_list((List<String>)(((ArrayList<String>) node_list).clone()));
        }
        if(this.ext_func_list != null){
            List<CkmData> _ext_func_list = new ArrayList<CkmData>();
            for (CkmData ckmData:ext_func_list){
                _ext_func_list.add(ckmData.clone());
            }
            cloneObject.setExt_func_list(_ext_func_list);
        }
        if(this.field_list != null){
            List<FieldData> _field_list = new ArrayList<FieldData>();
            for (FieldData fieldData:field_list){
                // FieldData.clone also copies each entry's second field, so the copied fields
                // share no mutable parts.
                _field_list.add(fieldData.clone());
            }
            cloneObject.setField_list(_field_list);
        }
        if(this.ext_list != null){
            List<FieldData> _ext_list = new ArrayList<FieldData>();
            for(FieldData fieldData:ext_list){
                _ext_list.add(fieldData.clone());
            }
            cloneObject.setExt_list(_ext_list);
        }
        if(this.virtual_view != null){
            cloneObject.setVirtual_view(virtual_view.clone());
        }
        return cloneObject;
    }

    public void setTrs_file_policy(int trs_file_policy) {
        this.trs_file_policy = trs_file_policy;
    }

    public int getTrs_file_policy() {
        return trs_file_policy;
    }

    public void setTrs_backup_directory(String trs_backup_directory) {
        this.trs_backup_directory = trs_backup_directory;
    }

    public String getTrs_backup_directory() {
        return trs_backup_directory;
    }

}
