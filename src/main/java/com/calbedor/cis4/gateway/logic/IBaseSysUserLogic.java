/*
 * Declares system-user operations keyed by a String user id: delete, save-or-update, lookup, full
 * listing and paged search.
 */
package com.calbedor.cis4.gateway.logic;

import com.calbedor.cis4.bean.PageInfo;
import com.calbedor.cis4.bean.SysUser;
import com.calbedor.cis4.util.ExceptionUtil;

import java.util.List;
import java.util.Vector;

public interface IBaseSysUserLogic {
	
	public void delete(String userId) throws ExceptionUtil;
	public void saveOrUpdate(SysUser sysUser) throws ExceptionUtil;
	public SysUser getSysUser(String userId) throws ExceptionUtil;
	public List<SysUser> getAllSysUsers() throws ExceptionUtil;
	/**
	 * Returns a raw Vector, so the compiler does not check its element type.
	 */
	public Vector searchUserHQLData(PageInfo pageInfo) throws ExceptionUtil;

}
