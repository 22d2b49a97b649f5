/*
 * Shared base for plain Spring MVC controllers. Each request first resolves which robot the user
 * is working with, taken from the "robotid" request parameter or else from the session, and loads
 * that robot's RobotConfig into the injected config logic. Only then is the request handed to the
 * subclass's _handleRequest. Subclasses also get a session-cached AgentConfig through
 * getAgentConfig.
 */
package com.calbedor.cis4.gateway.view.controller.base;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.logic.IConfigLogic;
import com.calbedor.cis4.gateway.view.util.TrsagentServerExtend;
import com.calbedor.cis4.socket.config.RobotConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * 基本控制器
 */
public abstract class Base_Controller implements Controller {
	protected Logger log = Logger.getLogger(this.getClass());
	private IConfigLogic configLogic;// 配置信息的逻辑层接口
	private String successView;// 成功页面

	public String getSuccessView() {
		return successView;
	}

	public void setSuccessView(String successView) {
		this.successView = successView;
	}

	/**
	 * 主程序入口
	 */
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		//设置外挂小机机器码，在index页面跳转之后，修改robotid暂存起来
		setRobotConfig(request);
		// The config logic is pointed at the selected robot before subclass code runs, so calls
		// the subclass makes through it reach that robot.
		return _handleRequest(request, response);
	}

	public void setRobotConfig(HttpServletRequest request) {
		// 1.先通过参数获取当前用户要操作的外挂机机器码
		String robotid = request.getParameter("robotid");
		// A non-empty parameter wins and is remembered; e.g. a request with robotid=R1 stores R1,
		// and a later request without the parameter reuses R1 from the session.
		if (robotid != null && !robotid.equals("")) {
			log.info("通过参数中的robotid【" + robotid + "】，修改缓存中的robotid");
			// 修改缓存的robotid
			request.getSession().setAttribute("robotid", robotid);
		} else {
			robotid = (String) request.getSession().getAttribute("robotid");
			log.info("获取缓存中的robotid【" + robotid + "】");
		}

		// If the id is empty or missing in both places, the config logic is left as it was; a
		// lookup that finds no config is ignored too.
		if (robotid != null && !robotid.equals("")) {
			RobotConfig rc = TrsagentServerExtend.getRobotConfig(robotid);
			if (rc != null)
				getConfigLogic().setRobotConfig(rc);
		}
	}

	public abstract ModelAndView _handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception;

	public IConfigLogic getConfigLogic() {
		return configLogic;
	}

	public void setConfigLogic(IConfigLogic configLogic) {
		this.configLogic = configLogic;
	}

	/**
	 * 获取AgentConfig类型的缓存对象
	 * 
	 * @param request
	 * @return
	 */
	protected AgentConfig getAgentConfig(HttpServletRequest request) {
		HttpSession session = request.getSession();// 获取session对象
		// 根据缓存中的model对象或者新的model对象
		AgentConfig agentConfig = new AgentConfig();
		String taskName = (String) session.getAttribute("taskName");
		// "taskName" holds the name of another session attribute that holds the AgentConfig;
		// without it a fresh empty AgentConfig is returned, otherwise whatever that attribute
		// holds, null if never set.
		if (taskName != null) {
			agentConfig = (AgentConfig) session.getAttribute(taskName);
		}
		return agentConfig;
	}
}
