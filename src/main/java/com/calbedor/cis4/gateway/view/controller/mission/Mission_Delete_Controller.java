/*
 * Deletes the collection task named by the taskName request parameter through the config logic. It
 * then appends an audit line with the time, client IP and user id to the mission change log.
 * Without the parameter, nothing is deleted or logged and only the view is returned.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.bean.User;
import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;
import com.calbedor.cis4.gateway.view.util.SaveMissionChangedLog;
import com.calbedor.cis4.util.DateTimeUtil;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.ModelAndView;

/**
 * 删除任务
 */
public class Mission_Delete_Controller extends Base_Controller
{

	/**
	 * Writer for the mission change log, set through its setter.
	 */
	private SaveMissionChangedLog saveMissionChangedLog;

	public ModelAndView _handleRequest(HttpServletRequest request,
			HttpServletResponse rep) throws Exception
	{
		String taskName = request.getParameter("taskName");
		HttpSession session = request.getSession();
		// The user is read before the task-name check but used only inside it, so a deletion needs
		// a logged-in user in the session.
		User user = (User) session.getAttribute("user");
		if(taskName != null){
			super.getConfigLogic().delete(taskName);
			// Each entry begins with CRLF so it starts on a new line in the log. The line is built
			// only after delete returns, so if delete throws, no entry is written.
			String log = "\r\n"+ DateTimeUtil.getYMDHMSZFromDate(new Date()) + " IP地址：" + request.getRemoteAddr() + " 用户名：" + user.getSysuser().getUserid() +" 删除任务【"+ taskName +"】";
			this.getSaveMissionChangedLog().doLog(log);
		}
		
		return new ModelAndView(this.getSuccessView());
	}

	public SaveMissionChangedLog getSaveMissionChangedLog()
	{
		return saveMissionChangedLog;
	}

	public void setSaveMissionChangedLog(
			SaveMissionChangedLog saveMissionChangedLog)
	{
		this.saveMissionChangedLog = saveMissionChangedLog;
	}

	
}
