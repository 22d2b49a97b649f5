/*
 * Checks the mission list that the DWR utility returns for one robot, filtered by database type
 * and policy. A value of -1 turns off either filter. Two tasks are built through the wizard's
 * first step and added to a freshly added robot. They are deleted in finally.
 */
package com.calbedor.cis4.gateway.view;

import static org.junit.Assert.*;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.logic.IConfigLogic;
import com.calbedor.cis4.gateway.view.dwr.DwrUtil;
import com.calbedor.cis4.gateway.view.form.MissionForm;
import com.calbedor.cis4.gateway.view.util.SaveMissionInSession;
import com.calbedor.cis4.socket.config.RobotConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class MissionListTest extends WebTestBase {

	/** 向导第一步建出的新任务 */
	private static AgentConfig task(String name, String dbtype, String trspolicy) {
		// saveMission reads rdb_type and trs_policy from the request, and each call gets a fresh
		// session.
		AgentConfig ac = ((SaveMissionInSession) bean("saveMissionInSession")).saveMission(
				request("GET", new MockHttpSession(), "rdb_type", dbtype, "trs_policy", trspolicy));
		ac.setTask_name(name);
		return ac;
	}

	private static List<String> names(String robotid, int dbtype, int trspolicy) {
		List<String> names = new ArrayList<String>();
		for (MissionForm form : ((DwrUtil) bean("dwrUtil")).dwr_getMissionList(robotid, dbtype, trspolicy)) {
			names.add(form.getTask_name());
		}
		return names;
	}

	@Test
	public void missionListFiltersByTypeAndPolicy() throws Exception {
		String rdb = "web_rdb_" + System.nanoTime(), trs = "web_trs_" + System.nanoTime();
		AgentConfig rdbTask = task(rdb, "5", "1"), trsTask = task(trs, "0", "1");
		RobotConfig rc = addRobot("list", ROBOT_HOST, ROBOT_PORT, "");
		IConfigLogic logic = bean("configLogic");
		// The logic keeps a current robot, so it is pointed at the new robot before any add.
		logic.setRobotConfig(rc);
		assertTrue(logic.add(rdbTask));
		try {
			assertTrue(logic.add(trsTask));
			String id = rc.getRobotid();
			List<String> all = names(id, -1, -1);
			assertTrue(all.contains(rdb) && all.contains(trs));
			assertTrue(names(id, 5, -1).contains(rdb));
			assertFalse(names(id, 5, -1).contains(trs));
			// A policy of 0 excludes the policy-1 task even though its type matches.
			assertFalse(names(id, 5, 0).contains(rdb));
			List<String> trsOptimised = names(id, 0, 1);
			assertTrue(trsOptimised.contains(trs) && !trsOptimised.contains(rdb));
			// An unknown robot id yields an empty list rather than an error.
			assertTrue(names("unknown", -1, -1).isEmpty());
		} finally {
			// The logic is pointed back at this robot before the deletes.
			logic.setRobotConfig(rc);
			logic.delete(rdb);
			logic.delete(trs);
		}
	}
}
