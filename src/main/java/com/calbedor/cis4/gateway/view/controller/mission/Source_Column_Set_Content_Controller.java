/*
 * Drives the source-column merge page. When the form loads, it builds connection settings from the
 * agent's relational config and refreshes the agent's source column list from the table or view
 * when needed. It also exposes the SQL type names for that database type as the "types" request
 * attribute. On submit, the same AgentConfig gets merged-column entries added to or removed from
 * its extension list, depending on request parameters. The session flags "tableOrViewChanged" and
 * "rdbclientcharsetChanged" decide whether the column list is read again, and a re-read also
 * empties the extension list.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.DbParams;
import com.calbedor.cis4.gateway.bean.FieldData;
import com.calbedor.cis4.gateway.view.controller.base.Simple_Form_Controller;
import com.calbedor.cis4.gateway.view.util.RDBSqlTypeCollection;
import com.calbedor.cis4.util.ExceptionUtil;
import com.calbedor.cis4.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * 字段合并内容中心 提供控制器Controller
 * <p>
 * 实现功能：
 * 1、响应添加字段合并请求，在当前session中的合并字段添加新的字段
 * 2、响应删除合并字段请求
 * 3、获取源字段列表与字段类型
 * </p>
 * 
 */
public class Source_Column_Set_Content_Controller extends Simple_Form_Controller {
	/**
	 * Set through the setter below and read only in _formBackingObject, where it maps the RDB type
	 * number to the type names shown on the page.
	 */
	private RDBSqlTypeCollection rdbSqlTypeCollection;

