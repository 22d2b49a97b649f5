/*
 * Runs ConfigHelper both ways on one sample file. Parsing must give a first record with the
 * expected task name, and writing all records must parse back to the same count. The second test
 * also checks that a field's own field_len and its FieldData2's field_len come back separately
 * after a write and read.
 */
package com.calbedor.cis4.gateway.helper;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.FieldData;
import com.calbedor.cis4.util.FileUtil;

import java.io.File;
import java.util.List;

import junit.framework.TestCase;

/**
 * Reads the sample src/test/resources/agent1.xml and writes under target/. testObjectsToString
 * reuses the static catalogs from testStringToObjects, reading them first when it runs alone.
 */
public class ConfigHelperTest extends TestCase {

	private String robotdir = "target" + File.separator;

	private String filename = "src/test/resources/agent1.xml";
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
			String config = FileUtil.readTextFile(filename,"gbk");
			catalogs = ConfigHelper.stringToObjects(config);
			for (int i = 0; i < catalogs.size(); i++) {
				AgentConfig agentConfig = catalogs.get(i);
				System.out.println(agentConfig.getCreate_time() + " "
						+ agentConfig.getTask_name());
			}
			assertEquals("订单同步", catalogs.get(0).getTask_name());
			assertTrue(true);
		} catch (Exception e) {
			System.out.println(e);
			// AssertionFailedError from assertEquals is an Error, not an Exception, so it bypasses
			// this catch; only real exceptions, such as a NullPointerException when parsing
			// returned null, end up here.
			assertTrue(false);
		}
	}

	public void testObjectsToString() {
		// JUnit does not fix the order of test methods, so the shared static list is filled here
		// when it is still empty.
		if (catalogs == null) testStringToObjects();
		try {
			for (int i = 0; i < catalogs.size(); i++) {
				AgentConfig agentConfig = catalogs.get(i);
				System.out.println(agentConfig.getCreate_time() + " "
						+ agentConfig.getTask_name());
			}
			System.out.println("----------************-------");
			String content = ConfigHelper.objectsToString(catalogs);
			FileUtil.writeFile(robotdir + "agent12.xml", content);
			System.out.println(content);
			assertEquals(catalogs.size(), ConfigHelper.stringToObjects(content).size());
			// 字段与其 FieldData2 各有 field_len，读回时各归其位
			FieldData field = catalogs.get(0).getField_list().get(0);
			// Changing only the FieldData2 length lets the next assertion catch the two field_len
			// elements being swapped or merged on read, as long as the sample's own field_len is
			// not also 14.
			field.getFieldData2().setField_len(14);
			FieldData back = ConfigHelper.stringToObjects(ConfigHelper.objectsToString(catalogs)).get(0).getField_list().get(0);
			// Joining both lengths into one string shows both values in a single failure message,
			// for example "10 14" against "14 14".
			assertEquals(field.getField_len() + " 14", back.getField_len() + " " + back.getFieldData2().getField_len());
			assertTrue(true);
		} catch (Exception e) {
			System.out.println(e);
			assertTrue(false);
		}

	}

}
