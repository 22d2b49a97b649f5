/*
 * Robot DAO type that takes every base robot operation and adds nothing.
 */
package com.calbedor.cis4.gateway.dao;

public interface IRobotDAO extends IBaseRobotDAO {
    
}
