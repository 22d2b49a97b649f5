/*
 * Wraps a target object in a reflective call handler: each call is forwarded by reflection, timed
 * and logged, and any failure is rethrown as ExceptionUtil with code 1 and its cause's message. A
 * String[] result whose last element contains RobotConst.logstr comes back without that element.
 * The element is stored and returned whenever a method whose name begins with getSystemLog is
 * called.
 */
package com.calbedor.cis4.gateway.dao.impl;

import com.calbedor.cis4.util.ExceptionUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Calendar;

import org.apache.log4j.Logger;

public class BaseRobotDAOHandler implements InvocationHandler {
	private Logger log = Logger.getLogger(BaseRobotDAOHandler.class);
	private String systemLog = ""; // 系统日志
	private Object object = null;

	public BaseRobotDAOHandler(Object object) {
		this.object = object;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {

		String name = method.getName();
		// 系统截取
		if (name.indexOf("getSystemLog") == 0) {
			return this.systemLog;
		}
		Object retObject = null;
		Calendar begin = Calendar.getInstance();
		try {
			retObject = method.invoke(this.object, args);
		} catch (Exception e) {
			log.error(e.getCause());
			throw new ExceptionUtil(1,
					e.getCause().getMessage());
		}
		log.info(name + "方法执行时间为："
				+ (Calendar.getInstance().getTimeInMillis() - begin
						.getTimeInMillis()));
		if (retObject instanceof String[]) {
			return this.getSystemLog((String[]) retObject);
		}
		return retObject;
	}

	private String[] getSystemLog(String[] datas) {
		if (!(datas == null || datas.length == 0)) {
			String log = datas[datas.length - 1];
			if (log.indexOf(RobotConst.logstr) == -1)
				return datas;
			// Overwritten by each result that carries the marker, so only the latest log is kept.
			this.systemLog = datas[datas.length - 1];
			int datalen = datas.length - 1;
			String[] ret = new String[datalen];
			for (int i = 0; i < datalen; i++) {
				ret[i] = datas[i];
			}
			return ret;
		}
		// Null or empty results become an empty array, never null.
		return new String[0];
	}

}
