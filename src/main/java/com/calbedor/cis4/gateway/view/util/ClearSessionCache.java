/*
 * Removes the data of the task being edited from the HTTP session so that a new task starts
 * without it. The "taskName" attribute holds a task name, which is itself used as a further
 * attribute key. That keyed attribute and a fixed set of form keys are removed only when
 * "taskName" is present; otherwise nothing is removed.
 */
package com.calbedor.cis4.gateway.view.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ClearSessionCache {
	//重置session，避免缓存之前操作的数据
	public static void clearSessionCache(HttpServletRequest request){
		// getSession() creates a session if none exists, so this call never returns null.
		HttpSession session=request.getSession();
		String taskName=(String)session.getAttribute("taskName");
		if(taskName!=null){
			session.removeAttribute(taskName);
			session.removeAttribute("taskName");
			session.removeAttribute("oldTaskName");
			session.removeAttribute("dbtype");
			session.removeAttribute("trspolicy");
			//以下为传递的变量前期删除，防止因此影响以后新建任务
			session.removeAttribute("tableOrViewChanged");
			session.removeAttribute("isview");
			session.removeAttribute("viewname");
			session.removeAttribute("table");
			session.removeAttribute("trsServerConnChanged");
			session.removeAttribute("trsColumnList0");
			session.removeAttribute("_rightList");
			session.removeAttribute("_leftList");
			session.removeAttribute("rdb_policy_update");
			session.removeAttribute("LOG");
		}
	}
	
}
