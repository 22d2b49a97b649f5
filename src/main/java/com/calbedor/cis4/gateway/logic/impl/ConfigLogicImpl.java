/*
 * Binds IConfigLogic to the inherited BaseConfigLogicImpl behaviour, adding nothing.
 */
package com.calbedor.cis4.gateway.logic.impl;

import com.calbedor.cis4.gateway.logic.IConfigLogic;

public class ConfigLogicImpl  extends BaseConfigLogicImpl implements IConfigLogic {

}
