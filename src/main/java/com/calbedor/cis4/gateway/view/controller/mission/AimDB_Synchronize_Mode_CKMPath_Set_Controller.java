/*
 * Reads and writes the path strings of the task's extension-function entries, keyed by each
 * entry's numeric value. Only entries with the values 23, 41, 28, 29 and 35 are handled. The form
 * builder publishes each of their paths as the request attribute "ckm_<value>", and submit copies
 * the request parameter "ckm_<value>" back into the matching entry. All other entries are left as
 * they are.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.CkmData;
import com.calbedor.cis4.gateway.view.controller.base.Simple_Form_Controller;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * @Description CKM路径设置
**/
public class AimDB_Synchronize_Mode_CKMPath_Set_Controller extends Simple_Form_Controller{

	@Override
	public ModelAndView _onSubmit(HttpServletRequest request,HttpServletResponse response,Object formObj,BindException ex)throws Exception {
		AgentConfig agentConfig = getAgentConfig(request);
		List<CkmData> ext_func_list = agentConfig.getExt_func_list();
		// A null or empty list skips the update and still goes to the success view.
		if ((ext_func_list != null) && (ext_func_list.size() > 0)) {
			CkmData data = null;
			for (Iterator it = ext_func_list.iterator(); it.hasNext();) {
				data = (CkmData) it.next();
				// A missing parameter passes null to setPath for that entry.
				if (data.getValue() == 23) {
					String ckm_23 = request.getParameter("ckm_23");
					data.setPath(ckm_23);
				}
				if (data.getValue() == 41) {
					String ckm_41 = request.getParameter("ckm_41");
					data.setPath(ckm_41);
				}
				if (data.getValue() == 28) {
					String ckm_28 = request.getParameter("ckm_28");
					data.setPath(ckm_28);
				}
				if (data.getValue() == 29) {
					String ckm_29 = request.getParameter("ckm_29");
					data.setPath(ckm_29);
				}
				if (data.getValue() == 35) {
					String ckm_35 = request.getParameter("ckm_35");
					data.setPath(ckm_35);
				}
			}

		}
		return new ModelAndView(getSuccessView());
	}

	@Override
	public Object _formBackingObject(HttpServletRequest request)throws Exception {
		AgentConfig agentConfig = getAgentConfig(request);
		List<CkmData> ext_func_list = agentConfig.getExt_func_list();
		CkmData data = null;
		for (Iterator it = ext_func_list.iterator(); it.hasNext();) {
			data = (CkmData) it.next();
			if (data.getValue() == 23) {
				request.setAttribute("ckm_23", data.getPath());
			}
			if (data.getValue() == 41) {
				request.setAttribute("ckm_41", data.getPath());
			}
			if (data.getValue() == 28) {
				request.setAttribute("ckm_28", data.getPath());
			}
			if (data.getValue() == 29) {
				request.setAttribute("ckm_29", data.getPath());
			}
			if (data.getValue() == 35) {
				request.setAttribute("ckm_35", data.getPath());
			}
		}

		// The config obtained above is returned as the form object.
		return agentConfig;
	}

}
