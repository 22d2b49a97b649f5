/*
 * Handles the step where the source table or view is chosen, plus the database for Sybase, MySQL
 * and SQL Server. _formBackingObject loads the mission stored under the session attribute
 * "taskName" and records its current table/view choice in the session. For those three types it
 * also fetches the database names through the config logic. On submit, the selfView and preView
 * buttons return at once. Otherwise, isTableOrViewChanged compares the submitted choice with the
 * recorded one to set or clear the session flag "tableOrViewChanged", and the chosen database is
 * copied into the config for the same three types.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.DbConst;
import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.DbParams;
import com.calbedor.cis4.gateway.dao.impl.BaseRobotDAOHandler;
import com.calbedor.cis4.gateway.view.controller.base.Simple_Form_Controller;
import com.calbedor.cis4.util.ExceptionUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class SourceDB_TableView_Select_Controller extends Simple_Form_Controller {

	/**
	 * Log messages are filed under BaseRobotDAOHandler's category, not this controller's.
	 */
	private Logger log = Logger.getLogger(BaseRobotDAOHandler.class);

	@Override
	public ModelAndView _onSubmit(HttpServletRequest request, HttpServletResponse response, Object formObj, BindException ex) throws Exception {
		HttpSession session = request.getSession();
		// Both navigation buttons return before change detection, so neither the change flag nor
		// the database is touched.
		if (request.getParameter("selfView") != null) {
			return new ModelAndView(getSelfView());
		}
		if(request.getParameter("preView") != null){
			return new ModelAndView(getPreView());
		}
		AgentConfig agentConfig = (AgentConfig) formObj;
		// The check covers only the view flag, table and view name; a changed database alone does
		// not set the flag.
		isTableOrViewChanged(session, agentConfig);
		if ((agentConfig.getRdbConfig().getRdb_type() == DbConst.DBTYPE_SYBASE) || 
			(agentConfig.getRdbConfig().getRdb_type() == DbConst.DBTYPE_MYSQL) || 
			(agentConfig.getRdbConfig().getRdb_type() == DbConst.DBTYPE_SQLSERVER)) {
			// Only these three types read the "databases" parameter; if it is absent, the database
			// is set to null.
			String rdb_database = request.getParameter("databases");
			agentConfig.getRdbConfig().setRdb_database(rdb_database);
		}
		return new ModelAndView(getSuccessView());
	}

	@Override
	public Object _formBackingObject(HttpServletRequest request) throws Exception {
		HttpSession session = request.getSession();
		AgentConfig agentConfig = new AgentConfig();
		try {
			String taskName = (String) session.getAttribute("taskName");
			if (taskName != null) {
				agentConfig = (AgentConfig) session.getAttribute(taskName);
			}
			boolean isview = agentConfig.getRdbConfig().isRdb_view();
			String viewname = agentConfig.getRdbConfig().getRdb_vname();
			String table = agentConfig.getRdbConfig().getRdb_table();
			// The current table/view choice is saved so isTableOrViewChanged can compare it on
			// submit, before the database list below, whose failure would skip it.
			session.setAttribute("isview", Boolean.valueOf(isview));
			session.setAttribute("viewname", viewname);
			session.setAttribute("table", table);
			if ((agentConfig.getRdbConfig().getRdb_type() == DbConst.DBTYPE_SYBASE) || 
				(agentConfig.getRdbConfig().getRdb_type() == DbConst.DBTYPE_MYSQL) || 
				(agentConfig.getRdbConfig().getRdb_type() == DbConst.DBTYPE_SQLSERVER)) {
				DbParams dbParams = new DbParams();
				dbParams.setDbserver(agentConfig.getRdbConfig().getRdb_server());
				dbParams.setDbuser(agentConfig.getRdbConfig().getRdb_username());
				dbParams.setDbpassword(agentConfig.getRdbConfig().getRdb_password());
				dbParams.setDbtype(agentConfig.getRdbConfig().getRdb_type());
				dbParams.setRdbClientCharset(agentConfig.getRdbConfig().getRdb_client_charset());
				// Connects with the mission's server, user, password, type and client charset; if
				// this fails, the page gets no "databases" list.
				List<String> databases = super.getConfigLogic().getDatabase(dbParams);
				request.setAttribute("databases", databases);
			}
		} catch (Exception e) {
			// Only ExceptionUtil messages reach the page through the "exception" attribute; other
			// exceptions are just logged. The config is still returned so the form renders.
			if (e instanceof ExceptionUtil) {
				request.setAttribute("exception", e.getLocalizedMessage());
			}
			log.error(e.getMessage());
		}
		return agentConfig;
	}
	
	private void isTableOrViewChanged(HttpSession session, AgentConfig agentConfig) {
		String isview = agentConfig.getRdbConfig().isRdb_view()+"";
		String viewname = agentConfig.getRdbConfig().getRdb_vname();
		String table = agentConfig.getRdbConfig().getRdb_table();

		// Concatenating with "" turns a missing attribute into the text "null", which never equals
		// "true" or "false", so the choice then counts as changed.
		String _isview = session.getAttribute("isview") + "";
		String _viewname = (String) session.getAttribute("viewname");
		String _table = (String) session.getAttribute("table");

		// Unchanged means the same view flag, the same table ignoring case, and the same view name
		// (case-sensitive) only when a view is chosen. String.valueOf makes two null tables
		// compare equal; for example, table "T1" against "t1" with view false counts as unchanged.
		if ((_isview != null) 
			&& (isview.equals(_isview) && String.valueOf(table).equalsIgnoreCase(String.valueOf(_table)) 
					&& ((isview.equalsIgnoreCase("true") && (String.valueOf(viewname).equals(String.valueOf(_viewname)))) || isview.equalsIgnoreCase("false")))) {
			session.removeAttribute("tableOrViewChanged");
		} else {
			session.setAttribute("tableOrViewChanged", "true");
		}
	}
}
