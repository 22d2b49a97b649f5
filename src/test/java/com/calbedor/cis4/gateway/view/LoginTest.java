/*
 * Drives the login controller and the login filter with mock requests. The checks cover the
 * failure model, the online registry in UserStatusData and the single-login sign-off. Each session
 * from withCode holds the code 1234, and a login post must echo it as validatecode. A successful
 * login moves the user into a new session, which is registered under its id. signOff removes admin
 * from the registry after each test, so the next test starts without admin online.
 */
package com.calbedor.cis4.gateway.view;

import static org.junit.Assert.*;

import com.calbedor.cis4.bean.SysUser;
import com.calbedor.cis4.bean.User;
import com.calbedor.cis4.gateway.logic.ISysUserLogic;
import com.calbedor.cis4.servlet.LoginFilter;
import com.calbedor.cis4.timer.task.UserStatusData;

import java.util.Map;

import javax.servlet.http.HttpSessionEvent;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.ModelAndView;

public class LoginTest extends WebTestBase {
	/**
	 * This password is accepted for admin in every successful login below.
	 */
	private static final String PASSWORD = "admin888";

	/**
	 * rand holds the code that a login post has to repeat.
	 */
	private static MockHttpSession withCode() {
		MockHttpSession session = new MockHttpSession();
		session.setAttribute("rand", "1234");
		return session;
	}

	private static Map<String, Object> fail(MockHttpSession session, String... params) throws Exception {
		// A refused login renders the login view again. Its model carries the error fields and the
		// values the user typed.
		ModelAndView mv = handle("/login.do", request("POST", session, params));
		assertEquals("login", mv.getViewName());
		return mv.getModel();
	}

	/** 登录成功时返回新会话中的在线用户 */
	private static User succeed(MockHttpServletRequest request) throws Exception {
		// The entry keyed by the new session id must be the same User object that is stored in
		// that session.
		assertEquals("redirect:platform_Index.do", handle("/login.do", request).getViewName());
		User user = UserStatusData.getPlatformUsers().get(request.getSession().getId());
		assertSame(user, request.getSession().getAttribute("user"));
		return user;
	}

	/** 请求经登录过滤器是否放行；拦下时应答在整个窗口转到登录页 */
	private static boolean passes(MockHttpSession session, String path) throws Exception {
		MockHttpServletRequest request = request("GET", session);
		request.setServletPath(path);
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();
		new LoginFilter().doFilter(request, response, chain);
		// The chain records a request only when the filter lets it through. A blocked request must
		// instead get a script that sends the top window to the root. Exactly one of the two must
		// happen.
		assertEquals(chain.getRequest() == null, response.getContentAsString().contains("top.location.href = '/'"));
		return chain.getRequest() != null;
	}

	@After
	public void signOff() {
		UserStatusData.removeUserByUserid("admin");
	}

	@Test
	public void failuresKeepWhatWasTyped() throws Exception {
		Map<String, Object> model = fail(withCode(), "userid", "admin", "password", PASSWORD, "validatecode", "9999");
		assertEquals("验证码错误，请重新输入！", model.get("failureShow"));
		assertEquals("9999", model.get("validatecode"));
		// An unknown user id gives errortype 0. A known user with a wrong password, below, gives
		// 1.
		assertEquals("0", fail(withCode(), "userid", "nobody", "password", "x", "validatecode", "1234").get("errortype"));
		MockHttpSession session = withCode();
		model = fail(session, "userid", "admin", "password", "wrong", "validatecode", "1234");
		assertEquals("1", model.get("errortype"));
		assertEquals("wrong", model.get("password"));
		// 验证码只用一次：不取新图再试即为验证码错误
		model = fail(session, "userid", "admin", "password", PASSWORD, "validatecode", "1234");
		assertEquals("验证码错误，请重新输入！", model.get("failureShow"));
		// None of the refused attempts may register an online user.
		assertTrue(UserStatusData.getPlatformUsers().isEmpty());
	}

