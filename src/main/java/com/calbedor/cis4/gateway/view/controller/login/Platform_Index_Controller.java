/*
 * Prepares the index page. It looks for the robot whose configured machine code matches the one
 * the config logic reports while pointed at that robot, calls the session cache clearing helper,
 * and stores the found robot id in the session for later controllers. The base class's robot
 * refresh runs before this code.
 */
package com.calbedor.cis4.gateway.view.controller.login;

import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;
import com.calbedor.cis4.gateway.view.util.ClearSessionCache;
import com.calbedor.cis4.gateway.view.util.TrsagentServerExtend;
import com.calbedor.cis4.socket.config.RobotConfig;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;

public class Platform_Index_Controller extends Base_Controller {
	private Logger log = Logger.getLogger(this.getClass());

	@Override
	public ModelAndView _handleRequest(HttpServletRequest request,
			HttpServletResponse response) {

		// 1.获取index显示链接需要的参数信息：扩展服务器中的robotid
		String robotid = "";
		List<RobotConfig> robotConfigList = new ArrayList<RobotConfig>();
		try {
			robotConfigList = TrsagentServerExtend.getRobotConfigList();
		} catch (Exception e) {
			log.error(e.getCause());
		}
		// If no robot matches, robotid stays empty, and that empty value is stored in the session
		// below, which setRobotConfig treats as no robot selected.
		if (robotConfigList != null) {
			for (RobotConfig rc : robotConfigList) {
				try {
					// Each candidate is loaded before its machine code is read, so the comparison
					// checks the robot actually reached; a failing robot is logged and skipped,
					// and the logic stays on the last robot tried.
					super.getConfigLogic().setRobotConfig(rc);
					String machineCode = super.getConfigLogic().getMachineCode();
					if (machineCode.equalsIgnoreCase(rc.getMachineCode())) {
						robotid = rc.getRobotid();
						break;
					}
				} catch (Exception ee) {
					log.error("扩展服务器连接失败，请检查！" + ee);
				}
			}
		}

		// 2.清除所有缓存
		ClearSessionCache.clearSessionCache(request);

		// 3.修改缓存中的robotid
		request.getSession().setAttribute("robotid", robotid);
		return new ModelAndView(getSuccessView());
	}

}
