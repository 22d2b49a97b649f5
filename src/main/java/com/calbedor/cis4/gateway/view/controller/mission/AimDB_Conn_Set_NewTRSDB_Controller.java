/*
 * Creates a TRS database from a form. _formBackingObject turns the server, port, user and password
 * request parameters into a TRS DbParams. It also puts the server's users and a bracketed list of
 * existing database names on the request. _onSubmit adds database name, owner, language and
 * table-or-view type to those params and parses the field triples in "data". It then asks the
 * config logic to create the database. On failure it returns the form's own view with the
 * connection values and error text under the parameter names _formBackingObject reads back.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.DbConst;
import com.calbedor.cis4.gateway.bean.DbParams;
import com.calbedor.cis4.gateway.bean.FieldData2;
import com.calbedor.cis4.gateway.view.controller.base.Simple_Form_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * @name AimDB_Conn_Set_NewTRSDB_Controller
 * @description 新建TRS数据库的后台Controller
 */
public class AimDB_Conn_Set_NewTRSDB_Controller extends Simple_Form_Controller {

    private Logger log = Logger.getLogger(this.getClass());

    @SuppressWarnings("unchecked")
    @Override
    public ModelAndView _onSubmit(HttpServletRequest request, HttpServletResponse response, Object formObj, BindException ex) {
        Map map = new HashMap();

        // formObj is the DbParams built by _formBackingObject, already carrying the connection
        // values.
        DbParams dbParams = (DbParams) formObj;

         String data = request.getParameter("data");
         // A missing "data" parameter throws NullPointerException here.
         String[] datas = data.split(";");

         String database = request.getParameter("database");
         String owner = request.getParameter("owner");
         String language = request.getParameter("language");
         String type = request.getParameter("tableOrview");

         dbParams.setDbdatabase(database);
         dbParams.setOwner(owner);
         dbParams.setLanguage(language);
         // tableOrview must be numeric; this parse runs outside the try below.
         dbParams.setType(Integer.parseInt(type));

         // data 按 字段名;类型;长度 三项一组排列
         List<FieldData2> fList = new ArrayList<FieldData2>();
         // Only complete triples are read, and one or two leftover items are ignored.
         // "title;1;50;body;2" splits into 5 items, so only i=0 runs and gives one field.
         for(int i=0;i<datas.length-2;i+=3){
             FieldData2 fd2 = new FieldData2();
             fd2.setField_name2(datas[i].trim());
             fd2.setField_type2(Integer.parseInt(datas[i+1]));
             fd2.setField_len(Integer.parseInt(datas[i+2]));
             fList.add(fd2);
         }
         try{
            this.getConfigLogic().createTrsDatabase(dbParams, fList);
            // The return value is owner and database joined by a dot, with the type added directly
            // after. Owner "u", database "db" and type "0" give "u.db0".
            String newCreateTrsServer = owner+"."+database;
            request.setAttribute("returnValue", newCreateTrsServer+type);
            return new ModelAndView(this.getSuccessView());
         }catch (Exception e) {
            this.log.error(e.getMessage());
            String log = e.getLocalizedMessage();

            // These keys match the parameters read in _formBackingObject, so the form can be
            // rebuilt with the same connection and the error text.
            map.put("server", dbParams.getDbserver());
            map.put("port", dbParams.getDbport());
            map.put("user", dbParams.getDbuser());
            map.put("password", dbParams.getDbpassword());
            map.put("log", log);

            return new ModelAndView(this.getSelfView(), map);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object _formBackingObject(HttpServletRequest request) throws Exception {
        // port must be a number, or parseInt throws before any lookup.
        String server = request.getParameter("server");
        String port = request.getParameter("port");
        String user = request.getParameter("user");
        String password = request.getParameter("password");
        String log = request.getParameter("log");

        DbParams dbParams = new DbParams();
        dbParams.setDbserver(server);
        dbParams.setDbport(Integer.parseInt(port));
        dbParams.setDbuser(user);
        dbParams.setDbpassword(password); 
	 		dbParams.setDbtype(DbConst.DBTYPE_TRS);

        List<String> trsuserL = new ArrayList<String>();
        trsuserL = this.getConfigLogic().getTrsUser(dbParams);
        List<String> tablenameL = this.getConfigLogic().getDatabase(dbParams);

        // Each database name is wrapped in square brackets, so "a" and "b" give "[a][b]".
        String tablenames = "";
        for(String tname : tablenameL){
            tablenames += "[" + tname + "]";
        }
        request.setAttribute("tablenames",tablenames);  

        request.setAttribute("trsuserL", trsuserL);
        request.setAttribute("log", log);
        return dbParams;
    }

}
