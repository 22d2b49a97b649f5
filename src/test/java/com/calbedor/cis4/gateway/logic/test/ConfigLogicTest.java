/*
 * Exercises the config logic against the robot whose id setUp assigns, through three flows. The
 * first adds, fetches, renames through edit and deletes a task. The second runs and stops a task
 * while reading its status and the log. The third writes log settings and reads them back. Each
 * test uses the one task name held in the name field. The run test deletes its task in a finally
 * block, so a failed assertion still removes the task from the robot.
 */
package com.calbedor.cis4.gateway.logic.test;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.FtpConfig;
import com.calbedor.cis4.gateway.bean.LogConfig;
import com.calbedor.cis4.gateway.bean.LogData;
import com.calbedor.cis4.gateway.bean.RdbConfig;
import com.calbedor.cis4.gateway.bean.RunConfig;
import com.calbedor.cis4.gateway.bean.TaskStatus;
import com.calbedor.cis4.gateway.bean.TrsConfig;
import com.calbedor.cis4.util.ExceptionUtil;

import java.util.List;

/**
 * ConfigLogicImpl against the stand-in robot: task add/get/edit/delete, run and stop, log settings.
 */
public class ConfigLogicTest extends TestBase {

	/**
	 * The nanoTime suffix gives each instance its own task name, so tasks left on the robot by
	 * another run do not collide with the duplicate-name check below.
	 */
	private final String name = "cl_" + System.nanoTime();

	protected void setUp() throws Exception {
		super.setUp();
		// This runs after super.setUp, which has to provide robotConfig first.
		robotConfig.setRobotid("configLogicTest");
	}

	/**
	 * Every sub-config gets a fresh empty object, so tasks built here differ only in name,
	 * rdb_type and trs_policy. The method is public static so other tests can build tasks the same
	 * way.
	 */
	public static AgentConfig newTask(String taskName, int dbtype, int trspolicy) {
		AgentConfig agentConfig = new AgentConfig();
		agentConfig.setTask_name(taskName);
		agentConfig.setRdbConfig(new RdbConfig());
		agentConfig.getRdbConfig().setRdb_type(dbtype);
		agentConfig.setTrsConfig(new TrsConfig());
		agentConfig.getTrsConfig().setTrs_policy(trspolicy);
		agentConfig.setRunConfig(new RunConfig());
		agentConfig.setFtpConfig(new FtpConfig());
		return agentConfig;
	}

	public void testAddEditDelete() throws Exception {
		assertTrue(configLogic.add(newTask(name, 5, 0)));
		assertEquals(name, configLogic.get(name).getTask_name());
		try {
			// Adding the upper-cased name has to fail, so the duplicate check ignores case. The
			// thrown message must name the rejected task.
			configLogic.add(newTask(name.toUpperCase(), 5, 0));
			fail("duplicate name accepted");
		} catch (ExceptionUtil e) {
			assertTrue(e.getMessage().contains(name.toUpperCase()));
		}
		AgentConfig edited = configLogic.get(name);
		edited.setTask_name(name + "_new");
		// edit receives the old name as its second argument. Afterwards the task is found only
		// under the new name.
		assertTrue(configLogic.edit(edited, name));
		assertEquals(name + "_new", configLogic.get(name + "_new").getTask_name());
		assertMissing(name);
		assertTrue(configLogic.delete(name + "_new"));
		assertMissing(name + "_new");
		// Deleting a task that is already gone returns false instead of throwing.
		assertFalse(configLogic.delete(name + "_new"));
	}

	/**
	 * get signals an absent task by throwing ExceptionUtil with the name in the message. If it
	 * returns normally, the test fails.
	 */
	private void assertMissing(String taskName) {
		try {
			configLogic.get(taskName);
			fail(taskName + " still there");
		} catch (ExceptionUtil e) {
			assertTrue(e.getMessage().contains(taskName));
		}
	}

	public void testRunStopStatusAndLog() throws Exception {
		assertTrue(configLogic.add(newTask(name, 0, 1)));
		try {
			assertTrue(configLogic.run(name));
			assertEquals(1, status().getStatus().intValue());
			// One run makes the run count 1.
			assertEquals(1, status().getRun_time().intValue());
			assertTrue(configLogic.stop(name));
			assertEquals(0, status().getStatus().intValue());
			List<LogData> logs = configLogic.getLogNow();
			LogData last = logs.get(logs.size() - 1);
			assertEquals(name, last.getTask_name());
			// A length of 19 fits a timestamp of the form yyyy-MM-dd HH:mm:ss.
			assertEquals(19, last.getRun_time().length());
			// Running an unknown task returns false and leaves a non-empty message in
			// getReturnLog.
			assertFalse(configLogic.run(name + "_missing"));
			assertTrue(configLogic.getReturnLog().length() > 0);
		} finally {
			configLogic.delete(name);
		}
	}

	/**
	 * A missing entry ends the test with an AssertionError instead of returning null, so callers
	 * can dereference the result directly.
	 */
	private TaskStatus status() throws ExceptionUtil {
		for (TaskStatus taskStatus : configLogic.getTaskStatus()) {
			if (taskStatus.getTask_name().equals(name))
				return taskStatus;
		}
		throw new AssertionError(name + " has no status");
	}

	public void testLogConfigRoundTrip() throws Exception {
		LogConfig logConfig = new LogConfig();
		// The size is given in bytes, here 3 MiB, and must come back as the same byte count.
		logConfig.setLog_size(3 * 1024 * 1024);
		logConfig.setBak_span(7);
		logConfig.setBak_count(4);
		logConfig.setLog_type(1);
		logConfig.setOutput_type(2);
		assertTrue(configLogic.setLogConfig(logConfig));
		LogConfig read = configLogic.getLogConfig();
		assertEquals(3 * 1024 * 1024, read.getLog_size());
		assertEquals(7, read.getBak_span());
		assertEquals(4, read.getBak_count());
		assertEquals(1, read.getLog_type());
		assertEquals(2, read.getOutput_type());
	}
}
