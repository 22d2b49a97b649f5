/*
 * Handles the primary-key step for source columns. Loading takes the AgentConfig stored in the
 * session under the session's taskName and, when connection settings are complete, reads table
 * columns (and view columns in view mode). Each list is reduced to at most one key flag before
 * being placed on the request; the previously chosen key is restored only when the stored field
 * list matches the read column count. Submitting applies the chosen key to the field list, syncs
 * extension-function usage with the extension list, and picks one of two success views from
 * session values.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.CkmData;
import com.calbedor.cis4.gateway.bean.DbParams;
import com.calbedor.cis4.gateway.bean.FieldData;
import com.calbedor.cis4.gateway.view.controller.base.Simple_Form_Controller;
import com.calbedor.cis4.util.ExceptionUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class Source_Colunmn_Set_Controller extends Simple_Form_Controller{
	/**
	 * Alternate next view, used when the session's dbtype is not "0" and its trspolicy is "0".
	 */
	private String successView2;
	
	@Override
	public ModelAndView _onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object formObj,
			BindException exception) throws Exception {
		
		// The mere presence of "preView" returns the preview before any form value is applied.
		if(request.getParameter("preView")!=null){
			return new ModelAndView(getPreView());
		}
		
		
		AgentConfig agentConfig=(AgentConfig)formObj;
		
		//在提交时人为干涉，指定关系库字段为RDB_USER_PK
		if(agentConfig.getRdbConfig().isRdb_view()){
			
			// In view mode, viewPK names the view column and tablePK the table column it maps to;
			// the mapping is stored as that view field's alias.
			String viewPK=request.getParameter("viewPK");
			String tablePK=request.getParameter("tablePK");	
			// Key settings change only when viewPK is sent; rdb_merge becomes true only for the
			// value "1".
			if(viewPK!=null){
				agentConfig.getRdbConfig().setRdb_user_pk(true);
				String rdb_merge=request.getParameter("rdb_merge");
				if((rdb_merge!=null)&&(rdb_merge.equals("1"))){
					agentConfig.getRdbConfig().setRdb_merge(true);
				}else{
					agentConfig.getRdbConfig().setRdb_merge(false);
				}
				
				List<FieldData> fieldDataL= agentConfig.getField_list();
				// Clears the key flag on every field, then sets it only on fields whose name
				// equals viewPK exactly.
				for(FieldData data:fieldDataL){
					data.setField_upk(false);		
					if(data.getField_name().equals(viewPK)){
						data.setAlias(tablePK);
						data.setField_upk(true);	
					}
				}
			}
			
			
		}else{	
			String tablePK=request.getParameter("tablePK");	
			if(tablePK!=null){
				agentConfig.getRdbConfig().setRdb_user_pk(true);
				List<FieldData> fieldDataL= agentConfig.getField_list();
				for(FieldData data:fieldDataL){
					// Same reset-then-mark pass as the view branch, with no alias set.
					data.setField_upk(false);				
					if(data.getField_name().equals(tablePK)){
						data.setField_upk(true);	
					}
				}
			}

		}
		
		//根据扩展字段重新设置扩展函数的使用状态
		List<CkmData> ext_func_list=agentConfig.getExt_func_list();
		// A function ends up used only if some extension entry has the same ext type as the
		// function's value. For example, merged columns added with ext type 0 mark a function of
		// value 0 as used.
		List<FieldData> ext_list=agentConfig.getExt_list();
		for(CkmData data:ext_func_list){
			int ext_type=data.getValue();
			data.setIs_use(false);
			for (FieldData fd : ext_list) {
				if (ext_type == fd.getExt_type()) {
					data.setIs_use(true);
				}
			}
		}
		
		//根据数据库类型与策略选择后续视图
		String dbtype = (String)request.getSession().getAttribute("dbtype");
		String trspolicy = (String)request.getSession().getAttribute("trspolicy");
		if(!dbtype.equals("0")&&trspolicy.equals("0")){
			return new ModelAndView(getSuccessView2());
		}
		
		return new ModelAndView(getSuccessView());	
	}

	@Override
	public Object _formBackingObject(HttpServletRequest request) {
		// When no taskName is in the session, this fresh config is used.
		AgentConfig agentConfig=new AgentConfig();
		
		//获取name,从中获取出采集的数据源的信息
		HttpSession session=request.getSession();
		String taskName=(String)session.getAttribute("taskName");
		if(taskName!=null){
			agentConfig=(AgentConfig)session.getAttribute(taskName);
		}
		
		//针对关系数据库，如果设置了关系数据库属性，则可以连接到数据库进行获取表、视图等操作
		DbParams dbParams=new DbParams();
		String rdb_server = agentConfig.getRdbConfig().getRdb_server();
		String rdb_username = agentConfig.getRdbConfig().getRdb_username();
		String rdb_password = agentConfig.getRdbConfig().getRdb_password();
		int rdb_type = agentConfig.getRdbConfig().getRdb_type();
		String rdb_database = agentConfig.getRdbConfig().getRdb_database();
		
		// Holds the number of columns just read (view columns in view mode); it stays 0 when no
		// connection data is set.
		int columndecount=0;
		
		if(rdb_server!=null&&rdb_username!=null&&rdb_password!=null){
			dbParams.setDbserver(rdb_server);
			dbParams.setDbuser(rdb_username);
			dbParams.setDbpassword(rdb_password);
			dbParams.setDbtype(rdb_type);
			dbParams.setDbdatabase(rdb_database);
			dbParams.setRdbClientCharset(agentConfig.getRdbConfig().getRdb_client_charset());
			
			String rdb_table=agentConfig.getRdbConfig().getRdb_table();
			String rdb_vname=agentConfig.getRdbConfig().getRdb_vname();
			
			if(agentConfig.getRdbConfig().isRdb_view()){
				
				// Returns without any column attributes when the table or view name is missing.
				if(rdb_table==null||rdb_vname==null){
					return agentConfig;
				}
				
				dbParams.setView(rdb_vname);
				dbParams.setTable(rdb_table);
				List<FieldData> viewColumn=new ArrayList<FieldData>();
				List<FieldData> tableColumn=new ArrayList<FieldData>();
				//获取视图与表的字段,获取失败时使用空列表
				try {
					viewColumn = super.getConfigLogic().getViewColumn(dbParams);
				} catch (ExceptionUtil e) {
					viewColumn=new ArrayList<FieldData>();
				}
				try {
					tableColumn = super.getConfigLogic().getTableColumn(dbParams);
				} catch (ExceptionUtil e) {
					tableColumn=new ArrayList<FieldData>();
				}
				
				columndecount=viewColumn.size();

				//保证读出来的字段中只有一个主键
				request.setAttribute("viewColumn", this.setFieldUpkOnly(viewColumn));
				request.setAttribute("tableColumn", this.setFieldUpkOnly(tableColumn));


				
				
				
				
			}else{
				
				if(rdb_table==null){
					return agentConfig;
				}
				
				
				dbParams.setTable(rdb_table);
				List<FieldData> tableColumn=new ArrayList<FieldData>();
				try {
					tableColumn = super.getConfigLogic().getTableColumn(dbParams);
				} catch (ExceptionUtil e) {
					tableColumn=new ArrayList<FieldData>();
				}
				
				columndecount=tableColumn.size();					
					
				//保证读出来的字段中只有一个主键
				request.setAttribute("tableColumn", this.setFieldUpkOnly(tableColumn));

			}
		}
		
		//重新进入页面，把关系字段数据库字段信息传递到页面
		List<FieldData> fieldDataL= agentConfig.getField_list();
		// The stored key is restored only when the saved field list has as many entries as the
		// columns just read. For example, 5 saved fields against 5 read view columns restores it,
		// while 5 against 6 does not.
		if(fieldDataL.size()==columndecount){
			
			for(FieldData data:fieldDataL){
				//判断是否为用户指定的主键
				if(data.isField_upk()){
					
					request.setAttribute("upk", data.getField_name());
					request.setAttribute("tabpk", data.getAlias());
				}
			}
		}
				
		return agentConfig;
	}
	
	public String getSuccessView2() {
		return successView2;
	}

	public void setSuccessView2(String successView2) {
		this.successView2 = successView2;
	}


	
	//协助设置主键只有一个
	private List<FieldData> setFieldUpkOnly(List<FieldData> columns){
		// Keeps the first flagged column and clears every later flag, modifying the list in place.
		// For example, flags [false, true, true] become [false, true, false].
		int firstupk=0;
		for(FieldData data:columns){
			if(data.isField_upk()&& firstupk==0){
				firstupk++;
			}else{
				data.setField_upk(false);
			}
		}
		return columns;
	}
	

}
