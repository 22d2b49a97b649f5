/*
 * Passes the optional rdb_type and trs_policy filters from the request into the model as Integers.
 * Missing or empty parameters are left out; a non-numeric value makes Integer.valueOf throw
 * NumberFormatException.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class Mission_List_Controller extends Base_Controller {
	
	public ModelAndView _handleRequest(HttpServletRequest request, HttpServletResponse rep)
		throws Exception {
		Map map = new HashMap();
		
		String dbtype = request.getParameter("rdb_type");
		// For example, rdb_type=2 puts Integer 2 in the model, while rdb_type= adds no entry.
		if (dbtype != null && !dbtype.equals("")) {
			map.put("rdb_type", Integer.valueOf(dbtype));
		}
		
		String trspolicy = request.getParameter("trs_policy");
		if (trspolicy != null && !trspolicy.equals("")) {
			map.put("trs_policy", Integer.valueOf(trspolicy));
		}
		
		return new ModelAndView(this.getSuccessView(), map);
	}
}
