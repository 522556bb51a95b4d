package com.calbedor.webra.beans;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * 把EXCLUDE_SEARCHWORD_PATH(目录或文件，每行一个检索词)中的词装入SearchHotspot.EXCLUDE_SEARCHWORD，
 * 每10分钟重新读取一次
 */
public class GetExcludeSearchWord extends Thread {
	private static Logger logger = Logger.getLogger("dyf.com.trs.webra.beans.GetExcludeSearchWord");

	public GetExcludeSearchWord() {
		setDaemon(true);
	}

	public void run() {
		while (true) {
			try {
				if (SearchHotspot.EXCLUDE_SEARCHWORD_PATH != null && SearchHotspot.EXCLUDE_SEARCHWORD_PATH.length() > 0) {
					File path = new File(SearchHotspot.EXCLUDE_SEARCHWORD_PATH);
					File[] files = path.isDirectory() ? path.listFiles() : new File[] { path };
					Hashtable<String, String> words = new Hashtable<String, String>();
					for (int i = 0; files != null && i < files.length; i++) {
						if (!files[i].isFile())
							continue;
						BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(files[i]), "UTF-8"));
						String line;
						while ((line = br.readLine()) != null)
							if (line.trim().length() > 0)
								words.put(line.trim(), line.trim());
						br.close();
					}
					SearchHotspot.EXCLUDE_SEARCHWORD = words;
				}
				sleep(600000);
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				logger.error("读取排除排行榜的检索词出错:" + e);
				try {
					sleep(600000);
				} catch (InterruptedException e1) {
					return;
				}
			}
		}
	}
}
