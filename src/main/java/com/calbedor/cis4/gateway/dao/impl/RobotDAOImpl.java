package com.calbedor.cis4.gateway.dao.impl;

import com.calbedor.cis4.gateway.dao.IRobotDAO;

/**
 * 机器人相关操作类 接口实现
 * 
 */
public class RobotDAOImpl extends BaseRobotDAOImpl implements IRobotDAO {

}
