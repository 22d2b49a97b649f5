/*
 * Cloneable bean with the FTP server, port, account and two integer switches. clone gives a
 * field-by-field copy, so a caller can change the copy without touching the original.
 */
package com.calbedor.cis4.gateway.bean;

/**
 * FTP 设置；ConfigHelper 按字段名读写
 */
public class FtpConfig implements Cloneable {

	/**
	 * Renaming a field or accessor changes the name that ConfigHelper looks up.
	 */
	private String ftp_server;
	private int ftp_port;
	private String ftp_user;
	private String ftp_password;
	/**
	 * Integer flag rather than boolean; this class does not interpret its values.
	 */
	private int ftp_pasv;
	private int ftp_nolargefile;

	public String getFtp_server() {
		return ftp_server;
	}

	public void setFtp_server(String ftp_server) {
		this.ftp_server = ftp_server;
	}

	public int getFtp_port() {
		return ftp_port;
	}

	public void setFtp_port(int ftp_port) {
		this.ftp_port = ftp_port;
	}

	public String getFtp_user() {
		return ftp_user;
	}

	public void setFtp_user(String ftp_user) {
		this.ftp_user = ftp_user;
	}

	public String getFtp_password() {
		return ftp_password;
	}

	public void setFtp_password(String ftp_password) {
		this.ftp_password = ftp_password;
	}

	public int getFtp_pasv() {
		return ftp_pasv;
	}

	public void setFtp_pasv(int ftp_pasv) {
		this.ftp_pasv = ftp_pasv;
	}

	public int getFtp_nolargefile() {
		return ftp_nolargefile;
	}

	public void setFtp_nolargefile(int ftp_nolargefile) {
		this.ftp_nolargefile = ftp_nolargefile;
	}

	@Override
	public FtpConfig clone() throws CloneNotSupportedException {
		// Object.clone copies each field; the String fields are shared rather than duplicated.
		return (FtpConfig) super.clone();
	}
}
