/*
 * Exercises each robot DAO operation through beans wired from the Spring XML files under
 * WebRoot/WEB-INF, with the connection settings replaced before the DAO receives them. setUp
 * builds a new context before every test, so no DAO state carries from one test to the next. Each
 * test makes one call and asserts a shape, a length or a return code that the robot is expected to
 * give. Exceptions from the DAO are printed and then turned into a failure by that test's catch
 * block.
 */
package com.calbedor.cis4.gateway.dao;

import com.calbedor.cis4.gateway.bean.DbParams;
import com.calbedor.cis4.gateway.bean.FieldData2;
import com.calbedor.cis4.gateway.bean.FtpConfig;
import com.calbedor.cis4.gateway.bean.LogConfig;
import com.calbedor.cis4.socket.config.RobotConfig;
import com.calbedor.cis4.util.ConstUtil;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Integration tests against a live robot (the stand-in on 127.0.0.1 by default; system property
 * robot.host): each test prints what it got and checks it.
 */
public class IBaseRobotDAOTest extends TestCase {

    /**
     * Spring location prefix for the WEB-INF folder, built from the execution path. With an
     * execution path of /app and a separator of /, it becomes file:/app/WebRoot/WEB-INF/, and the
     * trailing separator lets file names be appended directly.
     */
    private String webfolder = "file:" + ConstUtil.EXECUTE_PATH
            + ConstUtil.DIR_SEPERATOR + "WebRoot"
            + ConstUtil.DIR_SEPERATOR + "WEB-INF" + ConstUtil.DIR_SEPERATOR;

    /**
     * Fetched from the context in setUp and adjusted there before the DAO is given it.
     */
    private RobotConfig robotConfig;

    /**
     * Stays null if building the context in setUp throws, and every test then fails through its
     * catch block.
     */
    private IRobotDAO robotDAO;

    private String[] getPathsp() throws Exception {
        // Both files are loaded into one context, so beans defined in either can refer to each
        // other; the second file sits in the xml subfolder of WEB-INF.
        String[] paths = {
                webfolder + "robotConfigs.xml",
                webfolder + "xml" + ConstUtil.DIR_SEPERATOR + "daoContext.xml"};
        return paths;
    }

