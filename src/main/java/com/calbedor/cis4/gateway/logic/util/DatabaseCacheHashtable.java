/*
 * Keeps two static, process-wide caches, one of table-name lists and one of view-name lists, each
 * keyed by the string getDbParamsKey builds from a DbParams. Callers build the key first. They
 * read with getTables or getViews, which return null on a miss, and fill with setTables or
 * setViews. Both pairs share the generic getTableViews and setTableViews.
 */
package com.calbedor.cis4.gateway.logic.util;

import com.calbedor.cis4.gateway.bean.DbParams;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

@Deprecated
public class DatabaseCacheHashtable {
	private static Hashtable<String, List> tableCacheData = new Hashtable<String, List>();
	private static Hashtable<String, List> viewCacheData = new Hashtable<String, List>();
	
	public static String getDbParamsKey(DbParams dbParams) {
		// Fields are joined with a NUL separator, so different parameter sets keep different keys;
		// null strings become "".
		return dbParams.getType()+"\0"+dbParams.getDbport()+"\0"+RobotLogicUtils.getString(dbParams.getDbserver())+"\0"+
		RobotLogicUtils.getString(dbParams.getDbuser())+"\0"+RobotLogicUtils.getString(dbParams.getDbpassword())+"\0"+
		RobotLogicUtils.getString(dbParams.getDbdatabase())+"\0"+RobotLogicUtils.getString(dbParams.getTable())+"\0"+
		RobotLogicUtils.getString(dbParams.getView());
	}
	
	public static List<String> getTables(String key) {
		return getTableViews(key, tableCacheData);
	}

	public static void setTables(String key, List<String> list) {
		setTableViews(key, list, tableCacheData);
	}
	
	public static List<String> getViews(String key) {
		return getTableViews(key, viewCacheData);
	}

	public static void setViews(String key, List<String> list) {
		setTableViews(key, list, viewCacheData);
	}
	
	/**
	 * 获得指定键的缓存数据
	 * 
	 * @param cacheKey
	 * @param hashtable
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<String> getTableViews(String cacheKey, Hashtable hashtable) {
		// Scans every key for an equal one instead of calling get directly, with the same outcome:
		// the stored list, or null when the key is absent.
		Enumeration<String> e = hashtable.keys();

		while (e.hasMoreElements()) {
			String key = e.nextElement();
			if (key.equals(cacheKey)) {// 判断是否为指定键
				List _tableViews = (List) hashtable.get(key);
				if (_tableViews != null) {// 是否有值
					return _tableViews;
				}
			}
		}
		return null;
	}

	/**
	 * 设置指定键的缓存数据
	 * 
	 * @param cacheKey
	 * @param list
	 * @param hashtable
	 */
	@SuppressWarnings("unchecked")
	public static void setTableViews(String cacheKey, List<String> list, Hashtable hashtable) {
		// A key that already holds a list is replaced only when the new list is non-null, so
		// passing null keeps the old entry. An absent key is stored with the list itself, not a
		// copy, and Hashtable.put throws NullPointerException if that list or the key is null.
		List _tableViews = new ArrayList();// 作为新的存储
		Enumeration<String> e = hashtable.keys();

		while (e.hasMoreElements()) {
			String key = e.nextElement();
			if (key.equals(cacheKey)) {// 判断是否为指定键
				_tableViews = (List) hashtable.get(key);
				if (_tableViews != null) {// 是否有值
					_tableViews = list;
					if (_tableViews != null) {
						hashtable.put(key, _tableViews);
					}
					return;// 直接更新缓存数据
				}
			}
		}
		// 不存在时新增缓存
		_tableViews = list;
		hashtable.put(cacheKey, _tableViews);
	}
}
