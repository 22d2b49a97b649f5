/*
 * Converts a list of AgentConfig beans to XML text and back using reflection, with one REC element
 * per bean under an INFO root. Writing goes from objectsToString to saveBeanElement, which calls
 * getElement and so getValue once per field. The nested config beans are written flat into REC,
 * and each list gets its own wrapper element. Reading goes from stringToObjects to getAllObjects
 * and getBeanFormElement. Leaf elements are routed by name through ifCurrenrConfig, list items
 * become beans by their wrapper name, and values are set through setObjectValue and setValue. Both
 * public entry points print any exception and return null.
 */
package com.calbedor.cis4.gateway.helper;

import com.calbedor.cis4.gateway.bean.AgentConfig;
import com.calbedor.cis4.gateway.bean.CkmData;
import com.calbedor.cis4.gateway.bean.FieldData;
import com.calbedor.cis4.gateway.bean.FieldData2;
import com.calbedor.cis4.gateway.bean.FtpConfig;
import com.calbedor.cis4.gateway.bean.MachineData;
import com.calbedor.cis4.gateway.bean.RdbConfig;
import com.calbedor.cis4.gateway.bean.RunConfig;
import com.calbedor.cis4.gateway.bean.TrsConfig;
import com.calbedor.cis4.util.DateTimeUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * 将javabean对象列表和xml格式相互转换的类
 * 
 */
public class ConfigHelper {

	private static final String ROOT_FLAG = "INFO";
	private static final String REC_FLAG = "REC";
	/**
	 * Written into the XML declaration on output and set as the declared encoding after parsing;
	 * the text itself stays a Java String in both directions.
	 */
	private static final String ENCODING = "GB18030";

