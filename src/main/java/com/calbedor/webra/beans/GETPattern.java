package com.calbedor.webra.beans;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * 从URLFILTER_FILE(每行一个不良URL)读取URL过滤表达式：每PATTERN_NUM个URL合成一个表达式，
 * 装入当前未使用的一批后切换USE_WHICH_PATTERN；文件修改后每分钟内重新装入
 */
public class GETPattern extends Thread {
	private static Logger logger = Logger.getLogger("dyf.com.trs.webra.beans.GETPattern");
	private long lastModified = 0L;

	public GETPattern() {
		setDaemon(true);
	}

	public void run() {
		while (true) {
			try {
				File file = new File(URLFilter.URLFILTER_FILE);
				if (file.isFile() && file.lastModified() != lastModified) {
					lastModified = file.lastModified();
					ArrayList<Pattern> patterns = load(file);
					if (URLFilter.USE_WHICH_PATTERN == 2) {
						URLFilter.URL_PATTERN_1 = patterns;
						URLFilter.USE_WHICH_PATTERN = 1;
					} else {
						URLFilter.URL_PATTERN_2 = patterns;
						URLFilter.USE_WHICH_PATTERN = 2;
					}
					logger.info("装入URL过滤表达式" + patterns.size() + "个");
				}
				sleep(60000);
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				logger.error("读取URL过滤文件出错:" + e);
			}
		}
	}

	static ArrayList<Pattern> load(File file) throws Exception {
		ArrayList<Pattern> patterns = new ArrayList<Pattern>();
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			StringBuffer sb = new StringBuffer();
			int n = 0;
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0)
					continue;
				sb.append(n == 0 ? "" : "|").append(Pattern.quote(line));
				if (++n >= URLFilter.PATTERN_NUM) {
					patterns.add(Pattern.compile("(" + sb + ")"));
					sb.setLength(0);
					n = 0;
				}
			}
			if (n > 0)
				patterns.add(Pattern.compile("(" + sb + ")"));
		} finally {
			br.close();
		}
		return patterns;
	}
}