	@Override
	public ModelAndView _onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object formObj,
			BindException exception) throws Exception {
		AgentConfig agentConfig = (AgentConfig) formObj;

		// For a delete, each semicolon-separated piece is matched against merged field names. For
		// an add, the first piece supplies the source column and the whole string becomes the
		// alias.
		String columnC = request.getParameter("expandColumn");
		String[] columns = columnC.split(";");

		String isAdd = request.getParameter("isAdd");
		// "0" deletes and "1" adds; any other value, or no value, only redisplays this form's own
		// view with the current config.
		if (isAdd != null && isAdd.equals("0")) {
			deleteColumn(request, agentConfig, columns);

		}

		// 合并字段
		if (isAdd != null && isAdd.equals("1")) {
			// 处理合并
			addMergeColumn(request, agentConfig, columnC, columns);
		}

		return new ModelAndView(getSelfView());
	}

	/**
	 * 增加合并字段
	 * 
	 * @param request
	 * @param agentConfig
	 * @param columnC
	 *            完整的输入的字段串,如"col1+col2","col1+'244'"
	 * @param columns
	 *            拆分后的字段名数组
	 */
	private void addMergeColumn(HttpServletRequest request,
			AgentConfig agentConfig, String columnC, String[] columns) {
		List<FieldData> field_list = agentConfig.getField_list();

		String spiltTag = "br";
		String _splitTag = request.getParameter("spiltTag");
		if (StringUtil.isNotEmpty(_splitTag)) {
			spiltTag = _splitTag;
		}
		// The new merged field gets the next sequence number after the last extension entry. For
		// example, a last name "+M+3+title" gives regex group 3 = "3", so seq = 4. An empty or
		// null list, or a name without the pattern, keeps seq at 0.
		int seq = 0;
		List<FieldData> ext_list = agentConfig.getExt_list();
		if ((ext_list != null) && (ext_list.size() > 0)) {
			// 如果之前已经存在字段合并，需要序号叠加
			Pattern pattern = Pattern.compile("((\\+[M|C]\\+)(\\d+)(\\+\\w*))");
			String fname = ext_list.get(ext_list.size() - 1).getField_name();
			Matcher matcher = pattern.matcher(fname);
			if (matcher.find()) {
				// 获取排序中的序列值
				seq = Integer.parseInt(matcher.group(3)) + 1;
			}
		}
		FieldData fieldData = new FieldData();
		// Reduces the first entry to a bare column name: text after the last "+" up to the next
		// "_". For example "a+title_x" gives "title". When there is no "+", the entry is used
		// unchanged.
		int begin=columns[0].lastIndexOf("+");
		int end=columns[0].indexOf("_",begin+1)==-1?columns[0].length():columns[0].indexOf("_",begin+1);
		if(begin!=-1){
			columns[0] = columns[0].substring(begin+1, end);
		}
		// This "+M+<seq>+<column>" shape is what the pattern above reads back on the next add, so
		// changing it changes how numbering continues.
		fieldData.setField_name("+M+" + seq+"+"+columns[0]);
		// The alias keeps the user's full input, for example "col1+col2", so the page can show the
		// whole expression.
		fieldData.setAlias(columnC);
		fieldData.setField_use(true);

		// Compares ignoring case against the reduced column name. If several source fields match,
		// the last one's type, length and cloned FieldData2 are kept. Cloning leaves the source
		// field's own FieldData2 untouched when name2 is blanked below.
		for (FieldData data : field_list) {
			if (data.getField_name().equalsIgnoreCase(columns[0].trim())) {
				fieldData.setField_type(data.getField_type());
				fieldData.setField_len(data.getField_len());
				// clone一个FieldData2对象，以免修改原来的相关信息
				try {
					fieldData.setFieldData2(data.getFieldData2().clone());
				} catch (CloneNotSupportedException e) {
					log.error(e.getMessage());
				}
			}
		}
		//将索引字段置空
		fieldData.getFieldData2().setField_name2("");
		// 普通字段合并
		fieldData.setExt_type(0);
		// 设置分隔标记
		fieldData.setField_ext(spiltTag);
		// Without an extension list, the built field is not stored anywhere.
		if(ext_list!=null){
			ext_list.add(fieldData);
		}
	}

	/**
	 * 删除字段
	 * 
	 * @param request
	 * @param agentConfig
	 * @param columns
	 */
	private void deleteColumn(HttpServletRequest request,
			AgentConfig agentConfig, String[] columns) {
		// Removal uses an exact, case-sensitive match on trimmed names, unlike the
		// case-insensitive lookup in addMergeColumn.
		List<FieldData> ext_list = agentConfig.getExt_list();
		for(String col:columns){
			for (Iterator<FieldData> it = ext_list.iterator(); it.hasNext();) {
				FieldData data = it.next();
				if(data.getField_name().trim().equals(col.trim())){
					it.remove();
					ext_list.remove(data);
				}
			}
		}
	}

	/**
	 * Fills connection values only when server, user and password are all non-null; otherwise it
	 * returns empty params. requireFieldList then skips the database query because the server is
	 * null, and sets an empty column list.
	 */
	private DbParams getDbParamByAgent(AgentConfig agentConfig) {
		DbParams dbParams = new DbParams();
		if (agentConfig.getRdbConfig() != null) {
			String rdb_server = agentConfig.getRdbConfig().getRdb_server();
			String rdb_username = agentConfig.getRdbConfig().getRdb_username();
			String rdb_password = agentConfig.getRdbConfig().getRdb_password();
			int rdb_type = agentConfig.getRdbConfig().getRdb_type();
			String rdb_database = agentConfig.getRdbConfig().getRdb_database();

			if ((rdb_server != null) && (rdb_username != null)
					&& (rdb_password != null)) {
				dbParams.setDbserver(rdb_server);
				dbParams.setDbuser(rdb_username);
				dbParams.setDbpassword(rdb_password);
				dbParams.setDbtype(rdb_type);
				dbParams.setDbdatabase(rdb_database);
				dbParams.setRdbClientCharset(agentConfig.getRdbConfig()
						.getRdb_client_charset());
			}
		}
		return dbParams;
	}

	@Override
	public Object _formBackingObject(HttpServletRequest request) throws Exception {
		AgentConfig agentConfig = getAgentConfig(request);
		DbParams dbParams = getDbParamByAgent(agentConfig);
		HttpSession session = request.getSession();
		// Must run before the config is returned, so the form and any later submit work on the
		// refreshed field list.
		requireFieldList(request, session, agentConfig, dbParams);
		String[] rdbType = getRdbSqlTypeCollection().getRDBSqlTypes(agentConfig.getRdbConfig().getRdb_type());
		request.setAttribute("types", rdbType);
		return agentConfig;
	}

	/**
	 * 获取源字段列表
	 * @param request
	 * @param session
	 * @param agentConfig
	 * @param dbParams
	 * @throws ExceptionUtil
	 */
	private void requireFieldList(HttpServletRequest request,
			HttpSession session, AgentConfig agentConfig, DbParams dbParams)
			throws ExceptionUtil {
		// The charset flag is removed on every call, so it triggers at most one refresh. The
		// table/view flag is only cleared at the end of a refresh.
		String tableOrViewChanged = (String) session
				.getAttribute("tableOrViewChanged");
		String rdbclientcharsetChanged = (String) session
				.getAttribute("rdbclientcharsetChanged");
		session.removeAttribute("rdbclientcharsetChanged");
		// 表或视图、客户端字符集发生改变，或者字段列表为空时，重新获取字段列表
		if (tableOrViewChanged != null && tableOrViewChanged.equals("true")
				|| rdbclientcharsetChanged != null
				&& rdbclientcharsetChanged.equals("true")
				|| agentConfig.getField_list() == null
				|| (agentConfig.getField_list() != null && agentConfig
						.getField_list().size() < 1)) {
			// Marked before querying. If the column lookup throws, the removal below is never
			// reached, so the next load tries the refresh again.
			session.setAttribute("tableOrViewChanged", "true");
			if (agentConfig.getRdbConfig().isRdb_view()) {
				dbParams.setView(agentConfig.getRdbConfig().getRdb_vname());
				dbParams.setTable(agentConfig.getRdbConfig().getRdb_table());
				List<FieldData> viewColumn=new ArrayList<FieldData>();

				// A view query needs the connection values plus both view and table names; without
				// them the field list becomes empty.
				if (dbParams.getDbserver() != null
						&& dbParams.getDbpassword() != null
						&& dbParams.getDbuser() != null
						&& dbParams.getView() != null
						&& dbParams.getTable() != null) {

					List<FieldData> viewColumn2 = super.getConfigLogic().getViewColumn(
							dbParams);
					// Blanks name2 on every fetched column that carries a FieldData2.
					Iterator it=viewColumn2.iterator();
					while(it.hasNext()){
						FieldData element = (FieldData)it.next();
						if(element.getFieldData2()!=null)
							element.getFieldData2().setField_name2("");
					}
					viewColumn=viewColumn2;
				}
				agentConfig.setField_list(viewColumn);

				session.removeAttribute("tableOrViewChanged");
				// Merged entries built from the old column list are discarded along with it.
				agentConfig.getExt_list().clear();
			} else {
				dbParams.setTable(agentConfig.getRdbConfig().getRdb_table());
				List<FieldData> tableColumn=new ArrayList<FieldData>();

				if (dbParams.getDbserver() != null
						&& dbParams.getDbpassword() != null
						&& dbParams.getDbuser() != null
						&& dbParams.getTable() != null) {

					List<FieldData> tableColumn2 = super.getConfigLogic().getTableColumn(
							dbParams);
					Iterator it=tableColumn2.iterator();
					while(it.hasNext()){
						FieldData element = (FieldData)it.next();
						if(element.getFieldData2()!=null)
							element.getFieldData2().setField_name2("");
					}
					tableColumn=tableColumn2;
				}

				agentConfig.setField_list(tableColumn);

				// Same ending as the view branch: clear the flag and drop existing merged entries.
				session.removeAttribute("tableOrViewChanged");
				agentConfig.getExt_list().clear();
			}
		}
	}
	public RDBSqlTypeCollection getRdbSqlTypeCollection() {
		return rdbSqlTypeCollection;
	}

	public void setRdbSqlTypeCollection(RDBSqlTypeCollection rdbSqlTypeCollection) {
		this.rdbSqlTypeCollection = rdbSqlTypeCollection;
	}

}
