/*
 * Stand-in for the real robot (a collection server), used to run and test the console.
 * 替身机器人：代替真正的机器人（采集服务器）供控制台运行和测试，不采集数据。
 *
 * Listens on 127.0.0.1 (port: first argument or -Drobot.port, default 8004; work folder: second
 * argument or -Drobot.work, default stubs/robot/work). One request per connection, big-endian:
 * request = int command, int n, n x text; reply = int code, text log, int n, n x text;
 * text = int byte length + GB18030 bytes. Tasks: Tasks; databases: Db.
 */
package robot;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Robot {

	static final Charset CS = Charset.forName("GB18030");

	/** 命令失败：返回码与原因 */
	static class Fail extends Exception {
		final int code;

		Fail(int code, String log) {
			super(log);
			this.code = code;
		}
	}

	final File work;
	final Tasks tasks;
	volatile boolean extLoaded;

	Robot(File work) throws Exception {
		this.work = work;
		work.mkdirs();
		tasks = new Tasks(work);
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("robot.port", "8004"));
		Robot robot = new Robot(new File(args.length > 1 ? args[1]
				: System.getProperty("robot.work", "stubs/robot/work")).getAbsoluteFile());
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("robot stand-in on 127.0.0.1:" + port + ", work folder " + robot.work);
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> robot.serve(socket)).start();
		}
	}

	void serve(Socket socket) {
		int cmd = 0;
		try (Socket s = socket) {
			s.setSoTimeout(60000);
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			cmd = in.readInt();
			String[] a = new String[in.readInt()];
			for (int i = 0; i < a.length; i++) {
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				a[i] = new String(b, CS);
			}
			int code = 0;
			String log = "";
			List<String> out;
			try {
				out = handle(cmd, a);
			} catch (Fail f) {
				code = f.code;
				log = f.getMessage();
				out = Collections.emptyList();
			} catch (Exception e) {
				code = 1;
				log = e.toString();
				out = Collections.emptyList();
			}
			DataOutputStream o = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			o.writeInt(code);
			text(o, log);
			o.writeInt(out.size());
			for (String t : out) {
				text(o, t);
			}
			o.flush();
		} catch (IOException e) {
			if (cmd != 0) { // 0：只连接不发送的探测
				System.err.println("command " + cmd + ": " + e);
			}
		}
		if (cmd == 501) {
			System.out.println("exit on command 501");
			System.exit(0);
		}
	}

	static void text(DataOutputStream o, String t) throws IOException {
		byte[] b = t.getBytes(CS);
		o.writeInt(b.length);
		o.write(b);
	}

	/** 第 i 个参数，缺少时为空串 */
	static String arg(String[] a, int i) {
		return i < a.length ? a[i] : "";
	}

	static List<String> list(String... s) {
		return new ArrayList<>(Arrays.asList(s));
	}

	List<String> handle(int cmd, String[] a) throws Exception {
		switch (cmd) {
		case 101:
		case 102:
			return list("0", "5");
		case 103:
			return list(tasks.config());
		case 104:
			return tasks.status();
		case 105:
			return list(work.getPath());
		case 106:
			return logConfig();
		case 201:
			return list(Db.login(a));
		case 202: case 203: case 204: case 205: case 206: case 207: case 208: case 210: case 211:
			return Db.query(cmd, a);
		case 209:
			return list(Db.create(a));
		case 301:
			tasks.run(arg(a, 0));
			break;
		case 302:
			tasks.stop(arg(a, 0));
			break;
		case 303:
			tasks.add(arg(a, 0));
			break;
		case 304:
			tasks.edit(arg(a, 0), arg(a, 1));
			break;
		case 305:
			tasks.delete(arg(a, 0));
			break;
		case 306:
			Files.write(new File(work, "watch.txt").toPath(), arg(a, 0).getBytes(CS));
			break;
		case 307:
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < 5; i++) {
				b.append(Integer.parseInt(arg(a, i).trim())).append(' ');
			}
			Files.write(new File(work, "logconfig.txt").toPath(), b.toString().trim().getBytes(CS));
			break;
		case 308:
			return tasks.log();
		case 401:
			try {
				if (!Pattern.compile(arg(a, 0)).matcher(arg(a, 1)).find()) {
					throw new Fail(1, "正则表达式在内容中没有匹配");
				}
			} catch (PatternSyntaxException e) {
				throw new Fail(2, "正则表达式错误：" + e.getMessage());
			}
			break;
		case 402:
			Db.check(a);
			break;
		case 403:
			ftp(arg(a, 0), arg(a, 1), arg(a, 2), arg(a, 3));
			break;
		case 404:
			File dir = new File(arg(a, 0));
			try {
				Files.createDirectories((dir.isAbsolute() ? dir : new File(work, arg(a, 0))).toPath());
			} catch (IOException | RuntimeException e) {
				throw new Fail(1, "创建文件夹失败：" + e);
			}
			break;
		case 405:
			return list(String.valueOf(System.currentTimeMillis() / 1000));
		case 501:
			break;
		case 502:
			extLoaded = true;
			return list("扩展组件已加载");
		case 504:
			return list(machineCode());
		case 505:
			return list(extLoaded ? "1" : "0");
		case 509:
			return list("robot stand-in 1.0");
		default:
			throw new Fail(1, "未知命令：" + cmd);
		}
		return list();
	}

	/** 日志配置：log_size（字节）、bak_span、bak_count、log_type、output_type */
	List<String> logConfig() throws IOException {
		File f = new File(work, "logconfig.txt");
		return list((f.exists() ? new String(Files.readAllBytes(f.toPath()), CS) : "10485760 1 5 0 0").trim()
				.split("\\s+"));
	}

	/** 真实的 FTP 登录：读欢迎信息，USER，PASS */
	static void ftp(String host, String port, String user, String password) throws Fail {
		String where = host + ":" + port;
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(host, port.isEmpty() || port.equals("0") ? 21 : Integer.parseInt(port)),
					5000);
			s.setSoTimeout(10000);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), CS));
			Writer out = new OutputStreamWriter(s.getOutputStream(), CS);
			String r = reply(in);
			if (r.startsWith("220")) {
				out.write("USER " + user + "\r\n");
				out.flush();
				r = reply(in);
				if (r.startsWith("331")) {
					out.write("PASS " + password + "\r\n");
					out.flush();
					r = reply(in);
				}
				if (r.startsWith("230") || r.startsWith("202")) {
					out.write("QUIT\r\n");
					out.flush();
					return;
				}
			}
			throw new Fail(2, "FTP服务器 " + where + " 拒绝登录：" + r);
		} catch (IOException | IllegalArgumentException e) {
			throw new Fail(1, "无法连接FTP服务器 " + where + "：" + e);
		}
	}

	/** 读一条 FTP 应答（多行应答取最后一行） */
	static String reply(BufferedReader in) throws IOException {
		String line = in.readLine();
		if (line != null && line.length() > 3 && line.charAt(3) == '-') {
			String end = line.substring(0, 3) + " ";
			while (line != null && !line.startsWith(end)) {
				line = in.readLine();
			}
		}
		if (line == null) {
			throw new EOFException("连接已关闭");
		}
		return line;
	}

	/** 机器码：本机主机名与各网卡 MAC 地址的摘要 */
	static String machineCode() throws Exception {
		TreeSet<String> macs = new TreeSet<>();
		for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			if (n.getHardwareAddress() != null) {
				macs.add(Arrays.toString(n.getHardwareAddress()));
			}
		}
		byte[] d = MessageDigest.getInstance("MD5").digest(
				(InetAddress.getLocalHost().getHostName() + macs).getBytes(CS));
		return String.format("%032X", new BigInteger(1, d));
	}
}
