/*
 * Holds one availability flag for each database kind, the same six kinds that DbConst numbers,
 * though nothing here maps between them. Every flag starts false, so a kind counts as unavailable
 * until something sets it.
 */
package com.calbedor.cis4.gateway.bean;

/**
 * @description: 本JavaBean用于支持与数据库对的检测,以显示数据库读写组件是否在环境中
 */
public class DbStatus {

    /**
     * Each flag is set on its own, so several can be true at once.
     */
    private boolean trs;
    private boolean sqlserver;
    private boolean oracle;
    private boolean db2;
    private boolean sybase;
    private boolean mysql;

    public boolean isTrs() {
        return trs;
    }

    public void setTrs(boolean trs) {
        this.trs = trs;
    }

    public boolean isSqlserver() {
        return sqlserver;
    }

    public void setSqlserver(boolean sqlserver) {
        this.sqlserver = sqlserver;
    }

    public boolean isOracle() {
        return oracle;
    }

    public void setOracle(boolean oracle) {
        this.oracle = oracle;
    }

    public boolean isDb2() {
        return db2;
    }

    public void setDb2(boolean db2) {
        this.db2 = db2;
    }

    public boolean isSybase() {
        return sybase;
    }

    public void setSybase(boolean sybase) {
        this.sybase = sybase;
    }

    public boolean isMysql() {
        return mysql;
    }

    public void setMysql(boolean mysql) {
        this.mysql = mysql;
    }
    
    
}
