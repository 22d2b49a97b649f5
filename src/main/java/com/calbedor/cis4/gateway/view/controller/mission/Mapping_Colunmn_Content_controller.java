/*
 * Prepares the column-mapping page for the session task. It merges the field and ext lists into
 * one list sorted by name. It then publishes the comma-joined names, the SQL type lists for the
 * source database and for TRS, the fixed bit and doc types, and the config itself as request
 * attributes. If the request already carries "isFileMission", it returns the second view at that
 * point. Otherwise it reads the TRS table's columns over a connection built from the task's
 * machine list, sorts them and publishes them as "rightList" for the main view.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.DbConst;
import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.DbParams;
import com.calbedor.cis4.gateway.bean.FieldData;
import com.calbedor.cis4.gateway.bean.MachineData;
import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;
import com.calbedor.cis4.gateway.view.util.RDBSqlTypeCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;

public class Mapping_Colunmn_Content_controller extends Base_Controller{
	
	private Logger log = Logger.getLogger(this.getClass());
	
	private String successView2;//jsp页面
	
	@Override
	@SuppressWarnings("unchecked")
	public ModelAndView _handleRequest(HttpServletRequest request, HttpServletResponse rep) throws Exception {
		//AgentConfig
		HttpSession session = request.getSession();
		// Without a taskName session value, a new AgentConfig is used in place of a stored one.
		AgentConfig agentConfig = new AgentConfig();
		String taskName = (String) session.getAttribute("taskName");
		if(taskName != null){
			agentConfig = (AgentConfig) session.getAttribute(taskName);
		}
		List<FieldData> field_list = agentConfig.getField_list();
		// Only the first field flagged as a unique key is published as "upk", and the ext fields
		// are not checked.
		for(FieldData fd : field_list){
			if(fd.isField_upk()){
				request.setAttribute("upk", fd.getField_name());
				break;
			}
		}
		List<FieldData> ext_list = agentConfig.getExt_list();

		// Sorting this new list leaves the order of the config's own lists unchanged.
		List<FieldData> fdList = new ArrayList<FieldData>();
		fdList.addAll(field_list);
		fdList.addAll(ext_list);
		
		// Names are compared without regard to case, so "id" and "ID" sort together, and because
		// Collections.sort is stable such ties keep their input order.
		Collections.sort(fdList, new Comparator()
		{
			 public int compare(Object o1, Object o2){
				 return ((FieldData)o1).getField_name().compareToIgnoreCase(((FieldData)o2).getField_name());
			 }
		});

		String[] types = getRdbSqlTypeCollection().getRDBSqlTypes(agentConfig.getRdbConfig().getRdb_type());		
		String[] trstypes= getRdbSqlTypeCollection().getRDBSqlTypes(DbConst.DBTYPE_TRS);
	
		String bit_fixed = getRdbSqlTypeCollection().getBitType();
		String doc_fixed = getRdbSqlTypeCollection().getDocType();
		// Builds, for example, "A,B,C," for three names, and the trailing comma is cut off below;
		// with no fields the string stays empty and no "columns" attribute is set.
		String columns = "";
		if(fdList!=null&&fdList.size()>0){
			for(int i=0;i<fdList.size();i++){
				FieldData fieldData = fdList.get(i);
				columns += fieldData.getField_name()+",";
			}
		}
		if(columns != null && !"".equals(columns) && columns.length() > 0){
			request.setAttribute("columns", columns.substring(0, columns.length()-1));
		}
		request.setAttribute("types", types);
		request.setAttribute("trstypes", trstypes);
		request.setAttribute("bit_fixed", bit_fixed);
		request.setAttribute("doc_fixed", doc_fixed);
		request.setAttribute("agentConfig", agentConfig);//类型转化以及给字段赋值
		
    	// This checks a request attribute, not a parameter; file missions stop here and skip the
    	// TRS column lookup.
    	if(request.getAttribute("isFileMission") != null){
    		return new ModelAndView(getSuccessView2());
    	}
		//取出TRSServer字段集合
		List<FieldData> rightList = getTrsColumns(agentConfig, request);
		Collections.sort(rightList, new Comparator()
		{
			 public int compare(Object o1, Object o2){
				 return ((FieldData)o1).getField_name().compareToIgnoreCase(((FieldData)o2).getField_name());
			 }
		});
		//右边列表判断
		if(rightList == null || rightList.size() < 1){
			request.setAttribute("rightTableIsEmpty", "true");
		}
		request.setAttribute("rightList", rightList);
		return new ModelAndView(getSuccessView());
	}

	/**
	 * 取出TRSServer字段集合
	 */
	private List<FieldData> getTrsColumns(AgentConfig agentConfig, HttpServletRequest request){
		// Starts empty so that a task with no machines, or a lookup that throws, returns an empty
		// list.
		List<FieldData> rightList = new ArrayList<FieldData>();
		
		List<MachineData> mdList = agentConfig.getMachine_list();
		if(mdList != null && mdList.size() > 0){
			// Picks the first machine whose machine_view is not 1 and falls back to the first
			// machine when all of them are 1; for example, views [1,0,2] pick index 1.
			MachineData md = mdList.get(0);
			for(int i = 0; i < mdList.size(); i++){
				if(mdList.get(i).getMachine_view() != 1){
					md = mdList.get(i);
					break;
				}
			}

			
			DbParams dbParams = new DbParams();
			dbParams.setDbserver(md.getTrs_server());
			// This parseInt runs outside the try, so a port that is not numeric propagates as
			// NumberFormatException instead of being logged.
			dbParams.setDbport(Integer.parseInt(md.getTrs_port()));
			dbParams.setDbuser(md.getTrs_username());
			dbParams.setDbpassword(md.getTrs_password());
			dbParams.setDbtype(DbConst.DBTYPE_TRS);
			dbParams.setDbdatabase(md.getTrs_database());
			
			try{
				// Any exception from the lookup is only logged with its message, and rightList
				// stays empty.
				rightList = getConfigLogic().getTableColumn(dbParams);
			}catch(Exception e){
				log.error("字段匹配模块中获取TRS Server失败：" + e.getMessage());
			}
		}	
	
		return rightList;
	}
	
	/**
	 * Supplies the SQL type lists and the fixed bit and doc types; it is set through
	 * setRdbSqlTypeCollection.
	 */
	private RDBSqlTypeCollection rdbSqlTypeCollection;

	/**
	 * @return the rdbSqlTypeCollection
	 */
	public RDBSqlTypeCollection getRdbSqlTypeCollection() {
		return rdbSqlTypeCollection;
	}

	/**
	 * @param rdbSqlTypeCollection the rdbSqlTypeCollection to set
	 */
	public void setRdbSqlTypeCollection(RDBSqlTypeCollection rdbSqlTypeCollection) {
		this.rdbSqlTypeCollection = rdbSqlTypeCollection;
	}

	/**
	 * @return the successView2
	 */
	public String getSuccessView2() {
		return successView2;
	}

	/**
	 * @param successView2 the successView2 to set
	 */
	public void setSuccessView2(String successView2) {
		this.successView2 = successView2;
	}

}
