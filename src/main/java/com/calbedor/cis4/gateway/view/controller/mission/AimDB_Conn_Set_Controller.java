/*
 * Runs the target-database connection form page. _formBackingObject builds the task's AgentConfig,
 * drops any leading virtual-view entries, and puts the first remaining entry's connection fields
 * on the request. It also keeps that entry in the session as "md0" and lists the names of existing
 * tasks. On submit, _onSubmit compares the list's current first entry with "md0" by identity to
 * set or clear a "trsServerConnChanged" flag. It then sets the node count from the highest node
 * number and picks the next view from the session values dbtype and trspolicy.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.MachineData;
import com.calbedor.cis4.gateway.view.controller.base.Simple_Form_Controller;
import com.calbedor.cis4.gateway.view.util.SaveMissionInSession;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * @description 目标库连接设置Controller
 */
public class AimDB_Conn_Set_Controller extends Simple_Form_Controller {
    /**
     * Set by injection; builds the config in _formBackingObject and updates it on submit when
     * dbtype is "0".
     */
    private SaveMissionInSession saveMissionInSession;

    /**
     * successView2 is shown for dbtype "0" with trspolicy "0", and successView3 for dbtype "0"
     * with trspolicy "1"; any other pair goes to the base success view.
     */
    private String successView2;
    private String successView3;

    public AimDB_Conn_Set_Controller() {
        // Keeps the form object in the session between showing the form and submitting it, so
        // _onSubmit receives the AgentConfig built in _formBackingObject.
        setSessionForm(true);
    }

    @Override
    public ModelAndView _onSubmit(HttpServletRequest request, HttpServletResponse response, Object formObj,
			BindException ex) throws Exception {
        // With a preView parameter present, the previous view is returned before anything is
        // saved.
        if(request.getParameter("preView") != null){
            return new ModelAndView(this.getPreView());
        }
        // Both values are read from the session; if dbtype is missing, the equals call below
        // throws NullPointerException.
        String dbtype = (String) request.getSession().getAttribute("dbtype");    //获取数据库类型
        String trspolicy = (String) request.getSession().getAttribute("trspolicy");
        if(dbtype.equals("0")){
            this.getSaveMissionInSession().updateMission(request, formObj);
        }
        AgentConfig agentConfig = super.getAgentConfig(request);
        List<MachineData> machine_list = agentConfig.getMachine_list();
        if ((machine_list != null) && (machine_list.size() > 0)) {
            MachineData md = machine_list.get(0);
            MachineData md0 = (MachineData) request.getSession().getAttribute("md0");
            // Identity, not equality. If an add put a new entry at index 0, or the list was
            // replaced, the first entry is a different object, so the change flag is set.
            if (md == md0) {
                request.getSession().removeAttribute("md0");
                request.getSession().removeAttribute("trsServerConnChanged");
            }else{
                request.getSession().setAttribute("trsServerConnChanged", "true");
            }
            // Becomes the highest node number plus one, and at least 1. Nodes 0, 0 and 2 give 1, 1
            // and then 3.
            int node_num = 1;
            for(MachineData data : machine_list){
                node_num = node_num > data.getNode_no() ? node_num : data.getNode_no()+1;
            }
            agentConfig.getTrsConfig().setNode_num(node_num);
        }

        //dbtype(数据源类型；0:TRS系数据库；1：关系数据库;)；trspolicy（目标库转换规则;	0:用标准规则；1：用扩展规则）
        if(dbtype.equals("0") && trspolicy.equals("0")){
            // The routing rules match the meanings given in the comment above.
            return new ModelAndView(this.getSuccessView2());
        }else if(dbtype.equals("0") && trspolicy.equals("1")){
            return new ModelAndView(this.getSuccessView3());
        }else{
            return new ModelAndView(this.getSuccessView());
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public Object _formBackingObject(HttpServletRequest request) throws Exception {
        AgentConfig agentConfig = this.getSaveMissionInSession().saveMission(request);
        List<MachineData> machine_list = agentConfig.getMachine_list();
        if ((machine_list != null) && (machine_list.size() > 0)) {
            int index = 0;
            // Removes entries with view 1 from the front until one with another value appears;
            // remove(i--) steps the index back so the next entry is not skipped. Removals happen
            // only at the front, so index ends as 0. The config's own list is changed.
            for (int i = 0; i < machine_list.size(); i++) {
                if (machine_list.get(i).getMachine_view() == 1) {
                    machine_list.remove(i--);
                } else {
                    index = i;
                    break;
                }
            }
            // 全是视图项时列表已空，没有可显示的连接
            if (!machine_list.isEmpty()) {
                String trs_server = machine_list.get(index).getTrs_server();
                String trs_port = machine_list.get(index).getTrs_port();
                String trs_username = machine_list.get(index).getTrs_username();
                String trs_password = machine_list.get(index).getTrs_password();
                String trs_database = machine_list.get(index).getTrs_database();
                int machine_view=machine_list.get(index).getMachine_view();

                request.setAttribute("trs_server", trs_server);
                request.setAttribute("trs_port", trs_port);
                request.setAttribute("trs_username", trs_username);
                request.setAttribute("trs_password", trs_password);
                request.setAttribute("trs_database", trs_database);
                request.setAttribute("mechine_view", machine_view);

                // Kept so that _onSubmit can check by identity whether the first connection was
                // replaced.
                request.getSession().setAttribute("md0", machine_list.get(index));
            }
        }

        String task_names = "";

        // Each name is wrapped in commas, so tasks "a" and "b" give ",a,,b,", and each name
        // appears as ",name,".
        List<AgentConfig> agentconfigs=super.getConfigLogic().gets();
        for(AgentConfig ac:agentconfigs){
            task_names+=(","+ac.getTask_name()+",");
        }
        request.setAttribute("task_names", task_names);
        return agentConfig;
    }

    public SaveMissionInSession getSaveMissionInSession() {
        return saveMissionInSession;
    }

    public void setSaveMissionInSession(SaveMissionInSession saveMissionInSession) {
        this.saveMissionInSession = saveMissionInSession;
    }

    public String getSuccessView2() {
        return successView2;
    }

    public void setSuccessView2(String successView2) {
        this.successView2 = successView2;
    }

    public String getSuccessView3() {
        return successView3;
    }

    public void setSuccessView3(String successView3) {
        this.successView3 = successView3;
    }
}
