// Stand-in for com.eprobiti.trs.TRSView of the TRS full-text server client: loads .trs files.
package com.eprobiti.trs;

import java.io.*;
import java.util.List;
import java.util.Map;

public class TRSView {
	private final TRSConnection conn;
	private final String name;

	TRSView(TRSConnection conn, String name) {
		this.conn = conn;
		this.name = name;
	}

	/** Appends the records of a TRS load-format file (read in the client charset); empty records fail. */
	public RecordReport loadRecords(String trsFile, String options, boolean b) throws TRSException {
		RecordReport report = new RecordReport();
		try {
			Reader r = new InputStreamReader(new FileInputStream(trsFile), TRSConnection.charsetName());
			List<Map<String, String>> recs;
			try {
				recs = TRSStore.parse(r);
			} finally {
				r.close();
			}
			synchronized (TRSStore.LOCK) {
				List<Map<String, String>> all = TRSStore.read(conn.server(), name);
				for (Map<String, String> rec : recs) {
					if (rec.isEmpty()) {
						report.lFailureNum++;
						continue;
					}
					TRSStore.applyDefaults(conn.server(), name, rec);
					all.add(rec);
					report.lSuccessNum++;
				}
				TRSStore.write(conn.server(), name, all);
			}
		} catch (FileNotFoundException e) {
			throw new TRSException(17224, "装库文件不存在: " + trsFile);
		} catch (IOException e) {
			throw new TRSException(9004, e.toString());
		}
		if (report.lFailureNum > 0)
			report.WrongFile = trsFile;
		return report;
	}
}
