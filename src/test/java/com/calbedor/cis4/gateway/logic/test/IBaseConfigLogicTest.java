/*
 * Runs checkBkserver against a database on the host from the db.host property, port 8888, after
 * setting the shared robot configuration. The test passes only when the check returns false
 * without throwing; any exception fails it.
 */
package com.calbedor.cis4.gateway.logic.test;

import com.calbedor.cis4.gateway.bean.DbParams;

public class IBaseConfigLogicTest extends TestBase {

	public IBaseConfigLogicTest() {
	}

	/**
	 * 校验服务器连接信息是否正常
	 */
	public void testCheckBkserver() {
		System.out.println("testCheckBkserver ");

		try {
			DbParams dbParams = new DbParams();
			dbParams.setDbtype(0);
			dbParams.setDbserver(System.getProperty("db.host", "127.0.0.1"));
			dbParams.setDbport(8888);
			dbParams.setDbuser("system");
			dbParams.setDbpassword("<db-password>");
			dbParams.setDbdatabase("system.demo2");
			configLogic.setRobotConfig(robotConfig);
			boolean serverOk = this.configLogic.checkBkserver(dbParams);
			System.out.println("testCheckBkserver "+serverOk);
			assertFalse(serverOk);
			assertTrue(true);
			

		} catch (Exception e) {

			System.out.println(e);
			assertTrue(false);
		}
	}
	
}
