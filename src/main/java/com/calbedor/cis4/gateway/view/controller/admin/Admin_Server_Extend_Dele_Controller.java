/*
 * Removes the server configs whose robot ids appear in the comma-separated "serverids" parameter
 * from the list TrsagentServerExtend returns, then hands the shortened list to saveRobotConfigs.
 */
package com.calbedor.cis4.gateway.view.controller.admin;

import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;
import com.calbedor.cis4.gateway.view.util.TrsagentServerExtend;
import com.calbedor.cis4.socket.config.RobotConfig;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 删除服务器配置信息
 * 
 */
public class Admin_Server_Extend_Dele_Controller extends Base_Controller {

	public ModelAndView _handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
//		获取页面需要删除的serverid
		List<RobotConfig> robotCofigs = TrsagentServerExtend
				.getRobotConfigList();
		String serverids = request.getParameter("serverids");
		// split never returns null, and even an empty parameter yields one empty element, so
		// whenever the parameter is present this branch runs and the list is saved. A missing
		// parameter throws here.
		String[] server_ids = serverids.split("\\,");
		if (server_ids != null && server_ids.length > 0) {
			for (int i = 0; i < server_ids.length; i++) {
				// A fresh iterator for each id scans the whole list. Removal goes through the
				// iterator so the list can change mid-scan, and every config with that id is
				// removed, not only the first.
				Iterator it = robotCofigs.iterator();
				while (it.hasNext()) {
					RobotConfig tempRobotConfig = (RobotConfig) it.next();
					if (tempRobotConfig.getRobotid().equals(server_ids[i])) {
						it.remove();
					}
				}
			}
			TrsagentServerExtend.saveRobotConfigs(robotCofigs);
		}

		return new ModelAndView(getSuccessView());
	}
}
