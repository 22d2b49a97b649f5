package com.calbedor.cis4.gateway.dao.impl;

import com.calbedor.cis4.gateway.dao.ISysUserDAO;

/**
 * 用户相关操作类 接口实现
 * 
 */
public class SysUserDAOImpl extends BaseSysUserDAOImpl implements ISysUserDAO {

}
