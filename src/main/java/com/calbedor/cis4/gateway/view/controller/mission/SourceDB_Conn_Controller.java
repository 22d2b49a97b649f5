/*
 * Handles the source database connection step of a mission form whose command object is kept in
 * the session. When the form is shown, the mission comes from SaveMissionInSession. The configured
 * charset list and a comma-wrapped string of existing task names are put on the request, and the
 * mission's current client charset is stored in the session. On submit, the mission is updated,
 * and if that stored charset differs from the submitted one, the session flag
 * "rdbclientcharsetChanged" is set.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.view.controller.base.Simple_Form_Controller;
import com.calbedor.cis4.gateway.view.util.SaveMissionInSession;
import com.calbedor.cis4.util.StringUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class SourceDB_Conn_Controller extends Simple_Form_Controller {

	public SourceDB_Conn_Controller() {
		// With a session form, the object returned by _formBackingObject is the one bound and
		// passed to _onSubmit.
		setSessionForm(true);
	}
	
	/**
	 * A comma-separated list of charset names, split into the "rdbcharsets" array for the page.
	 */
	private String charsets;
	
	private SaveMissionInSession saveMissionInSession;
	
	@Override
	public ModelAndView _onSubmit(HttpServletRequest request,HttpServletResponse response, Object formObj, BindException ex)throws Exception {
		getSaveMissionInSession().updateMission(request,formObj);
		String rdbclientcharset =(String) request.getSession().getAttribute("rdbclientcharset");
		// Removed before the comparison, so it applies to a single show-and-submit round; when it
		// is missing or empty, no change flag is set.
		request.getSession().removeAttribute("rdbclientcharset");
		if(StringUtil.isNotEmpty(rdbclientcharset)){
			if(!rdbclientcharset.equals(((AgentConfig)formObj).getRdbConfig().getRdb_client_charset())){
				// This method only sets the flag and never clears it.
				request.getSession().setAttribute("rdbclientcharsetChanged", "true");
			}
		}
		return new ModelAndView(getSuccessView());
	}

	@Override
	public Object _formBackingObject(HttpServletRequest request) throws Exception {
		AgentConfig agentConfig = getSaveMissionInSession().saveMission(request);
		String[] rdbcharsets = getCharsets().split("\\,");
		request.setAttribute("rdbcharsets",rdbcharsets);
		String task_names="";
		List<AgentConfig> agentconfigs = super.getConfigLogic().gets();
		for(AgentConfig ac : agentconfigs){
			// Each name gets its own surrounding commas; tasks A and B give ",A,,B,", so looking
			// up ",A," matches only the whole name A.
			task_names = task_names + "," + ac.getTask_name() + ",";
		}
		request.setAttribute("task_names",task_names);
		// Saved so _onSubmit can tell whether the user changed the client charset.
		request.getSession().setAttribute("rdbclientcharset",agentConfig.getRdbConfig().getRdb_client_charset());
		return agentConfig;
	}

	public SaveMissionInSession getSaveMissionInSession() {
		return saveMissionInSession;
	}

	public void setSaveMissionInSession(SaveMissionInSession saveMissionInSession) {
		this.saveMissionInSession = saveMissionInSession;
	}

	public String getCharsets() {
		return charsets;
	}

	public void setCharsets(String charsets) {
		this.charsets = charsets;
	}
}
