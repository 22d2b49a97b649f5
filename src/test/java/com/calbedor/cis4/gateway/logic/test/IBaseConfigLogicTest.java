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
			DbParams dbtype = new DbParams();
			dbtype.setDbtype(0);
			dbtype.setDbserver(System.getProperty("db.host", "127.0.0.1"));
			dbtype.setDbport(8888);
			dbtype.setDbuser("system");
			dbtype.setDbpassword("<db-password>");
			dbtype.setDbdatabase("system.demo2");
			// Sets the robot config again even though setUp already did, before calling
			// checkBkserver.
			configLogic.setRobotConfig(robotConfig);
			boolean bean = this.configLogic.checkBkserver(dbtype);
			System.out.println("testCheckBkserver "+bean);
			assertFalse(bean);
			assertTrue(true);
			

		} catch (Exception e) {

			System.out.println(e);
			assertTrue(false);
		}
	}
	
}
