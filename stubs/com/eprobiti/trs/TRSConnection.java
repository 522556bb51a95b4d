// Stand-in for com.eprobiti.trs.TRSConnection, the client of the TRS full-text server. It works
// in-process over TRSStore: a server is the folder <trs.store.dir>/<host>_<port>; a server is
// down (connect fails, isValid is false) while a file named "down" is in that folder. Back
// servers of a cluster are listed in its "cluster.txt" ("id name host port" lines); server
// settings (initConfig/setConfig) are kept in its "server.properties".
package com.eprobiti.trs;

import java.io.*;
import java.util.*;

public class TRSConnection {
	private static int charset = 0;
	private File server;
	private String host, port;
	private boolean extendSynonyms;
	private int estimateStops = Integer.MAX_VALUE;
	private Properties config;

	public static int getCharset(boolean client) {
		return charset;
	}

	/** 3 = UTF-8; anything else reads load files as GBK. */
	public static void setCharset(int cs, boolean client) {
		charset = cs;
	}

	static String charsetName() {
		return charset == 3 ? "UTF-8" : "GBK";
	}

	public void connect(String host, String port, String user, String pwd) throws TRSException {
		if (host == null || host.trim().length() == 0)
			throw new TRSException(9001, "没有指定服务器");
		File dir = TRSStore.serverDir(host.trim(), port == null ? "" : port.trim());
		if (new File(dir, "down").exists())
			throw new TRSException(9002, "无法连接服务器 " + host + ":" + port);
		dir.mkdirs();
		this.host = host.trim();
		this.port = port == null ? "" : port.trim();
		this.server = dir;
	}

	/** Takes up a session by its licence code; the stand-in keeps no sessions, so it logs in again. */
	public boolean reconnect(String host, String port, String licenseCode) throws TRSException {
		connect(host, port, "", "");
		return true;
	}

	public boolean isValid() {
		return server != null && !new File(server, "down").exists();
	}

	public void close() {
		server = null;
	}

	File server() throws TRSException {
		if (server == null)
			throw new TRSException(9003, "连接未建立");
		return server;
	}

	String host() {
		return host;
	}

