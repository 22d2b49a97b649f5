/*
 * Shows one task's details. It loads the task's AgentConfig by the "taskName" parameter through
 * the config logic, or uses the base controller's current config when that parameter is absent or
 * empty. It then renders the success view with that config under "agentConfig".
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**     
 * 任务信息显示内容中心 提供控制器Controller      
 *       
 */ 
public class Task_Info_Show_Content_Controller extends Base_Controller
{

    @Override
    public ModelAndView _handleRequest(HttpServletRequest request, HttpServletResponse rep) throws Exception
    {
        Map map = new HashMap();

        String taskName = request.getParameter("taskName");
        // An empty string counts the same as a missing parameter, so both fall back to the current
        // config.
        if (taskName != null && !"".equals(taskName))
        {
            AgentConfig agentConfig = super.getConfigLogic().get(taskName);
            map.put("agentConfig", agentConfig);
        }
        else
        {
            AgentConfig agentConfig = this.getAgentConfig(request);
            map.put("agentConfig", agentConfig);
        }
        return new ModelAndView(getSuccessView(), map);
    }

}
