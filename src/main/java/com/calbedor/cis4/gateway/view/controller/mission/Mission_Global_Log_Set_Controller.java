package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.LogConfig;
import com.calbedor.cis4.gateway.view.controller.base.Simple_Form_Controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * Form controller for the global log settings. The form is filled from the settings currently held
 * by the config logic. On submit, the size is converted from megabytes to bytes, log type and
 * output type are taken from raw request parameters, and the config is saved.
 */
public class Mission_Global_Log_Set_Controller extends Simple_Form_Controller 
{
	
	public Object _formBackingObject(HttpServletRequest request) throws Exception
	{
		LogConfig logConfig = new LogConfig() ;
		logConfig = this.getConfigLogic().getLogConfig();
		request.setAttribute("logConfig", logConfig);
		
		return logConfig;
	}

	public ModelAndView _onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object formObj, BindException errors) throws Exception
	{
		LogConfig logConfig = (LogConfig) formObj;				//面向表单的对象
		// The form takes the size in megabytes and the stored value is in bytes. For example, 10
		// becomes 10*1024*1024 = 10485760.
		logConfig.setLog_size(logConfig.getLog_size()*1024*1024);
		String log_type = request.getParameter("logtype");
		String output_type = request.getParameter("outputtype");
		// Integer.parseInt throws NumberFormatException when logtype or outputtype is missing or
		// not numeric.
		logConfig.setLog_type(Integer.parseInt(log_type));
		logConfig.setOutput_type(Integer.parseInt(output_type));
		boolean saved = this.getConfigLogic().setLogConfig(logConfig);
		// A failed save returns to the form view so the settings can be re-entered.
		if(saved)
		{
			return new ModelAndView(this.getSuccessView());
		}
		return new ModelAndView(this.getFormView());
	}
}
