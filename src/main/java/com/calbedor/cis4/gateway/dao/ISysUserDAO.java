/*
 * System user DAO type that takes every base user operation and adds nothing.
 */
package com.calbedor.cis4.gateway.dao;

public interface ISysUserDAO extends IBaseSysUserDAO {
    
}
