/*
 * Builds the XML child list for one server node of an admin tree. The numeric channelid picks a
 * server from TrsagentServerExtend's config list, and the shared config logic is given that
 * server's settings and asked which database components it has loaded. Each loaded component adds
 * a parent node and two task leaves. When at least one component is present, three settings
 * entries follow and the server's mission configuration is downloaded; when none is, a single red
 * warning node is returned instead. disposeXml renders every node, and the finished "<SITES>"
 * string goes to the success view under "childrentree".
 */
package com.calbedor.cis4.gateway.view.controller.admin;

import com.calbedor.cis4.gateway.bean.DbStatus;
import com.calbedor.cis4.gateway.view.controller.base.Base_Controller;
import com.calbedor.cis4.gateway.view.util.TrsagentServerExtend;
import com.calbedor.cis4.socket.config.RobotConfig;
import com.calbedor.cis4.util.GenerateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;

/**
 * 构建树的子节点
 *
 */
public class Admin_Server_ChildrenTree_Controller extends Base_Controller{
	
	private Logger log = Logger.getLogger(getClass());

	public ModelAndView _handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		String channelid = request.getParameter("channelid");//如11，即服务器1的子节点
		List<RobotConfig> robotConfigs = TrsagentServerExtend.getRobotConfigList();
		// Integer division maps the parent id back to a list index: channelid 11 gives 11/10 - 1 =
		// 0, the first server, and 25 gives 1. A missing or non-numeric channelid throws here,
		// before the try block, so it is not turned into a warning node.
		int nodeNumber = Integer.parseInt(channelid)/10 -1;//服务器在列表中的序号
		String returnXml = "<SITES>";
		//生成xml
		for (int i = 0; i < robotConfigs.size(); i++) {
			// Only the indexed server is processed; if the index is negative or past the end of
			// the list, no entry matches and the response is just "<SITES></SITES>".
			if(i!=nodeNumber)continue;//只处理用户所在父节点
			 RobotConfig tempRobotConfig = robotConfigs.get(i);
			// The config logic is given this server's settings before it is queried, and that same
			// logic object is used both for the component query and for the later download.
			try{
				//连接
				super.getConfigLogic().setRobotConfig(tempRobotConfig);
				
				//获得当前连接的服务器已加载的组件
				DbStatus dbStatus = super.getConfigLogic().getLoadedRdb();
				if(dbStatus.isTrs()){
					// Each component's parent id is channelid*10 plus a fixed digit, 1 to 6 in the
					// order of the checks below, so server 11's first component becomes 111.
					// Parent nodes pass -1, so no PARENTID is written for them.
					int trsnode = (Integer.parseInt(channelid)*10)+1;	//TRS节点
					returnXml+=disposeXml(" TRS",trsnode,-1,false,"mission_Right.do?robotid="+tempRobotConfig.getRobotid()+"&amp;dbtype=0");
					// Leaf ids come from GenerateUtil.generate6 and point back to the component
					// node through parentId; the two leaves differ only in the trspolicy value
					// appended, 1 or 0.
					returnXml+=disposeXml(" 优化TRS数据库",GenerateUtil.generate6(),trsnode,false,"mission_Right.do?robotid="+tempRobotConfig.getRobotid()+"&amp;dbtype=0&amp;trspolicy=1");
					returnXml+=disposeXml(" TRS文件 => TRS任务",GenerateUtil.generate6(),trsnode,false,"mission_Right.do?robotid="+tempRobotConfig.getRobotid()+"&amp;dbtype=0&amp;trspolicy=0");
				}
				
				if(dbStatus.isSqlserver()){
					int trsnode = (Integer.parseInt(channelid)*10)+2;	//SQL7+节点
					//SQL7+--SQLSERVER
					returnXml+=disposeXml(" SQL7+",trsnode,-1,false,"mission_Right.do?robotid="+tempRobotConfig.getRobotid()+"&amp;dbtype=1");
					returnXml+=disposeXml(" SQL7+ => TRS任务",GenerateUtil.generate6(),trsnode,false,"mission_Right.do?robotid="+tempRobotConfig.getRobotid()+"&amp;dbtype=1&amp;trspolicy=1");
					returnXml+=disposeXml(" SQL7+ => TRS文件",GenerateUtil.generate6(),trsnode,false,"mission_Right.do?robotid="+tempRobotConfig.getRobotid()+"&amp;dbtype=1&amp;trspolicy=0");
				}
				
				if(dbStatus.isOracle()){
					int trsnode = (Integer.parseInt(channelid)*10)+3;	//ORA节点
					//ORA--ORACLE
					returnXml+=disposeXml(" ORA",trsnode,-1,false,"mission_Right.do?robotid="+tempRobotConfig.getRobotid()+"&amp;dbtype=2");
					returnXml+=disposeXml(" ORA => TRS任务",GenerateUtil.generate6(),trsnode,false,"mission_Right.do?robotid="+tempRobotConfig.getRobotid()+"&amp;dbtype=2&amp;trspolicy=1");
					returnXml+=disposeXml(" ORA => TRS文件",GenerateUtil.generate6(),trsnode,false,"mission_Right.do?robotid="+tempRobotConfig.getRobotid()+"&amp;dbtype=2&amp;trspolicy=0");
				}
				
				if(dbStatus.isDb2()){
					int trsnode = (Integer.parseInt(channelid)*10)+4;	//DB2节点
					//DB2
					returnXml+=disposeXml(" DB2",trsnode,-1,false,"mission_Right.do?robotid="+tempRobotConfig.getRobotid()+"&amp;dbtype=3");
					returnXml+=disposeXml(" DB2 => TRS任务",GenerateUtil.generate6(),trsnode,false,"mission_Right.do?robotid="+tempRobotConfig.getRobotid()+"&amp;dbtype=3&amp;trspolicy=1");
					returnXml+=disposeXml(" DB2 => TRS文件",GenerateUtil.generate6(),trsnode,false,"mission_Right.do?robotid="+tempRobotConfig.getRobotid()+"&amp;dbtype=3&amp;trspolicy=0");
				}
				
				if(dbStatus.isSybase()){
					int trsnode = (Integer.parseInt(channelid)*10)+5;	//SYB节点
					//SYB--SYBASE
					returnXml+=disposeXml(" SYB",trsnode,-1,false,"mission_Right.do?robotid="+tempRobotConfig.getRobotid()+"&amp;dbtype=4");
					returnXml+=disposeXml(" SYB => TRS任务",GenerateUtil.generate6(),trsnode,false,"mission_Right.do?robotid="+tempRobotConfig.getRobotid()+"&amp;dbtype=4&amp;trspolicy=1");
					returnXml+=disposeXml(" SYB => TRS文件",GenerateUtil.generate6(),trsnode,false,"mission_Right.do?robotid="+tempRobotConfig.getRobotid()+"&amp;dbtype=4&amp;trspolicy=0");
				}
				
				if(dbStatus.isMysql()){
					int trsnode = (Integer.parseInt(channelid)*10)+6;	//MSQ节点
					//MSQ--MYSQL
					returnXml+=disposeXml(" MSQ",trsnode,-1,false,"mission_Right.do?robotid="+tempRobotConfig.getRobotid()+"&amp;dbtype=5");
					returnXml+=disposeXml(" MSQ => TRS任务",GenerateUtil.generate6(),trsnode,false,"mission_Right.do?robotid="+tempRobotConfig.getRobotid()+"&amp;dbtype=5&amp;trspolicy=1");
					returnXml+=disposeXml(" MSQ => TRS文件",GenerateUtil.generate6(),trsnode,false,"mission_Right.do?robotid="+tempRobotConfig.getRobotid()+"&amp;dbtype=5&amp;trspolicy=0");
				}

				//无可用组件时给出提示
				if(!dbStatus.isTrs() && !dbStatus.isSqlserver() && !dbStatus.isOracle()
						&&!dbStatus.isDb2() && !dbStatus.isSybase() && !dbStatus.isMysql()){
					// With no component flag set, one warning node takes the first child id,
					// channelid*10+1; its text is pre-escaped markup and its URL is empty.
					int trsnode = (Integer.parseInt(channelid)*10)+1;
					//无子节点，链接为空
					returnXml+=disposeXml("&lt;font color=red&gt;无可用组件或验证码错误!&lt;/font&gt;",trsnode,-1,false,"");
				}else{
					// Base for the three settings entries: channel 11 gives 110, so the entries
					// are 117, 118 and 119, just after the component slots 1 to 6.
					int trsnode = (Integer.parseInt(channelid)*10);
					//日志--全局设置
					returnXml+=disposeXml(" 日志参数设置",trsnode+7,-1,false,"mission_Global_Log_List.do?robotid="+tempRobotConfig.getRobotid()+"");//不带有子节点
					//注册组件
					returnXml+=disposeXml(" 注册组件",trsnode+8,-1,false,"mission_Db_Registered.do?robotid="+tempRobotConfig.getRobotid()+"");//不带有子节点
					//加载扩展功能插件
					returnXml+=disposeXml(" 加载扩展功能插件",trsnode+9,-1,false,"mission_Load_CKM_Extend.do?robotid="+tempRobotConfig.getRobotid()+"");//不带有子节点
					
					//下载对应服务器的任务配置
					log.info("begin downloading "+tempRobotConfig.getServername()+"'s missions ....");
					// The download runs only when some component is loaded and after the tree
					// entries are appended; if it throws, the catch below replaces everything
					// built so far.
					super.getConfigLogic().downloadConfig();
				}
	
			}catch(Exception e){
				// Any failure while connecting, querying or downloading becomes this single node; the
				// entries already appended for this server are dropped, as their ids would clash.
				returnXml = "<SITES>";
				int trsnode = (Integer.parseInt(channelid)*10)+1;
				//获取失败
				returnXml+=disposeXml("&lt;font color=red&gt;服务器连接失败!&lt;/font&gt;",trsnode,-1,false,"");
			}
			// The matching server has been handled, so the remaining indices are not visited.
			break;
		}

