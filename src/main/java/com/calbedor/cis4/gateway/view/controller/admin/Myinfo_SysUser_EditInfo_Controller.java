/*
 * Lets the logged-in user edit their own profile. The form object is the SysUser held by the
 * session "user", and submitted fields other than userid and password are bound onto it. On submit
 * it is saved through ISysUserLogic and written back into the session user.
 */
package com.calbedor.cis4.gateway.view.controller.admin;

import com.calbedor.cis4.bean.SysUser;
import com.calbedor.cis4.bean.User;
import com.calbedor.cis4.gateway.logic.ISysUserLogic;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

public class Myinfo_SysUser_EditInfo_Controller extends SimpleFormController {

	private ISysUserLogic sysUserLogic;

	public Myinfo_SysUser_EditInfo_Controller() {
		// Session form mode keeps the backing SysUser in the session between showing and
		// submitting the form, so the submit binds onto that same object.
		super.setSessionForm(true);
	}

	public ISysUserLogic getSysUserLogic() {
		return sysUserLogic;
	}

	public void setSysUserLogic(ISysUserLogic sysUserLogic) {
		this.sysUserLogic = sysUserLogic;
	}

	protected void initBinder(HttpServletRequest request,
			ServletRequestDataBinder binder) throws Exception {
		super.initBinder(request, binder);
		// userid and password are never bound from the request, so this form cannot change the
		// user's identity or password.
		binder.setDisallowedFields(new String[] { "userid", "password" });
	}

	protected Object formBackingObject(HttpServletRequest request)
			throws Exception {
		// Requires a logged-in "user" in the session; without one, the getSysuser call throws
		// NullPointerException.
		User user = (User) request.getSession().getAttribute("user");
		SysUser sysuser = user.getSysuser();

		if (request.getParameter("ifedit") != null) {
			String ifeditStr = request.getParameter("ifedit");
			// Boolean.valueOf gives true only for "true" in any letter case and false for any
			// other value; without the parameter, no attribute is set.
			Boolean ifedit = Boolean.valueOf(ifeditStr);
			request.setAttribute("ifedit", ifedit);
		}

		return sysuser;
	}

	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object formObj, BindException errors)
			throws Exception {
		SysUser sysuser = (SysUser) formObj;
		sysUserLogic.saveOrUpdate(sysuser);

		User user = (User) request.getSession().getAttribute("user");
		// The saved object replaces the session user's SysUser, and the user is stored in the
		// session again.
		user.setSysuser(sysuser);
		request.getSession().setAttribute("user", user);
		return new ModelAndView(getSuccessView());
	}

}
