/*
 * Lists every server config for the admin page and puts three things in the model: the list
 * itself, its size as "docnum", and its robot ids joined by commas as "docid".
 */
package com.calbedor.cis4.gateway.view.controller.admin;

import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;
import com.calbedor.cis4.gateway.view.util.TrsagentServerExtend;
import com.calbedor.cis4.socket.config.RobotConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 显示服务器配置信息
 *
 */
public class Admin_Server_Extend_List_Controller extends Base_Controller {

	public ModelAndView _handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		Map model = new HashMap();
		List<RobotConfig> robotConfigs = new ArrayList<RobotConfig>();
		//获取服务器配置列表
		robotConfigs = TrsagentServerExtend.getRobotConfigList();
		model.put("robotConfigs",robotConfigs);
		//页面显示时需要，存放docid　docnum
		model.put("docnum",new Integer(robotConfigs.size()));
		String configIds = "";
		if(robotConfigs!=null && robotConfigs.size()>0){
			for(int i=0;i<robotConfigs.size();i++){
				// A separator is added only before ids after the first, so three configs give
				// "a,b,c" with no leading or trailing comma; an empty list leaves "docid" as "".
				if(!configIds.equals("")){
					configIds+=",";
				}
				configIds+=robotConfigs.get(i).getRobotid();
			}
		}
		model.put("docid",configIds);
		return new ModelAndView(super.getSuccessView(),model);
	}
}
