/*
 * Cloneable bean for one extension-function entry: a name, a numeric value, a path and an in-use
 * flag. clone gives a field-by-field copy.
 */
package com.calbedor.cis4.gateway.bean;

/**
 * 扩展函数（trsckm.xml 的一行）及其路径
 */
public class CkmData implements Cloneable {

	private String name;
	private int value;
	private String path;
	/**
	 * The underscore in the field name produces the accessors isIs_use and setIs_use.
	 */
	private boolean is_use;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isIs_use() {
		return is_use;
	}

	public void setIs_use(boolean is_use) {
		this.is_use = is_use;
	}

	@Override
	public CkmData clone() throws CloneNotSupportedException {
		// Object.clone copies each field; the String fields are shared rather than duplicated.
		return (CkmData) super.clone();
	}
}
