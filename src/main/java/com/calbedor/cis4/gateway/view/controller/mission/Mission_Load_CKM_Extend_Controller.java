package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;
import com.calbedor.cis4.gateway.view.util.TrsagentServerExtend;
import com.calbedor.cis4.socket.config.RobotConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * Reports extension server details. When robotid is given, it sets ext_server_name from that
 * robot's config. It always sets extStatus from the config logic's extStat.
 */
public class Mission_Load_CKM_Extend_Controller extends Base_Controller {

    public ModelAndView _handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
    	String robotid = request.getParameter("robotid");
    	if(robotid != null) {
    		// The result is used directly, so robotid must match a configured robot.
    		RobotConfig robotConfig = TrsagentServerExtend.getRobotConfig(robotid);
    		request.setAttribute("ext_server_name", robotConfig.getServername());
    	}
    	boolean extStatus = super.getConfigLogic().extStat();
		request.setAttribute("extStatus", extStatus);
		
		return new ModelAndView(this.getSuccessView());
	}
}
