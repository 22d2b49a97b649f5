/*
 * Adds change-log text to one file per month in the system execute folder. It reads the whole
 * existing file, appends the new text, and writes the combined content back over the file.
 */
package com.calbedor.cis4.gateway.view.util;

import com.calbedor.cis4.gateway.logic.util.GWSysApplication;
import com.calbedor.cis4.util.ConstUtil;
import com.calbedor.cis4.util.DateTimeUtil;
import com.calbedor.cis4.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 采集网关修改log记录
 * 
 */
public class SaveMissionChangedLog {
	/**
	 * 将Log记录内容追加到当月日志文件
	 * 
	 * @param log
	 */
	public void doLog(String log) {
		try {
			// 1、确定日志文件名
			String filename = DateTimeUtil.getFormatFromDate(new Date(), "yyyy-MM") + ".log";
			filename = filename.replaceAll(" ", "-");
			filename = filename.replaceAll(":", "-");

			String folder = GWSysApplication.getSystemExecuteFolder_File() + ConstUtil.DIR_SEPERATOR;

			// 2、如果文件已存在，将旧文件内容读取内存
			String oldcontent = "";
			File file = new File(folder + filename);
			// When the file does not exist yet, the new text becomes the whole content.
			if (file.exists()) {
				oldcontent = FileUtil.readTextFile(folder + filename);
			}
			// 3、将新日志+老日志内容一起写入新文件中
			String combContent = oldcontent + log;
			FileUtil.writeFile(folder + filename, combContent);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
