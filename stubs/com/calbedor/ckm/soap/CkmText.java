// Part of the stand-in for the CKM text-mining SOAP client (com.calbedor.ckm.soap): the text
// work done on the text given — word segmentation (ICU dictionary break iterator), keywords by
// frequency, abstracts from the best-scoring sentences, theme digests, pinyin (ICU Han-Latin).
package com.calbedor.ckm.soap;

import com.ibm.icu.text.BreakIterator;
import com.ibm.icu.text.Transliterator;
import com.ibm.icu.util.ULocale;

import java.security.MessageDigest;
import java.util.*;

final class CkmText {
	private static Transliterator pinyin;
	private static final Set<String> STOP = new HashSet<String>(Arrays.asList(("the,and,for,are,was,were,will,with,that,this,"
			+ "from,has,have,had,not,but,its,it's,into,than,then,them,they,their,there,these,those,his,her,she,you,your,"
			+ "our,all,any,can,out,off,over,very,also,been,being,which,who,whom,what,when,where,while,why,how,said,as,at,"
			+ "be,by,if,in,is,it,of,on,or,to,an,we,he,so,no,do,up,us,my,me,am,的,了,是,在,和,与,及,或,就,都,也,而,并,这,那,我们,他们,你们,一个,没有,因为,所以,但是,如果").split(",")));

	private CkmText() {
	}

	/** Words of two or more letters that are not function words (a single CJK ideograph is skipped as too common). */
	static List<String> words(String text) {
		List<String> words = new ArrayList<String>();
		BreakIterator bi = BreakIterator.getWordInstance(ULocale.CHINESE);
		bi.setText(text);
		int start = bi.first();
		for (int end = bi.next(); end != BreakIterator.DONE; start = end, end = bi.next()) {
			String w = text.substring(start, end).trim().toLowerCase();
			if (w.length() >= 2 && Character.isLetter(w.codePointAt(0)) && !STOP.contains(w))
				words.add(w);
		}
		return words;
	}

	/** The n most frequent words, most frequent first (ties by first appearance). */
	static List<String> keywords(String text, int n) {
		final Map<String, Integer> freq = new LinkedHashMap<String, Integer>();
		for (String w : words(text))
			freq.put(w, freq.containsKey(w) ? freq.get(w) + 1 : 1);
		List<String> list = new ArrayList<String>(freq.keySet());
		Collections.sort(list, new Comparator<String>() {
			public int compare(String a, String b) {
				return freq.get(b) - freq.get(a);
			}
		});
		return list.subList(0, Math.min(n <= 0 ? 6 : n, list.size()));
	}

	/** Sentences holding the most keywords, in text order, within len characters and pct percent. */
	static String abstractOf(String text, List<String> keywords, int pct, int len) {
		String[] sentences = text.split("(?<=[。！？!?；;\\n])|(?<=\\.\\s)");
		int limit = pct > 0 && pct < 100 ? text.length() * pct / 100 : text.length();
		if (len > 0)
			limit = Math.min(limit, len);
		Integer[] order = new Integer[sentences.length];
		final int[] score = new int[sentences.length];
		for (int i = 0; i < sentences.length; i++) {
			order[i] = i;
			for (String k : keywords)
				if (sentences[i].toLowerCase().contains(k))
					score[i]++;
		}
		Arrays.sort(order, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				return score[b] != score[a] ? score[b] - score[a] : a - b;
			}
		});
		TreeSet<Integer> chosen = new TreeSet<Integer>();
		int size = 0;
		for (Integer i : order) {
			if (size + sentences[i].length() > limit && !chosen.isEmpty())
				continue;
			chosen.add(i);
			size += sentences[i].length();
		}
		StringBuilder sb = new StringBuilder();
		for (Integer i : chosen)
			sb.append(sentences[i].trim());
		return sb.length() > limit && limit > 0 ? sb.substring(0, limit) : sb.toString();
	}

	/** MD5 of the sorted top keywords: texts on the same theme share the digest. */
	static String digest(String text) {
		List<String> kw = new ArrayList<String>(keywords(text, 8));
		Collections.sort(kw);
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(kw.toString().getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : md5)
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static synchronized String pinyin(String word) {
		if (pinyin == null)
			pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		return pinyin.transliterate(word).replaceAll("\\s+", " ").trim();
	}
}
