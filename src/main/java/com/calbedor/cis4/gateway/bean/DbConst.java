/*
 * Integer codes for six database kinds, numbered 0 to 5; an int field that is never set reads 0,
 * which matches DBTYPE_TRS.
 */
package com.calbedor.cis4.gateway.bean;

/**
 * @description: 本接口用于定义常见数据库类型
 */
public interface DbConst {
    
    public static final int DBTYPE_TRS = 0;
    public static final int DBTYPE_SQLSERVER = 1;
    public static final int DBTYPE_ORACLE = 2;
    public static final int DBTYPE_DB2 = 3;
    public static final int DBTYPE_SYBASE = 4;
    public static final int DBTYPE_MYSQL = 5;

}
