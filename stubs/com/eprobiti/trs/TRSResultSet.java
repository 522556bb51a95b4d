// Stand-in for com.eprobiti.trs.TRSResultSet of the TRS full-text server client: the records a
// search found, reached by absolute position (moveTo), with hit marking and relevance.
package com.eprobiti.trs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TRSResultSet {
	private final List<Map<String, String>> rows;
	private final TRSQuery query;
	private int current = -1;

	TRSResultSet(List<Map<String, String>> rows, TRSQuery query) {
		this.rows = rows;
		this.query = query;
	}

	public void setReadOptions(int options, String fields, String extra) {
	}

	public void setBufferSize(int size, int step) {
	}

	public long getRecordCount() {
		return rows.size();
	}

	/** Absolute 0-based move; false when the row does not exist. */
	public boolean moveTo(int origin, int index) {
		int target = origin == 0 ? index : current + index;
		if (target < 0 || target >= rows.size())
			return false;
		current = target;
		return true;
	}

	private Map<String, String> row() throws TRSException {
		if (current < 0 || current >= rows.size())
			throw new TRSException(9101, "没有当前记录");
		return rows.get(current);
	}

	public String getString(String field) throws TRSException {
		String v = row().get(field.toLowerCase());
		return v == null ? "" : v;
	}

	/** The field with every hit of the search terms wrapped in &lt;font color=...&gt;. */
	public String getString(String field, String color) throws TRSException {
		String v = getString(field);
		List<String> words = query == null ? Collections.<String>emptyList() : query.hitWords(field);
		if (words.isEmpty() || v.length() == 0)
			return v;
		Matcher m = hitPattern(words).matcher(v);
		StringBuffer sb = new StringBuffer();
		while (m.find())
			m.appendReplacement(sb, Matcher.quoteReplacement("<font color=" + color + ">" + m.group() + "</font>"));
		m.appendTail(sb);
		return sb.toString();
	}

	private static Pattern hitPattern(List<String> words) {
		StringBuilder re = new StringBuilder();
		for (String w : words)
			re.append(re.length() > 0 ? "|" : "").append(Pattern.quote(w));
		return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}

	/** null when no search term hits the field. */
	public TRSHitPoint[] getHitPoints(String field) throws TRSException {
		List<String> words = query == null ? Collections.<String>emptyList() : query.hitWords(field);
		if (words.isEmpty())
			return null;
		List<TRSHitPoint> hits = new ArrayList<TRSHitPoint>();
		Matcher m = hitPattern(words).matcher(getString(field));
		while (m.find())
			hits.add(new TRSHitPoint(m.start(), m.end() - m.start()));
		return hits.isEmpty() ? null : hits.toArray(new TRSHitPoint[hits.size()]);
	}

	/** Share of the search terms found in the current record, 0..1 (1 without terms). */
	public double getRelevance() throws TRSException {
		return relevance(row(), query);
	}

	static double relevance(Map<String, String> rec, TRSQuery q) {
		if (q == null || q.terms.isEmpty())
			return 1.0;
		int hit = 0;
		for (String[] t : q.terms)
			if (t[0] == null ? TRSQuery.anyField(rec, t[1]) : TRSQuery.valueMatches(rec.get(t[0]), t[1]))
				hit++;
		return (double) hit / q.terms.size();
	}

	/** The m-th file of a "@path;path" attachment list field, or null. */
	public InputStream getBinaryStream(String field, int m) throws Exception {
		String v = getString(field);
		if (v.startsWith("@"))
			v = v.substring(1);
		String[] paths = v.split(";");
		if (m < 0 || m >= paths.length || !new File(paths[m].trim()).isFile())
			return null;
		return new FileInputStream(paths[m].trim());
	}

	/** For executeSelectWord results: the index word of the current row. */
	public String getIndexWord() throws TRSException {
		return getString("indexword");
	}

	public void close() {
		current = -1;
	}
}
