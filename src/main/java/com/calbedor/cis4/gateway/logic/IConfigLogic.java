/*
 * Names the configuration logic contract; it adds no members to IBaseConfigLogic.
 */
package com.calbedor.cis4.gateway.logic;

public interface IConfigLogic extends IBaseConfigLogic {

}
