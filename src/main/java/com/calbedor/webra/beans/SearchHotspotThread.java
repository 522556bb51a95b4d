package com.calbedor.webra.beans;

import com.calbedor.webra.datasource.TRSConnectionWrapper;
import com.calbedor.webra.util.Constants;
import com.calbedor.webra.util.TRSPropertyConfiger;
import com.calbedor.webra.util.TRSSearchHelper;
import com.eprobiti.trs.TRSConnection;
import com.eprobiti.trs.TRSResultSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;

import org.apache.log4j.Logger;

/**
 * 计算一个热点任务：从采集的搜索引擎URL(urlname)中取出检索词，按IP规则计数，
 * 写出总榜rank_all.xml与分时段榜rank_time.xml，出错时写error.txt，最后写hotspot.ok
 */
public class SearchHotspotThread extends Thread {
	private static Logger logger = Logger.getLogger("dyf.com.trs.webra.beans.SearchHotspotThread");
	private static final String DEFAULT_KEYS = "wd;word;q;query;keyword;kw";
	private String id, url, begin, end, serverType, state;
	private int interval, rankLength;

	public SearchHotspotThread(String id, String url, String begin, String end, int interval, int rankLength,
			String serverType, String state) {
		this.id = id;
		this.url = url;
		this.begin = begin;
		this.end = end;
		this.interval = interval <= 0 ? 1 : interval;
		this.rankLength = rankLength <= 0 ? 1 : rankLength;
		this.serverType = serverType;
		this.state = state;
	}

