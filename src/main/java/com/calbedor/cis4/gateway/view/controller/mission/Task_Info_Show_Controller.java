/*
 * Saves the task assembled by the task wizard, which is kept in the session under its own name. A
 * task with an id is edited: when the session flags an incremental database update it is changed
 * in place under its old name, and otherwise it is deleted and added again; a task without an id
 * is added as new. Before an edit, the stored copy under the old name is fetched so that a failure
 * can re-add it through rollbackMission. When that re-add fails, or a new task cannot be added,
 * backUpMession writes the task to a timestamped XML file in the temp folder. On success an audit
 * line goes into the session's LOG buffer, the buffer is passed to SaveMissionChangedLog and the
 * session cache is cleared.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.bean.User;
import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.helper.ConfigHelper;
import com.calbedor.cis4.gateway.logic.IConfigLogic;
import com.calbedor.cis4.gateway.logic.util.GWSysApplication;
import com.calbedor.cis4.gateway.view.controller.base.Simple_Form_Controller;
import com.calbedor.cis4.gateway.view.util.ClearSessionCache;
import com.calbedor.cis4.gateway.view.util.SaveMissionChangedLog;
import com.calbedor.cis4.util.ConstUtil;
import com.calbedor.cis4.util.DateTimeUtil;
import com.calbedor.cis4.util.ExceptionUtil;
import com.calbedor.cis4.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class Task_Info_Show_Controller extends Simple_Form_Controller {
	private Logger log4j = Logger.getLogger(this.getClass());
	private IConfigLogic configLogic;
	private SaveMissionChangedLog saveMissionChangedLog;
	/*
	 * 提交方法
	 */
	@Override
	public ModelAndView _onSubmit(HttpServletRequest request, HttpServletResponse response, Object formObj, BindException ex) throws Exception {
		// The selfView and preView buttons return at once, before any session data is read or
		// anything is saved.
		if (request.getParameter("selfView") != null) {
			return new ModelAndView(getSelfView());//点击自己的提交按钮
		}else if(request.getParameter("preView") != null){
			return new ModelAndView(getPreView());//点击前页按钮
		}
		HttpSession session = request.getSession();
		StringBuffer log = (StringBuffer) session.getAttribute("LOG");
		User user=(User) session.getAttribute("user");
		// Used as is when the session holds no taskName; otherwise it is replaced by the config
		// stored under that name.
		AgentConfig agentConfig=new AgentConfig();
		String taskName = (String) session.getAttribute("taskName");
		if(taskName != null){
			agentConfig = (AgentConfig) session.getAttribute(taskName);
		}
		String oldName=(String) session.getAttribute("oldTaskName");
		
		// oldName is the name the task had before editing, which may differ from the current
		// task_name after a rename.
		if(agentConfig.getId() != null){//编辑任务
			String rdb_policy_update=(String) session.getAttribute("rdb_policy_update");
			if(rdb_policy_update!= null && rdb_policy_update.equals("true")){//数据库增量更新任务
				AgentConfig ac;
				// Takes a copy of the stored task before any change; if the lookup fails, ac stays
				// null and no rollback is tried.
				try {
					ac = configLogic.get(oldName);
				} catch (Exception e2) {
					ac=null;
				}
				try {
					getConfigLogic().edit(agentConfig, oldName);//修改任务
				} catch (Exception e) {
					log4j.error(e.getLocalizedMessage());
					try {
						if(ac!=null){
							rollbackMission(user,ac);
						}	
					} catch (Exception e1) {
						// Rethrowing here lets rollbackMission's own error, which carries the
						// backup path, reach the caller instead of the generic message below.
						throw e1;
					}
					throw new ExceptionUtil(1
							,"修改任务发生异常,回滚任务成功！",e.getLocalizedMessage());
				}
				log.append("\r\n"+DateTimeUtil.getYMDHMSZFromDate(new Date())
						+ " IP地址："+ request.getRemoteAddr() + " 用户名："+ user.getSysuser().getUserid()
						+ " 修改任务，原名称【"+oldName+"】现在名称为【" + agentConfig.getTask_name()
						+ "】，此任务的更新方式为增量更新");
				// Clears the flag so that a later edit in the same session does not take the
				// incremental path by default.
				session.removeAttribute("rdb_policy_update");
			}else{//其他类型的任务
				AgentConfig ac;
				try {
					ac = configLogic.get(oldName);
				} catch (Exception e2) {
					ac=null;
				}
				
				try {
					// If add fails after delete has succeeded, the task no longer exists until
					// rollbackMission adds the copy back.
					getConfigLogic().delete(oldName);//删除此任务
					getConfigLogic().add(agentConfig);//新建此任务
				} catch (Exception e) {//回滚任务
					log4j.error(e.getLocalizedMessage());
					try {
						if(ac!=null){
							rollbackMission(user,ac);
						}
					} catch (Exception e1) {
						throw e1;
					}
					
					throw new ExceptionUtil(1
							,"修改任务发生异常,回滚任务成功！",e.getLocalizedMessage());
				}
				log.append("\r\n"+DateTimeUtil.getYMDHMSZFromDate(new Date())
						+ " IP地址："+ request.getRemoteAddr() + " 用户名："+ user.getSysuser().getUserid()
						+ " 修改任务，原名称【" + oldName +
						"】现在名称为【" + agentConfig.getTask_name()+"】");
			}
			
		}else{//新建任务
			try {
				getConfigLogic().add(agentConfig);//新建任务
			} catch (Exception e) {// 备份任务
				// The same millisecond value names the file and appears in the message, so a time
				// of 123 gives backup123.xml, which the user can then find.
				long time=System.currentTimeMillis();
				backUpMession(agentConfig,time+"");
				throw new ExceptionUtil(1
				,"新建任务发生异常",e.getLocalizedMessage()+"<br>"+"系统已做好备份(%GW_HOME%/jsp/data/temp/backup"+time+".xml)");
			}		
			
			log.append("\r\n"+DateTimeUtil.getYMDHMSZFromDate(new Date())
					+ " IP地址："+ request.getRemoteAddr() + " 用户名："+ user.getSysuser().getUserid()
					+ " 新建任务名称为【" + agentConfig.getTask_name()+ "】");
		}
		// The whole session buffer, earlier entries included, goes to doLog.
		getSaveMissionChangedLog().doLog(log.toString());
		// Runs only on success; when an exception is thrown, the wizard data stays in the session.
		ClearSessionCache.clearSessionCache(request);
		return new ModelAndView(getSuccessView());
	}

	private void rollbackMission(User user, AgentConfig ac) throws IOException, ExceptionUtil  {
		// Re-adds the copy taken before the change. If that fails, it writes a backup and throws
		// an error that names the file.
		try {
			getConfigLogic().add(ac);//回滚任务
			log4j.info("修改任务失败，回滚任务【"+ac.getTask_name()+"】成功");
		} catch (Exception e2) {
			long time=System.currentTimeMillis();
			backUpMession(ac,time+"");
			log4j.error("修改任务失败，回滚任务【"+ac.getTask_name()+"】也失败，系统已做好备份(%GW_HOME%/jsp/data/temp/backup"+time+".xml)");
			throw new ExceptionUtil(1
			,"修改任务发生异常,尝试回滚又发生了异常",e2.getLocalizedMessage()+"<br>"+"系统已做好备份(%GW_HOME%/jsp/data/temp/backup"+time+".xml)");
		}
	}
	/*
	 * 加载表单对象
	 */
	@Override
	public AgentConfig _formBackingObject(HttpServletRequest request) throws Exception {
		// With isshowtab=no, the task name arrives in the URL and is passed on as a request
		// attribute instead of through the session.
		String isshowtab=request.getParameter("isshowtab");
		String taskName=request.getParameter("taskName");
		if(isshowtab != null){
			if(isshowtab.equals("no")){//通过url带入参数，放到request里而不是session里
				request.setAttribute("taskNameNoSession", taskName);
			}
			
		}
		AgentConfig agentConfig = getAgentConfig(request);
		return agentConfig;
	}
	
	/**
	 * 将任务备份到临时目录下的xml文件
	 * @param agentConfig 要备份的任务
	 * @param extname 备份xml文件名的后缀
	 */
	private void backUpMession(AgentConfig agentConfig,String extname){
		// objectsToString takes a list, so the single task is wrapped in one.
		List<AgentConfig> agentConfigL = new ArrayList<AgentConfig>();
		agentConfigL.add(agentConfig);
		String fileName = "backup" + extname + ".xml";
		String content = ConfigHelper.objectsToString(agentConfigL);
		String folderPath = GWSysApplication.getSystemExecuteFolder_Temp();
		File fileP = new File(folderPath);
		// Creates the temp folder on first use so that the write below has a directory to go into.
		if (!fileP.exists()) {
			FileUtil.createFolder(folderPath);
		}
		
		try {
			File file = new File(folderPath + ConstUtil.DIR_SEPERATOR + fileName);
			FileUtil.writeFile(file, content, "GBK");
		} catch (IOException e) {
			log4j.error("修改非增量更新任务时发生异常，进行备份的过程有发生了异常："+"："+e.getLocalizedMessage());
		}
	}

	public SaveMissionChangedLog getSaveMissionChangedLog() {
		return saveMissionChangedLog;
	}

	public void setSaveMissionChangedLog(SaveMissionChangedLog saveMissionChangedLog) {
		this.saveMissionChangedLog = saveMissionChangedLog;
	}

	/**
	 * Overrides the base accessors so that calls go to this controller's injected configLogic,
	 * which the direct field uses also read.
	 */
	@Override
	public IConfigLogic getConfigLogic() {
		return configLogic;
	}
	@Override
	public void setConfigLogic(IConfigLogic configLogic) {
		this.configLogic = configLogic;
	}
}
