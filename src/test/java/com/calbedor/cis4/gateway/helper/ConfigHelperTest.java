package com.calbedor.cis4.gateway.helper;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.util.FileUtil;

import java.util.List;

import junit.framework.TestCase;

/**
 * These tests depend on a fixed local directory and on running in order. testObjectsToString
 * reuses the static catalogs from testStringToObjects and fails with a null list if run alone.
 */
public class ConfigHelperTest extends TestCase {

	private String robotdir = "D:\\TRS\\TRS Gateway4.0\\";

	private String filename = robotdir + "agent1.xml";
	private static List<AgentConfig> catalogs;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testStringToObjects() {
		try {
			// The file is read as gbk, while the writer declares GB18030.
			String config = FileUtil.readTextFile(filename,"gbk");
			catalogs = ConfigHelper.stringToObjects(config);
			for (int i = 0; i < catalogs.size(); i++) {
				AgentConfig agentConfig = catalogs.get(i);
				System.out.println(agentConfig.getCreate_time() + " "
						+ agentConfig.getTask_name());
			}
			assertTrue(true);
		} catch (Exception e) {
			System.out.println(e);
			assertTrue(false);
		}
	}

	public void testObjectsToString() {
		try {
			for (int i = 0; i < catalogs.size(); i++) {
				AgentConfig agentConfig = catalogs.get(i);
				System.out.println(agentConfig.getCreate_time() + " "
						+ agentConfig.getTask_name());
			}
			System.out.println("----------************-------");
			String content = ConfigHelper.objectsToString(catalogs);
			FileUtil.writeFile(robotdir + "\\agent12.xml", content);
			System.out.println(content);
			assertTrue(true);
		} catch (Exception e) {
			System.out.println(e);
			assertTrue(false);
		}

	}

}
