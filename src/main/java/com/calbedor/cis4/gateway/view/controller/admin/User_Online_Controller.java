/*
 * Builds the online-user admin page from the values of the UserStatusData platform-user map.
 * handleRequest copies every non-null User into a list and passes it to getOrderByList.
 * getOrderByList sorts that list in place according to the "orderby" request parameter. The sorted
 * list then goes into the model twice, once as "listplatform" and once copied into "listall",
 * together with its size.
 */
package com.calbedor.cis4.gateway.view.controller.admin;

import com.calbedor.cis4.bean.User;
import com.calbedor.cis4.timer.task.UserStatusData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * 描述：当前应用所有在线用户，排序等
 */
public class User_Online_Controller implements Controller {
	/**
	 * View name set by the setter and passed to every ModelAndView this controller returns.
	 */
	private String successView;

	public void setSuccessView(String successView) {
		this.successView = successView;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		//当前应用所有在线用户
		Collection platformUsers = UserStatusData.getPlatformUsers().values();
		// 所有在线用户列表
		List listall = new ArrayList();
		List listplatform = new ArrayList(); // 当前应用在线用户列表
		// A null or empty map leaves the list empty, and the page then shows zero users.
		if (platformUsers != null && platformUsers.size() > 0) {
			// Any exception here, such as a value that fails the User cast, is swallowed. The list
			// then keeps only the users copied before the failure.
			try {
				Iterator iter = platformUsers.iterator();
				while (iter.hasNext()) {
					User user = (User) iter.next();
					if (user != null) {
						listplatform.add(user);
					}
				}
			} catch (Exception e) {
			}
		}
		// Null falls back to sorting by last access time. Any value other than the four named ones
		// leaves the list in iteration order.
		String orderby = request.getParameter("orderby"); //ip || email || username || userid
		// Sorts in place and returns the same list instance.
		listplatform = getOrderByList(listplatform, orderby);
		// Copied after sorting, so "listall" has the same order as "listplatform".
		listall.addAll(listplatform);

		Map model = new HashMap();
		model.put("listplatform", listplatform);
		model.put("platformsize", new Integer(listplatform.size()));
		model.put("listall", listall);
		
		return new ModelAndView(successView, model);
	}

	/**
	 * 排序
	 * @param listplatform
	 * @param orderby
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List getOrderByList(List listplatform, String orderby) {
		// Descending by last access time, so the most recent user comes first. For times 100 and
		// 200, compare(100, 200) returns 1, which puts 200 ahead.
		if (orderby == null) {
			Collections.sort(listplatform ,new Comparator(){
	            public int compare(Object o1, Object o2) {
	            	User usera = (User) o1 ;
	            	User userb = (User) o2 ;
	        		long timea = usera.getLastaccessedtime() ;
	        		long timeb = userb.getLastaccessedtime() ;
	                // Comparing the longs directly avoids narrowing a long difference to the int
	                // that compare must return.
	                if (timea < timeb)
	                    return 1;
	                else if (timea > timeb)
	                    return -1;
	                else
	                    return 0 ;
	            }
	        });
		} else if (orderby.equals("ip")) {
			Collections.sort(listplatform ,new Comparator(){
	            public int compare(Object o1, Object o2) {
	                return ((User) o1).getUserip().compareTo(((User) o2).getUserip());
	            }
	        });
		} else if (orderby.equals("email")) {
			Collections.sort(listplatform ,new Comparator(){
	            public int compare(Object o1, Object o2) {
	                // The email, username and userid orders all read from the SysUser attached to
	                // each online User.
	                return ((User) o1).getSysuser().getEmail().compareTo(((User) o2).getSysuser().getEmail());
	            }
	        });
		} else if (orderby.equals("username")) {
			Collections.sort(listplatform ,new Comparator(){
	            public int compare(Object o1, Object o2) {
	                return ((User) o1).getSysuser().getUsername().compareTo(((User) o2).getSysuser().getUsername());
	            }
	        });
		} else if (orderby.equals("userid")) {
			Collections.sort(listplatform ,new Comparator(){
	            public int compare(Object o1, Object o2) {
	                return ((User) o1).getSysuser().getUserid().compareTo(((User) o2).getSysuser().getUserid());
	            }
	        });
		}
		return listplatform;
	}// getOrderByList() end

}// end class
