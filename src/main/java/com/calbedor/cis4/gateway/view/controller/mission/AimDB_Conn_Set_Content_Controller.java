/*
 * Edits, in place, the ordered list of target-database machine entries held by the current task's
 * AgentConfig, then renders that list under "machine_list". The isAdd parameter picks the
 * operation: "1" adds one entry through handAdd, and "2" replaces the list with the servers behind
 * a virtual view, which clusterDispose looks up. "3" sets one username and password on every
 * entry, "4" expands one cluster entry into its servers right after it, and "-1" removes an entry
 * through deleteMachineData. Each entry is placed by a node number and a machine number, and the
 * add and delete helpers shift the numbers of the other entries to make room or close the gap.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.DbConst;
import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.DbParams;
import com.calbedor.cis4.gateway.bean.MachineData;
import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;
import com.calbedor.cis4.util.ExceptionUtil;
import com.calbedor.cis4.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;

/**
 * @description 展示及级联目标库设置的controller
 */

public class AimDB_Conn_Set_Content_Controller extends Base_Controller {

  /**
   * Used only by clusterDispose, to log a failed virtual-view lookup.
   */
  private Logger log = Logger.getLogger(this.getClass());

  @SuppressWarnings("unchecked")
  @Override
  public ModelAndView _handleRequest(HttpServletRequest request,
      HttpServletResponse rep) throws Exception {
    Map map = new HashMap();
    // Most branches change this list directly rather than a copy; only mode "2" puts a new list on
    // the config.
    AgentConfig agentConfig = super.getAgentConfig(request);// 获取当前任务的配置对象
    List<MachineData> machine_list = agentConfig.getMachine_list();

    // viewName is sent only with modes "1" and "2", so its presence separates them from modes "3",
    // "4" and "-1".
    String isAdd = request.getParameter("isAdd");        //判断是新增、保存还是删除
    String viewName = request.getParameter("viewName");
    /**
     * 用户新增或保存
     */
    if ((isAdd != null) && (viewName != null)) {

      String trs_server = request.getParameter("trs_server");
      String trs_port = request.getParameter("trs_port");
      String trs_username = request.getParameter("trs_username");
      String trs_password = request.getParameter("trs_password");

      /**
       * 添加数据用户
       */
      if (isAdd.equals("1")) {                                  //如果用户选择添加，则处理添加操作
        handAdd(request, machine_list, viewName, trs_server, trs_port,
            trs_username, trs_password);
        // Adding a single entry sets machine type 0 and drops any stored virtual view.
        agentConfig.setMachine_type(0);
        agentConfig.setVirtual_view(null);
      }

      /**
       * 虚拟视图
       */
      if (isAdd.equals("2")) {                                    //用户点击虚拟视图
        // This entry stands for the view itself, with group "0" and machine_view 1; it is kept as
        // the config's virtual view, not placed in the list.
        MachineData machine=new MachineData();
        machine.setTrs_server(trs_server);
        machine.setTrs_port(trs_port);
        machine.setTrs_username(trs_username);
        machine.setTrs_password(trs_password);
        machine.setTrs_database(viewName);
        machine.setGroup_name("0");
        machine.setMachine_view(1);

        // clusterDispose returns an empty list when the lookup fails or finds nothing, so the
        // config can end up with no machines.
        machine_list = clusterDispose(request, viewName, trs_server, trs_port,
                trs_username, trs_password);
        for(MachineData md:machine_list){
           // Prefixes each server's group with the view's group, so a server in group "g1" gets
           // "0,g1".
           md.setGroup_name(machine.getGroup_name()+","+md.getGroup_name());
        }
        agentConfig.setMachine_list(machine_list);
        agentConfig.setMachine_type(1);
        agentConfig.setVirtual_view(machine);
      }

    }

    /**
     * 设置集群模式用户名和密码
     */
    else if ((isAdd != null) && (viewName == null)) {
      if (isAdd.equals("3")) {                                      //权限点确定后，显示
        String clusterusername = request.getParameter("clusterusername");
        String clusterpassword = request.getParameter("clusterpassword");
        // Every entry gets the same credentials, whichever server it points to.
        for (MachineData element : machine_list) {
          element.setTrs_username(clusterusername);
          element.setTrs_password(clusterpassword);
        }
      }

      /**
       * 显示集群模式下同组机器
       */
      if (isAdd.equals("4")) {
        String clusterusername = request.getParameter("clusterusername");
        String clusterpassword = request.getParameter("clusterpassword");
        String nodeId = request.getParameter("nodeId");
        String machineId = request.getParameter("machineId");

        List<MachineData> mdList = new ArrayList<MachineData>();
        // pos counts the entries visited, so after the break it is the matched index plus one. A
        // match at index 2 gives pos 3, and the servers go in right after it.
        int pos = 0;
        for (MachineData element : machine_list) {
          pos++;
          // The numbers are compared as trimmed strings because the request gives nodeId and
          // machineId as text; node 3 matches "3".
          if ((element.getNode_no() + "").trim().equals(nodeId)
              && (element.getMachine_no() + "").trim().equals(machineId)) {
            // Only entries with view 2 are expanded, and only they end the loop; a match with any
            // other view value lets the scan go on.
            if (element.getMachine_view() == 2) {      //集群模式
              element.setTrs_username(clusterusername);
              element.setTrs_password(clusterpassword);

              // These credentials were just overwritten, so the lookup uses the ones from the
              // request.
              String trs_server = element.getTrs_server();
              String trs_port = element.getTrs_port();
              String trs_username = element.getTrs_username();
              String trs_password = element.getTrs_password();
              String trs_database = element.getTrs_database();
              
              DbParams dbParams=new DbParams();
              dbParams.setDbserver(trs_server);
              // A port that is not a number throws NumberFormatException, which leaves this
              // handler.
              dbParams.setDbport(Integer.parseInt(trs_port));
              dbParams.setDbuser(trs_username);
              dbParams.setDbpassword(trs_password);
              dbParams.setDbtype(DbConst.DBTYPE_TRS);
              dbParams.setAddition(trs_database);
              // Exceptions from this lookup are not caught here and leave the handler.
              List<MachineData> tpmdList=super.getConfigLogic().getVirtualViewBkserver(dbParams);
              if (tpmdList != null) {
                for (MachineData md : tpmdList) {
                  // Each found server's group is prefixed with the expanded entry's group, as mode
                  // "2" does with the view's group.
                  md.setGroup_name(element.getGroup_name()+","+md.getGroup_name());
                  md.setTrs_username(trs_username);
                  md.setTrs_password(trs_password);
                }
                mdList.addAll(tpmdList);
                
                // With view set to 1, this entry no longer passes the view-2 check, so repeating
                // mode "4" on it adds no servers again.
                element.setMachine_view(1);
              }

              // Stops at the first match; the insert happens after the loop, so the list is not
              // changed while it is being iterated.
              break;
            }
          }

        }
        if (mdList.size() > 0) {                                      //插入
          machine_list.addAll(pos, mdList);
        }
      }

      /**
       * 删除数据源
       */
      if (isAdd.equals("-1")) {                                       //用户点击删除
        deleteMachineData(request, machine_list);
      }
    }
    
    map.put("machine_list", machine_list);
    return new ModelAndView(this.getSuccessView(),map);
  }

