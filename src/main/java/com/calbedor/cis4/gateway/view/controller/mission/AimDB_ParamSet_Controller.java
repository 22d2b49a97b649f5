/*
 * Handles the task-parameter form step. On submit it copies the directory, control and batch-size
 * parameters into the task's TRS config, then branches on the session values "dbtype" and
 * "trspolicy". When both are "0" it also stores the charset and main-index flags, resets the
 * segmentation settings and returns the second success view. When only trspolicy is "0" it marks
 * the selected columns through disposeDBFileMission. A "preView" parameter goes back to one of
 * three previous views, chosen by the same two values, and _formBackingObject publishes the stored
 * values as request attributes for the page.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.FieldData;
import com.calbedor.cis4.gateway.view.controller.base.Simple_Form_Controller;
import com.calbedor.cis4.util.ExceptionUtil;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * @Description 任务参数配置
 * 
 */

public class AimDB_ParamSet_Controller extends Simple_Form_Controller{

	/**
	 * Chosen as the previous view when dbtype is not "0" and trspolicy is "0".
	 */
	private String preView2; // 导航向上模板路径
	/**
	 * Chosen as the previous view when dbtype and trspolicy are both "0".
	 */
	private String preView3; // 导航向上模板路径
	/**
	 * Returned only when dbtype and trspolicy are both "0"; every other case ends on
	 * getSuccessView().
	 */
	private String successView2;

	public AimDB_ParamSet_Controller() {
		setSessionForm(true);
	}

