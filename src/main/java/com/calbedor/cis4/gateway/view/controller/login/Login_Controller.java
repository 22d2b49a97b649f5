/*
 * Handles the login form post. It checks the one-time image captcha kept in the session as "rand",
 * then that the user exists and the password matches, and for single-login users it either rejects
 * the attempt or, once confirmed, evicts the existing login. Failures return the failure view with
 * a model holding the message, the entered values and an errortype code. On success the session is
 * replaced by a new one that carries over the old attributes, a User is registered for it in
 * UserStatusData and stored as "user" along with the client's screen size, and the success view is
 * shown.
 */
package com.calbedor.cis4.gateway.view.controller.login;

import com.calbedor.cis4.bean.SysApplication;
import com.calbedor.cis4.bean.SysUser;
import com.calbedor.cis4.bean.User;
import com.calbedor.cis4.gateway.logic.ISysUserLogic;
import com.calbedor.cis4.timer.task.UserStatusData;
import com.calbedor.cis4.util.ExceptionUtil;
import com.calbedor.cis4.util.PasswordUtil;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * 登陆验证控制类
 */
public class Login_Controller implements Controller {

	private Logger log = Logger.getLogger(Login_Controller.class);
	
	private String successView;//登录成功后页面
	private String failureView;//登录失败后返回页面
	private ISysUserLogic sysUserLogic;//系统逻辑层接口

	public void setFailureView(String failureView) {
		this.failureView = failureView;
	}
	public void setSuccessView(String successView) {
		this.successView = successView;
	}
	public void setSysUserLogic(ISysUserLogic sysUserLogic) {
		this.sysUserLogic = sysUserLogic;
	}

	@Override
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, ExceptionUtil {
		Map model = new HashMap();
		String userid = request.getParameter("userid");// 登陆用户id
		String password = request.getParameter("password");// 登陆用户密码
		// The captcha is removed right after it is read, so each value can be compared only once;
		// a retry without a new image has a null validateCode and takes the captcha-error branch.
		String validateCode = (String) request.getSession().getAttribute("rand");
		// 验证码只用一次，下次登录须重新取图
		request.getSession().removeAttribute("rand");
		String inputCode = request.getParameter("validatecode");
	
		SysUser sysUser;
		String failureShow;

		// 获得登录用户
		sysUser = sysUserLogic.getSysUser(userid);
		
		log.info("登陆信息：userid = " + userid + "; session中的验证码："+ validateCode + "; 用户输入验证码为" + inputCode);
		// 确认踢出在线用户时，仅接受本会话中已通过验证码和密码验证的同一用户
		HttpSession session = request.getSession();
		String signoffUserid = (String) session.getAttribute("signoffuserid");
		// The stored id is cleared at once, so a confirmation is honoured only on the request
		// straight after the rejection that stored it.
		session.removeAttribute("signoffuserid");
		// A confirmed eviction skips the captcha match, though a captcha must still be in the
		// session and the password is still checked. Example: user "a" is told it is online, so
		// "a" is stashed; the next post with signoffuser=true and userid=a passes this test
		// whatever code was typed.
		boolean signoffConfirmed = "true".equals(request.getParameter("signoffuser"))
				&& userid != null && userid.equals(signoffUserid);
		// 验证码验证
		if (validateCode != null&&(validateCode.equalsIgnoreCase(inputCode) || signoffConfirmed)) {
			if (sysUser == null) {// 判断用户是否存在
				failureShow = "用户名或密码错误，请重新输入！";
				model.put("failureShow", failureShow);
				model.put("userid", userid);
				model.put("password", password);
				// errortype "0" marks an unknown user, "1" a wrong password, and checkUserOnline
				// uses "-1"; a captcha failure sets none.
				model.put("errortype", "0");// 用户名错误不存在
				model.put("validatecode", inputCode);
				return new ModelAndView(failureView, model);
			} else {
				if (!PasswordUtil.check(sysUser.getPassword(), password)) {// 用户存在判断密码是否错误
					failureShow = "用户名或密码错误，请重新输入！";
					model.put("failureShow", failureShow);
					model.put("userid", userid);
					model.put("password", password);
					model.put("errortype", "1");// 密码错误
					model.put("validatecode", inputCode);
					return new ModelAndView(failureView, model);
				} else {
					// A null single-login flag counts as off.
					if(sysUser.getSinglelogin() != null && sysUser.getSinglelogin()) {//如果采用单点登录应该查看此用户是否已经登录，如果已经登录不允许登录同一用户名
						String signoffuser = request.getParameter("signoffuser");
						model = checkUserOnline(userid, signoffuser);
						// A non-null map means the login is refused; only the already-online case
						// carries "userLogined", and only then is the id stashed for a confirming
						// retry.
						if (model != null) {
							if (model.get("userLogined") != null) {
								session.setAttribute("signoffuserid", userid);
							}
							return new ModelAndView(failureView, model);
						}
					}
				}
			}
			
			log.info(sysUser.getUserid() + " 用户验证通过！");
			this.assembleUser(sysUser, request);
			
			this.saveScreenValue(request);
			return new ModelAndView(successView);
		} else {//验证码错误
			failureShow = "验证码错误，请重新输入！";
			model.put("failureShow", failureShow);
			model.put("userid", userid);
			model.put("password", password);
			model.put("validatecode", inputCode);
			return new ModelAndView(failureView, model);
		}
	}