  /**
   * 删除指定的数据源，并重排其后的节点和机器编号
   */
  @SuppressWarnings("unchecked")
  private void deleteMachineData(HttpServletRequest request,
      List<MachineData> machine_list) {
    // Both numbers must be present and numeric, or parseInt throws.
    int node_no = Integer.parseInt(request.getParameter("node_no"));
    int machine_no = Integer.parseInt(request.getParameter("machine_no"));
    if ((machine_list != null) && (machine_list.size() > 0)) {
      // Removes every entry that has both numbers, so duplicates go too.
      for(Iterator it = machine_list.iterator(); it.hasNext();){
        MachineData data = (MachineData)it.next();
        if(data.getNode_no() == node_no && data.getMachine_no()==machine_no){
          it.remove();
          machine_list.remove(data);
        }
      }
      
      // Renumbers in list order. Later machines on the same node move down one. Entries on higher
      // nodes move down one only while no remaining entry of that node has been seen yet. With
      // (0,0),(1,0),(2,0), deleting (1,0) turns (2,0) into (1,0). With (1,0),(1,1),(2,0), deleting
      // (1,0) turns (1,1) into (1,0) and leaves (2,0) as it is.
      boolean havesameNode = false;
      for (Iterator it= machine_list.iterator();it.hasNext();) {
        MachineData data = (MachineData)it.next();
        if (data.getNode_no() == node_no) {
          if (data.getMachine_no() > machine_no) {
            data.setMachine_no(data.getMachine_no() - 1);
          }
          havesameNode = true;
        } else {
          if ((data.getNode_no() > node_no) && (!havesameNode)) {
            data.setNode_no(data.getNode_no() - 1);
          }
        }
      }
    }
  }

