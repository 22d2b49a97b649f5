/*
 * Applies the column-mapping choices in the "result" parameter to the field and ext lists of the
 * task named by the "taskName" session attribute. Each entry updates the first field whose name
 * matches without regard to case and falls back to the ext list. Fields that are not named keep
 * their earlier state. A "preView" parameter goes back without changes, and the form builder
 * returns only an empty string.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.FieldData;
import com.calbedor.cis4.gateway.view.controller.base.Simple_Form_Controller;
import com.calbedor.cis4.util.StringUtil;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class Mapping_Column_Controller extends Simple_Form_Controller{

	@Override
	public ModelAndView _onSubmit(HttpServletRequest request,HttpServletResponse response, Object formObj, BindException ex)throws Exception {
		//向上
		if (request.getParameter("preView") != null) {
			return new ModelAndView(getPreView());
		}
		
		HttpSession session = request.getSession();
		// Without a taskName the changes land on this new local AgentConfig, which is never put in
		// the session.
		AgentConfig agentConfig = new AgentConfig();
		String taskName = (String) session.getAttribute("taskName");
		if(taskName!=null){
			agentConfig = (AgentConfig)session.getAttribute(taskName);
		}	
		List<FieldData> field_list = agentConfig.getField_list();
		List<FieldData> ext_list = agentConfig.getExt_list();
		
		//框内配置字段
		String result = request.getParameter("result");
		
		//解析webcontent字符串
		// 一个字段也未选时无可解析
		String[] columnValue = StringUtil.isEmpty(result) ? new String[0] : result.split("\\|");
		//重构list，此次选择的是非重复字段，进行覆盖，再此基础上选择重复字段则覆盖，不选则是上次的状态
		for(int i=0;i<columnValue.length;i++){
			// Each '|' entry splits into at most eight comma parts: index 1 is the source name, 2
			// the target name, 5 the target type, 6 the ext type and 7 the ext value. For example,
			// "0,ID,ID2,a,b,4,1,x" maps ID to ID2 with type 4, ext type 1 and ext "x".
			String[] columnSetValue=columnValue[i].split(",", 8);	
			
			boolean con = false;
			for(Iterator<?> it = field_list.iterator();it.hasNext();){
				FieldData fl = (FieldData)it.next();
				if(fl.getField_name().equalsIgnoreCase(columnSetValue[1])){
					// An empty target name switches the field off and stores the empty name,
					// leaving its type and ext values unchanged.
					if(!columnSetValue[2].equals("")){
						//修改field_list
						fl.setField_use(true);
						fl.setExt_type(Integer.parseInt(columnSetValue[6]));
						fl.setField_ext(columnSetValue[7]);
						fl.getFieldData2().setField_name2(columnSetValue[2]);
						fl.getFieldData2().setField_type2(Integer.parseInt(columnSetValue[5]));
					}else{
						fl.setField_use(false);
						fl.getFieldData2().setField_name2(columnSetValue[2]);

					}	
					con = true;
					break;
				}		
			}
			// ext_list is searched only when no field matched, and this loop also stops at its
			// first match.
			if(!con){
				for(Iterator<?> it1= ext_list.iterator();it1.hasNext();){
					FieldData extl = (FieldData)it1.next();
					if(extl.getField_name().equalsIgnoreCase(columnSetValue[1])){
						if(!columnSetValue[2].equals("")){	
							extl.setField_use(true);
							extl.setExt_type(Integer.parseInt(columnSetValue[6]));
							extl.setField_ext(columnSetValue[7]);
							extl.getFieldData2().setField_name2(columnSetValue[2]);
							extl.getFieldData2().setField_type2(Integer.parseInt(columnSetValue[5]));
						}else{
							extl.setField_use(false);
							extl.getFieldData2().setField_name2(columnSetValue[2]);													
						}
						break;
					}
				}
			}
		} 
		return new ModelAndView(getSuccessView());
	}

	@Override
	public Object _formBackingObject(HttpServletRequest request) throws Exception {
		return "";
	}

}
