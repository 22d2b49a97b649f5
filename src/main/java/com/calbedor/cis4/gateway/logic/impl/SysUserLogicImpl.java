/*
 * Binds ISysUserLogic to the inherited BaseSysUserLogicImpl behaviour, adding no members.
 */
package com.calbedor.cis4.gateway.logic.impl;

import com.calbedor.cis4.gateway.logic.ISysUserLogic;

public class SysUserLogicImpl extends BaseSysUserLogicImpl implements
		ISysUserLogic {

}
