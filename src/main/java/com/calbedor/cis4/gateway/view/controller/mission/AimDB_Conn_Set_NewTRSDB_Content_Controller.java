/*
 * Fills the page for creating a new TRS database. It takes the task's AgentConfig from the
 * session, using the task name stored there, and puts its normal and extended fields in one list.
 * It also adds the SQL type names for the config's relational database type.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.FieldData;
import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;
import com.calbedor.cis4.gateway.view.util.RDBSqlTypeCollection;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.ModelAndView;

/**
 * @name AimDB_Conn_Set_NewTRSDB_Content_Controller
 * @description 新建TRS数据库的内容页Controller
 */
public class AimDB_Conn_Set_NewTRSDB_Content_Controller extends Base_Controller {

    /**
     * Set by injection; supplies the type names for a relational database type.
     */
    private RDBSqlTypeCollection rdbSqlTypeCollection;

    @SuppressWarnings("unchecked")
    @Override
    public ModelAndView _handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        HttpSession session = request.getSession();
        // Without a taskName in the session, an empty config is used. If taskName is set but
        // nothing is stored under it, the cast gives null and the next line throws.
        AgentConfig agentConfig = new AgentConfig();

        String taskName = (String) session.getAttribute("taskName");
        if (taskName != null) {
            agentConfig = (AgentConfig) session.getAttribute(taskName);
        }

        List<FieldData> field_list = agentConfig.getField_list();
        List<FieldData> ext_list = agentConfig.getExt_list();
        List<FieldData> fdList = new ArrayList<FieldData>();
        // Normal fields come first and extended fields after them, in their original order.
        fdList.addAll(field_list);
        fdList.addAll(ext_list);

        // The relational database type of the task's RDB config picks which SQL type names are
        // offered.
        String[] types = this.getRdbSqlTypeCollection().getRDBSqlTypes(agentConfig.getRdbConfig().getRdb_type());
        request.setAttribute("types", types);
        request.setAttribute("fdList", fdList);

        return new ModelAndView(this.getSuccessView());
    }

    public RDBSqlTypeCollection getRdbSqlTypeCollection() {
        return rdbSqlTypeCollection;
    }

    public void setRdbSqlTypeCollection(RDBSqlTypeCollection rdbSqlTypeCollection) {
        this.rdbSqlTypeCollection = rdbSqlTypeCollection;
    }

    
}
