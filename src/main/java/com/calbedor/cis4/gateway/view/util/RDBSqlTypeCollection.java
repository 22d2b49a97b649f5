/*
 * Holds comma-separated lists of column types for each database platform, filled in through
 * setters. getRDBSqlTypes picks the list for the given platform constant and splits it into an
 * array. bitType and docType are stored alongside the lists but are not read by that method.
 */
package com.calbedor.cis4.gateway.view.util;

import com.calbedor.cis4.gateway.bean.DbConst;

public class RDBSqlTypeCollection
{
	//各类型数据库支持的字段类型
	private String sqlServerColumnType;
    private String oracleColumnType;
    private String db2ColumnType;
    private String sybaseColumnType;
    private String mysqlColumnType;
    private String trsColumnType;
    private String bitType;
    private String docType;
    public String[] getRDBSqlTypes(int rdb_type){
		// This starting value covers a type that matches no case: "" split on a comma gives a
		// one-element array holding "". If the selected field was never set, rTableType is null
		// and the split throws NullPointerException.
		String rTableType="";
		switch (rdb_type) { //采集数据的数据库平台类型
		case DbConst.DBTYPE_TRS: {
			rTableType = this.getTrsColumnType();
		}
			break;
		case DbConst.DBTYPE_SQLSERVER: {
			rTableType = this.getSqlServerColumnType();
		}
			break;
		case DbConst.DBTYPE_ORACLE: {
			rTableType = this.getOracleColumnType();
		}
			break;
		case DbConst.DBTYPE_DB2: {
			rTableType = this.getDb2ColumnType();
		}
			break;
		case DbConst.DBTYPE_SYBASE: {
			rTableType = this.getSybaseColumnType();
		}
			break;
		case DbConst.DBTYPE_MYSQL: {
			rTableType = this.getMysqlColumnType();
		}
			break;
		}
		// The escaped comma matches a plain comma. For example, "int,varchar" gives
		// ["int","varchar"]; spaces around entries are kept, and trailing empty entries are
		// dropped.
		return rTableType.split("\\,");
	}
    public String getBitType() {
		return bitType;
	}

	public void setBitType(String bitType) {
		this.bitType = bitType;
	}

	public String getDocType() {
		return docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

	public String getMysqlColumnType() {
		return mysqlColumnType;
	}

	public void setMysqlColumnType(String mysqlColumnType) {
		this.mysqlColumnType = mysqlColumnType;
	}

	public String getOracleColumnType() {
		return oracleColumnType;
	}

	public void setOracleColumnType(String oracleColumnType) {
		this.oracleColumnType = oracleColumnType;
	}

	public String getSqlServerColumnType() {
		return sqlServerColumnType;
	}

	public void setSqlServerColumnType(String sqlServerColumnType) {
		this.sqlServerColumnType = sqlServerColumnType;
	}
	
	public String getTrsColumnType() {
		return trsColumnType;
	}

	public void setTrsColumnType(String trsColumnType) {
		this.trsColumnType = trsColumnType;
	}

	public String getDb2ColumnType() {
		return db2ColumnType;
	}

	public void setDb2ColumnType(String db2ColumnType) {
		this.db2ColumnType = db2ColumnType;
	}
	public String getSybaseColumnType() {
		return sybaseColumnType;
	}

	public void setSybaseColumnType(String sybaseColumnType) {
		this.sybaseColumnType = sybaseColumnType;
	}
}
