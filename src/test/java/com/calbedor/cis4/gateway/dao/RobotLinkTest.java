/*
 * JUnit 3 test that builds the robotDAO and robotConfig beans from the Spring XML files and checks
 * how the DAO reports robot replies. It covers data returned with a trailing log, a non-zero code
 * from an int-returning call, and an unreachable robot. setUp runs before each test, so the port
 * change in testUnreachableRobot does not carry over to other tests.
 */
package com.calbedor.cis4.gateway.dao;

import com.calbedor.cis4.gateway.bean.DbParams;
import com.calbedor.cis4.socket.config.RobotConfig;
import com.calbedor.cis4.util.ExceptionUtil;

import java.net.ServerSocket;

import junit.framework.TestCase;

import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * The robot link's reply rules as the DAO sees them, against the stand-in robot.
 */
public class RobotLinkTest extends TestCase {

	private IRobotDAO robotDAO;
	private RobotConfig robotConfig;

	protected void setUp() throws Exception {
		// The paths are relative to the working directory, so the tests must run from the project
		// root.
		FileSystemXmlApplicationContext ctx = new FileSystemXmlApplicationContext(
				"WebRoot/WEB-INF/robotConfigs.xml", "WebRoot/WEB-INF/xml/daoContext.xml");
		robotDAO = (IRobotDAO) ctx.getBean("robotDAO");
		robotConfig = (RobotConfig) ctx.getBean("robotConfig");
		// testUnreachableRobot relies on the DAO using this same instance after its port has been
		// changed.
		robotDAO.setRobotConfig(robotConfig);
	}

	public void testTrailingLogLineBecomesSystemLog() throws Exception {
		DbParams dbParams = new DbParams();
		dbParams.setDbtype(5);
		dbParams.setDbserver("127.0.0.1");
		// This port was free a moment ago, so the database connection fails and no database names
		// come back.
		dbParams.setDbport(closedPort());
		dbParams.setDbuser("root");
		assertEquals(0, robotDAO.getDatabase(dbParams).length);
		// Even the failed lookup must leave a log starting with "Log:" for getSystemLog.
		assertTrue(robotDAO.getSystemLog().startsWith("Log:"));
	}

	public void testNonZeroCodeOnIntCall() throws Exception {
		// A name containing the current nanosecond time matches no existing task, so the delete
		// must return a non-zero code instead of throwing.
		assertTrue(robotDAO.delete("no_such_task_" + System.nanoTime()) != 0);
		assertTrue(robotDAO.getReturnLog().length() > 0);
		assertTrue(robotDAO.getReturnCode() != 0);
	}

	public void testUnreachableRobot() throws Exception {
		robotConfig.setRobotport(closedPort());
		try {
			robotDAO.getTaskStatus();
			fail("no exception from an unreachable robot");
		} catch (ExceptionUtil e) {
			// Code 1 is the code RobotSocketImpl.send uses for any I/O failure.
			assertEquals(1, e.getCode());
		}
	}

	private static int closedPort() throws Exception {
		// Port 0 lets the system choose a free port; closing the socket leaves that port with no
		// listener.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return socket.getLocalPort();
	}
}
