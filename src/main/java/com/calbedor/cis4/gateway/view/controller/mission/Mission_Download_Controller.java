/*
 * Exports task configurations to a file named agent.xml in the system's temporary execution
 * folder. With a taskName parameter it exports only that task; without one it exports every
 * configured task. The configs are turned into one string by ConfigHelper and written in GBK
 * encoding. The file's type, name and folder are then saved in the session so a later request can
 * locate it.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.helper.ConfigHelper;
import com.calbedor.cis4.gateway.logic.util.GWSysApplication;
import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;
import com.calbedor.cis4.util.ConstUtil;
import com.calbedor.cis4.util.ExceptionUtil;
import com.calbedor.cis4.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;

public class Mission_Download_Controller extends Base_Controller {
	
	private Logger log = Logger.getLogger(this.getClass());

	public ModelAndView _handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, ExceptionUtil {
		String path ;
		List<AgentConfig> agentConfigL = new ArrayList<AgentConfig>();
		try {
			// The name is fixed, so each export overwrites the file left by the previous one.
			String fileName = "agent.xml";
			String task_name = request.getParameter("taskName");
			if(task_name != null){
				AgentConfig needDownLoadMission = super.getConfigLogic().get(task_name);
				agentConfigL.add(needDownLoadMission);
			}else{
				agentConfigL = super.getConfigLogic().getConfig();		
			}
			
			// 采集任务信息转换为字符串
			String content = ConfigHelper.objectsToString(agentConfigL);
			path = GWSysApplication.getSystemExecuteFolder_Temp();
			File fileP = new File(path);
			// Creates the temporary folder on first use, before the file inside it is written.
			if (!fileP.exists()) {
				log.info("创建任务下载目录：："+path);
				FileUtil.createFolder(path);
			}
			
			File file = new File(path + ConstUtil.DIR_SEPERATOR + fileName);
			log.info("下载任务配置文件的路径::" + path + ConstUtil.DIR_SEPERATOR
						+ fileName);
			// A write failure is only printed, not rethrown, so the session attributes below are
			// still set.
			try {				
				FileUtil.writeFile(file, content, "GBK");
				log.info("写任务配置文件，完毕");
			} catch (IOException e) {
				
				e.printStackTrace();
			}

			// 对临时文件进行保存
			request.getSession().setAttribute("fileType", "temp");
			request.getSession().setAttribute("fileName", fileName);
			request.getSession().setAttribute("originFileName", fileName);
			request.getSession().setAttribute("filePath", path);
		} catch (ExceptionUtil e) {
			e.printStackTrace();
			throw e;
		}

		return new ModelAndView(this.getSuccessView());
	}

}
