/*
 * Handles kicking users offline in two steps. A request without "userids" only gathers, for each
 * comma-separated session id, the matching online users with their creation and last-access times
 * and returns the reject page. A request with "userids" removes those sessions from
 * UserStatusData. The helpers write their results into instance fields, so handleRequest is
 * synchronized and resets those fields before each use.
 */
package com.calbedor.cis4.gateway.view.controller.admin;

import com.calbedor.cis4.bean.User;
import com.calbedor.cis4.timer.task.UserStatusData;
import com.calbedor.cis4.util.DateTimeUtil;
import com.calbedor.cis4.util.ExceptionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * 描述：踢人,获得要踢人的信息
 */
public class User_Online_Reject_Controller implements Controller {
	/**
	 * Each match appends ",value", so a filled string starts with a comma, for example ",u1,u2".
	 */
	private String sessionids = "";
	private String userids = "";
	/**
	 * listall, listd1 and listd2 are parallel by index: a user, its creation time text and its
	 * last-access time text.
	 */
	private List listall = new ArrayList();
	private List listd1 = new ArrayList();
	private List listd2 = new ArrayList();
	private String successView;
	private String rejectView;
	
	public void setRejectView(String rejectView) {
		this.rejectView = rejectView;
	}
	
	public void setSuccessView(String successView) {
		this.successView = successView;
	}

	/**
	 * 初始化变量 ; 当前用户在线信息。控制器为单例，各请求共用上面的字段，故逐个处理
	 * 
	 * @throws ExceptionUtil
	 */
	@Override
	public synchronized ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws ExceptionUtil, ServletException {
		// The reset keeps data from an earlier request out of this one's model.
		sessionids = "";
		userids = "";
		listall = new ArrayList();
		listd1 = new ArrayList();
		listd2 = new ArrayList();

		String _sessionids = request.getParameter("sessionids");
		String _userids = request.getParameter("userids");

		// Whether "userids" is present decides between showing the confirmation page and doing the
		// removal.
		if (_userids == null) {
			readUser(_sessionids);
			
			Map model = new HashMap();
			model.put("listall", listall);
			model.put("listd1", listd1);
			model.put("listd2", listd2);
			model.put("userids", userids);
			model.put("sessionids", sessionids);
			
			return new ModelAndView(rejectView, model);
		} else {
			// 踢人操作
			removeSession(request, _sessionids, _userids);
			// The success view gets no model data.
			return new ModelAndView(successView);
		}
	}// handleRequest() end

	/**
	 * 提供参加踢人列表
	 * 
	 * @param _sessionids
	 */
	@SuppressWarnings("unchecked")
	private void readUser(String _sessionids) {
		// 取得要删除session name地方
		String[] removeSessionid = _sessionids.split(",");
		// Empty pieces are skipped. For ",s1,,s2" the split gives "", "s1", "", "s2", so only two
		// lookups run.
		for (int i = 0; i < removeSessionid.length; i++) {
			if (removeSessionid[i].length() > 0) {
				// The map values are read again for each session id.
				Collection platformUsers = UserStatusData.getPlatformUsers().values();
				List listplatform = getAttr(platformUsers, removeSessionid[i]);
				listall.addAll(listplatform);
			}
		}
	}// readUser() end

	/**
	 * 获得session的创建时间 最后访问时间
	 * 
	 * @param users
	 * @return
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	private List getAttr(Collection users, String removeSessionid) {
		List list = new ArrayList();
		if (users != null && users.size() > 0) {
			try {
				Iterator iter = users.iterator();
				while (iter.hasNext()) {
					User user = (User) iter.next();
					if (user != null) {
						// 需要踢人（删除session）
						if (removeSessionid.length() > 0) {
							// Only an exact session id match is kept. Each match updates all four
							// accumulators together.
							if (user.getSessionid().equals(removeSessionid)) {
								list.add(user);

								// If formatting fails these stay empty strings, so listd1 and
								// listd2 still line up with listall.
								String creationTime = "";
								String accessedTime = "";

								try {
									creationTime = DateTimeUtil.getYMDHMSFromLong(user.getCreationtime());
									accessedTime = DateTimeUtil.getYMDHMSFromLong(user.getLastaccessedtime());
								} catch (Exception e1) {
								}
								listd1.add(creationTime);
								listd2.add(accessedTime);

								userids = userids + "," + user.getSysuser().getUserid();
								sessionids = sessionids + "," + user.getSessionid();
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return list;
	}// getAttr() end

	/**
	 * 从在线用户缓存中移除被踢掉的用户
	 * @param _sessionids - 被踢掉用户的sessionid
	 * @param _userids - 被踢掉用户的ids
	 */
	private void removeSession(HttpServletRequest request,String _sessionids, String _userids) {
		// Both parameters must be present and non-empty, but only the session ids drive the
		// removal.
		if (_sessionids != null && !_sessionids.equals("") && _userids != null && !_userids.equals("")) {
			String[] removeSessionid = _sessionids.split(",");
			for (int i = 0; i < removeSessionid.length; i++) {
				// Empty pieces and the literal text "null" are skipped.
				if (removeSessionid[i].length() > 0 && !removeSessionid[i].equals("null")) {
					UserStatusData.removeUserBySessionid(removeSessionid[i]);
				}
			}
		} else {
			return;
		}
	}// removeSession() end

}// end class
