// Part of the in-process stand-in for the TRS full-text server client (com.eprobiti.trs): the
// search expressions. Grammar: terms joined by and/or/not (binary "a not b" means a and not b;
// a blank between terms means and), parentheses, "field=value", "field!=value" ("<>"), ">", ">=",
// "<", "<=", "field=between['a','b']", "field=(a or b)", a bare value (any field). Values are bare
// words or quoted '...'/"..."; a backslash takes the next character literally; an unescaped % is a
// wildcard. A value matches a field equal to it, one of the field's words, or (for values holding
// non-ASCII letters, blanks or punctuation) any part of the text; an empty field matches only an empty value. Dates compare with '-' taken as '.'.
package com.eprobiti.trs;

import java.util.*;
import java.util.regex.Pattern;

final class TRSQuery {
	static final char WILD = '\u0001';
	private static final Pattern WORD_SPLIT = Pattern.compile("[\\s,;，；。、:：\"'()<>!?]+");

	interface Node {
		boolean match(Map<String, String> rec);
	}

	/** Positive terms {field or null, value}, for hit marking and relevance. */
	final List<String[]> terms = new ArrayList<String[]>();
	private final List<String> tokens = new ArrayList<String>();
	private final List<Boolean> quoted = new ArrayList<Boolean>();
	private int pos;
	private final Map<String, List<String>> synonyms;
	final Node root;

	TRSQuery(String where, Map<String, List<String>> synonyms) throws TRSException {
		this.synonyms = synonyms;
		tokenize(where == null ? "" : where.trim());
		if (tokens.isEmpty()) {
			root = new Node() {
				public boolean match(Map<String, String> rec) {
					return true;
				}
			};
		} else {
			root = parseOr(null, false);
			if (pos < tokens.size())
				throw new TRSException(8002, "检索表达式语法错误: " + where);
		}
	}