	/**
	 * 判定用户是否已经在线
	 * @param userid
	 * @param signoffuser
	 * @return
	 */
	public Map checkUserOnline(String userid, String signoffuser) {
		// Returns null when the login may go ahead. Otherwise it returns a model with errortype
		// "-1": either with "userLogined" and the other session's ip when the user is online and
		// the eviction is not confirmed, or with a failure message when a stored value is not a
		// User or the scan throws.
		Map model = new HashMap();
		model.put("errortype", "-1");
		String failureShow = "";
		try {
			// 保存登陆用户时
			Collection loginCollection = UserStatusData.getPlatformUsers()
					.values();
			Iterator iterator = loginCollection.iterator();
			while (iterator.hasNext()) {
				Object object = iterator.next();
				// 如果是登入系统用户对象
				if (object instanceof User) {
					User user = (User) object;
					// 如果系统中已经存在用户，踢出用户
					if (user.getSysuser().getUserid().equals(userid)) {
						// When confirmed, each matching session is removed and the scan carries
						// on, so an uninterrupted scan ends by returning null.
						if ("true".equals(signoffuser)) {
							UserStatusData.removeUserBySessionid(user
									.getSessionid());
						} else {
							model.put("userLogined", new Boolean(true));
							model.put("ip", user.getUserip());
							model.put("failureShow", failureShow);
							return model;
						}
					}
				} else {// 如果保存系统中的用户对象出错
					failureShow = "用户登录失败！！";
					model.put("failureShow", failureShow);
					return model;
				}
			}
		} catch (Exception e) {
			System.out.println("登陆失败！" + e);
			failureShow = "用户登录失败！";
			model.put("failureShow", failureShow);
			return model;
		}
		return null;
	}

	/**
	 * 设置用户对象
	 * 
	 * @param sysUser
	 * @param request
	 */
	public void assembleUser(SysUser sysUser,
			HttpServletRequest request) {
		// The session is replaced before the User is built, so the id registered in UserStatusData
		// and stored on the User is the new session's id.
		HttpSession session = renewSession(request);
		session.setMaxInactiveInterval(SysApplication
				.getSessionMaxInactiveInterval());
		User user = new User();
		
		user.setSysuser(sysUser);
		UserStatusData.addPlatformUser(session.getId(), user);
		user.setUserip(request.getRemoteAddr());
		user.setSessionid(session.getId());
		user.setMaxinactiveinterval(session.getMaxInactiveInterval());
		user.setCreationtime(session.getCreationTime());
		session.setAttribute("user", user);
	}

	/**
	 * 登录时更换session，并保留原session中的属性
	 * @param request
	 * @return
	 */
	private HttpSession renewSession(HttpServletRequest request) {
		HttpSession oldSession = request.getSession(false);
		Map attributes = new HashMap();
		if (oldSession != null) {
			Enumeration names = oldSession.getAttributeNames();
			while (names.hasMoreElements()) {
				String name = (String) names.nextElement();
				attributes.put(name, oldSession.getAttribute(name));
			}
			// Attributes are copied before invalidating because an invalidated session no longer
			// allows getAttribute.
			oldSession.invalidate();
		}
		// Copied attributes, such as robotid, are carried into the new session.
		HttpSession session = request.getSession(true);
		for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			session.setAttribute((String) entry.getKey(), entry.getValue());
		}
		return session;
	}
	
	/**
	 * 将客户端屏幕尺寸保存到session中
	 * @param request
	 */
	public void saveScreenValue(HttpServletRequest request) {
		HttpSession session = request.getSession();//获得session
		// A missing parameter gives null, and setting a null attribute removes it under the
		// servlet API.
		String userwindowwidth = request.getParameter("userwindowwidth");
		String userwindowheight = request.getParameter("userwindowheight");
		String userwindowdpi = request.getParameter("userwindowdpi");
		session.setAttribute("userwindowwidth", userwindowwidth);
		session.setAttribute("userwindowheight", userwindowheight);
		session.setAttribute("userwindowdpi", userwindowdpi);
	}
}
