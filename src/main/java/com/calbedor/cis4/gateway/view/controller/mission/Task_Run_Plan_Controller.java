/*
 * Handles the run-plan step of the task wizard and also a standalone plan editor opened from the
 * task list. Loading takes the task either from storage, by the taskName parameter when isshowtab
 * is set, or from getAgentConfig. disposeFormData then splits the stored seconds into hour, minute
 * and second request attributes according to run_policy. On submit, setAgentConfig turns the form
 * fields back into seconds. With isshowtab and taskName present, the stored task is saved at once,
 * the change is logged and closeView is shown; otherwise only the wizard's config is updated and
 * the success view follows.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.bean.User;
import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.view.controller.base.Simple_Form_Controller;
import com.calbedor.cis4.gateway.view.util.SaveMissionChangedLog;
import com.calbedor.cis4.util.DateTimeUtil;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class Task_Run_Plan_Controller extends Simple_Form_Controller {
	private String preView2;
	private String preView3;
	private SaveMissionChangedLog saveMissionChangedLog;
	private String closeView;
	/*
	 * 提交方法
	 */
	@Override
	public ModelAndView _onSubmit(HttpServletRequest request, HttpServletResponse response, Object formObj, BindException ex) throws Exception {
		if (request.getParameter("selfView") != null) {
			return new ModelAndView(getSelfView());//点击自己的提交按钮
		}else if(request.getParameter("preView") != null){
			String dbtype=(String) request.getSession().getAttribute("dbtype");
			String trspolicy=(String) request.getSession().getAttribute("trspolicy");
			// Both session values must be set here, since equals is called on them. dbtype "0"
			// with trspolicy "0" leads to preView2, with "1" to preView3, and anything else to
			// preView.
			if(dbtype.equals("0") && trspolicy.equals("0")){
				//指向preView2  不带参数
				return new ModelAndView(getPreView2());
			}
			else if(dbtype.equals("0") &&  trspolicy.equals("1")){
				//指向preView3  不带参数
				return new ModelAndView(getPreView3());
			}
			return new ModelAndView(getPreView());//点击前页按钮
		}
		String isshowtab=request.getParameter("isshowtab");
		String taskName=request.getParameter("taskName");
		// Both parameters mark the plan link from the task list, where the change is saved at once
		// instead of carried through the wizard.
		if(isshowtab != null && taskName != null){
			HttpSession session = request.getSession();
			User user=(User) session.getAttribute("user");
			// Loads the stored task, overwrites only its run-plan fields and saves it again under
			// the same name.
			AgentConfig _agentConfig=super.getConfigLogic().get(taskName);
			setAgentConfig(request, _agentConfig);
			getConfigLogic().edit(_agentConfig,taskName);
			String log = "\r\n"+DateTimeUtil.getYMDHMSZFromDate(new Date())
			+ " IP地址："+ request.getRemoteAddr() + " 用户名："+ user.getSysuser().getUserid()
			+ " 修改了任务【" + _agentConfig.getTask_name()+ "】的运行计划";
			getSaveMissionChangedLog().doLog(log);
			return new ModelAndView(getCloseView());
		}else{
			// Wizard path: the new plan is written into the config returned by getAgentConfig, and
			// nothing is saved yet.
			AgentConfig agentConfig = getAgentConfig(request);
			setAgentConfig(request,agentConfig);
			return new ModelAndView( super.getSuccessView());
		}
	}
	/*
	 * 加载表单数据
	 */
	@Override
	public Object _formBackingObject(HttpServletRequest request) throws Exception {
		String isshowtab=request.getParameter("isshowtab");
		if(isshowtab != null && !isshowtab.equals("")){
			// Keeping isshowtab as a request attribute tells the page that it was opened from the
			// list link.
			request.setAttribute("isshowtab", isshowtab);//判断是否从列表中的计划设置连接过来,有这个参属值
			String taskName=request.getParameter("taskName");
			AgentConfig _agentConfig=super.getConfigLogic().get(taskName);
			disposeFormData(request,_agentConfig);
		}else{
			AgentConfig agentConfig = getAgentConfig(request);
			disposeFormData(request,agentConfig);
		}
		// The form object itself is an empty string, because the page reads its values from the
		// request attributes set by disposeFormData.
		return "";
	}
	/*
	 * 显示数据
	 */
	private void disposeFormData(HttpServletRequest request,AgentConfig agentConfig) {
		// Only policies 1, 2 and 3 set time fields; any other value sets run_policy alone.
		int run_policy = agentConfig.getRunConfig().getRun_policy();
		if (run_policy == 1) { //间隔时间
			int run_interval=agentConfig.getRunConfig().getRun_interval();//得到秒
			int run_from_hour=agentConfig.getRunConfig().getRun_from_hour();//得到小时
			int run_to_hour=agentConfig.getRunConfig().getRun_to_hour();
			
			// An interval of 3725 seconds gives multiH 1, multiM (3725-3600)/60 = 2 and multiS
			// 125%60 = 5.
			int multiH=run_interval / (60 * 60);
			int multiM=(run_interval - multiH * 3600 ) / 60;
			int multiS= (run_interval - multiH * 3600 ) % 60;
			
			request.setAttribute("run_from_hour", run_from_hour);
			request.setAttribute("run_to_hour", run_to_hour);
			
			request.setAttribute("multiH", multiH);
			request.setAttribute("multiM", multiM);
			request.setAttribute("multiS", multiS);
		} else if (run_policy == 2) { //每天固定时间
			int run_date_time=agentConfig.getRunConfig().getRun_date_time();//得到秒
			// A time of 30600 seconds gives dayH 8, dayM 30 and dayS 0.
			int dayH=run_date_time / (60 * 60);
			int dayM=(run_date_time - dayH * 3600 ) / 60;
			int dayS=(run_date_time - dayH * 3600 ) % 60;
			
			request.setAttribute("dayH", dayH);
			request.setAttribute("dayM", dayM);
			request.setAttribute("dayS", dayS);
		}else if (run_policy == 3) { //每周固定时间
			int run_weekday=agentConfig.getRunConfig().getRun_weekday();//得到星期
			int run_week_time=agentConfig.getRunConfig().getRun_week_time();//得到秒
	
			// The weekly time of day is split in the same way as the daily time.
			int weekH=run_week_time / (60 * 60);
			int weekM=(run_week_time - weekH * 3600 ) / 60;
			int weekS=(run_week_time - weekH * 3600 ) % 60;
			
			request.setAttribute("run_weekday", run_weekday);
			request.setAttribute("weekH", weekH);
			request.setAttribute("weekM", weekM);
			request.setAttribute("weekS", weekS);
		}		
		request.setAttribute("run_policy", run_policy);
	}
	
	/*
	 * 加载数据
	 */
	private void setAgentConfig(HttpServletRequest request, AgentConfig agentConfig) {
		// Without a run_policy parameter the policy becomes 0, and no time fields are read or
		// changed.
		int	run_policy = 0;
		String runpolicy=request.getParameter("run_policy");
		if(runpolicy != null){
			run_policy=Integer.parseInt(runpolicy);
		}
		agentConfig.getRunConfig().setRun_policy(run_policy);	
		if(run_policy == 1  ){
			// Each field of the chosen policy must be present and numeric, or parseInt throws
			// NumberFormatException.
			int run_from_hour=Integer.parseInt(request.getParameter("run_from_hour"));
			int run_to_hour=Integer.parseInt(request.getParameter("run_to_hour"));
			int multiH=Integer.parseInt(request.getParameter("multiH"));
			int multiM=Integer.parseInt(request.getParameter("multiM"));
			int multiS=Integer.parseInt(request.getParameter("multiS"));
			int run_interval=multiH*60*60+multiM*60+multiS;
			// Intervals of 30 seconds or less are raised to 30, so 0h 0m 10s is stored as 30 and
			// exactly 30 stays 30.
			run_interval=run_interval <= 30 ? 30 :run_interval;
			agentConfig.getRunConfig().setRun_from_hour(run_from_hour);
			agentConfig.getRunConfig().setRun_to_hour(run_to_hour);
			agentConfig.getRunConfig().setRun_interval(run_interval);
		}
		else if(run_policy == 2 ){
			int dayH=Integer.parseInt(request.getParameter("dayH"));
			int dayM=Integer.parseInt(request.getParameter("dayM"));
			int dayS=Integer.parseInt(request.getParameter("dayS"));
			// 8h 30m 0s gives 30600, which disposeFormData splits back into the same three values;
			// no range check is applied to the parts.
			int run_date_time=dayH*60*60+dayM*60+dayS;
			agentConfig.getRunConfig().setRun_date_time(run_date_time);
		}
		else if(run_policy == 3 ){
			// The weekday is stored exactly as submitted, with only the time of day converted to
			// seconds.
			int run_weekday=Integer.parseInt(request.getParameter("run_weekday"));
			int weekH=Integer.parseInt(request.getParameter("weekH"));
			int weekM=Integer.parseInt(request.getParameter("weekM"));
			int weekS=Integer.parseInt(request.getParameter("weekS"));
			int run_week_time=weekH*60*60+weekM*60+weekS;
			agentConfig.getRunConfig().setRun_week_time(run_week_time);
			agentConfig.getRunConfig().setRun_weekday(run_weekday);
		}
	}
	//正常关闭页面
	public String getCloseView() {
		return closeView;
	}

	public void setCloseView(String closeView) {
		this.closeView = closeView;
	}

	public String getPreView2() {
		return preView2;
	}

	public void setPreView2(String preView2) {
		this.preView2 = preView2;
	}

	public String getPreView3() {
		return preView3;
	}

	public void setPreView3(String preView3) {
		this.preView3 = preView3;
	}

	public SaveMissionChangedLog getSaveMissionChangedLog() {
		return saveMissionChangedLog;
	}

	public void setSaveMissionChangedLog(SaveMissionChangedLog saveMissionChangedLog) {
		this.saveMissionChangedLog = saveMissionChangedLog;
	}
	
}
