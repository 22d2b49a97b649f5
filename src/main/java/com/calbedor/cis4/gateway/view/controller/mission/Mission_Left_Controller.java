/*
 * Builds the left column of the task list. It copies every robot config from TrsagentServerExtend
 * into a new list and passes it to the view under the key robotKeyList.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;
import com.calbedor.cis4.gateway.view.util.TrsagentServerExtend;
import com.calbedor.cis4.socket.config.RobotConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 采集任务列表左栏
 */
public class Mission_Left_Controller extends Base_Controller {

	public ModelAndView _handleRequest(HttpServletRequest req, HttpServletResponse rep)
			throws Exception {
		Map map = new HashMap();
		List robotKeyList = new ArrayList();
		List<RobotConfig> robotConfigs = TrsagentServerExtend.getRobotConfigList();
		// Copies the elements in their original order into a list owned by this request's model.
		for (int i=0; i<robotConfigs.size(); i++) {
			RobotConfig robotConfig = robotConfigs.get(i);
			robotKeyList.add(robotConfig);
		}
		map.put("robotKeyList", robotKeyList);
		
		return new ModelAndView(this.getSuccessView(), map);
	}

}
