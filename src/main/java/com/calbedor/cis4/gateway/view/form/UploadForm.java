/*
 * Holds the bytes of an uploaded task-import file; the array is stored and returned exactly as
 * given.
 */
package com.calbedor.cis4.gateway.view.form;

/**
 * 任务导入的上传文件
 */
public class UploadForm {
	private byte[] file;

	public byte[] getFile() {
		return file;
	}

	public void setFile(byte[] file) {
		this.file = file;
	}
}
