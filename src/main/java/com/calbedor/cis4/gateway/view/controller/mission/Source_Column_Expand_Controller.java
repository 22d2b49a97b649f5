/*
 * Adds a derived column to the mission kept in the session under the name held in "taskName". When
 * the form is shown, the page receives the chosen column, the extension functions from
 * MappingCkmData, whether the mission has no id yet, and the extension status. The backing object
 * is an empty string, so no bean is bound. On submit with isAdd equal to "2", a new FieldData is
 * built. It copies the chosen source column's type, length and secondary data, gets a "+C+seq+..."
 * name for the selected processing kind, and is appended to the mission's extension list.
 */
package com.calbedor.cis4.gateway.view.controller.mission;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.CkmData;
import com.calbedor.cis4.gateway.bean.FieldData;
import com.calbedor.cis4.gateway.view.controller.base.Simple_Form_Controller;
import com.calbedor.cis4.gateway.view.util.MappingCkmData;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class Source_Column_Expand_Controller extends Simple_Form_Controller {

	@Override
	public ModelAndView _onSubmit(HttpServletRequest request, HttpServletResponse response, Object formObj, BindException ex) throws Exception {
		HttpSession session = request.getSession();
		AgentConfig agentConfig = new AgentConfig();
		String taskName = (String) session.getAttribute("taskName");
		if (taskName != null) {
			agentConfig = (AgentConfig) session.getAttribute(taskName);
		}
		List<FieldData> field_list = agentConfig.getField_list();
		// Any other isAdd value leaves the mission untouched and only shows the success view.
		if ((request.getParameter("isAdd") != null) && (request.getParameter("isAdd").equals("2"))) {
			int seq = 0;
			String colItem = request.getParameter("colItem");
			String dispose = request.getParameter("dispose");
			int radioValue = 0;
			List<FieldData> ext_list = agentConfig.getExt_list();
			// The sequence number comes from the last extension entry only: a last name of
			// "+C+4+AMOUNT_x" gives group 3 = "4", so seq is 5. An empty list or a name that does
			// not match leaves seq at 0.
			if (agentConfig.getExt_list().size() > 0) {
				// The character class [M|C] accepts 'M', 'C' or '|' between the plus signs.
				Pattern pattern = Pattern.compile("((\\+[M|C]\\+)(\\d+)(\\+\\w*))");
				String fname = ext_list.get(ext_list.size() - 1).getField_name();
				Matcher matcher = pattern.matcher(fname);
				if (matcher.find()) {
					seq = Integer.parseInt(matcher.group(3)) + 1;
				}
			}
			if (dispose != null) {
				// A missing dispose leaves radioValue at 0, which takes the default branch; a
				// non-numeric value throws NumberFormatException.
				radioValue = Integer.parseInt(dispose);
			}
			int field_type = 0;
			int field_len = 0;
			FieldData fieldData = new FieldData();
			// Names match ignoring case, and if several columns match, the last one's values win.
			// If none match, fieldData keeps what a new FieldData holds and gets no alias.
			for (Iterator<?> iterator = field_list.iterator(); iterator.hasNext();) {
				FieldData data = (FieldData) iterator.next();
				if (data.getField_name().equalsIgnoreCase(colItem)) {
					field_type = data.getField_type();
					field_len = data.getField_len();
					fieldData.setField_type(field_type);
					fieldData.setField_len(field_len);
					fieldData.setAlias(colItem);
					try {
						// The secondary data is cloned rather than shared; a
						// CloneNotSupportedException is only printed, leaving fieldData's own
						// secondary data in place.
						fieldData.setFieldData2(data.getFieldData2().clone());
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
				}
			}
			// 1 formats a date (ext_type 13), 2 picks an XML column (12), 3 replaces characters
			// (14), and 4 applies a chosen function whose code becomes ext_type. Any other value
			// adds a plain copy with ext_type 0; for example, colItem "NAME" with seq 2 gives
			// "+C+2+NAME".
			switch (radioValue) {
			case 1:
				String date = request.getParameter("date");
				fieldData.setField_name("+C+" + seq + "+" + colItem + "_" + date);
				fieldData.setExt_type(13);
				fieldData.setField_ext(date);
				fieldData.setField_use(true);
				agentConfig.getExt_list().add(fieldData);
				break;
			case 2:
				String xmlColumn = request.getParameter("xmlColumn");
				fieldData.setField_name("+C+" + seq + "+" + colItem + "_" + xmlColumn);
				fieldData.setExt_type(12);
				fieldData.setField_ext(xmlColumn);
				fieldData.setField_use(true);
				agentConfig.getExt_list().add(fieldData);
				break;
			case 3:
				String charColumn = request.getParameter("charColumn");
				String replaceColumn = request.getParameter("replace");
				fieldData.setField_name("+C+" + seq + "+" + colItem + "_replace");
				fieldData.setExt_type(14);
				// The rule is stored as "replace=char;"; for example, replace "a" with charColumn
				// "b" gives "a=b;".
				fieldData.setField_ext(replaceColumn + "=" + charColumn + ";");
				fieldData.setField_use(true);
				agentConfig.getExt_list().add(fieldData);
				break;
			case 4:
				List<CkmData> extFuncList = MappingCkmData.getCkmDatas();
				String ext_func_list = request.getParameter("ext_func_list");
				int ext_value = Integer.parseInt(ext_func_list);
				// If no function value matches, the field name is not set in this branch.
				for (CkmData ckmData : extFuncList) {
					if (ext_value == ckmData.getValue()) {
						fieldData.setField_name("+C+" + seq + "+" + colItem + "_" + ckmData.getName());
						break;
					}
				}
				fieldData.setExt_type(ext_value);
				fieldData.setField_use(true);
				agentConfig.getExt_list().add(fieldData);
				break;
			default:
				// Unlike the other branches, this one does not set field_use to true.
				fieldData.getFieldData2().setField_name2("");
				fieldData.setField_name("+C+" + seq + "+" + colItem);
				fieldData.setExt_type(0);
				fieldData.setField_ext("");
				agentConfig.getExt_list().add(fieldData);
			}
			// Runs after every branch on the object already added to the list, so every new
			// extension column ends with an empty field_name2.
			fieldData.getFieldData2().setField_name2("");
		}
		return new ModelAndView(getSuccessView());
	}

	@Override
	public Object _formBackingObject(HttpServletRequest request) throws Exception {
		String colItem = request.getParameter("colItem");
		request.setAttribute("colItem", colItem);
		List<CkmData> ext_func_list = MappingCkmData.getCkmDatas();
		request.setAttribute("ext_func_list", ext_func_list);
		String taskName = (String) request.getSession().getAttribute("taskName");
		AgentConfig agentConfig = new AgentConfig();
		if (taskName != null) {
			agentConfig = (AgentConfig) request.getSession().getAttribute(taskName);
		}
		// A mission without an id is treated as new.
		boolean isNew = agentConfig.getId() == null;
		request.setAttribute("isNew", Boolean.valueOf(isNew));
		boolean extStatus = super.getConfigLogic().extStat();
		request.setAttribute("extStatus", Boolean.valueOf(extStatus));
		// An empty string serves as the command object, so no form fields are bound to a bean
		// here.
		return "";
	}

}
