package com.calbedor;

import com.calbedor.webra.util.TRSPropertyConfiger;
import com.calbedor.webra.util.View_Loader;
import com.eprobiti.trs.TRSConnection;
import com.eprobiti.trs.TRSDataBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Properties;

/**
 * Settings for the search part's tests: the webapp's TRSConfig.properties with its folders moved
 * to a fresh temporary directory, the TRS and CKM stand-ins stored there too. Loaded once per JVM
 * because the part's classes read the settings when they load.
 */
public final class SearchTestSupport {
	public static final String HOST = "127.0.0.1";
	public static File DIR;

	private SearchTestSupport() {
	}

	public static synchronized void init() throws Exception {
		if (DIR != null)
			return;
		DIR = File.createTempFile("search-test", "");
		DIR.delete();
		DIR.mkdirs();
		System.setProperty("trs.store.dir", new File(DIR, "trs").getPath());
		System.setProperty("ckm.store.dir", new File(DIR, "ckm").getPath());
		Properties p = new Properties();
		FileInputStream in = new FileInputStream("src/main/webapp/WEB-INF/config/TRSConfig.properties");
		p.load(in);
		in.close();
		for (String key : p.stringPropertyNames())
			if (p.getProperty(key).startsWith("target/trs/"))
				p.setProperty(key, new File(DIR, p.getProperty(key).substring("target/trs/".length())).getPath());
		// a second server for queue 1, probed every second, for the failover test
		p.setProperty("1_ServerHost_1", HOST);
		p.setProperty("1_ServerPort_1", "8892");
		p.setProperty("1_UserName_1", "system");
		p.setProperty("1_PassWord_1", "manager");
		p.setProperty("Cluster_Monitor_Interval", "1");
		p.setProperty("Cluster_Error_Time", "1");
		File config = new File(DIR, "config");
		config.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(config, "TRSConfig.properties"));
		p.store(out, null);
		out.close();
		TRSPropertyConfiger.Init(config.getPath() + "/");
	}

	/**
	 * Loads TRS load-format text into a view of the server the way the archive loader does (View_Loader).
	 */
	public static long load(String port, String view, String trsText) throws Exception {
		TRSConnection conn = new TRSConnection();
		conn.connect(HOST, port, "system", "manager");
		if (conn.getViews(view).length == 0)
			new TRSDataBase(conn, view).create("");
		conn.close();
		File trs = File.createTempFile("load", ".trs", DIR);
		OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(trs), TRSConnection.getCharset(false) == 3 ? "UTF-8" : "GBK");
		w.write(trsText);
		w.close();
		File ok = new File(trs.getPath().replace(".trs", ".ok"));
		ok.createNewFile();
		View_Loader loader = new View_Loader(new String[] { HOST, port, "system", "manager", view });
		if (loader.load(ok.getPath()) != 0)
			throw new IllegalStateException("load failed: " + view);
		return loader.getSuccessNum();
	}

	/**
	 * A connection to the stand-in server of queue 1 (DataResultCaller_001) as the webapp's own
	 * TRSConfig.properties names it (the server the running webapp searches).
	 */
	public static TRSConnection connectToWebappQueueOneServer() throws Exception {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream("src/main/webapp/WEB-INF/config/TRSConfig.properties");
		p.load(in);
		in.close();
		TRSConnection conn = new TRSConnection();
		conn.connect(p.getProperty("1_ServerHost"), p.getProperty("1_ServerPort"), p.getProperty("1_UserName"),
				p.getProperty("1_PassWord"));
		return conn;
	}

	/**
	 * One record in TRS load format.
	 */
	public static String rec(String... fieldValues) {
		StringBuffer sb = new StringBuffer("<REC>\n");
		for (int i = 0; i + 1 < fieldValues.length; i += 2)
			sb.append("<" + fieldValues[i] + ">=" + fieldValues[i + 1] + "\n");
		return sb.toString();
	}
}
