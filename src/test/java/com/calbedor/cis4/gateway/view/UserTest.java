/*
 * Tests user administration, the online-user list, and a user's own info and password pages. user
 * saves a SysUser with an encoded password through the sysUserLogic bean. online adds a User to
 * UserStatusData and to a mock session, the state the handlers read. restoreUsers runs after each
 * test: it deletes every user except admin, drops their online entries and deletes sysUsers.xml.
 */
package com.calbedor.cis4.gateway.view;

import static org.junit.Assert.*;

import com.calbedor.cis4.bean.PageInfo;
import com.calbedor.cis4.bean.SysUser;
import com.calbedor.cis4.bean.User;
import com.calbedor.cis4.gateway.dao.impl.SysUserDAOImpl;
import com.calbedor.cis4.gateway.logic.ISysUserLogic;
import com.calbedor.cis4.timer.task.UserStatusData;
import com.calbedor.cis4.util.PasswordUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.ModelAndView;

/** 用户管理、在线用户、我的信息与密码；测试后只留 init_sysUsers.xml 中的 admin */
public class UserTest extends WebTestBase {
	/**
	 * The edit form posts STARS when the password is left alone. Together with oldpassword set to
	 * the stored hash, this keeps the hash unchanged.
	 */
	private static final String EDIT = "/user_SysUser_Edit.do", STARS = "****************";

	private static ISysUserLogic logic() {
		return bean("sysUserLogic");
	}

	private static SysUser user(String id, String password) throws Exception {
		SysUser u = new SysUser();
		u.setUserid(id);
		// The stored value is the encoder output, and PasswordUtil.check later matches a plain
		// password against it.
		u.setPassword(PasswordUtil.encoder(password));
		logic().saveOrUpdate(u);
		return u;
	}

	/** 登记在线用户，返回其会话 */
	private static MockHttpSession online(String id, String ip) throws Exception {
		MockHttpSession session = new MockHttpSession();
		User u = new User();
		// An existing user is reused. Otherwise one is created with password pw, which the
		// password test depends on.
		u.setSysuser(logic().getSysUser(id) != null ? logic().getSysUser(id) : user(id, "pw"));
		u.setUserip(ip);
		u.setSessionid(session.getId());
		u.setCreationtime(System.currentTimeMillis());
		UserStatusData.addPlatformUser(session.getId(), u);
		session.setAttribute("user", u);
		return session;
	}

	/** 按 orderby 排序的在线用户名 */
	@SuppressWarnings("unchecked")
	private static String order(String orderby) throws Exception {
		// Each User's id is joined with spaces and the trailing space trimmed, so three users give
		// "a b c".
		List<User> list = (List<User>) handle("/user_Online.do", request("GET", null, "orderby", orderby)).getModel().get("listplatform");
		String s = "";
		for (User u : list) {
			s += u.getSysuser().getUserid() + " ";
		}
		return s.trim();
	}

	@After
	public void restoreUsers() throws Exception {
		for (SysUser u : logic().getAllSysUsers()) {
			if (!u.getUserid().equals("admin")) {
				logic().delete(u.getUserid());
				UserStatusData.removeUserByUserid(u.getUserid());
			}
		}
		new File(XML_FOLDER + "sysUsers.xml").delete();
	}

	@Test
	public void pagingPastLastPageShowsLastPage() throws Exception {
		MockHttpSession admin = adminSession();
		user("ut_a", "a");
		user("ut_b", "b");
		user("ut_c", "c");
		// There are four users, admin plus three. At 3 per page that makes 2 pages, so a request
		// for page 9 is clamped to page 2. Page 2 holds one user, ut_c, the last one.
		PageInfo p = (PageInfo) handle("/user_SysUser_List.do", request("GET", admin,
				"curPageCode", "9", "perPageCount", "3")).getModel().get("pageInfo");
		assertEquals(4, p.getAllRecords());
		assertEquals(2, p.getAllPages());
		assertEquals(2, p.getCurPageCode());
		assertEquals("ut_c", ((SysUser) p.getListItems().get(0)).getUserid());
		assertEquals(1, p.getListItems().size());
	}

	@Test
	public void createThenEditKeepsPassword() throws Exception {
		MockHttpSession session = adminSession();
		MockHttpServletRequest form = request("GET", session);
		assertEquals("admin/user_SysUser_Edit", handle(EDIT, form).getViewName());
		assertEquals(Boolean.TRUE, form.getAttribute("isnewuser"));
		// userNames lists the existing ids joined by commas. After ut_new is created it reads
		// "admin,ut_new".
		assertEquals("admin", form.getAttribute("userNames"));
		assertEquals("redirect:user_SysUser_List.do", handle(EDIT, request("POST", session, "userid", "ut_new",
				"username", "新用户", "password", "pw1", "email", "n@x", "telephone", "1", "numperpage", "10",
				"singlelogin", "true", "_singlelogin", "on")).getViewName());
		assertTrue(logic().getSysUser("ut_new").getSinglelogin());
		String hash = logic().getSysUser("ut_new").getPassword();
		assertTrue(PasswordUtil.check(hash, "pw1"));

		form = request("GET", session, "userid", "ut_new");
		ModelAndView mv = handle(EDIT, form);
		assertEquals(Boolean.FALSE, form.getAttribute("isnewuser"));
		assertEquals("admin,ut_new", form.getAttribute("userNames"));
		assertEquals(hash, ((SysUser) mv.getModel().get("sysUser")).getPassword());
		handle(EDIT, request("POST", session, "userid", "ut_new", "username", "改名", "password", STARS,
				"oldpassword", hash, "email", "", "telephone", "", "numperpage", "20", "_singlelogin", "on"));
		SysUser saved = logic().getSysUser("ut_new");
		assertFalse(saved.getSinglelogin());
		assertEquals("改名", saved.getUsername());
		assertEquals(20, saved.getNumperpage().intValue());
		// Because STARS was posted with oldpassword, the earlier hash is still stored.
		assertEquals(hash, saved.getPassword());
	}