  /**
   * 获取虚拟视图对应的服务器列表
   */
  private List<MachineData> clusterDispose(HttpServletRequest request,
      String viewName, String trs_server, String trs_port, String trs_username,
      String trs_password) {
    // Starts empty, so the caller gets an empty list rather than null when the lookup returns null
    // or throws ExceptionUtil.
    List<MachineData> machine_list = new ArrayList<MachineData>();
    DbParams dbParams=new DbParams();
    dbParams.setDbserver(trs_server);
    // This parse runs outside the try, so a port that is not a number throws to the caller instead
    // of being logged.
    dbParams.setDbport(Integer.parseInt(trs_port));
    dbParams.setDbuser(trs_username);
    dbParams.setDbpassword(trs_password);
    dbParams.setDbtype(DbConst.DBTYPE_TRS);
    dbParams.setAddition(viewName);
    try {
      List<MachineData> mdList = super.getConfigLogic().getVirtualViewBkserver(dbParams);
      if (mdList != null) {
        for (MachineData md : mdList) {
          // Each found server gets the credentials used for the lookup.
          md.setTrs_username(trs_username);
          md.setTrs_password(trs_password);
        }
        machine_list = mdList;
      }
    } catch (ExceptionUtil e) {
      log.error(e.getMessage());
    }
    return machine_list;
  }

  /**
   * 将新数据源加入列表，并调整相关节点和机器编号
   */
  private void handAdd(HttpServletRequest request,
      List<MachineData> machine_list, String viewName, String trs_server,
      String trs_port, String trs_username, String trs_password) {
    MachineData mdata = new MachineData();
    int node_no = 0;
    int machine_no = 0;
    mdata.setTrs_server(trs_server);
    mdata.setTrs_port(trs_port);
    mdata.setTrs_username(trs_username);
    mdata.setTrs_password(trs_password);
    mdata.setTrs_database(viewName);
    // which_node has the form "node,machine" and names the entry the new one follows; isbackup "1"
    // keeps the new entry on that entry's node.
    String isbackup = request.getParameter("isbackup");           //是否是备份
    String which_node = request.getParameter("which_node");       //归属于哪个节点
    if (StringUtil.isNotEmpty(which_node)) {
      // Only a value with exactly two parts is handled; any other non-empty value adds nothing.
      String[] _node = which_node.split("\\,");
      // Same-node add. With which_node "2,1", the new entry gets (2,2), an existing (2,2) becomes
      // (2,3), and the new entry goes right after (2,1). If the list is null or empty, nothing is
      // added in this branch.
      if ((isbackup != null) && isbackup.equals("1") && _node.length == 2) {
        int nodeNo = Integer.parseInt(_node[0]);
        int machineNo = Integer.parseInt(_node[1]);
        mdata.setNode_no(nodeNo);
        mdata.setMachine_no(machineNo + 1);
        if ((machine_list != null) && (machine_list.size() > 0)) {
          // Stays 0 if the named entry is not found, and then the new entry goes to the front.
          int insertPoint = 0;
          for (int i = 0; i < machine_list.size(); i++) {
            MachineData md = machine_list.get(i);
            int machine_no2 = md.getMachine_no();
            if ((md.getNode_no() == nodeNo) && (machine_no2 == machineNo)) {
              insertPoint = i + 1;//获取插入位置

            }
            if ((md.getNode_no() == nodeNo) && (machine_no2 > machineNo)) { //把相同节点中的大于添加的主机设置顺延+1
              md.setMachine_no(machine_no2 + 1);
            }
          }
            machine_list.add(insertPoint, mdata);
        }
      } else if (_node.length == 2) {
        int nodeNo = Integer.parseInt(_node[0]);
        int machineNo = Integer.parseInt(_node[1]);
        mdata.setNode_no(nodeNo + 1);
        mdata.setMachine_no(0);

        if ((machine_list != null) && (machine_list.size() > 0)) {
          int insertPoint = 0;
          for (int i = 0; i < machine_list.size(); i++) {
            MachineData md = machine_list.get(i);
            int node_no2 = md.getNode_no();
            if ((node_no2 == nodeNo) && (md.getMachine_no() == machineNo)) {
              insertPoint = i + 1;
            }
            if ((node_no2 > nodeNo)
                || ((node_no2 == nodeNo) && (md.getMachine_no() > machineNo))) {
              md.setNode_no(node_no2 + 1);
            }
          }
          machine_list.add(insertPoint, mdata);
        }
      }
    } else {
      // Without which_node, the entry is appended after the last one. With isbackup "1" it takes
      // the last entry's node and the next machine number; otherwise it takes the next node and
      // machine 0. An empty list gives (0,0).
      if (machine_list.size() > 0) {
        MachineData md = new MachineData();
        md = machine_list.get(machine_list.size() - 1);
        if ((md != null) && (isbackup != null) && isbackup.equals("1")) {
          node_no = md.getNode_no();
          machine_no = md.getMachine_no() + 1;
        } else if (md != null) {
          node_no = md.getNode_no() + 1;
        }

      }
      mdata.setNode_no(node_no);
      mdata.setMachine_no(machine_no);
      machine_list.add(mdata);
    }
    // Runs after every add and forces the first entry's machine number to 0. On an empty list,
    // get(0) throws IndexOutOfBoundsException.
    if (machine_list != null) {                            //添加完第一数据源后，设置其机器id为0
      machine_list.get(0).setMachine_no(0);
    }
  }
}