	public void run() {
		File dir = new File(SearchHotspot.PATH, id);
		try {
			SimpleDateFormat hour = new SimpleDateFormat("yyyyMMddHH");
			Date b = hour.parse(begin), e = hour.parse(end);
			List<Object[]> hits = collect(b, e);
			// 检索次数超过MAX_IP_TIMES的IP剔除；同一IP对同一词最多计IP_SEARCH_TIME次
			Map<String, Integer> ipTimes = new HashMap<String, Integer>();
			for (Object[] h : hits)
				ipTimes.put((String) h[0], ipTimes.containsKey(h[0]) ? ipTimes.get(h[0]) + 1 : 1);
			Map<String, Integer> ipWord = new HashMap<String, Integer>();
			long step = interval * 3600000L;
			int sections = (int) ((e.getTime() - b.getTime()) / step) + 1;
			final Map<String, int[]> counts = new HashMap<String, int[]>();
			for (Object[] h : hits) {
				if (ipTimes.get(h[0]) > SearchHotspot.MAX_IP_TIMES)
					continue;
				String key = h[0] + "\t" + h[1];
				int n = ipWord.containsKey(key) ? ipWord.get(key) : 0;
				if (n >= SearchHotspot.IP_SEARCH_TIME)
					continue;
				ipWord.put(key, n + 1);
				int s = (int) (((Long) h[2] - b.getTime()) / step);
				if (s < 0 || s >= sections)
					continue;
				if (!counts.containsKey(h[1]))
					counts.put((String) h[1], new int[sections + 1]);
				counts.get(h[1])[s]++;
				counts.get(h[1])[sections]++;
			}
			StringBuffer all = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n");
			for (String w : top(counts, sections)) {
				all.append("<hotspot><word>").append(esc(w)).append("</word><count><total>").append(counts.get(w)[sections]).append("</total>");
				for (int s = 0; s < sections; s++)
					all.append("<subsection><begin>").append(hour.format(new Date(b.getTime() + s * step))).append("</begin><end>")
							.append(hour.format(new Date(b.getTime() + (s + 1) * step))).append("</end><amount>").append(counts.get(w)[s]).append("</amount></subsection>");
				all.append("</count></hotspot>\n");
			}
			StringBuffer time = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n");
			for (int s = 0; s < sections; s++) {
				time.append("<subsection><begin>").append(hour.format(new Date(b.getTime() + s * step))).append("</begin><end>")
						.append(hour.format(new Date(b.getTime() + (s + 1) * step))).append("</end>");
				for (String w : top(counts, s))
					if (counts.get(w)[s] > 0)
						time.append("<hotspot><word>").append(esc(w)).append("</word><count>").append(counts.get(w)[s]).append("</count></hotspot>");
				time.append("</subsection>\n");
			}
			write(new File(dir, SearchHotspot.RESULT_FILE_NAME_1), all.append("</root>\n").toString());
			write(new File(dir, SearchHotspot.RESULT_FILE_NAME_2), time.append("</root>\n").toString());
		} catch (Exception ex) {
			logger.error("计算热点[" + id + "]出错:" + ex);
			try {
				write(new File(dir, SearchHotspot.ERROR_FILE_NAME), ex.toString());
			} catch (Exception e1) {
			}
		} finally {
			try {
				new File(dir, SearchHotspot.OK_FILE_NAME).createNewFile();
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * 按第index列的次数从多到少取前rankLength个词
	 */
	private List<String> top(final Map<String, int[]> counts, final int index) {
		List<String> words = new ArrayList<String>(counts.keySet());
		Collections.sort(words, new Comparator<String>() {
			public int compare(String a, String b) {
				int d = counts.get(b)[index] - counts.get(a)[index];
				return d != 0 ? d : a.compareTo(b);
			}
		});
		return words.size() > rankLength ? words.subList(0, rankLength) : words;
	}

	/**
	 * 检索时间段内访问热点站点的记录，返回{源IP, 检索词, 时间毫秒}
	 */
	private List<Object[]> collect(Date b, Date e) throws Exception {
		StringBuffer sites = new StringBuffer();
		if (url != null && url.trim().length() > 0) {
			for (String site : url.split(","))
				if (site.trim().length() > 0)
					sites.append(sites.length() > 0 ? " or " : "").append("'%").append(site.trim().replaceFirst("^\\w+://", "")).append("%'");
		} else {
			sites.append(SearchHotspot.HOTSPOT_URLS.replace("','", "' or '"));
		}
		SimpleDateFormat dot = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		String where = "urlname=(" + sites + ") and capturetime=between['" + dot.format(b) + "','"
				+ dot.format(new Date(e.getTime() + 3599000L)) + "']";
		StringBuffer dbs = new StringBuffer();
		if (Constants.isArchiveServerStandalone || !"2".equals(state)) {
			Calendar c = Calendar.getInstance();
			c.setTime(b);
			for (; !c.getTime().after(e); c.add(Calendar.DATE, 1))
				for (String t : new String[] { "ECF", "HCF", "TCF" })
					dbs.append(dbs.length() > 0 ? "," : "").append(t).append(TRSSearchHelper.getSpecificMonth(c.get(Calendar.MONTH) + 1))
							.append(c.get(Calendar.DATE) < 10 ? "_0" : "_").append(c.get(Calendar.DATE));
		} else {
			dbs.append("ARC_ECF,ARC_HCF,ARC_TCF");
		}
		List<Object[]> hits = new ArrayList<Object[]>();
		TRSConnection conn = new TRSConnectionWrapper().getTRSConnection(serverType, "");
		if (conn == null)
			throw new Exception("获取TRS数据库连接失败!");
		try {
			TRSResultSet rs = conn.executeSelect(dbs.toString(), where, "capturetime", "", "urlname,srcip,capturetime", 1, 115, false);
			for (int i = 0; i < rs.getRecordCount(); i++) {
				if (!rs.moveTo(0, i))
					continue;
				String word = searchWord(rs.getString("urlname"));
				if (word == null || excluded(word))
					continue;
				Date t = dot.parse(rs.getString("capturetime").replace('-', '.'));
				hits.add(new Object[] { rs.getString("srcip"), word, t.getTime() });
			}
		} finally {
			conn.close();
		}
		return hits;
	}

	private static boolean excluded(String word) throws Exception {
		int len = word.getBytes("GBK").length;
		return SearchHotspot.EXCLUDE_SEARCHWORD.containsKey(word) || len < SearchHotspot.WORD_MIN_LENGTH
				|| len > SearchHotspot.WORD_MAX_LENGTH;
	}

	/**
	 * URL中的检索词：参数名取站点规则的<rule>_KEY_REGEX，编码取<rule>_LANG_REGEX(默认UTF-8)
	 */
	static String searchWord(String urlname) {
		int q = urlname.indexOf('?');
		if (q < 0)
			return null;
		String keys = DEFAULT_KEYS, charset = "UTF-8";
		for (Map.Entry<String, String> e : SearchHotspot.URL_MAP.entrySet()) {
			if (urlname.indexOf(e.getKey()) != -1) {
				try {
					if (TRSPropertyConfiger.getProperty(e.getValue() + "_KEY_REGEX").length() > 0)
						keys = TRSPropertyConfiger.getProperty(e.getValue() + "_KEY_REGEX");
					if (TRSPropertyConfiger.getProperty(e.getValue() + "_LANG_REGEX").length() > 0)
						charset = TRSPropertyConfiger.getProperty(e.getValue() + "_LANG_REGEX").split(";")[0];
				} catch (Exception ex) {
				}
				break;
			}
		}
		List<String> names = Arrays.asList(keys.split(";"));
		for (String param : urlname.substring(q + 1).split("&")) {
			int p = param.indexOf('=');
			if (p > 0 && names.contains(param.substring(0, p))) {
				try {
					String word = URLDecoder.decode(param.substring(p + 1), charset).trim();
					return word.length() > 0 ? word : null;
				} catch (Exception ex) {
					return null;
				}
			}
		}
		return null;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		w.write(text);
		w.close();
	}
}
