/*
 * Adds or removes entries in the task's node list of regex strings and returns the list as the
 * "node_list" attribute. When isadd is "1" the regex parameter is appended, even when it is
 * absent. When isadd is "2" the entry at index regexSeq is removed.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;
import com.calbedor.cis4.util.StringUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class AimDB_Synchronize_Mode_Regex_Controller extends Base_Controller{

	@Override
	public ModelAndView _handleRequest(HttpServletRequest request,HttpServletResponse response) throws Exception {
		AgentConfig agentConfig = getAgentConfig(request);
		
		List<String> node_list = agentConfig.getNode_list();
		//点击添加按钮
		String isadd = request.getParameter("isadd");
		if(StringUtil.isNotEmpty(isadd)&&isadd.equals("1")){
			String regex = request.getParameter("regex");
			node_list.add(regex);
		}
		if(StringUtil.isNotEmpty(isadd)&&isadd.equals("2")){		
			//删除选择的
			String regexSeq = request.getParameter("regexSeq");
			
			int seq = -1;	
			if(regexSeq!=null){
				seq = Integer.parseInt(regexSeq);
			}
			
			// Only indexes below the list size are removed; for example, regexSeq 2 on a
			// three-item list drops the third item, and an absent regexSeq gives -1, which removes
			// nothing.
			if(seq!=-1&&seq<node_list.size()){
				node_list.remove(seq);
			}
		}
		
		request.setAttribute("node_list", node_list);
		return new ModelAndView(getSuccessView());
	}
}
