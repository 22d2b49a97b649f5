/*
 * Base for Spring form controllers that refreshes the selected robot's RobotConfig in the injected
 * config logic both before building the form object and before handling a submit, then delegates
 * to the subclass's _formBackingObject or _onSubmit. The robot id comes from the "robotid" request
 * parameter, which is then saved to the session, or else from the session. It also offers a
 * session-cached AgentConfig lookup and holds two extra view names for subclasses to use.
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
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

public abstract class Simple_Form_Controller extends SimpleFormController {

	protected Logger log = Logger.getLogger(this.getClass());
	private IConfigLogic configLogic;
	private String selfView;
	private String preView;

	public Simple_Form_Controller() {
		super();
		// Session form mode makes Spring keep the object from formBackingObject in the session
		// until the submit, so the same instance reaches onSubmit.
		setSessionForm(true);
	}

	public Object formBackingObject(HttpServletRequest request)
			throws Exception {
		// Refreshing here as well as in onSubmit means a robotid sent with the request that shows
		// the form is saved to the session and reused on the submit.
		setRobotConfig(request);
		return _formBackingObject(request);
	}

	@Override
	public ModelAndView onSubmit(HttpServletRequest request,HttpServletResponse response, Object formObj, BindException ex) throws Exception {
		setRobotConfig(request);
		return _onSubmit(request, response, formObj, ex);
	}
	
	/**
	 * 从页面上获取robotid，装入RobotConfig
	 */
	public void setRobotConfig(HttpServletRequest request) {
		// 1.先通过参数获取当前用户要操作的外挂机机器码
		String robotid = request.getParameter("robotid");
		// A non-empty parameter replaces the session value; otherwise the session value is used,
		// and no config is loaded when both are empty.
		if (robotid != null && !robotid.equals("")) {
			log.info("通过参数中的robotid【"+robotid+"】，修改缓存中的robotid");
			// 修改缓存的robotid
			request.getSession().setAttribute("robotid", robotid);
		} else {
			robotid = (String) request.getSession().getAttribute("robotid");
			log.info("获取缓存中的robotid【"+robotid+"】");
		}

		if (robotid != null && !robotid.equals("")) {
			RobotConfig rc = TrsagentServerExtend.getRobotConfig(robotid);
			getConfigLogic().setRobotConfig(rc);
		}
	}

	public abstract Object _formBackingObject(HttpServletRequest request)
			throws Exception;
	
	public abstract ModelAndView _onSubmit(HttpServletRequest request,HttpServletResponse response, Object formObj, BindException ex) throws Exception;

	/**
	 * 获取AgentConfig类型的缓存对象
	 * 
	 * @param request
	 * @return
	 */
	protected AgentConfig getAgentConfig(HttpServletRequest request) {
		AgentConfig agentConfig = new AgentConfig();
		HttpSession session = request.getSession();// 获取session对象
		String taskName = (String) session.getAttribute("taskName");
		// With no "taskName" in the session a new empty AgentConfig is returned; otherwise the
		// attribute named by taskName's value is returned, null if it is absent.
		if (taskName != null) {
			agentConfig = (AgentConfig) session.getAttribute(taskName);
		}
		return agentConfig;
	}

	public IConfigLogic getConfigLogic() {
		return configLogic;
	}

	public void setConfigLogic(IConfigLogic configLogic) {
		this.configLogic = configLogic;
	}

	public String getSelfView() {
		return selfView;
	}

	public void setSelfView(String selfView) {
		this.selfView = selfView;
	}

	public String getPreView() {
		return preView;
	}

	public void setPreView(String preView) {
		this.preView = preView;
	}
}
