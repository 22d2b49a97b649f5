/*
 * Shows one page of the system-user list. Paging parameters are read from the request into a
 * PageInfo. The logic bean returns a Vector holding the total count and the page's items, and both
 * are stored on that PageInfo. PageData then computes the remaining paging values, and the
 * PageInfo becomes the only model entry.
 */
package com.calbedor.cis4.gateway.view.controller.admin;

import com.calbedor.cis4.bean.PageData;
import com.calbedor.cis4.bean.PageInfo;
import com.calbedor.cis4.gateway.logic.ISysUserLogic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * 描述：系统所有用户列表
 */
public class User_SysUser_List_Controller implements Controller {
	private ISysUserLogic sysUserLogic;
	private String successView;
	
	public void setSuccessView(String successView) {
		this.successView = successView;
	}

	public void setSysUserLogic(ISysUserLogic sysUserLogic) {
		this.sysUserLogic = sysUserLogic;
	}

	@SuppressWarnings({ "unused", "unchecked" })
	@Override
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		PageInfo pageInfo = PageData.getRequestParams(request);
		Vector vector = sysUserLogic.searchUserHQLData(pageInfo);
		// Element 0 of the Vector is the total record count as an Integer, and element 1 is the
		// list of items on this page.
		int counts = ((Integer) vector.get(0)).intValue();
		List list = (List) vector.get(1);
		pageInfo.setAllRecords(counts);
		pageInfo.setListItems(list);
		// Runs after the count and items are set, on the same pageInfo that goes into the model.
		PageData.calculationPageParams(pageInfo);
		
		Map model = new HashMap();
		model.put("pageInfo", pageInfo);
		return new ModelAndView(successView, model);
	}

}
