/*
 * Loads the global log settings from the config logic. It exposes them to the success view as the
 * request attribute logConfig.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.LogConfig;
import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 全局日志循环等级设置
 * 
 */
public class Mission_Global_Log_List_Controller extends Base_Controller 
{

	@Override
	public ModelAndView _handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		LogConfig logConfig = super.getConfigLogic().getLogConfig() ;
		request.setAttribute("logConfig", logConfig);
		
		return new ModelAndView(this.getSuccessView());
	}

}
