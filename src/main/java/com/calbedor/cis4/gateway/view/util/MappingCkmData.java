/*
 * Loads name/value pairs from trsckm.xml in the system XML folder, read as UTF-8. Each line is
 * split on a space into a name and an integer value, and the pairs are returned as CkmData objects
 * in file order. Any failure while reading or parsing becomes one ExceptionUtil with code 1, and
 * no partial list is returned.
 */
package com.calbedor.cis4.gateway.view.util;

import com.calbedor.cis4.gateway.bean.CkmData;
import com.calbedor.cis4.gateway.logic.util.GWSysApplication;
import com.calbedor.cis4.util.ConstUtil;
import com.calbedor.cis4.util.ExceptionUtil;
import com.calbedor.cis4.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class MappingCkmData {
	public static List<CkmData> getCkmDatas() throws ExceptionUtil {
		List<CkmData> cList=new ArrayList<CkmData>();
		try{
			String sep=ConstUtil.DIR_SEPERATOR;
			String filename=GWSysApplication.getSysXmlFolder()+sep+"trsckm.xml";
			String content=FileUtil.readTextFile(filename,"UTF-8");
			String returntag="\n";
			// On Windows a line may also end with "\r\n"; elsewhere a trailing "\r" is trimmed below.
			if(ConstUtil.OS_NAME.toLowerCase().indexOf("windows")!=-1){
				returntag="\r?\n";
			}
			// String.split drops trailing empty strings, so a final newline is harmless, but a
			// blank line inside the file fails at the second piece.
			String[] ckms=content.split(returntag);
			for(int i=0;i<ckms.length;i++){
				// Only the first two space-separated pieces are used. A line with fewer than two
				// pieces, or with a non-integer second piece, throws, and that fails the whole
				// file.
				String[] ckmvalue=ckms[i].split(" ");
				CkmData ckmData=new CkmData();
				ckmData.setName(ckmvalue[0].trim());
				ckmData.setValue(new Integer(ckmvalue[1].trim()));
				cList.add(ckmData);
			}
		}catch(Exception e){
			throw new ExceptionUtil(1,"trsckm.xml中读取数据错误!");
		}
		return cList;
	}
	
	
	 
}
