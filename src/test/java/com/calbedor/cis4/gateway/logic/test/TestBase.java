/*
 * Base for JUnit 3 tests that need a live configLogic bean. Before each test it loads a Spring
 * context from three XML files under WebRoot/WEB-INF of the execute path and fetches the
 * configLogic bean. It then gives the bean a robot configuration with the host from the robot.host
 * property, port 8004 and the GBK charset. tearDown closes the context.
 */
package com.calbedor.cis4.gateway.logic.test;

import com.calbedor.cis4.gateway.logic.IConfigLogic;
import com.calbedor.cis4.socket.config.RobotConfig;
import com.calbedor.cis4.util.ConstUtil;

import junit.framework.TestCase;

import org.springframework.context.support.FileSystemXmlApplicationContext;

public class TestBase extends TestCase{
	/**
	 * The file: prefix makes Spring read these paths from the file system, and the trailing
	 * separator lets file names be appended directly.
	 */
	private String folder="file:"+ConstUtil.EXECUTE_PATH+ ConstUtil.DIR_SEPERATOR +"WebRoot"+ConstUtil.DIR_SEPERATOR+"WEB-INF"+ConstUtil.DIR_SEPERATOR;
	public IConfigLogic configLogic;
	protected RobotConfig robotConfig;
	private FileSystemXmlApplicationContext ctx;
	public TestBase() {
	}

	protected void setUp() throws Exception {
		// Builds a new Spring context for every test method, since JUnit calls setUp before each
		// one; tearDown closes it.
		ctx = new FileSystemXmlApplicationContext(this.getPathsp());  
		//初始化机器人配置
		this.robotConfig = new RobotConfig();
		this.robotConfig.setRobotvalue(4000);
		this.robotConfig.setRobothost(System.getProperty("robot.host", "127.0.0.1"));
		this.robotConfig.setRobotport(8004);
		this.robotConfig.setCharset("GBK");
		
		configLogic = (IConfigLogic) ctx.getBean("configLogic");
		configLogic.setRobotConfig(this.robotConfig);
	}
	protected void tearDown() throws Exception {
		ctx.close();
		super.tearDown();
	}

	private String[] getPathsp() throws Exception{
		try{
			
			String[] spring_configs={ folder+"robotConfigs.xml",
					folder+"xml"+ConstUtil.DIR_SEPERATOR+"logicContext.xml",
					folder+"xml"+ConstUtil.DIR_SEPERATOR+"daoContext.xml",
					
			};
			
			return spring_configs;
		}catch(Exception e){
			System.out.println(e);
			return null;
		}
	}
}
