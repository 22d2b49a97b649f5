/*
 * Shared helpers for the wizard web tests: they build one Spring context pair on first use, look
 * controllers up by their URL bean name and drive them with mock requests that carry a session.
 * The static block sets the system folder before any context exists. bean() creates the root
 * context and then the dispatcher context on top of it. handle() and form() hand requests to the
 * controller bean. Servers added by addRobot are written to serverExtend.xml, so clearRobots
 * empties and removes that file after each test.
 */
package com.calbedor.cis4.gateway.view;

import com.calbedor.cis4.bean.SysApplication;
import com.calbedor.cis4.bean.User;
import com.calbedor.cis4.gateway.logic.ISysUserLogic;
import com.calbedor.cis4.gateway.view.util.TrsagentServerExtend;
import com.calbedor.cis4.socket.config.RobotConfig;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * 页面测试的公共部分：WebRoot 为系统目录（须在 GWSysApplication 加载前设好），
 * 根上下文与调度器的 bean 文件（gateway-servlet.xml）如 web.xml 所配，控制器按 URL 取。
 * 每个测试后清空服务器列表（serverExtend.xml）。
 */
public abstract class WebTestBase {
	/**
	 * Resolved against the working directory, so the tests must run from the folder that contains
	 * WebRoot.
	 */
	protected static final String WEBROOT = new File("WebRoot").getAbsolutePath();
	protected static final String XML_FOLDER = WEBROOT + "/WEB-INF/config/xml/";
	/**
	 * The robot host can be overridden with the robot.host system property, while the port stays
	 * fixed.
	 */
	protected static final String ROBOT_HOST = System.getProperty("robot.host", "127.0.0.1");
	protected static final int ROBOT_PORT = 8004;
	/**
	 * Dispatcher context, built once and then shared by every test in the same JVM; its parent is
	 * the root context built from the three bean files.
	 */
	private static ApplicationContext web;

	static {
		// Runs when the class loads, before bean() can build a context, so beans that read the
		// execute folder see WebRoot.
		SysApplication.setSystemExecuteFolder(WEBROOT);
	}

	/** 调度器 bean 文件中的 bean（如 "/login.do"），或根上下文中的 bean */
	@SuppressWarnings("unchecked")
	protected static <T> T bean(String name) {
		// Built on the first call only; a name not defined in the dispatcher file is looked up in
		// the parent root context, which is how logic beans such as "configLogic" are found.
		if (web == null) {
			String inf = "file:" + WEBROOT + "/WEB-INF/";
			ApplicationContext root = new FileSystemXmlApplicationContext(inf + "robotConfigs.xml",
					inf + "xml/daoContext.xml", inf + "xml/logicContext.xml");
			web = new FileSystemXmlApplicationContext(new String[] { inf + "gateway-servlet.xml" }, root);
		}
		return (T) web.getBean(name);
	}

	/** 已登录 admin 的会话 */
	protected static MockHttpSession adminSession() throws Exception {
		User user = new User();
		// Only the sysuser part of the User is filled, and it is taken from the logic bean, so
		// this call also builds the contexts if they do not exist yet.
		user.setSysuser(((ISysUserLogic) bean("sysUserLogic")).getSysUser("admin"));
		MockHttpSession session = new MockHttpSession();
		session.setAttribute("user", user);
		return session;
	}

	/** params 为 名, 值, 名, 值 ... */
	protected static MockHttpServletRequest request(String method, MockHttpSession session, String... params) {
		// The empty URI does not matter because handlers are called directly rather than through
		// URL mapping.
		MockHttpServletRequest request = new MockHttpServletRequest(method, "");
		request.setSession(session);
		// Names and values are read in pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException at the last name; a repeated name adds a second value
		// instead of replacing the first.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	protected static ModelAndView handle(String url, MockHttpServletRequest request) throws Exception {
		// Each call gets a fresh response whose body is dropped; only the ModelAndView comes back.
		return ((Controller) bean(url)).handleRequest(request, new MockHttpServletResponse());
	}

	/** 如调度器般走一步表单（SimpleFormController）：GET 显示表单，再以同样的参数 POST，返回 POST 的结果 */
	protected static ModelAndView form(String url, MockHttpSession session, String... params) throws Exception {
		// The GET result is ignored; the call runs only for whatever the controller leaves in the
		// shared session before the POST.
		handle(url, request("GET", session, params));
		return handle(url, request("POST", session, params));
	}

	/** 加一台扩展服务器（写入 serverExtend.xml） */
	protected static RobotConfig addRobot(String name, String host, int port, String machineCode) {
		RobotConfig rc = new RobotConfig();
		rc.setServername(name);
		rc.setRobothost(host);
		rc.setRobotport(port);
		rc.setMachineCode(machineCode);
		rc.setCharset("GB18030");
		// The current list is loaded before the save, and its return value is not used.
		TrsagentServerExtend.getRobotConfigList();
		TrsagentServerExtend.saveRobotConfig(rc);
		return rc;
	}

	@After
	public void clearRobots() {
		// Saving an empty list and then deleting the file means the next test starts with no extra
		// servers; delete() just returns false if the file is not there.
		TrsagentServerExtend.saveRobotConfigs(new ArrayList<RobotConfig>());
		new File(XML_FOLDER + "serverExtend.xml").delete();
	}
}