	public TRSBackGroupInfo[] getBackInfos(String group, int type) throws TRSException {
		File f = new File(server(), "cluster.txt");
		if (!f.exists())
			return null;
		List<TRSBackServerInfo> list = new ArrayList<TRSBackServerInfo>();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
				String[] p = line.trim().split("\\s+");
				if (p.length < 4)
					continue;
				TRSBackServerInfo s = new TRSBackServerInfo();
				s.ID = Long.parseLong(p[0]);
				s.Name = p[1];
				s.AccessAddress = p[2];
				s.AccessPort = p[3];
				list.add(s);
			}
			br.close();
		} catch (IOException e) {
			throw new TRSException(9004, e.toString());
		}
		return new TRSBackGroupInfo[] { new TRSBackGroupInfo(list.toArray(new TRSBackServerInfo[list.size()])) };
	}

	public void initConfig() throws TRSException {
		config = new Properties();
		File f = new File(server(), "server.properties");
		try {
			if (f.exists()) {
				InputStream in = new FileInputStream(f);
				config.load(in);
				in.close();
			}
		} catch (IOException e) {
			throw new TRSException(9004, e.toString());
		}
	}

	public void setIntConfig(String name, int value) throws TRSException {
		if (config == null)
			initConfig();
		config.setProperty(name, String.valueOf(value));
	}

	public void setConfig() throws TRSException {
		try {
			OutputStream out = new FileOutputStream(new File(server(), "server.properties"));
			config.store(out, null);
			out.close();
		} catch (IOException e) {
			throw new TRSException(9004, e.toString());
		}
	}

	/** Option 1 extends search words with their synonyms from SYNONYM_GB; other options are not supported. */
	public void setAutoExtend(String a, String b, String c, int option) {
		if ((option & 1) != 0)
			extendSynonyms = true;
	}

	/** ESTIMATESTOPS caps the number of records a search returns. */
	public void SetExtendOption(String name, String value) {
		if ("ESTIMATESTOPS".equalsIgnoreCase(name)) {
			try {
				estimateStops = Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
			}
		}
	}

	public TRSResultSet executeSelect(String db, String where, boolean relevance) throws TRSException {
		return executeSelect(db, where, relevance ? "relevance" : "", "", "", 0, 0, false);
	}

	/** Searches the listed databases/views (comma or ';' list; missing ones are skipped) and sorts. */
	public TRSResultSet executeSelect(String dbs, String where, String sort, String hint, String fields, int a, int b,
			boolean c) throws TRSException {
		final TRSQuery q = new TRSQuery(where, extendSynonyms ? synonyms() : null);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		synchronized (TRSStore.LOCK) {
			for (String db : dbs.split("[,;]")) {
				if (db.trim().length() == 0 || !TRSStore.exists(server(), db))
					continue;
				try {
					for (Map<String, String> rec : TRSStore.read(server(), db))
						if (q.root.match(rec))
							rows.add(rec);
				} catch (IOException e) {
					throw new TRSException(9004, e.toString());
				}
			}
		}
		if (sort != null && sort.trim().length() > 0) {
			final String[] keys = sort.trim().split("[,;]");
			if (keys.length == 1 && keys[0].trim().equalsIgnoreCase("LIFO")) {
				Collections.reverse(rows);
			} else {
				Collections.sort(rows, new Comparator<Map<String, String>>() {
					public int compare(Map<String, String> x, Map<String, String> y) {
						for (String k : keys) {
							k = k.trim();
							int r = 0;
							if (k.equalsIgnoreCase("relevance"))
								r = Double.compare(TRSResultSet.relevance(y, q), TRSResultSet.relevance(x, q));
							else if (k.length() > 1 && (k.charAt(0) == '-' || k.charAt(0) == '+')) {
								r = cmp(x, y, k.substring(1).toLowerCase());
								if (k.charAt(0) == '-')
									r = -r;
							} else if (k.length() > 0 && !k.equalsIgnoreCase("LIFO"))
								r = cmp(x, y, k.toLowerCase());
							if (r != 0)
								return r;
						}
						return 0;
					}
				});
			}
		}
		if (rows.size() > estimateStops)
			rows = new ArrayList<Map<String, String>>(rows.subList(0, estimateStops));
		return new TRSResultSet(rows, q);
	}

	private static int cmp(Map<String, String> x, Map<String, String> y, String f) {
		String a = x.get(f) == null ? "" : x.get(f), b = y.get(f) == null ? "" : y.get(f);
		return TRSQuery.compare(a, b);
	}

	/** Synonym groups: each word of a SYNONYM_GB record maps to the other words of its record. */
	private Map<String, List<String>> synonyms() throws TRSException {
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		try {
			for (Map<String, String> rec : TRSStore.read(server(), "SYNONYM_GB")) {
				String[] words = String.valueOf(rec.get("stm")).trim().split("[\\s;,]+");
				for (String w : words) {
					List<String> others = new ArrayList<String>(Arrays.asList(words));
					others.remove(w);
					map.put(w.toLowerCase(), others);
				}
			}
		} catch (IOException e) {
			throw new TRSException(9004, e.toString());
		}
		return map;
	}

	/** The distinct words of the database's records that match the word (% wildcards allowed). */
	public TRSResultSet executeSelectWord(String db, String field, String word) throws TRSException {
		String w = word == null ? "" : word.trim().replace('%', TRSQuery.WILD);
		TreeSet<String> found = new TreeSet<String>();
		try {
			for (Map<String, String> rec : TRSStore.read(server(), db))
				for (Map.Entry<String, String> e : rec.entrySet())
					if ((field == null || field.length() == 0 || field.equalsIgnoreCase(e.getKey()))
							&& !e.getKey().equals("dbname"))
						for (String token : e.getValue().trim().split("[\\s;,]+"))
							if (token.length() > 0 && TRSQuery.valueMatches(token, w))
								found.add(token);
		} catch (IOException e) {
			throw new TRSException(9004, e.toString());
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String t : found)
			rows.add(Collections.singletonMap("indexword", t));
		return new TRSResultSet(rows, null);
	}

	public TRSDataBase[] getDataBases(String name) throws TRSException {
		if (!TRSStore.exists(server(), name))
			return new TRSDataBase[0];
		return new TRSDataBase[] { new TRSDataBase(this, name) };
	}

	/** Dictionary databases (SYNONYM_GB, ANTONYM_GB, STOP_GB) exist on every server: made when absent. */
	public TRSDataBase[] getDataBases(String name, int type, int n) throws TRSException {
		if (!TRSStore.exists(server(), name))
			new TRSDataBase(this, name).create("");
		return getDataBases(name);
	}

	/** Views and databases share one name space in the stand-in. */
	public TRSView[] getViews(String name) throws TRSException {
		if (!TRSStore.exists(server(), name))
			return new TRSView[0];
		return new TRSView[] { new TRSView(this, name) };
	}

	public TRSFormat[] getFormats(String name) throws TRSException {
		return new TRSFormat[] { new TRSFormat("txt;htm;html;xml;csv") };
	}
}
