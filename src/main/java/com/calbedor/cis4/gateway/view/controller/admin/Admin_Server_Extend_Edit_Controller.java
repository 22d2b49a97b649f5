/*
 * Form controller for adding or editing one server config. _formBackingObject loads the config
 * named by "robotid", or starts a new one with a default port and timeouts, and puts comma-wrapped
 * lists of the existing host:port pairs and server names on the request. _onSubmit normalizes the
 * machine code, sets a fixed charset and robot value, and saves the config through
 * TrsagentServerExtend.
 */
package com.calbedor.cis4.gateway.view.controller.admin;

import com.calbedor.cis4.gateway.view.controller.base.Simple_Form_Controller;
import com.calbedor.cis4.gateway.view.util.TrsagentServerExtend;
import com.calbedor.cis4.socket.config.RobotConfig;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * 显示编辑时服务器配置信息
 *
 */
public class Admin_Server_Extend_Edit_Controller extends
		Simple_Form_Controller {

	
	public Object _formBackingObject(HttpServletRequest request)
			throws Exception {
		String robotid = request.getParameter("robotid");
		RobotConfig robotConfig = new RobotConfig();
		// Without a robotid the form starts as a new config with an empty name and host, port
		// 8004, link timeout 3 and read/write timeout 10.
		if(robotid!= null){
			robotConfig = TrsagentServerExtend.getRobotConfig(robotid);
		}else{
			robotConfig.setServername("");
			robotConfig.setRobothost("");
			robotConfig.setRobotport(8004);
			robotConfig.setLinkTimeout(3);
			robotConfig.setReadWriteTimeout(10);
		}
		String robotids = "";
		String serverNames = "";
		List<RobotConfig> robotConfigs = TrsagentServerExtend
		.getRobotConfigList();
		if(robotConfigs != null){
			for (RobotConfig rc : robotConfigs) {
				// Each entry is wrapped in its own commas, so two servers give
				// ",h1:8004,,h2:8005,"; despite its name, robotids holds host:port pairs, not
				// robot ids.
				robotids +=","+rc.getRobothost()+":"+rc.getRobotport()+",";
				serverNames +=","+rc.getServername()+",";
			}
		}
		request.setAttribute("robotids", robotids);
		request.setAttribute("serverNames", serverNames);
		return robotConfig;
	}

	public ModelAndView _onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object formObj, BindException ex)
			throws Exception {
		RobotConfig robotConfig = (RobotConfig) formObj;
		// The machine code ends up trimmed and lower-cased, so " AB12 " is saved as "ab12".
		robotConfig.setMachineCode(robotConfig.getMachineCode().trim());//去除字符串前后空格
		String machineCode = robotConfig.getMachineCode().toLowerCase().trim();
		robotConfig.setMachineCode(machineCode);

		//统一为GB18030编码
		robotConfig.setCharset("GB18030");
		// The charset and robot value are overwritten on every save, whatever the form submitted.
		robotConfig.setRobotvalue(4000);
		TrsagentServerExtend.saveRobotConfig(robotConfig);
		return new ModelAndView(getSuccessView());
	}
}
