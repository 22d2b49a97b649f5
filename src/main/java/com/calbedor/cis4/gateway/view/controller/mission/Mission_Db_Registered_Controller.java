package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.DbStatus;
import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * Loads the registered relational database status from the config logic. It passes the status to
 * the success view under the model key dbStatus.
 */
public class Mission_Db_Registered_Controller extends Base_Controller {

	public ModelAndView _handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		Map model = new HashMap();
		DbStatus dbStatus = super.getConfigLogic().getRegisteredRdb();
		model.put("dbStatus", dbStatus);
		
		return new ModelAndView(super.getSuccessView(), model);
	}
}
