/*
 * Backs a Spring form page that sets how a task updates its target: segmented updating, character
 * sets, a prefix and a temp name. _formBackingObject loads the AgentConfig, fills defaults for
 * unset segment, prefix and temp values, and puts two lists into request attributes for the view:
 * the names of fields flagged isField_num and the configured charsets. On submit, a selfView or
 * preView parameter returns to that view without touching the config. Otherwise saveData copies
 * the posted choices onto the bound AgentConfig and the success view is shown.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.FieldData;
import com.calbedor.cis4.gateway.view.controller.base.Simple_Form_Controller;
import com.calbedor.cis4.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class Task_UpdateMode_Set_Controller extends Simple_Form_Controller{
	
	/**
	 * 定义不同的字符集
	 */
	private String charsets;

	@Override
	@SuppressWarnings({ "unchecked" })
	public ModelAndView _onSubmit(HttpServletRequest request, HttpServletResponse response,
			Object formObj, BindException ex) throws Exception {
		Map model = new HashMap();
        /**
         * url添加selfView和其值不为空时，调用getSelfView();
         */
        if(request.getParameter("selfView") != null){
        	return new ModelAndView(getSelfView(), model);
        }
        
		/**
		 * url添加preView和其值不为空时，调用getPreView();
		 */
        if(request.getParameter("preView") != null){
        	return new ModelAndView(getPreView(), model);
        }
        
		AgentConfig agentConfig = (AgentConfig)formObj;
		saveData(request,agentConfig);
		return new ModelAndView(getSuccessView(),model);
		
	}
	@Override
	public Object _formBackingObject(HttpServletRequest request)
			throws Exception {
		AgentConfig agentConfig=getAgentConfig(request);
		setUpdateModeDefaultValue(agentConfig);
		
		//获取field_list;
		List<FieldData> field_list = agentConfig.getField_list();
		List<String> fdNameList = new ArrayList<String>();
		// Only fields flagged isField_num become choices for the segment field list.
		for(Iterator it = field_list.iterator();it.hasNext();){
			FieldData element = (FieldData)it.next();
			if(element.isField_num()){
				fdNameList.add(element.getField_name());
			}
		}
		
		// For example, "a,b" yields two entries, and a value with no comma yields one.
		String[] rdbcharsets = getCharsets().split("\\,");
		request.setAttribute("fdNameList", fdNameList);
		request.setAttribute("rdbcharsets", rdbcharsets);
		return agentConfig;
	}
	
	/**
	 * 更新方式设置默认
	 * @param agentConfig
	 */
	private void setUpdateModeDefaultValue(AgentConfig agentConfig){
		// Zero counts as unset and gets 1 thread and 10000 records per segment, the same defaults
		// saveData uses.
		if(agentConfig.getRdbConfig().getRdb_seg_thread() == 0){
			agentConfig.getRdbConfig().setRdb_seg_thread(1);
		}
		if(agentConfig.getRdbConfig().getRdb_seg_record() == 0){
			agentConfig.getRdbConfig().setRdb_seg_record(10000);
		}
		String rdb_seg_field = agentConfig.getRdbConfig().getRdb_seg_field();
		if(rdb_seg_field == null){
			agentConfig.getRdbConfig().setRdb_seg_field("");
		}
		if(agentConfig.getTrsConfig().getTrs_prefix() == null){
			agentConfig.getTrsConfig().setTrs_prefix("");
		}
		String rdb_temp = agentConfig.getRdbConfig().getRdb_temp();
		// An empty temp name falls back to the task name.
		if(StringUtil.isEmpty(rdb_temp)){
			agentConfig.getRdbConfig().setRdb_temp(agentConfig.getTask_name());
		}
	}
	
	
	/**
	 * 保存数据
	 * 
	 * @param request
	 * @param agentConfig
	 */
	private void saveData(HttpServletRequest request, AgentConfig agentConfig) {
		String[] rdb_seg_set = request.getParameterValues("rdb_seg_set");
		String rdbsegthread = request.getParameter("rdb_seg_thread");
		String rdbsegrecord = request.getParameter("rdb_seg_record");
		String[] rdb_user_seg = request.getParameterValues("rdb_user_seg");
		String rdb_seg_field = request.getParameter("rdb_seg_field");
		//rdb_seg_set有值不为空说明已经选择分段更新，否则是不分段更新
		if (rdb_seg_set != null && rdb_seg_set[0].equals("1")) {
			agentConfig.getRdbConfig().setRdb_seg(true);
			if(rdbsegthread != null){
			// A non-numeric value throws NumberFormatException, which leaves _onSubmit before
			// anything is saved.
			agentConfig.getRdbConfig().setRdb_seg_thread(Integer.parseInt(rdbsegthread));
			}else{
				agentConfig.getRdbConfig().setRdb_seg_thread(1);
			}
			if(rdbsegrecord != null){
				agentConfig.getRdbConfig().setRdb_seg_record(Integer.parseInt(rdbsegrecord));
			}else{
				agentConfig.getRdbConfig().setRdb_seg_record(10000);
			}
			//说明没有选择用户自定义分段规则,那么分段字段是主键
			//若用户自定义分段规则没有勾选，说明没有选择用户自定义分段规则。
			if(rdb_user_seg == null || !rdb_user_seg[0].equals("1")){
				agentConfig.getRdbConfig().setRdb_user_seg(false);
				List<FieldData> field_list = agentConfig.getField_list();
				for(Iterator it = field_list.iterator();it.hasNext();){
					FieldData element = (FieldData)it.next();
					if(element.isField_upk()){
						agentConfig.getRdbConfig().setRdb_seg_field(element.getField_name());
						break;
					}
				}
			}else{
				//选择用户自定义分段规则，那么分段字段是rdb_seg_field,有提交值
				agentConfig.getRdbConfig().setRdb_user_seg(true);
				// If rdb_seg_field was not posted, this stores null.
				agentConfig.getRdbConfig().setRdb_seg_field(rdb_seg_field);
			}

		} else {
			// Resets every segment setting to its default so that values from an earlier segmented
			// configuration do not remain.
			agentConfig.getRdbConfig().setRdb_seg(false);
			agentConfig.getRdbConfig().setRdb_seg_thread(1);
			agentConfig.getRdbConfig().setRdb_seg_record(10000);
			agentConfig.getRdbConfig().setRdb_user_seg(false);
			agentConfig.getRdbConfig().setRdb_seg_field("");
		}
		
		String[] charsetSet = request.getParameterValues("charsetSet");
		String rdb_charset = request.getParameter("rdb_charset");
		String trs_charset = request.getParameter("trs_charset");
		// Only "2" applies the posted charset codes; any other choice, or a missing code, stores
		// 0.
		if(charsetSet != null && charsetSet[0].equals("2")){
			if(rdb_charset != null){
				agentConfig.getRdbConfig().setRdb_charset(Integer.parseInt(rdb_charset));
			}else{
				agentConfig.getRdbConfig().setRdb_charset(0);
			}
			if(trs_charset != null){
				agentConfig.getTrsConfig().setTrs_charset(Integer.parseInt(trs_charset));
			}else{
				agentConfig.getTrsConfig().setTrs_charset(0);
			}
					
		}else{
			agentConfig.getRdbConfig().setRdb_charset(0);
			agentConfig.getTrsConfig().setTrs_charset(0);
		}
		String[] trs_prefix_set = request.getParameterValues("trs_prefix_set");
		String trs_prefix = request.getParameter("trs_prefix");
		// Only "3" applies the posted prefix, which is null if trs_prefix is absent; any other
		// choice clears it to "".
		if(trs_prefix_set != null && trs_prefix_set[0].equals("3")){
			agentConfig.getTrsConfig().setTrs_prefix(trs_prefix);
		}else{
			agentConfig.getTrsConfig().setTrs_prefix("");
		}
		
		String rdb_temp = request.getParameter("rdbConfig.rdb_temp");
		// The temp name is replaced only when rdb_all_type is 1 and a non-empty name was posted;
		// otherwise the current value is kept.
		if(agentConfig.getRdbConfig().getRdb_all_type() == 1
				&&StringUtil.isNotEmpty(rdb_temp)){
			agentConfig.getRdbConfig().setRdb_temp(rdb_temp);
		}	
	}
	public String getCharsets() {
		return charsets;
	}
	public void setCharsets(String charsets) {
		this.charsets = charsets;
	}



}
