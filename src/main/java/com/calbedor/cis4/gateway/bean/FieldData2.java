/*
 * Holds a second name, type and length attached to a FieldData. clone is a plain field copy, and
 * it still gives an independent object because every field is a String or an int.
 */
package com.calbedor.cis4.gateway.bean;

/**
 * @description: FieldData的第二字段,备份，日期，关联类型都用
 */
public class FieldData2 implements Cloneable{
    
    private String field_name2;
    private int field_type2;

    /**
     * 此字段目前在备份时用来处理长度为14的YYYYMMDDHHMMSS
     */
    private int field_len;

    /**
     * Leaves the name null and both ints at 0 for the setters to fill.
     */
    public FieldData2() {
    	
    }
    
    /**
     * Sets all three fields at once, with no checks on the values.
     */
    public FieldData2(String field_name2, int field_type2, int field_len){
    	this.field_name2 = field_name2;
    	this.field_type2 = field_type2;
    	this.field_len = field_len;
    }
    
    public String getField_name2() {
        return field_name2;
    }

    public void setField_name2(String field_name2) {
        this.field_name2 = field_name2;
    }

    public int getField_type2() {
        return field_type2;
    }

    public void setField_type2(int field_type2) {
        this.field_type2 = field_type2;
    }

    public void setField_len(int field_len) {
        this.field_len = field_len;
    }

    public int getField_len() {
        return field_len;
    }

    public FieldData2 clone() throws CloneNotSupportedException{
        return (FieldData2)super.clone();
    }
}
