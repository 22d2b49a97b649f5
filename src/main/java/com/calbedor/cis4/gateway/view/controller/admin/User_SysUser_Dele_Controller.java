/*
 * Deletes the system users listed in the "id" parameter. Each id is also removed from the
 * online-user data, and the success view is shown.
 */
package com.calbedor.cis4.gateway.view.controller.admin;

import com.calbedor.cis4.gateway.logic.ISysUserLogic;
import com.calbedor.cis4.timer.task.UserStatusData;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

public class User_SysUser_Dele_Controller implements Controller {
	private ISysUserLogic sysUserLogic;
	private String successView;

	public void setSuccessView(String successView) {
		this.successView = successView;
	}

	public void setSysUserLogic(ISysUserLogic sysUserLogic) {
		this.sysUserLogic = sysUserLogic;
	}

	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String userids = request.getParameter("id");
		// Each id is deleted through the logic bean and then removed from online users before the
		// next one. For "a,b" that means delete a, remove a, then delete b, remove b.
		String[] ids = userids.split(",");

		for (int i = 0; i < ids.length; i++) {
			sysUserLogic.delete(ids[i]);
			// 同时将该用户从在线用户中移除
			UserStatusData.removeUserByUserid(ids[i]);
		}
		return new ModelAndView(successView);
	}

}