		returnXml+="</SITES>";
		
		Map model = new HashMap();
		model.put("childrentree",returnXml);//返回xml

		return new ModelAndView(getSuccessView(),model);
	}


	/**
	 * 获取分支节点--xml
	 * @param chnlname	:节点名称
	 * @param chnlId	:节点id
	 * @param parentId:父节点id,如果是根节点，则为－1
	 * @param haschild:是否有子节点，true:是；false：否
	 * @param url	:节点链接
	 * @return String类型的xml片段
	 */
	private String disposeXml(String chnlname,int chnlId,int parentId,boolean haschild,String url){

			// The node is built by plain concatenation, and chnlname and url are inserted as
			// given, so callers pass text that is already XML-escaped, as the &lt; and &amp;
			// sequences show.
			String nodeXml = "";
			nodeXml+="<CHANNEL>";
			nodeXml+=		"<PROPERTIES>";
			nodeXml+=			"<CHNLNAME>"+chnlname+"</CHNLNAME>";
			nodeXml+=			"<CHNLID>"+chnlId+"</CHNLID>";
			// -1 marks a node with no parent in this fragment, and such a node gets no PARENTID
			// element at all.
			if(parentId!=-1){
				nodeXml+=		"<PARENTID>"+parentId+"</PARENTID>";
			}
			// Written as "true" or "false"; every call in this controller passes false, for parent
			// and leaf nodes alike.
			nodeXml+=			"<HASCHILD>"+haschild+"</HASCHILD>";
			nodeXml+=			"<URL>"+url+"</URL>";
			nodeXml+=		"</PROPERTIES>";
			nodeXml+="</CHANNEL>";
			return nodeXml;
	}
	
}
