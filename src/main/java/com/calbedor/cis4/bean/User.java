/*
 * Session record of one logged-in account: the SysUser plus the client address, the session id and
 * the access times. UserStatusData keys these records by session id, and LoginFilter refreshes the
 * last access time on each request.
 */
package com.calbedor.cis4.bean;

import java.io.Serializable;

/**
 * 在线用户：一个会话中登录的系统用户
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * PageData and UserStatusData.removeUserByUserid dereference this without a null check once
	 * the user is registered.
	 */
	private SysUser sysuser;
	private String userip;
	private String sessionid;
	private long creationtime;
	/**
	 * Milliseconds, since LoginFilter stores System.currentTimeMillis() here.
	 */
	private long lastaccessedtime;
	private int maxinactiveinterval;

	public SysUser getSysuser() {
		return sysuser;
	}

	public void setSysuser(SysUser sysuser) {
		this.sysuser = sysuser;
	}

	public String getUserip() {
		return userip;
	}

	public void setUserip(String userip) {
		this.userip = userip;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public long getCreationtime() {
		return creationtime;
	}

	/** 登录时间，也是最初的访问时间 */
	public void setCreationtime(long creationtime) {
		this.creationtime = creationtime;
		// Until another request arrives, the last access time equals the login time.
		this.lastaccessedtime = creationtime;
	}

	public long getLastaccessedtime() {
		return lastaccessedtime;
	}

	public void setLastaccessedtime(long lastaccessedtime) {
		this.lastaccessedtime = lastaccessedtime;
	}

	/**
	 * No getter exists; the value is only stored.
	 */
	public void setMaxinactiveinterval(int maxinactiveinterval) {
		this.maxinactiveinterval = maxinactiveinterval;
	}
}
