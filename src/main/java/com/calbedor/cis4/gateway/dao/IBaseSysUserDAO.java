/*
 * Defines storage operations for system user records keyed by user name: save-or-update, single
 * lookup, full listing and deletion.
 */
package com.calbedor.cis4.gateway.dao;

import com.calbedor.cis4.bean.SysUser;
import com.calbedor.cis4.util.ExceptionUtil;

import java.util.List;

public interface IBaseSysUserDAO {

    public void saveOrUpdate(SysUser sysUser) throws ExceptionUtil;

    public SysUser get(String userName) throws ExceptionUtil;

    public List<SysUser> getAlls() throws ExceptionUtil;

    public void delete(String username) throws ExceptionUtil;
}
