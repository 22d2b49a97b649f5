/*
 * Describes one column of a synchronised table: its name, alias, type and length, its key,
 * multi-value, numeric, large-object and in-use flags, an optional linked second field, and
 * extension settings. AgentConfig keeps lists of these, and its clone copies each entry through
 * the clone method here.
 */
package com.calbedor.cis4.gateway.bean;

public class FieldData implements Cloneable{

    private String field_name;
    private String alias;
    private int field_type;
    private int field_len;
    /**
     * Both key flags are independent booleans that default to false, and nothing here stops both,
     * or neither, from being set.
     */
    private boolean field_pk;
    private boolean field_upk;
    private boolean field_mn;   //多值字段标志
    private boolean field_num;  //数值字段标志
    private boolean field_lob;
    private boolean field_use;
    /**
     * May be null; a FieldData made with the implicit constructor has no second field until one is
     * set.
     */
    private FieldData2 fieldData2; //第二字段
    private int ext_type;
    private String field_ext;

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getField_type() {
        return field_type;
    }

    public void setField_type(int field_type) {
        this.field_type = field_type;
    }

    public int getField_len() {
        return field_len;
    }

    public void setField_len(int field_len) {
        this.field_len = field_len;
    }

    public boolean isField_pk() {
        return field_pk;
    }

    public void setField_pk(boolean field_pk) {
        this.field_pk = field_pk;
    }

    public boolean isField_upk() {
        return field_upk;
    }

    public void setField_upk(boolean field_upk) {
        this.field_upk = field_upk;
    }

    public boolean isField_mn() {
        return field_mn;
    }

    public void setField_mn(boolean field_mn) {
        this.field_mn = field_mn;
    }

    public boolean isField_num() {
        return field_num;
    }

    public void setField_num(boolean field_num) {
        this.field_num = field_num;
    }

    public boolean isField_lob() {
        return field_lob;
    }

    public void setField_lob(boolean field_lob) {
        this.field_lob = field_lob;
    }

    public boolean isField_use() {
        return field_use;
    }

    public void setField_use(boolean field_use) {
        this.field_use = field_use;
    }

    public FieldData2 getFieldData2() {
        return fieldData2;
    }

    public void setFieldData2(FieldData2 fieldData2) {
        this.fieldData2 = fieldData2;
    }

    public int getExt_type() {
        return ext_type;
    }

    public void setExt_type(int ext_type) {
        this.ext_type = ext_type;
    }

    public String getField_ext() {
        return field_ext;
    }

    public void setField_ext(String field_ext) {
        this.field_ext = field_ext;
    }

    /**
     * super.clone copies every primitive and String reference. fieldData2 is the only mutable
     * field, so it alone is replaced by its own clone, and a null stays null; the copy can then be
     * changed without touching the original.
     */
    public FieldData clone() throws CloneNotSupportedException{
        FieldData cloneObject = (FieldData)super.clone();
        if(this.fieldData2 != null){
            cloneObject.setFieldData2(fieldData2.clone());
        }
        return cloneObject;
    }
}
