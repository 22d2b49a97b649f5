/*
 * Form controller for creating or editing a system user. formBackingObject loads the SysUser named
 * by the "userid" parameter, or a new one with the default page size, and sets request attributes
 * the page uses. onSubmit copies the editable fields onto the stored record, or onto a new one
 * carrying the submitted id, and saves it.
 */
package com.calbedor.cis4.gateway.view.controller.admin;

import com.calbedor.cis4.bean.PageData;
import com.calbedor.cis4.bean.SysUser;
import com.calbedor.cis4.gateway.logic.ISysUserLogic;
import com.calbedor.cis4.util.PasswordUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

/**
 * 描述：系统用户 修改页面
 */
public class User_SysUser_Edit_Controller extends SimpleFormController {
	private ISysUserLogic sysUserLogic;

	public User_SysUser_Edit_Controller() {
		// A session form keeps the backing object in the session between showing the form and its
		// submit.
		setSessionForm(true);
	}

	public void setSysUserLogic(ISysUserLogic sysUserLogic) {
		this.sysUserLogic = sysUserLogic;
	}

	/**
	 * 初始化页面 选项, 根据userid获得系统用户信息
	 */
	public Object formBackingObject(HttpServletRequest request) throws Exception {

		String userRights = "";

		// 管理列表中传过来的userid
		String userid = request.getParameter("userid");

		SysUser sysuser = new SysUser();

		// 默认每页显示条数
		sysuser.setNumperpage(new Integer(PageData.DEFAULT_PER_PAGE));

		// 新建新用户 boolean isnewuser = true; 编辑旧 false
		boolean isnewuser = true;

		// An absent or empty userid means a new user is being created.
		if (userid != null && !userid.equals("")) {

			sysuser = sysUserLogic.getSysUser(userid);

			isnewuser = false;
		}

		request.setAttribute("isnewuser", new Boolean(isnewuser));
		// userRights is always an empty string here.
		request.setAttribute("userRights", userRights);

		// 系统所有用户
		List<SysUser> allUsers = sysUserLogic.getAllSysUsers();

		// The separator is added only after the first id, so the result looks like "a,b,c" with no
		// leading comma.
		String userNames = "";
		for (int i = 0; i < allUsers.size(); i++) {
			SysUser oneuser = allUsers.get(i);
			if (!userNames.equals("")) {
				userNames = userNames + ",";
			}
			userNames = userNames + oneuser.getUserid();
		}
		request.setAttribute("userNames", userNames);

		return sysuser;
	}// formBackingObject() end

	/**
	 * 编辑修改页面提交
	 */
	public ModelAndView onSubmit(HttpServletRequest request, HttpServletResponse response, Object formObj, BindException ex) throws Exception {
		SysUser vo = (SysUser) formObj;

		SysUser po = new SysUser();

		// If a record exists for the submitted id it is updated. Otherwise a new record with that
		// id is saved.
		if (sysUserLogic.getSysUser(vo.getUserid()) != null) {
			po = sysUserLogic.getSysUser(vo.getUserid());
		} else {
			po.setUserid(vo.getUserid());
		}

		po.setUsername(vo.getUsername());

		String password = request.getParameter("password");
		String oldpassword = request.getParameter("oldpassword");
		// When the submitted password equals the fixed asterisk string, the "oldpassword" value is
		// stored as it is. Any other value is encoded first.
		if (!password.equals("****************")) {
			po.setPassword(PasswordUtil.encoder(password));
		} else {
			po.setPassword(oldpassword);
		}
		po.setEmail(vo.getEmail());
		po.setTelephone(vo.getTelephone());
		po.setNumperpage(vo.getNumperpage());
		po.setSinglelogin(vo.getSinglelogin());

		sysUserLogic.saveOrUpdate(po);

		// The success view is the one configured on the SimpleFormController parent.
		return new ModelAndView(super.getSuccessView());
	}// onSubmit() end

}// end class
