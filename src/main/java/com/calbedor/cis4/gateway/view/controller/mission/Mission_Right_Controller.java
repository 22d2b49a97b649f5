/*
 * Builds the right column of the task list. The dbtype and trspolicy parameters go into the model
 * as rdb_type and trs_policy. When checkMacCode is 1, the robot whose id matches robotid is
 * selected in the config logic, and its remote machine code is compared with the configured one. A
 * mismatch or connection failure puts a message under checkMac. An empty checkMac means the codes
 * matched or no robot id matched.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;
import com.calbedor.cis4.gateway.view.util.TrsagentServerExtend;
import com.calbedor.cis4.socket.config.RobotConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;

/**
 * 当前控制器试图解决任务列表最右边一栏问题
 */
public class Mission_Right_Controller extends Base_Controller {

	private Logger log = Logger.getLogger(this.getClass());

	public ModelAndView _handleRequest(HttpServletRequest request,
			HttpServletResponse rep) throws Exception {

		Map map = new HashMap();

		String robotid = request.getParameter("robotid");
		String dbtype = request.getParameter("dbtype");
		if (dbtype != null && !dbtype.equals("")) {
			map.put("rdb_type", Integer.valueOf(dbtype));
		}

		String trspolicy = request.getParameter("trspolicy");
		if (trspolicy != null && !trspolicy.equals("")) {
			map.put("trs_policy", Integer.valueOf(trspolicy));
		}

		String checkMacCode = request.getParameter("checkMacCode");
		// Only the exact value 1 triggers the remote check. Any other value or no value skips it,
		// and checkMac is left out of the model.
		if (checkMacCode != null && checkMacCode.equals("1")) {
			List<RobotConfig> robotConfigs = TrsagentServerExtend.getRobotConfigList();
			
			String checkMac = "";

			for (int i = 0; i < robotConfigs.size(); i++) {
				RobotConfig robotConfig = robotConfigs.get(i);
				// robotid is dereferenced here, so it must be present whenever checkMacCode is 1.
				// The comparison ignores case.
				if (robotid.equalsIgnoreCase(robotConfig.getRobotid())) {
					String servername = robotConfig.getServername();
					try {
						// The robot must be set first because getMachineCode reads from the robot
						// currently selected in the config logic.
						this.getConfigLogic().setRobotConfig(robotConfig);
						String rMac = this.getConfigLogic().getMachineCode();
						if (!rMac.equalsIgnoreCase(robotConfig.getMachineCode())) {
							checkMac = "当前配置的验证码与远程服务器("+ servername +")的验证码不匹配，请确认！";
							log.error("当前配置的验证码与远程服务器("+ servername +")的验证码不匹配，请确认！");
						}
					} catch (Exception e) {
						checkMac = "远程服务器连接("+ servername +")异常：" + e.getLocalizedMessage() ;
						log.error("远程服务器连接("+ servername +")异常：" + e.getLocalizedMessage() );
					}
				}
			}
			map.put("checkMac", checkMac);
		}
		return new ModelAndView(this.getSuccessView(), map);
	}

}
