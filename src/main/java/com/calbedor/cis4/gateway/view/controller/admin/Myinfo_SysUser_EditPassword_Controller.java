/*
 * Changes the logged-in user's password. The stored SysUser is reloaded by the session user's id,
 * and the submitted "password" is checked against it with PasswordUtil.check. On success,
 * "newpassword1" is encoded and saved; otherwise the fail view is shown with a "cannotdo" flag and
 * both entered values.
 */
package com.calbedor.cis4.gateway.view.controller.admin;

import com.calbedor.cis4.bean.SysUser;
import com.calbedor.cis4.bean.User;
import com.calbedor.cis4.gateway.logic.ISysUserLogic;
import com.calbedor.cis4.util.PasswordUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

public class Myinfo_SysUser_EditPassword_Controller extends
		SimpleFormController {

	private ISysUserLogic sysUserLogic;
	private String failView;

	public Myinfo_SysUser_EditPassword_Controller() {
		// Session form mode keeps the backing object in the session between showing and submitting
		// the form.
		super.setSessionForm(true);
	}

	public ISysUserLogic getSysUserLogic() {
		return sysUserLogic;
	}

	public void setSysUserLogic(ISysUserLogic sysUserLogic) {
		this.sysUserLogic = sysUserLogic;
	}

	public void setFailView(String failView) {
		this.failView = failView;
	}

	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object formObj, BindException errors)
			throws Exception {
		User user = (User) request.getSession().getAttribute("user");
		// The user is reloaded through sysUserLogic rather than taken from the session object, so
		// the check runs against the stored password value.
		SysUser sysuser = sysUserLogic.getSysUser(user.getSysuser().getUserid());
		String password = request.getParameter("password");
		String newpassword = request.getParameter("newpassword1");

		if (PasswordUtil.check(sysuser.getPassword(), password)) {

			// Only newpassword1 is read here; the new value is stored in encoded form.
			sysuser.setPassword(PasswordUtil.encoder(newpassword));

			sysUserLogic.saveOrUpdate(sysuser);

			return new ModelAndView(getSuccessView());
		}
		Map model = new HashMap();
		// On a failed check nothing is saved, and both entered passwords go into the fail view's
		// model next to the flag.
		model.put("cannotdo", new Boolean(true));
		model.put("password", password);
		model.put("newpassword", newpassword);
		return new ModelAndView(failView, model);
	}

	protected Object formBackingObject(HttpServletRequest request)
			throws Exception {
		// The backing object is an empty string; onSubmit reads the submitted values straight from
		// request parameters rather than from the form object.
		return "";
	}

}