	@Test
	public void deleteRemovesUsersAndTheirLogins() throws Exception {
		online("ut_d1", "127.0.0.1");
		online("ut_d2", "127.0.0.1");
		online("ut_keep", "127.0.0.1");
		assertEquals("redirect:user_SysUser_List.do",
				handle("/user_SysUser_Dele.do", request("POST", adminSession(), "id", "ut_d1,ut_d2")).getViewName());
		assertNull(logic().getSysUser("ut_d1"));
		assertNull(logic().getSysUser("ut_d2"));
		assertEquals("ut_keep", order("userid"));
		// 刚启动、还未读过用户文件的 DAO 删人：文件中其余的用户仍在
		SysUserDAOImpl fresh = new SysUserDAOImpl();
		fresh.setConfig_xml_path("/WEB-INF/config/xml");
		fresh.delete("ut_d1");
		fresh = new SysUserDAOImpl();
		fresh.setConfig_xml_path("/WEB-INF/config/xml");
		assertNotNull(fresh.get("ut_keep"));
	}

	@Test
	public void onlineSortedByIp() throws Exception {
		online("ut_b", "127.0.0.3");
		online("ut_a", "127.0.0.2");
		online("ut_c", "127.0.0.1");
		// Sorting by IP puts .1, .2, .3 in ascending order. Sorting by userid is alphabetical.
		assertEquals("ut_c ut_a ut_b", order("ip"));
		assertEquals("ut_a ut_b ut_c", order("userid"));
	}

	@Test
	public void rejectConfirmsThenRemoves() throws Exception {
		String s1 = online("ut_r1", "127.0.0.1").getId(), s2 = online("ut_r2", "127.0.0.1").getId();
		// GET only shows a confirmation. listall holds the selected users, and userids is built
		// from the sessions with a leading comma. listd1 holds 19-character times.
		Map<String, Object> model = handle("/user_Online_Reject.do", request("GET", null, "sessionids", "," + s1)).getModel();
		assertEquals(1, ((List<?>) model.get("listall")).size());
		assertEquals(",ut_r1", model.get("userids"));
		assertEquals("," + s1, model.get("sessionids"));
		assertEquals(19, ((String) ((List<?>) model.get("listd1")).get(0)).length());
		// POST removes only the posted session, and s2 stays online.
		assertEquals("redirect:user_Online.do", handle("/user_Online_Reject.do",
				request("POST", null, "sessionids", "," + s1, "userids", ",ut_r1")).getViewName());
		assertFalse(UserStatusData.getPlatformUsers().containsKey(s1));
		assertTrue(UserStatusData.getPlatformUsers().containsKey(s2));
	}

	@Test
	public void myInfoEditKeepsUseridAndPassword() throws Exception {
		MockHttpSession session = online("ut_me", "127.0.0.1");
		String info = "/myinfo_SysUser_EditInfo.do", hash = logic().getSysUser("ut_me").getPassword();
		MockHttpServletRequest form = request("GET", session, "ifedit", "true");
		assertEquals("admin/myinfo_SysUser_EditInfo", handle(info, form).getViewName());
		assertEquals(Boolean.TRUE, form.getAttribute("ifedit"));
		// The posted userid ut_other and password x are ignored. The changes are saved to the
		// session's own user, the password is unchanged and no ut_other is created. The session's
		// User then holds the saved object.
		assertEquals("redirect:myinfo_SysUser_EditInfo.do", handle(info, request("POST", session, "userid", "ut_other",
				"password", "x", "username", "我", "email", "me@x", "numperpage", "5")).getViewName());
		SysUser saved = logic().getSysUser("ut_me");
		assertEquals("我", saved.getUsername());
		assertEquals("me@x", saved.getEmail());
		assertEquals(hash, saved.getPassword());
		assertNull(logic().getSysUser("ut_other"));
		assertSame(saved, ((User) session.getAttribute("user")).getSysuser());
	}

	@Test
	public void passwordChangeNeedsCurrentPassword() throws Exception {
		MockHttpSession session = online("ut_pw", "127.0.0.1");
		String url = "/myinfo_SysUser_EditPassword.do";
		assertEquals("admin/myinfo_SysUser_EditPassword", handle(url, request("GET", session)).getViewName());
		// A wrong current password returns the same view with cannotdo TRUE and leaves the stored
		// password as it was.
		ModelAndView mv = handle(url, request("POST", session, "password", "wrong", "newpassword1", "new"));
		assertEquals("admin/myinfo_SysUser_EditPassword", mv.getViewName());
		assertEquals(Boolean.TRUE, mv.getModel().get("cannotdo"));
		assertTrue(PasswordUtil.check(logic().getSysUser("ut_pw").getPassword(), "pw"));
		mv = handle(url, request("POST", session, "password", "pw", "newpassword1", "new"));
		assertEquals("redirect:myinfo_SysUser_EditInfo.do", mv.getViewName());
		assertTrue(PasswordUtil.check(logic().getSysUser("ut_pw").getPassword(), "new"));
	}
}
