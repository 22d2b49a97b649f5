/*
 * Stores the chosen synchronisation node type on the task's TRS config. When the RDB config has a
 * segmentation field, that field is also recorded as the node sync field. The form builder
 * publishes the current node type and node number as request attributes. A "preView" parameter
 * returns to the previous view without saving.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.view.controller.base.Simple_Form_Controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * @Description 同步方式Controller 
**/
public class AimDB_Synchronize_Mode_Controller extends Simple_Form_Controller {
		@Override
		public ModelAndView _onSubmit(HttpServletRequest request,
				HttpServletResponse response, Object formObj, BindException ex)
				throws Exception {
			
			if (request.getParameter("preView") != null) {
				// 向上
				return new ModelAndView(getPreView());
			}

			AgentConfig agentConfig = getAgentConfig(request);
			String nodetype = request.getParameter("node_type");
			// An absent node_type means 0, and a value that is not numeric makes parseInt throw.
			int node_type = 0;
			if(nodetype!=null){
				node_type = Integer.parseInt(nodetype);
			}
			
			agentConfig.getTrsConfig().setNode_type(node_type);
			String node_sync_field = agentConfig.getRdbConfig().getRdb_seg_field();
			// A null segmentation field leaves any earlier node sync field in place.
			if(node_sync_field !=null){
				//配置的是表字段
				agentConfig.setNode_sync_field(node_sync_field);
			}
			return new ModelAndView(getSuccessView());
		}

		@Override
		public Object _formBackingObject(HttpServletRequest request)throws Exception {
			AgentConfig ac = getAgentConfig(request);
			int node_type = ac.getTrsConfig().getNode_type();
			request.setAttribute("node_type", node_type);
			int node_num = ac.getTrsConfig().getNode_num();
			request.setAttribute("node_num", node_num);
			return "";
		}
}
