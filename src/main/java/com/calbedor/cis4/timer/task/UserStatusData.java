/*
 * Static registry of logged-in users, keyed by session id. Login code adds entries, LoginFilter
 * reads them on each request and removes them when a session ends, and removeUserByUserid drops
 * every session of one account.
 */
package com.calbedor.cis4.timer.task;

import com.calbedor.cis4.bean.User;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 在线用户登记：会话 id → 登录用户（遍历时可移除，如登录时注销同一用户的其他会话）
 */
public class UserStatusData {
	/**
	 * ConcurrentHashMap lets request threads and session listeners use the map at the same time.
	 * It also lets removeUserByUserid remove entries while iterating without a
	 * ConcurrentModificationException.
	 */
	private static final Map<String, User> platformUsers = new ConcurrentHashMap<String, User>();

	public static Map<String, User> getPlatformUsers() {
		return platformUsers;
	}

	public static void addPlatformUser(String sessionid, User user) {
		platformUsers.put(sessionid, user);
	}

	public static void removeUserBySessionid(String sessionid) {
		platformUsers.remove(sessionid);
	}

	/** 移除该用户的所有登录 */
	public static void removeUserByUserid(String userid) {
		for (Iterator<User> it = platformUsers.values().iterator(); it.hasNext();) {
			if (it.next().getSysuser().getUserid().equals(userid)) {
				// Removing through the values iterator deletes the entry from the map itself.
				it.remove();
			}
		}
	}
}
