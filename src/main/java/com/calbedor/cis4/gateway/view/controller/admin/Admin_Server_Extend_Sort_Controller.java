/*
 * Saves a new server order. The comma-separated "robotids" parameter is turned, id by id, into the
 * configs TrsagentServerExtend holds, and that list, in request order, is passed to
 * saveRobotConfigs.
 */
package com.calbedor.cis4.gateway.view.controller.admin;

import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;
import com.calbedor.cis4.gateway.view.util.TrsagentServerExtend;
import com.calbedor.cis4.socket.config.RobotConfig;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 对于页面修改服务器配置顺序之后保存新顺序
 *
 */
public class Admin_Server_Extend_Sort_Controller extends Base_Controller {

	public ModelAndView _handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		List<RobotConfig> robotConfigs = new ArrayList<RobotConfig>();
		String robotids = request.getParameter("robotids");
		// An absent or empty parameter skips saving entirely.
		if(robotids != null && !robotids.equals("")){
			String[] robotIdStr = robotids.split(",");
			for(int i=0;i<robotIdStr.length;i++){
				// Empty pieces from doubled or edge commas are skipped, so ",a,,b" yields a then
				// b; ids with no stored config are dropped as well.
				if(!robotIdStr[i].equals("")){
					RobotConfig tempConfig = TrsagentServerExtend.getRobotConfig(robotIdStr[i]);
					if(tempConfig != null){
						robotConfigs.add(tempConfig);
					}
				}
			}
			// Only configs named in the parameter are in the list passed on, in the order given.
			TrsagentServerExtend.saveRobotConfigs(robotConfigs);
		}
		return new ModelAndView(getSuccessView());
	}
}
