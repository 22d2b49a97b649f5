/*
 * Tests the server admin pages. Each step is checked against serverExtend.xml, which saved() reads
 * directly, so the assertions see what was persisted. save fetches the edit form and then posts
 * it, returning the robot id that ends up last in the file. Edit, sort and delete act on those
 * ids. The second test adds three robots that differ in reachability and machine code. It then
 * expects the platform index to select the reachable robot with the matching code, and checks the
 * child tree nodes for each server.
 */
package com.calbedor.cis4.gateway.view;

import static org.junit.Assert.*;

import com.calbedor.cis4.gateway.view.dwr.DwrUtil;
import com.calbedor.cis4.socket.config.RobotConfig;
import com.calbedor.cis4.util.XmlUtil;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

public class ServerTest extends WebTestBase {
	private static final String EDIT = "/admin_Server_Extend_Edit.do";
	private static final String LIST = "redirect:admin_Server_Extend_List.do";

	@SuppressWarnings("unchecked")
	private static List<RobotConfig> saved() throws Exception {
		return (List<RobotConfig>) XmlUtil.readObject(XML_FOLDER + "serverExtend.xml");
	}

	/** 如页面：先取表单（编辑时带 robotid），再提交 */
	private static String save(MockHttpSession session, String robotid, String name) throws Exception {
		// An empty robotid means a new entry. The form is fetched without one, and the post then
		// sends the empty id.
		MockHttpServletRequest form = robotid.isEmpty() ? request("GET", session) : request("GET", session, "robotid", robotid);
		assertEquals("admin/admin_Server_Extend_Edit", handle(EDIT, form).getViewName());
		assertEquals(LIST, handle(EDIT, request("POST", session, "robotid", robotid, "servername", name,
				"robothost", ROBOT_HOST, "robotport", "8004", "linkTimeout", "3", "readWriteTimeout", "10",
				"machineCode", " AB12 ")).getViewName());
		List<RobotConfig> list = saved();
		// The caller relies on the saved entry being the last one in the file.
		return list.get(list.size() - 1).getRobotid();
	}

	@Test
	public void addEditSortDelete() throws Exception {
		MockHttpSession session = adminSession();
		String a = save(session, "", "一号");
		RobotConfig rc = saved().get(0);
		// The posted machine code " AB12 " is stored trimmed and lower-cased as "ab12".
		assertEquals("ab12", rc.getMachineCode());
		// No charset is posted, so GB18030 is the value saved without one.
		assertEquals("GB18030", rc.getCharset());
		assertEquals(8004, rc.getRobotport());

		save(session, a, "改名");
		// Saving with an existing robotid replaces that entry instead of adding one.
		assertEquals(1, saved().size());
		assertEquals("改名", saved().get(0).getServername());

		String b = save(session, "", "二号");
		// Sort takes the ids comma-separated in their new order, so "b,a" puts the second server
		// first.
		assertEquals(LIST, handle("/admin_Server_Extend_Sort.do", request("POST", session, "robotids", b + "," + a)).getViewName());
		assertEquals(b, saved().get(0).getRobotid());
		assertEquals(a, saved().get(1).getRobotid());

		assertEquals(LIST, handle("/admin_Server_Extend_Dele.do", request("POST", session, "serverids", b)).getViewName());
		assertEquals(1, saved().size());
		assertEquals(a, saved().get(0).getRobotid());
	}

	@Test
	public void indexPicksMatchingRobotAndTreeLoadsComponents() throws Exception {
		String mac = ((DwrUtil) bean("dwrUtil")).dwr_getServerMac(ROBOT_HOST, ROBOT_PORT);
		assertFalse(mac.isEmpty());
		// Binding port 0 and closing the socket at once yields a port with no listener, so the
		// "down" robot cannot be reached.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		addRobot("down", "127.0.0.1", closedPort, mac);
		RobotConfig wrong = addRobot("wrong", ROBOT_HOST, ROBOT_PORT, "x");
		RobotConfig up = addRobot("up", ROBOT_HOST, ROBOT_PORT, mac);
		MockHttpSession session = adminSession();
		assertEquals("platform_Index", handle("/platform_Index.do", request("GET", session)).getViewName());
		assertEquals(up.getRobotid(), session.getAttribute("robotid"));

		String mismatch = (String) handle("/mission_Right.do", request("GET", session, "robotid", wrong.getRobotid(),
				"checkMacCode", "1")).getModel().get("checkMac");
		// The returned text is passed as the assertion message, so a failure shows what came back.
		assertTrue(mismatch, mismatch.contains("不匹配"));

		// 第 n 台服务器的子节点 channelid 为 n*10+1
		String xml = tree(session, "31");
		assertTrue(xml, xml.contains("mission_Right.do?robotid=" + up.getRobotid() + "&amp;dbtype="));
		assertTrue(xml, xml.contains("mission_Global_Log_List.do?robotid=" + up.getRobotid()));
		assertTrue(tree(session, "11").contains("无可用组件或验证码错误"));
	}

	private static String tree(MockHttpSession session, String channelid) throws Exception {
		return (String) handle("/admin_Server_ChildrenTree.do", request("GET", session, "channelid", channelid))
				.getModel().get("childrentree");
	}
}
