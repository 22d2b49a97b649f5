/*
 * Imports agent configurations from an uploaded file. The bound bytes are decoded as GBK text and
 * parsed by ConfigHelper.stringToObjects into AgentConfig objects. Each entry with a non-empty
 * task name that matches no existing task name (ignoring case) is validated and added through the
 * config logic. Skipped names are collected and reported by throwing ExceptionUtil only after the
 * accepted entries have been added, so a partial import is kept while the user still sees which
 * tasks failed.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.helper.ConfigHelper;
import com.calbedor.cis4.gateway.view.controller.base.Simple_Form_Controller;
import com.calbedor.cis4.gateway.view.form.UploadForm;
import com.calbedor.cis4.gateway.view.util.MissionValidate;
import com.calbedor.cis4.util.ExceptionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.validation.BindException;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.multipart.support.ByteArrayMultipartFileEditor;
import org.springframework.web.servlet.ModelAndView;

/**
 * 导入任务Controller
 */
public class Mission_Upload_Controller extends Simple_Form_Controller {

	private Logger log = Logger.getLogger(getClass());

	@Override
	protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) throws ServletException {
		// Lets the uploaded multipart file bind straight into the form's byte[] file property.
		binder.registerCustomEditor(byte[].class, new ByteArrayMultipartFileEditor());
	}

	@Override
	public ModelAndView _onSubmit(HttpServletRequest request, HttpServletResponse response, Object cmd, BindException errors) throws Exception {
		UploadForm uploadForm = (UploadForm) cmd;
		String content = getContentFromUploadFile(uploadForm, request);
		List<AgentConfig> aconfigList = ConfigHelper.stringToObjects(content);
		List<AgentConfig> agentconfigs = super.getConfigLogic().getConfig();
		List<AgentConfig> addAgentConfigs = new ArrayList<AgentConfig>();
		// Collects a message for every rejected entry; a non-empty value at the end means at least
		// one entry was skipped.
		String notAddAgentConfigName = "";
		if (aconfigList != null) {
			for (AgentConfig newAgent : aconfigList) {
				String newTaskName = newAgent.getTask_name();
				// Each entry with an empty task name appends the same fixed message and is
				// skipped.
				if (newTaskName.equals("")) {
					notAddAgentConfigName += "【 存在任务名为空的情况 】";
					continue;
				}
				int repeatCount = 0;
				// Every existing config is checked case-insensitively; for example, new "Orders"
				// against existing "ORDERS" appends " [Orders] " and keeps the entry out of
				// addAgentConfigs.
				for (AgentConfig existingAgent : agentconfigs) {
					String existingTaskName = existingAgent.getTask_name();
					if (!newTaskName.equalsIgnoreCase(existingTaskName)) {
					} else {
						notAddAgentConfigName += " [" + newTaskName + "] ";
						repeatCount++;
					}
				}
				if (repeatCount == 0) {
					addAgentConfigs.add(newAgent);
				}
			}
			// Adds run one at a time, so if the third config fails validation, the first two stay
			// added and the remaining ones are not tried.
			for (AgentConfig config : addAgentConfigs) {
				try {
					MissionValidate.validateMission(config);
					super.getConfigLogic().add(config);
				} catch (Exception e) {
					log.error(e.getLocalizedMessage());
					throw new ExceptionUtil(1, "创建任务异常！", "<br>" + e.getLocalizedMessage());
				}
			}
			// Thrown after the accepted configs are stored, so it reports a partial success rather
			// than undoing it.
			if (!"".equals(notAddAgentConfigName)) {
				throw new ExceptionUtil(1, "部分任务名已经存在！", notAddAgentConfigName + "任务在任务列表中已经存在，该部分任务添加失败！");
			}
		} else {
			// Reached when the parser returns null; nothing is added.
			log.info("上传文件内容格式不符合要求，无法生成任务！");
			throw new ExceptionUtil(1, "文件内容格式不符合要求，无法生成任务！");
		}
		return new ModelAndView(getSuccessView());
	}

	private String getContentFromUploadFile(UploadForm uploadForm, HttpServletRequest request) throws IOException {
		byte[] bytes = uploadForm.getFile();
		String content = "";
		// A missing or zero-length upload yields an empty string rather than null, and that string
		// goes on to the parser.
		if ((bytes == null) || (bytes.length == 0)) {
		} else {
			// The bytes are always read as GBK, so a file saved in another encoding produces
			// garbled task names.
			content = new String(bytes, "GBK");
		}
		return content;
	}

	@Override
	public Object _formBackingObject(HttpServletRequest request) throws Exception {
		return new UploadForm();
	}

}
