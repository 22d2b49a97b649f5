/*
 * Starts or stops a task based on runtag: 1 runs it and 0 stops it. It then fetches the current
 * log entries. Exceptions from these calls are printed and swallowed so the page still renders.
 * The model always holds logList, plus optional rdb_type and trs_policy. When taskName is present,
 * it also holds _taskName and a refresh marker.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.LogData;
import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class Mission_Run_Log_List_Controller extends Base_Controller {

	public ModelAndView _handleRequest(HttpServletRequest request, HttpServletResponse response)
		throws Exception {
		
		String taskName = request.getParameter("taskName");
		String runtag = request.getParameter("runtag");

		// Stays empty when runtag is missing or neither 1 nor 0, or when run or stop throws before
		// getLogNow is reached.
		List<LogData> logList = new ArrayList<LogData>();
		try {
			if(runtag!= null && runtag.equals("1")){
				super.getConfigLogic().run(taskName);
				logList = super.getConfigLogic().getLogNow() ;
			}
			if(runtag!= null && runtag.equals("0")){
				super.getConfigLogic().stop(taskName);
				logList = super.getConfigLogic().getLogNow() ;
			}
		}catch (Exception e) {
			System.out.println(e);
		}
		
		//无论什么情况都有返回值
		Map model = new HashMap();
		model.put("logList", logList);
		// These parseInt calls sit outside the try block, so a non-numeric filter value propagates
		// to the caller.
		String dbtype = request.getParameter("rdb_type");
		if (dbtype != null && !dbtype.equals("")) {
			model.put("rdb_type", Integer.parseInt(dbtype));
		}
		String trspolicy = request.getParameter("trs_policy");
		if (trspolicy != null && !trspolicy.equals("")) {
			model.put("trs_policy", Integer.parseInt(trspolicy));
		}
		if(taskName != null){
			model.put("_taskName", taskName);
			model.put("refresh", "refresh");
		}
		return new ModelAndView(this.getSuccessView(), model);
	}
}
