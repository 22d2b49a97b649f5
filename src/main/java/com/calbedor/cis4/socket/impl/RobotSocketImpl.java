/*
 * Implements IRobotSocket with a new TCP connection for each request. setCommand and setString
 * stage a command and its arguments in fields. getString, getStrings, getStream and getReturnCode
 * all go through send, which writes the request and reads the whole reply. send also stores the
 * reply's code and log and clears the staged state, so an instance holds one request at a time.
 */
package com.calbedor.cis4.socket.impl;

import com.calbedor.cis4.socket.IRobotSocket;
import com.calbedor.cis4.socket.config.RobotBean;
import com.calbedor.cis4.socket.config.RobotConfig;
import com.calbedor.cis4.util.ExceptionUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 机器人通信客户端：每个请求一次 TCP 连接。
 * 请求：int 命令，int n，n 段文本；应答：int 返回码，文本日志，int n，n 段文本；
 * 文本为 int 字节长度加按 RobotConfig.charset 编码的字节（大端序）。
 */
public class RobotSocketImpl implements IRobotSocket {

	private RobotConfig robotConfig;
	/**
	 * Null means nothing is staged. send resets it to null before connecting, so a later
	 * getReturnCode does not resend a request that failed.
	 */
	private Integer command;
	/**
	 * Arguments are kept in the order they are written to the socket.
	 */
	private List<String> args = new ArrayList<String>();
	private int returnCode;
	private String returnLog;

	public void setRobotConfig(RobotConfig robotConfig) {
		this.robotConfig = robotConfig;
	}

	public RobotBean getRobotParams() {
		return new RobotBean(robotConfig);
	}

	public void setCommand(int command) {
		this.command = command;
		// Clearing here drops arguments left over from a staged command that was never sent.
		this.args.clear();
	}

	public void setString(String value) {
		// Null becomes "" because writeText cannot encode null; the robot then receives an
		// argument of length 0.
		args.add(value == null ? "" : value);
	}

	public void setStream(String value) {
		// Streams use the same length-prefixed text form as strings.
		setString(value);
	}

	public String getString() throws ExceptionUtil {
		String[] data = send(true);
		// An empty reply list yields "" instead of an exception.
		return data.length > 0 ? data[0] : "";
	}

	public String[] getStrings() throws ExceptionUtil {
		return send(true);
	}

	public String getStream() throws ExceptionUtil {
		return getString();
	}

	public int getReturnCode() throws ExceptionUtil {
		// If a command is staged, it is sent, and a non-zero code is returned rather than thrown.
		// If nothing is staged, this returns the code of the last reply, or 0 before any reply.
		if (command != null) {
			send(false);
		}
		return returnCode;
	}

	public String getReturnLog() {
		return returnLog;
	}

	/** 发送待发的请求并读取应答；failOnCode 时非零返回码抛出异常 */
	private String[] send(boolean failOnCode) throws ExceptionUtil {
		if (command == null) {
			throw new ExceptionUtil(1, "没有待发送的命令！");
		}
		int cmd = command.intValue();
		// Cleared before any I/O, so each staged command is sent at most once, even when the
		// connection fails.
		command = null;
		String charset = robotConfig.getCharset();
		Socket socket = new Socket();
		try {
			// For example, a linkTimeout of 5 allows 5000 ms to connect.
			socket.connect(new InetSocketAddress(robotConfig.getRobothost(),
					robotConfig.getRobotport()), robotConfig.getLinkTimeout() * 1000);
			socket.setSoTimeout(robotConfig.getReadWriteTimeout() * 1000);
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
					socket.getOutputStream()));
			// Request layout: the command, the argument count, then each argument. For example,
			// command 7 with the arguments "a" and "bc" sends 7, 2, 1, 'a', 2, 'b', 'c', with the
			// ints in big-endian order.
			out.writeInt(cmd);
			out.writeInt(args.size());
			for (String arg : args) {
				writeText(out, arg, charset);
			}
			// The flush is required because the stream is buffered; without it, the robot would
			// wait for the request while this side waits for the reply.
			out.flush();
			DataInputStream in = new DataInputStream(new BufferedInputStream(
					socket.getInputStream()));
			// The code and log are stored before failOnCode is checked, so getReturnLog shows the
			// robot's message even when an exception follows.
			returnCode = in.readInt();
			returnLog = readText(in, charset);
			String[] data = new String[in.readInt()];
			for (int i = 0; i < data.length; i++) {
				data[i] = readText(in, charset);
			}
			// getString and getStrings call with failOnCode true; getReturnCode calls with false.
			if (failOnCode && returnCode != 0) {
				throw new ExceptionUtil(returnCode, returnLog);
			}
			return data;
		} catch (IOException e) {
			// Any I/O failure, such as a refused connection, a timeout or a reply cut short, is
			// reported as code 1, with the host and port in the message.
			returnCode = 1;
			returnLog = "与机器人(" + robotConfig.getRobothost() + ":"
					+ robotConfig.getRobotport() + ")通信失败：" + e;
			throw new ExceptionUtil(1, returnLog, e);
		} finally {
			// Arguments are cleared whether the exchange succeeded or not.
			args.clear();
			try {
				// Closing the socket also closes the data streams wrapped around it.
				socket.close();
			} catch (IOException e) {
				// 关闭失败不影响应答
			}
		}
	}

	private static void writeText(DataOutputStream out, String text, String charset)
			throws IOException {
		// The length is the encoded byte count, not the character count; two Chinese characters in
		// GBK give a length of 4.
		byte[] bytes = text.getBytes(charset);
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	private static String readText(DataInputStream in, String charset) throws IOException {
		int length = in.readInt();
		// A negative length is rejected before any buffer is allocated.
		if (length < 0) {
			throw new IOException("应答格式错误");
		}
		byte[] bytes = new byte[length];
		// readFully blocks until all the bytes arrive, and throws EOFException, which is an
		// IOException, if the stream ends early.
		in.readFully(bytes);
		return new String(bytes, charset);
	}
}