    /**
     * JUnit 3 calls this before every test, so each test gets a new context and new bean
     * instances. Exceptions are only printed, which leaves the fields unset instead of stopping
     * the run.
     */
    public void setUp() throws Exception {
        try {
            ApplicationContext ctx = new FileSystemXmlApplicationContext(
                    getPathsp());
            robotConfig = (RobotConfig) ctx.getBean("robotConfig");
            // The XML values are replaced with fixed test settings: the host can be redirected
            // with -Drobot.host, the port is 8004 and the charset is GBK.
            robotConfig.setRobotvalue(4000);

            robotConfig.setRobothost(System.getProperty("robot.host", "127.0.0.1"));
            robotConfig.setRobotport(8004);
            robotConfig.setCharset("GBK");
            robotDAO = (IRobotDAO) ctx.getBean("robotDAO");
            // The config object is passed only after all four overrides have been applied to it.
            robotDAO.setRobotConfig(robotConfig);
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * Prints an empty line so the output of consecutive tests stays separated.
     */
    public void tearDown() throws Exception {
        System.out.println("");
    }

    public void testDownloadConfig() {
        try {
            String bean = robotDAO.downloadConfig();
            System.out.println("testDownloadConfig " + bean);
            // Any non-null download passes; its content is not checked here.
            assertNotNull(bean);
            assertTrue(true);
        } catch (Exception e) {
            // AssertionFailedError is an Error, not an Exception, so failed assertions inside the
            // try escape this catch. Only exceptions land here, including a NullPointerException
            // when setUp left robotDAO null, and each one becomes a failure.
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testGetRegisteredRdb() {
        try {
            String[] bean = robotDAO.getRegisteredRdb();
            for (int i = 0; i < bean.length; i++) {
                System.out.println("testGetRegisteredRdb " + bean[i]);
            }
            // Passes only if the exact string 5 is one of the entries; a null array throws on the
            // length access in the loop and fails through the catch.
            assertTrue(java.util.Arrays.asList(bean).contains("5"));
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testGetLoadedRdb() {
        try {
            String[] bean = robotDAO.getLoadedRdb();
            for (int i = 0; i < bean.length; i++) {
                System.out.println("testGetLoadedRdb " + bean[i]);
            }
            // Same membership check as above, but for the string 0.
            assertTrue(java.util.Arrays.asList(bean).contains("0"));
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testGetTaskList() {
        try {
            // Uses the same download as testDownloadConfig, but fails if the text contains the
            // literal marker <INFO>.
            String bean = robotDAO.downloadConfig();
            System.out.println("testGetTaskList " + bean);
            assertFalse(bean.contains("<INFO>"));
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testGetTaskStatus() {
        try {
            String[] bean = robotDAO.getTaskStatus();
            for (int i = 0; i < bean.length; i++) {
                System.out.println("testGetTaskStatus " + bean[i]);
            }
            // The flat array must hold whole groups of four entries: 8 entries pass, while 7 leave
            // a remainder of 3 and fail; an empty array also passes.
            assertEquals(0, bean.length % 4);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testGetWorkPathr() {
        try {
            String bean = robotDAO.getWorkPath();
            System.out.println("testDownloadWorkDir " + bean);
            // A null path throws on length() and fails through the catch; an empty one fails the
            // assertion.
            assertTrue(bean.length() > 0);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testGetLogConfig() {
        try {
            String[] bean = robotDAO.getLogConfig();
            for (int i = 0; i < bean.length; i++) {
                System.out.println("testGetLogConfig " + bean[i]);
            }
            // Exactly five entries are required, no more and no fewer.
            assertEquals(5, bean.length);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testLoginDb() {
        try {
            // A DbParams with default field values is sent as is; the only requirement is a
            // non-empty reply.
            DbParams dbParams = new DbParams();
            String bean = robotDAO.loginDb(dbParams);
            System.out.println("testLoginDb " + bean);
            assertTrue(bean.length() > 0);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testGetDatabase() {
        try {
            DbParams dbParams = new DbParams();
            String[] bean = robotDAO.getDatabase(dbParams);
            for (int i = 0; i < bean.length; i++) {
                System.out.println("testGetDatabase " + bean[i]);
            }
            // With default parameters no databases are expected, so any returned entry fails the
            // test.
            assertEquals(0, bean.length);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testGetView() {
        try {
            DbParams dbParams = new DbParams();
            String[] bean = robotDAO.getView(dbParams);
            for (int i = 0; i < bean.length; i++) {
                System.out.println("testGetView " + bean[i]);
            }
            // Same expectation of an empty result for default parameters as the database listing;
            // the table, column, user and virtual view listings below follow it too.
            assertEquals(0, bean.length);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testGetTable() {
        try {
            DbParams dbParams = new DbParams();
            String[] bean = robotDAO.getTable(dbParams);
            for (int i = 0; i < bean.length; i++) {
                System.out.println("testGetTable " + bean[i]);
            }
            assertEquals(0, bean.length);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testGetViewTable() {
        try {
            DbParams dbParams = new DbParams();
            String[] bean = robotDAO.getViewTable(dbParams);
            for (int i = 0; i < bean.length; i++) {
                System.out.println("testGetTable " + bean[i]);
            }
            assertEquals(0, bean.length);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }

    }

    public void testGetTableColumn() {
        try {
            DbParams dbParams = new DbParams();
            String[] bean = robotDAO.getTableColumn(dbParams);
            for (int i = 0; i < bean.length; i++) {
                System.out.println("testGetTableColumn " + bean[i]);
            }
            assertEquals(0, bean.length);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }

    }

    public void testGetViewColumn() {
        try {
            DbParams dbParams = new DbParams();
            String[] bean = robotDAO.getViewColumn(dbParams);
            for (int i = 0; i < bean.length; i++) {
                System.out.println("testGetViewColumn " + bean[i]);
            }
            assertEquals(0, bean.length);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testGetTrsUser() {
        try {
            DbParams dbParams = new DbParams();
            String[] bean = robotDAO.getTrsUser(dbParams);
            for (int i = 0; i < bean.length; i++) {
                System.out.println("testGetTrsUser " + bean[i]);
            }
            assertEquals(0, bean.length);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }

    }

    public void testCreateTrsDatabase() {
        try {
            DbParams dbParams = new DbParams();
            // An empty field list is passed, and the reply must still be a non-empty string.
            List<FieldData2> fieldData2 = new ArrayList<FieldData2>();
            String bean = robotDAO.createTrsDatabase(dbParams, fieldData2);
            System.out.println("testCreateTrsDatabase " + bean);
            assertTrue(bean.length() > 0);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testGetVirtualView() {
        try {
            DbParams dbParams = new DbParams();
            String[] bean = robotDAO.getVirtualView(dbParams);
            for (int i = 0; i < bean.length; i++) {
                System.out.println("testGetTrsUser " + bean[i]);
            }
            assertEquals(0, bean.length);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }

    }

    public void testGetVirtualViewBkserver() {
        try {
            DbParams dbParams = new DbParams();
            String[] bean = robotDAO.getVirtualViewBkserver(dbParams);
            for (int i = 0; i < bean.length; i++) {
                System.out.println("testGetTrsUser " + bean[i]);
            }
            assertEquals(0, bean.length);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    /**
     * No task "11" exists on the robot, so the return code is non-zero.
     */
    public void testRun() {
        try {
            String taskName = "11";
            // The int result is ignored and the status is read back through getReturnCode, so this
            // test depends on the DAO keeping the code of its last call until that read.
            robotDAO.run(taskName);
            System.out.println("testStop " + taskName);
            assertTrue(robotDAO.getReturnCode() != 0);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testStop() {
        try {
            String taskName = "11";
            robotDAO.stop(taskName);
            System.out.println("testStop " + taskName);
            // Relies on the same read-back of the last status as testRun.
            assertTrue(robotDAO.getReturnCode() != 0);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testAdd() {
        try {
            // Feeds the robot's own downloaded config back to add, and a non-zero code is required
            // for it.
            String config = robotDAO.downloadConfig();
            // The int result is boxed into an Integer and unboxed again by the != 0 comparison, so
            // the check is numeric.
            Integer b = robotDAO.add(config);
            System.out.println("testAdd " + b);
            assertTrue(b != 0);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testEdit() {
        try {
            String oldTaskName = "oldTaskName";
            String config = robotDAO.downloadConfig();
            // The name oldTaskName is not expected to exist, so a non-zero code is required.
            Integer b = robotDAO.edit(oldTaskName, config);
            System.out.println("testEdit " + b);
            assertTrue(b != 0);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testDelete() {
        try {
            String taskName = "taskName";
            // Deleting the name taskName must also give a non-zero code.
            Integer b = robotDAO.delete(taskName);
            System.out.println("testDelete " + b);
            assertTrue(b != 0);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testSetWatchConfig() {
        try {
            // An empty watch format must be accepted with code 0.
            Integer bean = robotDAO.setWatchConfig("");
            System.out.println("testSetWatchConfig " + bean);
            assertEquals(0, bean.intValue());
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testSetLogConfig() {
        try {
            LogConfig logConfig = new LogConfig();
            // A LogConfig with default field values must be accepted with code 0.
            Integer bean = robotDAO.setLogConfig(logConfig);
            System.out.println("testSetLogConfig " + bean);
            assertEquals(0, bean.intValue());
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testGetLogNow() {
        try {
            String[] bean = robotDAO.getLogNow();
            for (int i = 0; i < bean.length; i++) {
                System.out.println("testGetLogNow " + bean[i]);
            }
            // Entries are expected in pairs: an odd count fails, and an empty array passes.
            assertEquals(0, bean.length % 2);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testCheckRegex() {
        try {
            // The lazy .*? stops at the first >, so under Java regex rules the pattern matches <a
            // href=adasdsa> in the content; the robot must answer 0 for this pair.
            String regex = "<a href.*?>";
            String content = "<a href=adasdsa>aaaaa</a>";
            Integer bean = robotDAO.checkRegex(regex, content);
            System.out.println("testCheckRegex " + bean);
            assertEquals(0, bean.intValue());
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testCheckBkserver() {
        try {
            DbParams dbParams = new DbParams();
            Integer bean = robotDAO.checkBkserver(dbParams);
            System.out.println("testCheckBkserver " + bean);
            // With default DbParams the check must return a non-zero code.
            assertTrue(bean != 0);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testLoginFtp() {
        try {
            FtpConfig ftpConfig = new FtpConfig();
            // The host comes from -Dftp.host with a local default, while the port 8080 and the
            // user are fixed; the login must return a non-zero code.
            ftpConfig.setFtp_server(System.getProperty("ftp.host", "127.0.0.1"));
            ftpConfig.setFtp_port(8080);
            ftpConfig.setFtp_user("demo");
            ftpConfig.setFtp_password("<ftp-password>");
            Integer bean = robotDAO.loginFtp(ftpConfig);
            System.out.println("testLoginFtp " + bean);
            assertTrue(bean != 0);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testCreateFolder() {
        try {
            // The doubled backslashes are Java escapes, so the call receives a Windows-style path
            // with single backslashes; creating it must return 0.
            String folder = "c:\\sdfsdfsfsdsdf\\1288123213";
            Integer bean = robotDAO.createFolder(folder);
            System.out.println("testCreateFolder " + bean);
            assertEquals(0, bean.intValue());
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testGetServerTime() {
        try {
            String bean = robotDAO.getServerTime();
            System.out.println("testGetServerTime " + bean);
            // The reply is parsed as whole seconds and compared with local time in seconds. A
            // reply of 500 against 441 differs by 59 and passes, while 500 against 440 differs by
            // 60 and fails; a non-numeric reply throws NumberFormatException and fails through the
            // catch.
            assertTrue(Math.abs(Long.parseLong(bean) - System.currentTimeMillis() / 1000) < 60);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

    public void testGetMachineCode() {
        try {
            String bean = robotDAO.getMachineCode();
            System.out.println("testGetServerMac " + bean);
            // Only a non-empty code is required; its format is not checked.
            assertTrue(bean.length() > 0);
            assertTrue(true);
        } catch (Exception e) {
            System.out.println(e);
            assertTrue(false);
        }
    }

}