	@Override
	public ModelAndView _onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object formObj, BindException ex)
			throws Exception {
		// 向上提交
		if (request.getParameter("preView") != null) {
			// 如果是SQL server 、DB2Server 、OracleServer、数据块文件增量
			String dbtype = (String) request.getSession().getAttribute("dbtype");
			String trspolicy = (String) request.getSession().getAttribute("trspolicy");
			// Both session values are compared as strings; any pair other than the two checked
			// here, for example a trspolicy other than "0", falls back to the default previous
			// view.
			if(!dbtype.equals("0")&&trspolicy.equals("0")){ 
				return new ModelAndView(getPreView2());
			}else if(dbtype.equals("0")&&trspolicy.equals("0")){
				return new ModelAndView(getPreView3());
			}else{
				return new ModelAndView(getPreView());
			}
		}
		
		String trs_ctrl = request.getParameter("trs_ctrl");
		String trs_directory = request.getParameter("trs_directory");
		String trs_bachs = request.getParameter("trs_batch");
		// The batch size stays 4000 when trs_batch is absent, while a value that is present but
		// not numeric makes parseInt throw NumberFormatException out of the submit.
		int trs_batch = 4000;

		if(trs_bachs!=null){
			trs_batch = Integer.parseInt(trs_bachs);//批量入库数量
		}
		// All changes are made on the object returned by getAgentConfig, not on formObj.
		AgentConfig agentConfig = getAgentConfig(request);
		agentConfig.getTrsConfig().setTrs_directory(trs_directory);
		agentConfig.getTrsConfig().setTrs_ctrl(trs_ctrl);
		agentConfig.getTrsConfig().setTrs_batch(trs_batch);//批量入库数量
		
		//如果是文件采集Oracle库或SQLServer库
		String dbtype = (String) request.getSession().getAttribute("dbtype");
		String trspolicy = (String) request.getSession().getAttribute("trspolicy");
		// File-collection branch: the charset and main-index flag each default to 0 when their
		// parameter is absent.
		if(dbtype.equals("0")&&trspolicy.equals("0")){
			String trscharset = request.getParameter("trs_charset");
			int trs_charset = 0;
			if(trscharset!=null){
				trs_charset = Integer.parseInt(trscharset);
			}
			String trsfileok = request.getParameter("trs_file_ok");
			int trs_file_ok = 0;
			if(trsfileok!=null) {
				trs_file_ok  = Integer.parseInt(trsfileok);
			}
			agentConfig.getTrsConfig().setTrs_charset(trs_charset);// 入库编码
			agentConfig.getTrsConfig().setTrs_file_ok(trs_file_ok);// 入库主索引
			
			/* 分割开始 */
			agentConfig.getRdbConfig().setRdb_seg(false); // 分割状态
			agentConfig.getRdbConfig().setRdb_seg_thread(1);// 分割线程
			agentConfig.getRdbConfig().setRdb_seg_record(10000);// 每块大小
			/* 分割结束 */
			return new ModelAndView(getSuccessView2());
		}else if(!dbtype.equals("0")&&trspolicy.equals("0")){	
			// 其他SQL server 、DB2Server 、Oracle Server、增量采集
			disposeDBFileMission(request, agentConfig);
		}
		// Reached in every case except the branch where both values are "0", including after
		// disposeDBFileMission.
		return new ModelAndView(getSuccessView());
	}

	/**
	 * Sets the main-index flag to 1 for any non-empty file_ok and to 0 otherwise, and defaults
	 * node_num to 1. Every field and ext entry is unmarked first, so only the columns named in
	 * "data" end up in use.
	 */
	private void disposeDBFileMission(HttpServletRequest request,AgentConfig agentConfig){

		String file_ok = request.getParameter("file_ok");
		int trs_file_ok = 0; // 入库主索引
		if(file_ok!=null&&!file_ok.equals("")){
			trs_file_ok = 1;
		}
		agentConfig.getTrsConfig().setTrs_file_ok(trs_file_ok);//入库主索引
		String nodenum = request.getParameter("node_num");
		int node_num = 1;
		if(nodenum!=null&&!nodenum.equals("")){
			node_num  = Integer.parseInt(nodenum);
		}
		agentConfig.getTrsConfig().setNode_num(node_num);//同步节点号字段
		List<FieldData> field_list = agentConfig.getField_list();
		
		List<FieldData> ext_list = agentConfig.getExt_list();
		for (FieldData fd : field_list) {
			fd.setField_use(false);
		}
		for (FieldData ed : ext_list) {
			ed.setField_use(false);
		}
		
		// Entries are split on ';' and each into at most six comma parts, of which parts 0, 1, 3,
		// 4 and 5 are read as source name, target name, target type, ext type and ext value. The
		// limit lets the ext value hold commas. For example "ID,ID2,x,4,1,a,b" gives target ID2,
		// type 4, ext type 1 and ext "a,b".
		String data = request.getParameter("data");
		if ((data != null) && !data.equals("")) {
			String[] _data = data.split(";");
			for (int i = 0; i < _data.length; i++) {
				String[] datas = _data[i].split("\\,", 6);
				String field_name = datas[0];
				String field_name2 = datas[1];
				String field_type2 = datas[3];
				String ext_type = datas[4];
				String field_ext = datas[5];
				boolean iscontinue = true;
				Iterator it = field_list.iterator();
				// Stops at the first case-sensitive name match in field_list; iscontinue stays
				// true only when there is no match.
				do {
					if (!it.hasNext())
						break;
					FieldData fieldD = (FieldData) it.next();
					if (fieldD.getField_name().equals(field_name)) {
						iscontinue = false;
						fieldD.setField_use(true);
						if (ext_type != null)
							fieldD.setExt_type(Integer.parseInt(ext_type));
						fieldD.setField_ext(field_ext);
						fieldD.getFieldData2().setField_name2(field_name2);
						if (field_type2 != null) {
							fieldD.getFieldData2().setField_type2(
									Integer.parseInt(field_type2));
						}
						break;
					}
				} while (true);
				// Only names missing from field_list are looked up in ext_list, and this loop does
				// not stop at a match, so every ext entry with that name is updated.
				if (iscontinue) {
					Iterator _it = ext_list.iterator();
					do {
						if (!_it.hasNext())
							break;
						FieldData extFieldD = (FieldData) _it.next();
						if (extFieldD.getField_name().equals(field_name)) {
							extFieldD.setField_use(true);
							if (ext_type != null)
								extFieldD.setExt_type(Integer.parseInt(ext_type));
							extFieldD.setField_ext(field_ext);
							extFieldD.getFieldData2()
									.setField_name2(field_name2);
							if (field_type2 != null) {
								extFieldD.getFieldData2().setField_type2(
										Integer.parseInt(field_type2));
							}
						}
					} while (true);
				}
			}
		}
	}
	
	// 初始化数据
	@Override
	public Object _formBackingObject(HttpServletRequest request) {
		// Copies the stored config values into request attributes for the page and returns an
		// empty string as the form object.
		AgentConfig agentConfig = getAgentConfig(request);
		String trs_ctrl = agentConfig.getTrsConfig().getTrs_ctrl();
		String trs_directiory = agentConfig.getTrsConfig().getTrs_directory();
		int trs_batch = agentConfig.getTrsConfig().getTrs_batch();
		
		String directory = "";
		try {
			// If the work path cannot be read, the page gets an empty directory instead of an
			// error.
			directory = getConfigLogic().getWorkPath();
		} catch (ExceptionUtil e) {
			directory = "";
			e.printStackTrace();
		}
		
		
		String dbtype = (String) request.getSession().getAttribute("dbtype");
		String trspolicy = (String) request.getSession().getAttribute("trspolicy");
			
		//如果是SQL server 、DB2Server 、OracleServer、增量
		if(!dbtype.equals("0")&&trspolicy.equals("0")){
			request.setAttribute("node_num", agentConfig.getTrsConfig().getNode_num());
			request.setAttribute("trs_file_ok", agentConfig.getTrsConfig().getTrs_file_ok());
		}
		
		//如果是文件采集Oracle库或SQLServer库
		if(dbtype.equals("0")&&trspolicy.equals("0")){
			request.setAttribute("trs_charset", agentConfig.getTrsConfig().getTrs_charset());
			request.setAttribute("trs_file_ok", agentConfig.getTrsConfig().getTrs_file_ok());
		}
		
		request.setAttribute("trs_ctrl", trs_ctrl);
		// The attribute name "trs_directiory" is what the page reads.
		request.setAttribute("trs_directiory", trs_directiory);
		request.setAttribute("trs_batch", trs_batch);
		request.setAttribute("directory", directory);
		return "";
	}

	public String getPreView2() {
		return preView2;
	}

	public void setPreView2(String preView2) {
		this.preView2 = preView2;
	}

	public String getSuccessView2() {
		return successView2;
	}

	public void setSuccessView2(String successView2) {
		this.successView2 = successView2;
	}

	public String getPreView3() {
		return preView3;
	}

	public void setPreView3(String preView3) {
		this.preView3 = preView3;
	}

}
