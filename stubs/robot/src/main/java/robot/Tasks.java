/*
 * Stand-in for the real robot (a collection server), used to run and test the console.
 * 替身机器人的任务：任务配置存于工作目录的 agent.xml（<INFO> 下每个任务一个 <REC>，即控制台
 * ConfigHelper 写出的形式）；状态、运行次数、下次运行时间与当前日志只在内存中。不采集数据。
 */
package robot;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

import robot.Robot.Fail;

class Tasks {

	private final File file;
	private final Document doc;
	/** 任务名 → {状态 0 停止/1 运行, 下次运行时间（秒）, 已运行次数} */
	private final Map<String, long[]> state = new HashMap<>();
	/** 当前日志：{级别, 行}，最多 200 行 */
	private final LinkedList<String[]> log = new LinkedList<>();

	Tasks(File work) throws DocumentException {
		file = new File(work, "agent.xml");
		doc = file.exists() ? new SAXReader().read(file) : DocumentHelper.createDocument(DocumentHelper.createElement("INFO"));
		for (Element r : recs()) {
			state.put(name(r), new long[] { 0, next(r), 0 });
		}
	}

	@SuppressWarnings("unchecked")
	private List<Element> recs() {
		return doc.getRootElement().elements("REC");
	}

	private static String name(Element r) {
		String n = r.elementTextTrim("task_name");
		return n == null ? "" : n;
	}

	private static int num(Element r, String tag) {
		String v = r.elementTextTrim(tag);
		return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
	}

	/**
	 * 下次运行时间（秒）：间隔运行（run_policy 1）为现在加 run_interval 秒；每天（2）为现在之后的第一个
	 * run_date_time（零点后的秒数）；每周（3）为现在之后第一个星期 run_weekday（0 为星期日，同运行计划页）
	 * 的 run_week_time 秒；手动（0）为 0
	 */
	private static long next(Element r) {
		long now = System.currentTimeMillis() / 1000;
		int policy = num(r, "run_policy");
		if (policy == 1) {
			return now + num(r, "run_interval");
		}
		if (policy != 2 && policy != 3) {
			return 0;
		}
		int time = num(r, policy == 2 ? "run_date_time" : "run_week_time");
		Calendar c = Calendar.getInstance();
		if (policy == 3) {
			c.add(Calendar.DAY_OF_MONTH, (num(r, "run_weekday") + Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK) + 7) % 7);
		}
		c.set(Calendar.HOUR_OF_DAY, time / 3600);
		c.set(Calendar.MINUTE, time / 60 % 60);
		c.set(Calendar.SECOND, time % 60);
		c.set(Calendar.MILLISECOND, 0);
		if (c.getTimeInMillis() / 1000 <= now) {
			c.add(Calendar.DAY_OF_MONTH, policy == 2 ? 1 : 7);
		}
		return c.getTimeInMillis() / 1000;
	}

	private Element find(String n) {
		for (Element r : recs()) {
			if (name(r).equals(n)) {
				return r;
			}
		}
		return null;
	}

	private Element need(String n) throws Fail {
		Element r = find(n);
		if (r == null) {
			throw new Fail(1, "没有任务 [" + n + "]");
		}
		return r;
	}

	/** 解析控制台发来的 <INFO> 文档，返回其中的 <REC> */
	@SuppressWarnings("unchecked")
	private static List<Element> parse(String xml) throws Fail {
		Element root;
		try {
			root = DocumentHelper.parseText(xml).getRootElement();
		} catch (DocumentException e) {
			throw new Fail(2, "任务配置不是有效的XML：" + e.getMessage());
		}
		List<Element> l = new ArrayList<>(root.elements("REC"));
		if (!root.getName().equals("INFO") || l.isEmpty()) {
			throw new Fail(2, "任务配置中没有任务（应为 <INFO> 下的 <REC>）");
		}
		for (Element r : l) {
			if (name(r).isEmpty()) {
				throw new Fail(2, "任务配置缺少任务名 task_name");
			}
		}
		return l;
	}

	private void save() throws Exception {
		OutputFormat format = new OutputFormat();
		format.setEncoding("GB18030");
		try (OutputStream out = new FileOutputStream(file)) {
			XMLWriter w = new XMLWriter(out, format);
			w.write(doc);
			w.flush();
		}
	}

	/** 一行日志：时间（到毫秒）与四个空格共 27 个字符，其后为内容，如控制台的 getLogNow 所读 */
	private void log(int level, String line) {
		String l = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + "    " + line;
		System.out.println(l);
		log.add(new String[] { String.valueOf(level), l });
		if (log.size() > 200) {
			log.removeFirst();
		}
	}

	synchronized String config() {
		StringBuilder b = new StringBuilder();
		for (Element r : recs()) {
			b.append(r.asXML()).append("\r\n");
		}
		return b.toString();
	}

	synchronized List<String> status() {
		List<String> l = new ArrayList<>();
		for (Element r : recs()) {
			long[] s = state.get(name(r));
			l.add(name(r));
			for (long v : s) {
				l.add(String.valueOf(v));
			}
		}
		return l;
	}

	synchronized List<String> log() {
		List<String> l = new ArrayList<>();
		for (String[] e : log) {
			l.add(e[0]);
			l.add(e[1]);
		}
		return l;
	}

	synchronized void add(String xml) throws Exception {
		List<Element> l = parse(xml);
		Set<String> names = new HashSet<>();
		for (Element r : l) {
			if (find(name(r)) != null || !names.add(name(r))) {
				throw new Fail(1, "任务名重复 [" + name(r) + "]");
			}
		}
		for (Element r : l) {
			doc.getRootElement().add(r.detach());
			state.put(name(r), new long[] { 0, next(r), 0 });
			log(0, "新建立任务 [" + name(r) + "]");
		}
		save();
	}

	@SuppressWarnings("unchecked")
	synchronized void edit(String old, String xml) throws Exception {
		Element o = need(old);
		Element r = parse(xml).get(0);
		String n = name(r);
		if (!n.equals(old) && find(n) != null) {
			throw new Fail(1, "任务名重复 [" + n + "]");
		}
		List<Object> content = doc.getRootElement().content();
		content.set(content.indexOf(o), r.detach());
		long[] s = state.remove(old);
		s[1] = next(r);
		state.put(n, s);
		log(0, "修改任务 [" + n + "]");
		save();
	}

	synchronized void delete(String n) throws Exception {
		need(n).detach();
		state.remove(n);
		log(0, "删除任务 [" + n + "]");
		save();
	}

	synchronized void run(String n) throws Fail {
		Element r = need(n);
		long[] s = state.get(n);
		s[0] = 1;
		s[1] = next(r);
		s[2]++;
		log(0, "线程号：" + Thread.currentThread().getId() + "    任务名：" + n + "    开始执行任务，第" + s[2] + "次");
	}

	synchronized void stop(String n) throws Fail {
		need(n);
		long[] s = state.get(n);
		s[0] = 0;
		s[1] = 0;
		log(0, "结束执行任务 [" + n + "]    任务已停止，共运行" + s[2] + "次");
	}
}
