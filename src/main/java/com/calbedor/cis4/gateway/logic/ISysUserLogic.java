/*
 * Names the system-user logic contract; it adds no members to IBaseSysUserLogic.
 */
package com.calbedor.cis4.gateway.logic;

public interface ISysUserLogic extends IBaseSysUserLogic {

}
