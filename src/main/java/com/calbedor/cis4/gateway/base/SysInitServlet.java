/*
 * Servlet that runs the inherited InitServlet startup unchanged; init only delegates to the
 * superclass.
 */
package com.calbedor.cis4.gateway.base;

import com.calbedor.cis4.servlet.InitServlet;

import javax.servlet.ServletException;

public class SysInitServlet extends InitServlet{
	
	private static final long serialVersionUID = 1L;

	public SysInitServlet() {
		super();
	}
	
	public void init() throws ServletException {
		super.init();//运行cis4 InitServlet
	}
}