	private void tokenize(String s) throws TRSException {
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c) || c == '\u3000') {
				i++;
			} else if ("()[],".indexOf(c) >= 0) {
				add(String.valueOf(c), false);
				i++;
			} else if (c == '!' || c == '<' || c == '>' || c == '=') {
				String op = String.valueOf(c);
				if (i + 1 < s.length() && (s.charAt(i + 1) == '=' || (c == '<' && s.charAt(i + 1) == '>')))
					op += s.charAt(i + 1);
				add(op, false);
				i += op.length();
			} else if (c == '\'' || c == '"') {
				StringBuilder sb = new StringBuilder();
				int j = i + 1;
				for (; j < s.length() && s.charAt(j) != c; j++) {
					char d = s.charAt(j);
					if (d == '\\' && j + 1 < s.length())
						sb.append(s.charAt(++j));
					else
						sb.append(d == '%' ? WILD : d);
				}
				if (j >= s.length())
					throw new TRSException(8001, "引号不匹配: " + s);
				add(sb.toString(), true);
				i = j + 1;
			} else {
				StringBuilder sb = new StringBuilder();
				for (; i < s.length(); i++) {
					char d = s.charAt(i);
					if (d == '\\' && i + 1 < s.length()) {
						sb.append(s.charAt(++i));
						continue;
					}
					if (Character.isWhitespace(d) || d == '\u3000' || "()[],!<>='\"".indexOf(d) >= 0)
						break;
					sb.append(d == '%' ? WILD : d);
				}
				add(sb.toString(), false);
			}
		}
	}

	private void add(String t, boolean q) {
		tokens.add(t);
		quoted.add(q);
	}

	private boolean isKw(String kw) {
		return pos < tokens.size() && !quoted.get(pos) && tokens.get(pos).equalsIgnoreCase(kw);
	}

	private boolean isSym(String sym) {
		return pos < tokens.size() && !quoted.get(pos) && tokens.get(pos).equals(sym);
	}

	private String next() throws TRSException {
		if (pos >= tokens.size())
			throw new TRSException(8002, "检索表达式不完整");
		return tokens.get(pos++);
	}

	private Node parseOr(String field, boolean neg) throws TRSException {
		Node left = parseAnd(field, neg);
		while (isKw("or")) {
			pos++;
			final Node a = left, b = parseAnd(field, neg);
			left = new Node() {
				public boolean match(Map<String, String> rec) {
					return a.match(rec) || b.match(rec);
				}
			};
		}
		return left;
	}

	private Node parseAnd(String field, boolean neg) throws TRSException {
		Node left = parseNot(field, neg);
		while (pos < tokens.size() && !isKw("or") && !isSym(")")) {
			boolean not = false;
			if (isKw("and"))
				pos++;
			else if (isKw("not")) {
				pos++;
				not = true;
			}
			final Node a = left, b = not ? negate(parseNot(field, !neg)) : parseNot(field, neg);
			left = new Node() {
				public boolean match(Map<String, String> rec) {
					return a.match(rec) && b.match(rec);
				}
			};
		}
		return left;
	}

	private static Node negate(final Node n) {
		return new Node() {
			public boolean match(Map<String, String> rec) {
				return !n.match(rec);
			}
		};
	}

	private Node parseNot(String field, boolean neg) throws TRSException {
		if (isKw("not")) {
			pos++;
			return negate(parseNot(field, !neg));
		}
		if (isSym("(")) {
			pos++;
			Node n = parseOr(field, neg);
			if (!isSym(")"))
				throw new TRSException(8002, "括号不匹配");
			pos++;
			return n;
		}
		String word = next();
		if (pos < tokens.size() && !quoted.get(pos) && tokens.get(pos).matches("!=|<>|>=|<=|=|<|>")) {
			final String f = word.toLowerCase();
			final String op = next();
			if (op.equals("=") && isSym("(")) {
				return parseNot(f, neg);
			}
			if (op.equals("=") && isKw("between")) {
				pos++;
				if (!isSym("["))
					throw new TRSException(8002, "between 缺少 [");
				pos++;
				final String lo = next().replace(WILD, '%');
				if (isSym(","))
					pos++;
				final String hi = next().replace(WILD, '%');
				if (!isSym("]"))
					throw new TRSException(8002, "between 缺少 ]");
				pos++;
				return new Node() {
					public boolean match(Map<String, String> rec) {
						String v = rec.get(f);
						return v != null && compare(v, lo) >= 0 && compare(v, hi) <= 0;
					}
				};
			}
			return term(f, op, next(), neg);
		}
		return term(field, "=", word, neg);
	}

	private Node term(final String field, final String op, String value, boolean neg) {
		final List<String> values = new ArrayList<String>();
		values.add(value);
		if (synonyms != null && synonyms.containsKey(value.toLowerCase()))
			values.addAll(synonyms.get(value.toLowerCase()));
		if (op.equals("=") && !neg)
			for (String v : values)
				terms.add(new String[] { field, v });
		return new Node() {
			public boolean match(Map<String, String> rec) {
				if (op.equals("=") || op.equals("!=") || op.equals("<>")) {
					boolean hit = false;
					for (String v : values)
						hit = hit || (field == null ? anyField(rec, v) : valueMatches(rec.get(field), v));
					return op.equals("=") ? hit : !hit;
				}
				String fv = field == null ? null : rec.get(field);
				if (fv == null)
					return false;
				int c = compare(fv, values.get(0));
				return op.equals(">") ? c > 0 : op.equals(">=") ? c >= 0 : op.equals("<") ? c < 0 : c <= 0;
			}
		};
	}

	static boolean anyField(Map<String, String> rec, String v) {
		for (String fv : rec.values())
			if (valueMatches(fv, v))
				return true;
		return false;
	}

	static boolean valueMatches(String fv, String v) {
		if (fv == null || fv.length() == 0)
			return v.length() == 0;
		if (v.indexOf(WILD) >= 0) {
			StringBuilder re = new StringBuilder("(?is)");
			for (String part : v.split(String.valueOf(WILD), -1))
				re.append(Pattern.quote(part)).append(".*");
			Pattern p = Pattern.compile(re.substring(0, re.length() - 2));
			if (p.matcher(fv).matches())
				return true;
			for (String w : WORD_SPLIT.split(fv))
				if (p.matcher(w).matches())
					return true;
			return false;
		}
		if (fv.equalsIgnoreCase(v))
			return true;
		if (isText(v) || WORD_SPLIT.matcher(v).find())
			return fv.toLowerCase().contains(v.toLowerCase());
		for (String w : WORD_SPLIT.split(fv))
			if (w.equalsIgnoreCase(v))
				return true;
		return false;
	}

	static boolean isText(String v) {
		for (int i = 0; i < v.length(); i++)
			if (v.charAt(i) > 127 || Character.isWhitespace(v.charAt(i)))
				return true;
		return false;
	}

	/** Numbers compare as numbers; dates ('-', '/' or '.') by their first bound-length characters. */
	static int compare(String a, String b) {
		try {
			return Double.compare(Double.parseDouble(a.trim()), Double.parseDouble(b.trim()));
		} catch (NumberFormatException e) {
		}
		String x = a.trim().replace('-', '.').replace('/', '.'), y = b.trim().replace('-', '.').replace('/', '.');
		if (y.matches("\\d{4}\\.\\d{2}\\.\\d{2}.*") && x.length() > y.length())
			x = x.substring(0, y.length());
		return x.compareToIgnoreCase(y);
	}

	/** Literal parts of the positive terms that apply to the field. */
	List<String> hitWords(String field) {
		List<String> words = new ArrayList<String>();
		for (String[] t : terms)
			if (t[0] == null || t[0].equalsIgnoreCase(field))
				for (String part : t[1].split(String.valueOf(WILD)))
					if (part.trim().length() > 0 && !words.contains(part.trim()))
						words.add(part.trim());
		return words;
	}
}
