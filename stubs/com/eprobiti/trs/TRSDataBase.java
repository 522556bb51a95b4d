// Stand-in for com.eprobiti.trs.TRSDataBase of the TRS full-text server client: creating,
// altering and dropping a database, inserting and deleting records.
package com.eprobiti.trs;

import java.io.File;
import java.io.IOException;
import java.util.*;

public class TRSDataBase {
	private final TRSConnection conn;
	private final String name;
	private final Properties props = new Properties();
	private TRSDataBaseColumn[] altered;

	public TRSDataBase(TRSConnection conn, String name) {
		this.conn = conn;
		this.name = name;
	}

	public void setProperty(String key, String value) {
		props.setProperty(key, value);
	}

	/** Creates the database with columns "DB.col,DB.col"; false when it exists. */
	public boolean create(String columns) throws TRSException {
		synchronized (TRSStore.LOCK) {
			File server = conn.server();
			if (TRSStore.exists(server, name))
				return false;
			LinkedHashMap<String, String> cols = new LinkedHashMap<String, String>();
			for (String c : columns.split(","))
				if (c.trim().length() > 0)
					cols.put(c.substring(c.indexOf('.') + 1).trim(), "");
			try {
				TRSStore.writeColumns(server, name, cols);
				TRSStore.write(server, name, new ArrayList<Map<String, String>>());
			} catch (IOException e) {
				throw new TRSException(9004, e.toString());
			}
			return true;
		}
	}

	public TRSDataBaseColumn[] getColumns() throws TRSException {
		try {
			List<TRSDataBaseColumn> list = new ArrayList<TRSDataBaseColumn>();
			for (Map.Entry<String, String> e : TRSStore.columns(conn.server(), name).entrySet()) {
				TRSDataBaseColumn c = new TRSDataBaseColumn(name, e.getKey());
				c.defaultValue = e.getValue();
				list.add(c);
			}
			return list.toArray(new TRSDataBaseColumn[list.size()]);
		} catch (IOException e) {
			throw new TRSException(9004, e.toString());
		}
	}

	public void alterColumn(TRSDataBaseColumn[] columns) {
		altered = columns;
	}

	public boolean updateAlter() throws TRSException {
		if (altered == null)
			return false;
		try {
			LinkedHashMap<String, String> cols = TRSStore.columns(conn.server(), name);
			for (TRSDataBaseColumn c : altered)
				cols.put(c.name, c.defaultValue);
			TRSStore.writeColumns(conn.server(), name, cols);
			altered = null;
			return true;
		} catch (IOException e) {
			throw new TRSException(9004, e.toString());
		}
	}

	public boolean delete() throws TRSException {
		synchronized (TRSStore.LOCK) {
			TRSStore.colFile(conn.server(), name).delete();
			return TRSStore.dbFile(conn.server(), name).delete();
		}
	}

	/** Views are the databases themselves in the stand-in. */
	public void automateView() throws TRSException {
		if (!TRSStore.exists(conn.server(), name))
			throw new TRSException(9005, "数据库不存在: " + name);
	}

	private boolean isStop() {
		return name.toUpperCase().startsWith("STOP");
	}

	/** Deletes the records the expression finds (a leading '=' is dropped); none found is an error. */
	public int deleteRecords(String expr, boolean b) throws TRSException {
		String e = expr.trim().startsWith("=") ? expr.trim().substring(1) : expr;
		TRSQuery q = new TRSQuery(e, null);
		synchronized (TRSStore.LOCK) {
			try {
				List<Map<String, String>> all = TRSStore.read(conn.server(), name);
				int before = all.size();
				for (Iterator<Map<String, String>> it = all.iterator(); it.hasNext();)
					if (q.root.match(it.next()))
						it.remove();
				if (all.size() == before)
					throw new TRSException(isStop() ? 20245 : 19007, "没有找到要删除的记录: " + expr);
				TRSStore.write(conn.server(), name, all);
				return before - all.size();
			} catch (IOException ex) {
				throw new TRSException(9004, ex.toString());
			}
		}
	}

	/** Inserts "FIELD=value" (or a bare word, field "word"); returns the row number, a duplicate is an error. */
	public int insertRecord(String rec) throws TRSException {
		Map<String, String> r = new LinkedHashMap<String, String>();
		int p = rec.indexOf('=');
		if (p > 0 && rec.substring(0, p).trim().matches("[A-Za-z0-9_]+"))
			r.put(rec.substring(0, p).trim().toLowerCase(), rec.substring(p + 1));
		else
			r.put("word", rec);
		synchronized (TRSStore.LOCK) {
			try {
				List<Map<String, String>> all = TRSStore.read(conn.server(), name);
				if (all.contains(r))
					throw new TRSException(isStop() ? 20245 : 18075, "记录已存在: " + rec);
				all.add(r);
				TRSStore.write(conn.server(), name, all);
				return all.size();
			} catch (IOException e) {
				throw new TRSException(9004, e.toString());
			}
		}
	}
}
