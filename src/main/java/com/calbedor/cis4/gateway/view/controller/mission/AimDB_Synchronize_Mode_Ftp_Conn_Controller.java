/*
 * Shows the FTP connection step. For a config without an id, it presets the passive-mode and
 * large-file options to 1 and then returns the config as the form object. Submitting only moves on
 * to the success view.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.view.controller.base.Simple_Form_Controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class AimDB_Synchronize_Mode_Ftp_Conn_Controller extends Simple_Form_Controller{
	
	@Override
	public ModelAndView _onSubmit(HttpServletRequest request,HttpServletResponse response,Object formObj,BindException ex)throws Exception {
		// No request values are read or stored on submit.
		return new ModelAndView(getSuccessView());
	}

	@Override
	public Object _formBackingObject(HttpServletRequest request)throws Exception {
		AgentConfig agentConfig = getAgentConfig(request);
		if(agentConfig.getId()==null){
			//默认使用被动模式和非大文件支持
			agentConfig.getFtpConfig().setFtp_pasv(1);
			agentConfig.getFtpConfig().setFtp_nolargefile(1);
		}
		return agentConfig;
	}
}
