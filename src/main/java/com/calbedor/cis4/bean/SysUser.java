/*
 * Serializable bean for one system user account. User wraps it for each login, UserStatusData
 * matches logins by its userid, and PageData reads its page size.
 */
package com.calbedor.cis4.bean;

import java.io.Serializable;

/**
 * 系统用户
 */
public class SysUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid;
	private String username;
	private String password;
	private String email;
	private String telephone;
	/**
	 * Wrapper type, so null means no personal page size; PageData then falls back to its default
	 * of 25.
	 */
	private Integer numperpage;
	/**
	 * Boolean wrapper, so the value may be null as well as true or false.
	 */
	private Boolean singlelogin;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public Integer getNumperpage() {
		return numperpage;
	}

	public void setNumperpage(Integer numperpage) {
		this.numperpage = numperpage;
	}

	public Boolean getSinglelogin() {
		return singlelogin;
	}

	public void setSinglelogin(Boolean singlelogin) {
		this.singlelogin = singlelogin;
	}
}
