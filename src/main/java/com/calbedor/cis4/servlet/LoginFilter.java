/*
 * Guards every request by looking up its session id in the UserStatusData registry, and keeps that
 * registry in step with session lifetimes. Login code elsewhere adds the entries; this class
 * refreshes and removes them.
 */
package com.calbedor.cis4.servlet;

import com.calbedor.cis4.bean.User;
import com.calbedor.cis4.timer.task.UserStatusData;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * 登录检查：站点根、登录与验证码图片之外的请求，其会话须有以本会话 id 登记的在线用户（UserStatusData），
 * 否则在整个窗口（不在框架内）转到登录页；登记的用户记下本次请求为最后访问时间。
 * 作为会话监听器：会话结束（超时或失效）时其用户离开在线列表。
 */
public class LoginFilter implements Filter, HttpSessionListener {
	/**
	 * Matched exactly against getServletPath, which leaves out the query string. So
	 * "/login.do?x=1" passes, but other paths below these do not.
	 */
	private static final List<String> OPEN = Arrays.asList("/", "/index.jsp", "/login.do", "/image.jsp");

	public void doFilter(ServletRequest req, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		// getSession(false) avoids creating a session for a request that has none, so an anonymous
		// page view leaves no new session behind.
		HttpSession session = request.getSession(false);
		User user = session == null ? null : UserStatusData.getPlatformUsers().get(session.getId());
		if (user != null) {
			user.setLastaccessedtime(System.currentTimeMillis());
		} else if (!OPEN.contains(request.getServletPath())) {
			response.setContentType("text/html;charset=UTF-8");
			// A script is used instead of an HTTP redirect so that a page loaded inside a frame
			// still replaces the whole window with the login page.
			response.getWriter().print("<script>top.location.href = '" + request.getContextPath() + "/';</script>");
			// Returning here skips chain.doFilter, so the requested resource never runs.
			return;
		}
		chain.doFilter(req, response);
	}

	public void sessionDestroyed(HttpSessionEvent event) {
		// Fires on timeout or invalidate; without this, ended sessions would stay in the online
		// list.
		UserStatusData.removeUserBySessionid(event.getSession().getId());
	}

	public void sessionCreated(HttpSessionEvent event) {
	}

	public void init(FilterConfig config) {
	}

	public void destroy() {
	}
}
