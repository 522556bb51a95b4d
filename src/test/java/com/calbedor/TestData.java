package com.calbedor;

import static com.calbedor.SearchTestSupport.rec;

/**
 * Records of two days on the classic server (queue 3, port 8888), loaded once.
 */
public final class TestData {
	public static final String PORT = "8888";
	private static boolean loaded;

	private TestData() {
	}

	public static synchronized void load() throws Exception {
		SearchTestSupport.init();
		if (loaded)
			return;
		loaded = true;
		SearchTestSupport.load(PORT, "TCF03_05",
				rec("dataid", "1772668800001", "prototype", "DATA_HTTP", "dbname", "TCF03_05", "capturetime", "2026.03.05 10:15:00",
						"srcip", "10.0.0.1", "dstip", "192.0.2.10", "deviceid", "7", "urlname", "www.example.org/news", "subject", "民族团结",
						"doccontent", "各民族团结一心，共同发展。Hello World (C++) edition", "category", "中国",
						"net_account", "alice@example.org", "simid", "s1", "reduant1", "1772668800001-TCF03_05-DATA_HTTP")
				+ rec("dataid", "1772668800002", "prototype", "DATA_HTTP", "dbname", "TCF03_05", "capturetime", "2026.03.05 11:20:00",
						"srcip", "10.0.0.2", "dstip", "192.0.2.11", "deviceid", "8",
						"urlname", "www.baidu.com/s?wd=%E5%A4%A9%E6%B0%94%E9%A2%84%E6%8A%A5", "subject", "search",
						"doccontent", "weather report page", "category", "美国", "simid", "s2",
						"reduant1", "1772668800002-TCF03_05-DATA_HTTP")
				+ rec("dataid", "1772668800004", "prototype", "DATA_HTTP", "dbname", "TCF03_05", "capturetime", "2026.03.05 11:40:00",
						"srcip", "10.0.0.3", "dstip", "192.0.2.11", "deviceid", "8",
						"urlname", "www.baidu.com/s?ie=utf-8&wd=%E5%A4%A9%E6%B0%94%E9%A2%84%E6%8A%A5", "subject", "search",
						"doccontent", "weather again", "category", "美国", "simid", "s2",
						"reduant1", "1772668800004-TCF03_05-DATA_HTTP"));
		SearchTestSupport.load(PORT, "ECF03_05",
				rec("dataid", "1772668800003", "prototype", "DATA_SMTP", "dbname", "ECF03_05", "capturetime", "2026.03.05 12:00:00",
						"srcip", "10.0.0.1", "sender", "bob@example.org", "subject", "meeting", "senddate", "2026.03.05 11:59:00",
						"doccontent", "receiver: carol@example.org\nhello team, the meeting moved", "category", "中国",
						"net_account", "bob", "simid", "s3", "reduant1", "1772668800003-ECF03_05-DATA_SMTP"));
		SearchTestSupport.load(PORT, "HCF03_06",
				rec("dataid", "1772755200005", "prototype", "DATA_WEBBBS", "dbname", "HCF03_06", "capturetime", "2026.03.06 09:00:00",
						"srcip", "10.0.0.4", "subject", "论坛", "doccontent", "论坛讨论：民族团结的话题", "category", "中国",
						"simid", "s4", "reduant1", "1772755200005-HCF03_06-DATA_WEBBBS"));
	}
}
