package com.wx.vmind.common;

import com.ibm.icu.text.Transliterator;

/**
 * 汉字转拼音
 */
public class CnToSpell {

	private static final Transliterator TO_PINYIN = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	/**
	 * 全拼（小写，不带声调和空格），非汉字原样保留
	 */
	public static String getFullSpell(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				String s;
				synchronized (TO_PINYIN) {
					s = TO_PINYIN.transliterate(String.valueOf(c));
				}
				sb.append(s.trim().toLowerCase());
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