	@Test
	public void successRegistersUserOnline() throws Exception {
		MockHttpSession old = withCode();
		MockHttpServletRequest request = request("POST", old, "userid", "admin", "password", PASSWORD, "validatecode", "1234");
		User user = succeed(request);
		assertEquals("admin", user.getSysuser().getUserid());
		// A mock request reports the loopback address by default, and that address is recorded as
		// the user's IP.
		assertEquals("127.0.0.1", user.getUserip());
		// The session the post arrived in is invalidated, because the user is registered in a new
		// session.
		assertTrue(old.isInvalid());
	}

	@Test
	public void singleLoginRefusedThenSignedOff() throws Exception {
		// The test changes the SysUser object returned by the logic in place, without saving it.
		// The finally block turns single login off again for the other tests.
		SysUser admin = ((ISysUserLogic) bean("sysUserLogic")).getSysUser("admin");
		try {
			// 单点登录前已有的两次登录，注销时都要移除
			String[] login = { "userid", "admin", "password", PASSWORD, "validatecode", "1234", "signoffuser", "false" };
			String otherId = succeed(request("POST", withCode(), login)).getSessionid();
			String firstId = succeed(request("POST", withCode(), login)).getSessionid();
			admin.setSinglelogin(true);
			MockHttpSession second = withCode();
			// 登录表单不带 signoffuser
			Map<String, Object> model = fail(second, "userid", "admin", "password", PASSWORD, "validatecode", "1234");
			// With single login on and admin already online, the login is refused. The model
			// reports userLogined and the IP of the existing login.
			assertEquals(Boolean.TRUE, model.get("userLogined"));
			assertEquals("127.0.0.1", model.get("ip"));
			// 确认注销：页面已重新取图，但不再输入验证码
			second.setAttribute("rand", "5678");
			// This post carries signoffuser true and no validatecode, and it succeeds. It drops
			// both earlier admin logins and leaves only its own.
			succeed(request("POST", second, "userid", "admin", "password", PASSWORD, "signoffuser", "true"));
			assertFalse(UserStatusData.getPlatformUsers().containsKey(firstId));
			assertFalse(UserStatusData.getPlatformUsers().containsKey(otherId));
			assertEquals(1, UserStatusData.getPlatformUsers().size());
		} finally {
			admin.setSinglelogin(false);
		}
	}

	@Test
	public void filterLetsOnlyRegisteredSessionsIn() throws Exception {
		// The image page is let through even with no session.
		assertTrue(passes(null, "/image.jsp"));
		// A session that is not in the online list is blocked.
		assertFalse(passes(new MockHttpSession(), "/user_SysUser_List.do"));
		MockHttpServletRequest login = request("POST", withCode(), "userid", "admin", "password", PASSWORD, "validatecode", "1234");
		User user = succeed(login);
		MockHttpSession session = (MockHttpSession) login.getSession();
		// The pause lets the access time stamped by the filter exceed the creation time checked
		// below.
		Thread.sleep(10);
		assertTrue(passes(session, "/user_SysUser_List.do"));
		assertTrue(user.getLastaccessedtime() > user.getCreationtime());
		// The reject handler takes comma-led lists of session ids and user ids. After the
		// rejection, the same session is blocked.
		handle("/user_Online_Reject.do", request("POST", null, "sessionids", "," + session.getId(), "userids", ",admin"));
		assertFalse(passes(session, "/user_SysUser_List.do"));
		// 会话结束时离开在线列表
		String id = succeed(request("POST", withCode(), "userid", "admin", "password", PASSWORD, "validatecode", "1234")).getSessionid();
		// The new mock session shares only its id with the registered one. Destroying it through
		// the filter still removes that user from the online list.
		new LoginFilter().sessionDestroyed(new HttpSessionEvent(new MockHttpSession(null, id)));
		assertTrue(UserStatusData.getPlatformUsers().isEmpty());
	}
}
