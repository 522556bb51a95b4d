// Part of the in-process stand-in for the TRS full-text server client (com.eprobiti.trs):
// the record store. Each server (host_port) is a folder under the directory named by the system
// property "trs.store.dir" (default: <java.io.tmpdir>/trs-store); each database or view is a file
// <name>.trs in the TRS load format ("<REC>" then "<field>=value" lines), with its columns and
// column defaults in <name>.cols ("name=default" lines).
package com.eprobiti.trs;

import java.io.*;
import java.util.*;
import java.util.regex.Pattern;

final class TRSStore {
	static final Object LOCK = new Object();
	private static final Pattern FIELD_LINE = Pattern.compile("^<([A-Za-z0-9_]+)>=.*", Pattern.DOTALL);

	private TRSStore() {
	}

	static File serverDir(String host, String port) {
		String dir = System.getProperty("trs.store.dir");
		if (dir == null || dir.trim().length() == 0)
			dir = new File(System.getProperty("java.io.tmpdir"), "trs-store").getPath();
		return new File(dir, host + "_" + port);
	}

	static File dbFile(File server, String db) {
		return new File(server, db.trim().toUpperCase() + ".trs");
	}

	static File colFile(File server, String db) {
		return new File(server, db.trim().toUpperCase() + ".cols");
	}

	static boolean exists(File server, String db) {
		return dbFile(server, db).exists();
	}

	/** Reads TRS load-format text: a record starts at "<REC>", a field at "<name>=", other lines continue the field. */
	static List<Map<String, String>> parse(Reader in) throws IOException {
		List<Map<String, String>> recs = new ArrayList<Map<String, String>>();
		BufferedReader br = new BufferedReader(in);
		Map<String, String> rec = null;
		String field = null;
		String line;
		while ((line = br.readLine()) != null) {
			if (line.startsWith("\uFEFF"))
				line = line.substring(1);
			if (line.trim().equalsIgnoreCase("<REC>")) {
				rec = new LinkedHashMap<String, String>();
				recs.add(rec);
				field = null;
			} else if (rec != null && FIELD_LINE.matcher(line).matches()) {
				int p = line.indexOf(">=");
				field = line.substring(1, p).toLowerCase();
				rec.put(field, line.substring(p + 2));
			} else if (rec != null && field != null) {
				rec.put(field, rec.get(field) + "\n" + line);
			}
		}
		return recs;
	}

	static String format(Map<String, String> rec) {
		StringBuilder sb = new StringBuilder("<REC>\n");
		for (Map.Entry<String, String> e : rec.entrySet())
			sb.append('<').append(e.getKey()).append(">=").append(e.getValue() == null ? "" : e.getValue()).append('\n');
		return sb.toString();
	}

	static List<Map<String, String>> read(File server, String db) throws IOException {
		File f = dbFile(server, db);
		if (!f.exists())
			return new ArrayList<Map<String, String>>();
		Reader r = new InputStreamReader(new FileInputStream(f), "UTF-8");
		try {
			return parse(r);
		} finally {
			r.close();
		}
	}

	static void write(File server, String db, List<Map<String, String>> recs) throws IOException {
		server.mkdirs();
		Writer w = new OutputStreamWriter(new FileOutputStream(dbFile(server, db)), "UTF-8");
		try {
			for (Map<String, String> rec : recs)
				w.write(format(rec));
		} finally {
			w.close();
		}
	}

	/** Column name to default value, in column order. */
	static LinkedHashMap<String, String> columns(File server, String db) throws IOException {
		LinkedHashMap<String, String> cols = new LinkedHashMap<String, String>();
		File f = colFile(server, db);
		if (f.exists()) {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
			try {
				String line;
				while ((line = br.readLine()) != null) {
					int p = line.indexOf('=');
					if (line.trim().length() > 0)
						cols.put(p < 0 ? line.trim() : line.substring(0, p).trim(), p < 0 ? "" : line.substring(p + 1));
				}
			} finally {
				br.close();
			}
		}
		return cols;
	}

	static void writeColumns(File server, String db, Map<String, String> cols) throws IOException {
		server.mkdirs();
		Writer w = new OutputStreamWriter(new FileOutputStream(colFile(server, db)), "UTF-8");
		try {
			for (Map.Entry<String, String> e : cols.entrySet())
				w.write(e.getKey() + "=" + e.getValue() + "\n");
		} finally {
			w.close();
		}
	}

	/** Fills missing fields from the column defaults; dbname defaults to the database name. */
	static void applyDefaults(File server, String db, Map<String, String> rec) throws IOException {
		for (Map.Entry<String, String> e : columns(server, db).entrySet()) {
			String k = e.getKey().toLowerCase();
			if (!rec.containsKey(k) && e.getValue().length() > 0)
				rec.put(k, e.getValue());
		}
		if (!rec.containsKey("dbname"))
			rec.put("dbname", db.trim().toUpperCase());
	}
}
