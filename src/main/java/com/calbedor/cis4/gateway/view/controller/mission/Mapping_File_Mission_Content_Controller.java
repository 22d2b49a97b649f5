/*
 * Prepares the field-mapping page for the collection task whose config sits in the session. It
 * reads the task name from the session, then the AgentConfig stored under that name, and merges
 * the task's regular and extension field lists. The request receives the SQL type names for the
 * task's database type, two fixed type strings, a comma-joined column list and the config itself.
 * A request attribute then picks one of two configured views.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.FieldData;
import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;
import com.calbedor.cis4.gateway.view.util.RDBSqlTypeCollection;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.ModelAndView;

public class Mapping_File_Mission_Content_Controller extends Base_Controller {

	/**
	 * Name of the alternate view, returned instead of the standard success view when the request
	 * carries the isFileMission attribute.
	 */
	private String successView2;
    /**
     * Supplies the per-database SQL type names and the two fixed type strings published to the
     * page.
     */
    private RDBSqlTypeCollection rdbSqlTypeCollection;
	
	public ModelAndView _handleRequest(HttpServletRequest request,
            HttpServletResponse response) throws ServletException {
        HttpSession session = request.getSession();
        // Placeholder config used only when the session holds no task name. Otherwise it is
        // replaced by the config stored in the session under that name.
        AgentConfig agentConfig = new AgentConfig();
        String taskName = (String) session.getAttribute("taskName");
        if (taskName != null) {
        	agentConfig = (AgentConfig) session.getAttribute(taskName);
        }
       
        List<FieldData> field_list = agentConfig.getField_list();
        List<FieldData> ext_list = agentConfig.getExt_list();
        // Regular fields come first and extension fields second, so the column list below follows
        // that order.
        List<FieldData> fdList = new ArrayList<FieldData>();
        fdList.addAll(field_list);
        fdList.addAll(ext_list);
        
        // 当前数据库类型
        String[] types = this.getRdbSqlTypeCollection().getRDBSqlTypes(agentConfig.getRdbConfig().getRdb_type());

        String bit_fixed = this.getRdbSqlTypeCollection().getBitType();
        
        String doc_fixed = this.getRdbSqlTypeCollection().getDocType();
        
        // Joins field names with a trailing comma. For example, fields id and title give
        // "id,title,", which is trimmed below to "id,title". An empty list stays "".
        String columns = "";
        if(null != fdList && fdList.size() > 0){
            for(int i=0; i<fdList.size(); i++){
                FieldData fieldData = fdList.get(i);
                columns += fieldData.getField_name() + ",";
            }
        }
        // 设置属性
        request.setAttribute("types", types);
        request.setAttribute("bit_fixed", bit_fixed);
        request.setAttribute("doc_fixed", doc_fixed);
        // 返回值 去掉最后一个','号
        String _column = columns.length() > 0 ? columns.substring(0, columns.length() - 1) : "";
        request.setAttribute("columns", _column);
        //传递前一页的agentConfig信息
        request.setAttribute("agentConfig", agentConfig);
        //请求中带有 isFileMission 属性时，返回文件任务视图
        if(null != request.getAttribute("isFileMission")){
        	return new ModelAndView(this.getSuccessView2());
        }else{
        	return new ModelAndView(this.getSuccessView());        	
        }
        
    }
	public RDBSqlTypeCollection getRdbSqlTypeCollection() {
		return rdbSqlTypeCollection;
	}
	public void setRdbSqlTypeCollection(RDBSqlTypeCollection rdbSqlTypeCollection) {
		this.rdbSqlTypeCollection = rdbSqlTypeCollection;
	}
	public String getSuccessView2() {
		return successView2;
	}
	public void setSuccessView2(String successView2) {
		this.successView2 = successView2;
	}
	
}