	/**
	 * Builds the tree, pretty-prints it into a StringWriter and returns the text; a null list
	 * fails inside saveBeanElement, and that failure, like any other, becomes null.
	 */
	public static String objectsToString(List<AgentConfig> agentConfigs) {
		try {
			Element catainfo = saveBeanElement(agentConfigs);
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding(ENCODING);
			Document doc = catainfo.getDocument();
			StringWriter sw = new StringWriter();

			XMLWriter xw = new XMLWriter(sw, format);

			try {
				xw.write(doc);
				xw.flush();
			} catch (IOException e) {
				// The rewrapped exception still reaches the outer catch, so callers only ever see
				// null.
				throw new IOException("格式化XML发生异常，请检查!", e);
			} finally {
				if (xw != null) {
					xw.close();
				}
			}

			String content = sw.toString();
			return content;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Adds one child per field declared by the object's own class, not by its superclasses, named
	 * after the field with getValue's text; fields for which getValue returns null get no element.
	 * The lists and nested beans are skipped here because getValue filters them by name, so
	 * saveBeanElement must write them explicitly.
	 */
	private static void getElement(Element node, Object object) {

        Field[] fields = object.getClass().getDeclaredFields();

        for (int k = 0; k < fields.length; k++) {

            String name = fields[k].getName();

            String value = getValue(name, object);

            if (value != null) {

                node.addElement(name).setText(value);
            }

        }

    }
	// 生成文本

	private static Element saveBeanElement(List<AgentConfig> agentConfigs) {

		// 相当于阅读者手中的文章

		Document doc = DocumentHelper.createDocument();

		// 主节点即INFO

		Element info = doc.addElement(ROOT_FLAG);

		for (int i = 0; i < agentConfigs.size(); i++) {

			AgentConfig agentConfig = agentConfigs.get(i);

			Element node = info.addElement(REC_FLAG);

			// AgentConfig's scalar fields come first; its id, nested configs and lists are
			// filtered out by getValue.
			getElement(node, agentConfig);

			if (agentConfig.getRdbConfig() != null) {

                // RdbConfig fields become direct children of REC, not a wrapper, so on read only
                // their names tell them apart from AgentConfig fields.
                getElement(node, agentConfig.getRdbConfig());

            }
			// 机器列表

			if (agentConfig.getMachine_list() != null) {

                // A null list writes nothing, but an empty list still writes an empty machine_list
                // wrapper, which reads back as no entries.
                Element machine_list = node.addElement("machine_list");

                for (int a = 0; a < agentConfig.getMachine_list().size(); a++) {

                    MachineData machineData = agentConfig.getMachine_list().get(a);

                    Element machine = machine_list.addElement("machine");

                    getElement(machine, machineData);

                }

            }

			if (agentConfig.getExt_func_list() != null) {

                Element ext_func_list = node.addElement("ext_func_list");

                for (int a = 0; a < agentConfig.getExt_func_list().size(); a++) {

                    CkmData ckmData = agentConfig.getExt_func_list().get(a);

                    // The item tag is not checked on read; only the parent name ext_func_list
                    // makes the item a CkmData.
                    Element ckm = ext_func_list.addElement("ext_func_field");

                    getElement(ckm, ckmData);

                }

            }

			if (agentConfig.getTrsConfig() != null) {

                getElement(node, agentConfig.getTrsConfig());

            }

			if (agentConfig.getFtpConfig() != null) {

                getElement(node, agentConfig.getFtpConfig());

            }

			if (agentConfig.getRunConfig() != null) {

                getElement(node, agentConfig.getRunConfig());

            }

			if (agentConfig.getField_list() != null) {

				Element field_list = node.addElement("field_list");

				for (int a = 0; a < agentConfig.getField_list().size(); a++) {

					FieldData fieldData = agentConfig.getField_list().get(a);

					// Every FieldData here must carry a FieldData2; a null one throws, and
					// objectsToString then returns null for the whole list.
					Element field = field_list.addElement("field");

					// 必填项

					getElement(field, fieldData);

					// 可选项select

					Element field_name2 = field.addElement("field_name2");

					field_name2.setText(fieldData.getFieldData2()
							.getField_name2());

					Element field_type2 = field.addElement("field_type2");

					field_type2.setText(new Integer(fieldData.getFieldData2()
							.getField_type2()).toString());

					Element field_len = field.addElement("field_len");

					field_len.setText(new Integer(fieldData.getFieldData2()
							.getField_len()).toString());

				}

			}

			// Same shape as field_list, and read back through the same getFieldData split.
			if (agentConfig.getExt_list() != null) {

                Element ext_list = node.addElement("ext_list");

                for (int a = 0; a < agentConfig.getExt_list().size(); a++) {

                    FieldData fieldData = agentConfig.getExt_list().get(a);

                    Element field = ext_list.addElement("field");

                    // 必填项

                    getElement(field, fieldData);

                    // 可选项select

                    Element field_name2 = field.addElement("field_name2");

                    field_name2.setText(fieldData.getFieldData2().getField_name2());

                    Element field_type2 = field.addElement("field_type2");

                    field_type2.setText(new Integer(fieldData.getFieldData2()
                            .getField_type2()).toString());

                    Element field_len = field.addElement("field_len");

                    field_len.setText(new Integer(fieldData.getFieldData2()
                            .getField_len()).toString());

                }

            }

			if (agentConfig.getNode_list() != null) {

				Element node_list = node.addElement("node_list");

				for (int k = 0; k < agentConfig.getNode_list().size(); k++) {

					String value = agentConfig.getNode_list().get(k);

					// On read, any list item without child elements is taken as one of these
					// strings, whatever list it sits in.
					Element regex = node_list.addElement("regex");

					regex.setText(value);

				}

			}

		}

		// objectsToString reaches the owning document from this root through getDocument.
		return info;

	}

	// 解析XML

	public static List<AgentConfig> stringToObjects(String string) {
		// An empty INFO root yields an empty list; malformed text and mapping errors both return
		// null, so the two cases look the same to the caller.
		try {

			Document document = DocumentHelper.parseText(string);
			// Only the declared encoding of the parsed document changes; the string has already
			// been parsed.
			document.setXMLEncoding(ENCODING);
			List<AgentConfig> catalogs = getAllObjects(document);
			return catalogs;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	// level 1

	// -①------/INFO

	// level 2

	// --------②--------/INFO/REC

	// level 3

	// ------------③---------------/INFO/REC/field_list/field

	// level 4

	// ------------------④---------------/INFO/REC/field_list/field/field_name

	private static List<AgentConfig> getAllObjects(Document document) {
		List<AgentConfig> list = new ArrayList<AgentConfig>();
		// 父节点 / level1
		Element element = document.getRootElement();
		// 所有一级子节点的list集 /level2
		List level1 = element.elements();
		// Every direct child of the root becomes a record, whatever its tag name.
		for (int j = 0; j < level1.size(); j++) {
			Element level2 = (Element) level1.get(j);
			AgentConfig agentConfig = getBeanFormElement(level2);
			// getValue never writes id, so it is rebuilt from task_name; two records with the same
			// task name get the same id.
			agentConfig.setId(agentConfig.getTask_name());
			list.add(agentConfig);
		}
		return list;
	}

	/**
	 * All nested beans and lists are created up front and always attached, so a bean read here
	 * never has null lists or configs. For each REC child, an element that has children is a list
	 * wrapper and an element without children is a scalar value.
	 */
	private static AgentConfig getBeanFormElement(Element _element) {

		AgentConfig agentConfig = new AgentConfig();
		List<MachineData> machine_list = new ArrayList<MachineData>();
		List<CkmData> ext_func_list = new ArrayList<CkmData>();
		List<FieldData> field_list = new ArrayList<FieldData>();
		List<FieldData> ext_list = new ArrayList<FieldData>();
		List<String> node_list = new ArrayList<String>();
		RdbConfig rdbConfig = new RdbConfig();
		TrsConfig trsConfig = new TrsConfig();
		FtpConfig ftpConfig = new FtpConfig();
		RunConfig runConfig = new RunConfig();
		// 得到/INFO/REC所有的子节点的list集/level3
		List recChild = _element.elements();
		for (int j = 0; j < recChild.size(); j++) {
			Element level2 = (Element) recChild.get(j);
			// 如果是字段列表类型/level3
			List level2Child = level2.elements();
			if (level2Child.size() != 0) {
				// 得到字段列表的详细/level4
				for (int k = 0; k < level2Child.size(); k++) {
					Element level3Element = (Element) level2Child.get(k);
					List level3Child = level3Element.elements();
					// An item with its own children becomes a bean chosen by the wrapper name
					// through independent checks; items under any other wrapper name are dropped
					// without notice.
					if (level3Child.size() > 0) {
						String level2Name = level2.getName();
						// 机器类型

						if (level2Name.equals("machine_list")) {

							MachineData machineData = new MachineData();

							for (int m = 0; m < level3Child.size(); m++) {

								Element element = (Element) level3Child.get(m);

								setObjectValue(machineData, element.getName(), element.getText());

							}

							machine_list.add(machineData);

						}

						// ckm字段类型

						if (level2Name.equals("ext_func_list")) {

							CkmData ckmData = new CkmData();

							for (int m = 0; m < level3Child.size(); m++) {

								Element element = (Element) level3Child.get(m);

								setObjectValue(ckmData, element.getName(), element.getText());

							}

							ext_func_list.add(ckmData);

						}

						if (level2Name.equals("field_list")) {

                            field_list.add(getFieldData(level3Child));

                        }

						if (level2Name.equals("ext_list")) {

                            ext_list.add(getFieldData(level3Child));

                        }

					}
					// 正则表达式字段类型
					else {
						// For example, a node_list wrapper holding a regex element with text a.*
						// adds "a.*"; an empty machine or field item would land here too.
						node_list.add(level3Element.getText());
					}

				}
				// 基本字段类型
			} else {
				// Routing tries AgentConfig first, then RdbConfig, TrsConfig, FtpConfig and
				// RunConfig, so a name declared by two of them only ever sets the first; a name
				// none declares is printed and dropped.
				String fieldName = level2.getName();
				String value = level2.getText();
				// 基本信息
				if (ifCurrenrConfig(fieldName, AgentConfig.class)) {
					setObjectValue(agentConfig, fieldName, value);
				}
				// 数据库配置信息
				else if (ifCurrenrConfig(fieldName, RdbConfig.class)) {
					setObjectValue(rdbConfig, fieldName, value);

				}
				// trs配置信息
				else if (ifCurrenrConfig(fieldName, TrsConfig.class)) {
					setObjectValue(trsConfig, fieldName, value);
				}
				// ftp配置信息
				else if (ifCurrenrConfig(fieldName, FtpConfig.class)) {
					setObjectValue(ftpConfig, fieldName, value);
				}
				// 运行配置信息
				else if (ifCurrenrConfig(fieldName, RunConfig.class)) {
					setObjectValue(runConfig, fieldName, value);
				}
				// 字段找不到
				else {
					System.out.println("字段错误，找不到该字段值！" + fieldName);
				}
			}
		}
		agentConfig.setMachine_list(machine_list);
		agentConfig.setExt_func_list(ext_func_list);
		agentConfig.setField_list(field_list);
		agentConfig.setExt_list(ext_list);
		agentConfig.setNode_list(node_list);
		agentConfig.setRdbConfig(rdbConfig);
		agentConfig.setTrsConfig(trsConfig);
		agentConfig.setFtpConfig(ftpConfig);
		agentConfig.setRunConfig(runConfig);
		return agentConfig;

	}

    /**
     * Splits one field item between FieldData and its FieldData2. Trace of field_len=10,
     * field_name2, field_type2, field_len=14: the first field_len goes to FieldData while
     * fieldData2 is not yet attached, field_name2 attaches it, and the second field_len goes to
     * FieldData2. If no field_name2 or field_type2 appears, this method never sets FieldData2.
     */
    private static FieldData getFieldData(List<Element> level3Child) {

		FieldData fieldData = new FieldData();

		FieldData2 fieldData2 = new FieldData2();

		for (int m = 0; m < level3Child.size(); m++) {

			Element element = level3Child.get(m);

			String name = element.getName();

			String value = element.getText();

			// The writer puts FieldData's field_len first and FieldData2's after field_name2 and
			// field_type2, so a field_len read once fieldData2 is attached belongs to FieldData2.
			if (name.equals("field_name2") || name.equals("field_type2")
					|| (name.equals("field_len") && fieldData.getFieldData2() == fieldData2)) {

				setObjectValue(fieldData2, name, value);

				// Attaching on the first FieldData2 element is what switches later field_len
				// values over; repeating it sets the same object again.
				fieldData.setFieldData2(fieldData2);

			} else {

				setObjectValue(fieldData, name, value);

			}

		}

		return fieldData;

	}

	/**
	 * Answers whether name is a field of clsName, looking only at AgentConfig's declared fields
	 * and one level into their types. A direct match counts only when clsName is AgentConfig;
	 * otherwise the matching AgentConfig field's type is not scanned. Class checks use substring
	 * tests on class names. List-typed fields expose only List's own fields, so names inside
	 * MachineData, CkmData or FieldData never match here.
	 */
	private static boolean ifCurrenrConfig(String name, Class clsName) {

		Field[] fields = AgentConfig.class.getDeclaredFields();
		for (int k = 0; k < fields.length; k++) {
			String nameString = fields[k].getName();
			if (nameString.equals(name)) {
                if (clsName.getName().indexOf("AgentConfig") >= 0) {
                    return true;
                }
            } else {
				// The types of plain fields such as String or int are scanned too; a match there
				// only reaches the break below and returns nothing.
				Class cls = fields[k].getType();
				Field[] clsfields = cls.getDeclaredFields();
				for (int m = 0; m < clsfields.length; m++) {
					String fieldName = clsfields[m].getName();
					if (fieldName.equals(name)) {
						if (cls.getName().equals(RdbConfig.class.getName())) {
                            if (clsName.getName().indexOf("RdbConfig") >= 0) {
                                return true;
                            }
                        } else if (cls.getName()
								.equals(TrsConfig.class.getName())) {
                            if (clsName.getName().indexOf("TrsConfig") >= 0) {
                                return true;
                            }
                        } else if (cls.getName().equals(
								FtpConfig.class.getName())) {
                            if (clsName.getName().indexOf("FtpConfig") >= 0) {
                                return true;
                            }
                        } else if (cls.getName().equals(
								RunConfig.class.getName())) {
                            if (clsName.getName().indexOf("RunConfig") >= 0) {
                                return true;
                            }
                        }
						// Stops at the first match inside this type and moves on to the next
						// AgentConfig field.
						break;
					}
				}

			}

		}

		return false;

	}

	/**
	 * 根据某个字段的名称和值给它反射设置值
	 * 
	 * @param bean
	 * @param _field
	 * @param _value
	 */

	public static void setObjectValue(Object bean, String _field, String _value) {

		// Sets a bean field through its public setter, converting the text according to the
		// declared field type. String-typed fields take the text as it is. For int and long, null
		// or "" becomes 0, and text such as "x" throws inside, is printed and is skipped. Only the
		// bean's own declared fields are matched, and an unknown name does nothing.
		String methodName;
		Field[] fields = bean.getClass().getDeclaredFields();

		for (int i = 0; i < fields.length; i++) {
			String tempField = fields[i].getName();

			if (_field.equals(tempField)) {
				Class clsType = null;

				Object value = null;
				try {
					String typeName = fields[i].getType().getName();
					if (typeName.indexOf("String") >= 0) {
						clsType = Class.forName("java.lang.String");
						value = _value;
					} else if (typeName.equals("int")) {
						clsType = int.class;
						if (_value == null || _value.equals("")) {
							_value = "0";
						}
						value = new Integer(_value);
					} else if (typeName.equals("long")) {
						clsType = long.class;
						if (_value == null || _value.equals("")) {
							_value = "0";
						}
						value = new Long(_value);
					} else if (typeName.equals("boolean")) {
						clsType = boolean.class;
						if (_value == null || _value.equals("")) {
							_value = "0";
						}
						// Only "1" gives true, so "true" reads as false; this matches getValue,
						// which writes booleans as 1 or 0.
						if (_value.equals("1")) {
							value = new Boolean(true);
						} else {
							value = new Boolean(false);
						}
					} else {
						// Fields of any other declared type, such as Integer, Long, Boolean or
						// Date, are left untouched, so text that getValue wrote for them is not
						// read back.
						return;
					}
					// The setter name is the field name with its first letter in upper case, so
					// task_name gives setTask_name.
					methodName = "set" + tempField.substring(0, 1).toUpperCase()
							+ tempField.substring(1);
					setValue(bean, methodName, clsType, value);
				} catch (Exception ex) {
					System.out.println("setObjectValue " + ex);
				}

				break;

			}

		}

	}

	public static void setValue(Object object, String methodName,
			Class clsType, Object value) {

		try {
			Method method = null;
			// The parameter type must match exactly, so an int field needs a setter taking int; a
			// missing setter is printed and ignored.
			method = object.getClass().getMethod(methodName, clsType);
			method.invoke(object, value);
		} catch (Exception ex1) {
			System.out.println("method " + ex1);
		}

	}

	/**
	 * 根据某个字段的名称获得它的值
	 * 
	 * @param name
	 * @param object
	 * @return
	 */
	public static String getValue(String name, Object object) {
		// Returns null, and so writes no element, for the name id and for any name containing
		// Config, fieldData2, list or trs_view. Because these are substring tests, machine_list
		// and rdbConfig are both filtered. Any other name is read through a get or an is getter.
		if (name.equals("id") || name.indexOf("Config") >= 0
				|| name.indexOf("fieldData2") >= 0 || name.indexOf("list") >= 0
				|| name.indexOf("trs_view") >= 0) {
			return null;
		}
		String ret = "";
		try {
			String prop = Character.toUpperCase(name.charAt(0))
					+ name.substring(1);
			Class[] types = new Class[0];
			Method method = null;
			try {
				method = object.getClass().getMethod("get" + prop, types);
			} catch (Exception e) {
			}
			// The is prefix is tried only when no get getter exists; when neither exists, the
			// field is skipped.
			if (method == null) {
				try {
					method = object.getClass().getMethod("is" + prop, types);
				} catch (Exception e) {
					System.out.println("getValue1 " + e);
					return null;
				}
			}
			Object result = method.invoke(object);
			// The type is chosen by substring tests on the getter's return type name. A null
			// String result returns null and is skipped; a null Integer, Long, Boolean or Date
			// throws, and the exception is printed and gives null. Any other return type leaves
			// ret as "", so an empty element is still written.
			if (method.getReturnType().getName().indexOf("String") >= 0) {
				ret = (String) result;
			} else if (method.getReturnType().getName().indexOf("Integer") >= 0) {
				ret = ((Integer) result).toString();
			} else if (method.getReturnType().getName().indexOf("int") >= 0) {
				ret = ((Integer) result).toString();
			} else if (method.getReturnType().getName().indexOf("long") >= 0) {
				ret = ((Long) result).toString();
			} else if (method.getReturnType().getName().indexOf("Long") >= 0) {
				ret = ((Long) result).toString();
			} else if (method.getReturnType().getName().indexOf("Boolean") >= 0) {
				ret = new Integer(HelperUtils
						.convertBooltoNum(((Boolean) result).booleanValue()))
						.toString();
			} else if (method.getReturnType().getName().indexOf("boolean") >= 0) {
				ret = new Integer(HelperUtils
						.convertBooltoNum(((Boolean) result).booleanValue()))
						.toString();
			} else if (method.getReturnType().getName().indexOf("Date") >= 0) {
				Date temp = (Date) result;
				ret = DateTimeUtil.getYMDHMSFromDate(temp);
			} else if (method.getReturnType().getName().indexOf("date") >= 0) {
				Date temp = (Date) result;
				ret = DateTimeUtil.getYMDHMSFromDate(temp);
			}
			return ret;
		} catch (Exception e) {
			System.out.println("getValue2 " + e);
			return null;
		}
	}
}
