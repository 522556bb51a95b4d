/*
 * Static string helpers for a search front end: escaping query metacharacters with backslashes,
 * HTML-escaping text while keeping red font highlight tags, cutting a snippet around those tags,
 * splitting and joining strings, building a date-range expression and turning spaces and newlines
 * into HTML. The methods keep no state apart from the shared logger and can be called in any
 * order. getBody searches for the same literal "<font color=red>" tag that filterHtmlMark leaves
 * unescaped, so text passed through filterHtmlMark keeps its highlight positions for snippet
 * cutting.
 */
package com.calbedor.webra.util;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class TRSKeywordFilter {
	/**
	 * Shared by the methods below to log caught exceptions and, in the one-argument string2Array,
	 * elapsed time.
	 */
	static private Logger logger;
	static {
		logger = Logger.getLogger("dyf.com.trs.gab.util.TrsSqlFilter");
	}

	/**
	 * 描述：对TRS的关键字进行加反斜杠
	 * 
	 * @param text 源字符串
	 * @return 过滤后的字符串
	 */
	public static String keyFilter(String text) {

		// Null passes through; every character not listed in the switch is copied unchanged, so
		// a-b becomes a\-b.
		if (text == null)
			return text;
		StringBuffer strBuffResult = new StringBuffer();
		int nLength = text.length();

		for (int i = 0; i < nLength; i++) {
			char c = text.charAt(i);
			switch (c) {
			// The backslash is escaped like the other characters, so a\b becomes a\\b.
			case '\\': {
				strBuffResult.append("\\\\");
				break;
			}
			case '!': {
				strBuffResult.append("\\!");
				break;
			}
			case '%': {
				strBuffResult.append("\\%");
				break;
			}
			case ',': {
				strBuffResult.append("\\,");
				break;
			}
			case '&': {
				strBuffResult.append("\\&");
				break;
			}
			case '|': {
				strBuffResult.append("\\|");
				break;
			}

			case '/': {
				strBuffResult.append("\\/");
				break;
			}

			case '[': {
				strBuffResult.append("\\[");
				break;
			}
			case '\'': {
				strBuffResult.append("\\'");
				break;
			}
			case '(': {
				strBuffResult.append("\\(");
				break;
			}
			case ')': {
				strBuffResult.append("\\)");
				break;
			}
			case '-': {
				strBuffResult.append("\\-");
				break;
			}
			case '+': {
				strBuffResult.append("\\+");
				break;
			}
			case '^': {
				strBuffResult.append("\\^");
				break;
			}
			case '?': {
				strBuffResult.append("\\?");
				break;
			}
			case '<': {
				strBuffResult.append("\\<");
				break;
			}
			case '>': {
				strBuffResult.append("\\>");
				break;
			}
			case '=': {
				strBuffResult.append("\\=");
				break;
			}
			case '*': {
				strBuffResult.append("\\*");
				break;
			}

			case ']': {
				strBuffResult.append("\\]");
				break;
			}

			case '@': {
				strBuffResult.append("\\@");
				break;
			}
			// 放入StringBuffer中
			default:
				strBuffResult.append(c);

			}
		}

		return strBuffResult.toString();
	}

	/**
	 * 描述：替换掉html标签中的符号并且把红色font对应的字符换掉。
	 * 
	 * @param strHtmlInput 源字符串
	 * @return 过滤后的字符串
	 */
	public static String filterHtmlMark(String strHtmlInput) {
		// Null and empty input are returned as is.
		if (strHtmlInput == null || strHtmlInput.length() == 0)
			return strHtmlInput;
		StringBuffer sb = new StringBuffer();
		// 定义双字符大小型成员变量数组
		String htmlmarks[][] = { { "&", "<", ">", "\"", "\\" }, { "&amp;", "&lt;", "&gt;", "&quot;", "&#92;" } };
		// One full pass per mark; & is handled in the first pass, so the & inside entities added
		// by later passes is not escaped again. For example a<b becomes a&lt;b, not a&amp;lt;b.
		for (int i = 0; i < htmlmarks[0].length; i++) {
			// 第i次用htmlmarks[1][i]替代htmlmarks[0][i]
			for (int j = 0; j < strHtmlInput.length(); j++) {
				{
					if (strHtmlInput.charAt(j) == htmlmarks[0][i].charAt(0)) {
						sb.append(htmlmarks[1][i]);
					} else
						sb.append(strHtmlInput.charAt(j));
				}

			}
			/**
			 * 循环结束后把字符串赋给strHtmlInput
			 */
			strHtmlInput = sb.toString();
			// A fresh buffer is needed because each pass rebuilds the whole string from the
			// previous pass's output.
			sb = new StringBuffer();
		}
		// Undo the escaping for the exact red font open and close tags so highlight markup still
		// renders; every other tag stays escaped.
		strHtmlInput = strHtmlInput.replaceAll("&lt;font color=red&gt;", "<font color=red>");
		strHtmlInput = strHtmlInput.replaceAll("&lt;/font&gt;", "</font>");
		return strHtmlInput;
	}

	/**
	 * 描述：清除字符中间的空格
	 * 
	 * @param text 要清除空格的字符串
	 * @return 清除空格后的字符串
	 */
	private static String filterBlank(String text) {
		// blankFlag is true while the last kept character was a space, so later spaces are skipped
		// and a run collapses to its first space: three spaces between a and b leave one. Only ' '
		// counts; tabs and ideographic spaces are kept.
		boolean blankFlag = false;
		if (text == null || text.length() == 0)
			return text;
		int len = text.length();
		StringBuffer buf = new StringBuffer(len);
		for (int i = 0; i < len; i++) {
			char c = text.charAt(i);
			if (blankFlag) {
				if (c != ' ') {
					buf.append(c);
					blankFlag = false;
				}
			} else {
				buf.append(c);
				if (c == ' ')
					blankFlag = true;
			}
		}
		return buf.toString();
	}

	/*
	 * 取得一条记录中应该显示的文本串
	 * 
	 * @param strColValue 字段内容
	 * 
	 * @return 返回最终获得的字符串（去除字段中间的空格）
	 */
	public static String getBody(String strColValue) {
		// Text longer than size + 10, that is 210 characters, is cut to a window near the red
		// highlight tags; shorter text is returned whole after space collapsing. Null input throws
		// inside the try and yields "".
		int size = 200;
		try {
			String result = filterBlank(strColValue); // 去除字段中间的空格
			int total = result.length(); // 取得字段长度
			int pos, pos1;
			int iBegin, iEnd;
			if (total > size + 10) { // 如果字段长度大于看到的文章的长度，则走下面这一段
				pos = result.indexOf("<font color=red>");
				// Start the window up to 70 characters before the first tag; with no tag pos is -1
				// and the window starts at 0.
				if (pos - 70 > 0)
					iBegin = pos - 70;
				else
					iBegin = 0;
				pos = result.indexOf("<font color=red>");
				// Searching from pos + 7 skips the tag that starts at pos, so the next one is
				// found.
				pos1 = result.indexOf("<font color=red>", pos + 7);
				// Advance pos to the last tag starting less than size characters after iBegin;
				// pos1 ends as the first tag past that limit, or -1.
				while ((pos1 != -1) && ((pos1 - iBegin) < size)) { // 如果含有红色字段并且红色字段到开始的位置在size之内
					pos = pos1;
					pos1 = result.indexOf("<font color=red>", pos + 7);
				} // while {}
				// With no further tag the limit is the last character; otherwise lastIndexOf from
				// pos1 returns pos1 itself.
				if (pos1 == -1)
					pos1 = result.length() - 1;
				else
					pos1 = result.lastIndexOf("<font color=red>", pos1);
				// End 70 characters after the last included tag, but if that reaches the next tag,
				// stop about halfway between. Example: 500 characters with tags at 100 and 400
				// give iBegin 30, pos 100, pos1 400, iEnd 170 and substring(30, 172).
				iEnd = pos + 70;
				if (iEnd > pos1)
					iEnd = pos + ((pos1 - pos - 7) / 2);
				try {
					// The two extra characters lengthen the cut; if that runs past the string end,
					// the catch retries without them.
					return result.substring(iBegin, iEnd + 2);
				}
				// 如果截取分词的时候出现异常比如G3可能出现G3</font>
				// 的情况后果显示不全
				catch (Exception ee) {
					return result.substring(iBegin, iEnd);
				}
			} // if
			return result;
		} catch (Exception e) {
			logger.error(e);
			return "";
		}
	}

	/**
	 * 描述：根据指定的分隔符将字符串分办解析成字符串数组 1.如果字符串分解分解后为null,或为空，则抛出异常
	 * 
	 * @param strForDelimit 要解析的字符串
	 *                      <p>
	 * @param strDelimit    分隔符
	 *                      <p>
	 * @return 分解后的字符串数组
	 *         <p>
	 * @throws 解析过程中产生的各种异常
	 */
	public static String[] string2Array(String strForDelimit, String strDelimit) throws Exception {
		try {
			// Null or blank input is rejected with an exception, which the catch below logs and
			// rethrows.
			if (strForDelimit == null || strForDelimit.trim().equals(""))

				throw new Exception("要分隔的字符串为null或为空");

			// Ideographic spaces (U+3000) become ASCII spaces first, so they split tokens whenever
			// strDelimit contains a space.
			strForDelimit = strForDelimit.replaceAll("\u3000", " ");
			// StringTokenizer skips empty tokens, so consecutive delimiters add no empty entries;
			// countTokens sizes the array exactly before the loop fills it.
			StringTokenizer st = new StringTokenizer(strForDelimit, strDelimit);
			int int_Count = st.countTokens();
			String[] trsDataModel = new String[int_Count];
			int i = 0;
			while (st.hasMoreElements()) {
				trsDataModel[i] = (String) st.nextElement();
				i++;
			}
			return trsDataModel;
		} catch (Exception ex) {
			logger.error(ex);
			throw ex;
		}
	}

	/**
	 * 描述：按空白字符将字符串分办解析成字符串数组 1.如果字符串分解分解后为null,或为空，则抛出异常
	 * 
	 * @param strForDelimit 要解析的字符串
	 *                      <p>
	 * @return 分解后的字符串数组
	 *         <p>
	 * @throws 解析过程中产生的各种异常
	 */
	public static String[] string2Array(String strForDelimit) throws Exception {
		try {
			if (strForDelimit == null || strForDelimit.trim().equals(""))

				throw new Exception("要分隔的字符串为null或为空");
			long lTimes = System.currentTimeMillis();
			strForDelimit = strForDelimit.replaceAll("\u3000", " ");
			// The default delimiters are space, tab, newline, carriage return and form feed;
			// U+3000 is not among them, hence the replacement above.
			StringTokenizer st = new StringTokenizer(strForDelimit);
			int int_Count = st.countTokens();
			String[] trsDataModel = new String[int_Count];
			int i = 0;
			while (st.hasMoreElements()) {
				trsDataModel[i] = (String) st.nextElement();
				i++;
			}
			logger.debug("分解字符串耗时：\t" + (System.currentTimeMillis() - lTimes));
			return trsDataModel;
		} catch (Exception ex) {
			logger.error(ex);
			throw ex;
		}
	}

	/**
	 * 描述：根据指定的分隔符将字符串分办解析成字符串数组 1.如果字符串分解分解后为null,或为空，则抛出出自定义异常
	 * 
	 * @param strForDelimit 要解析的字符串
	 *                      <p>
	 * @param strDelimit    分隔符
	 *                      <p>
	 * @param strHint       自定义异常提示信息
	 * @return 分解后的字符串数组
	 *         <p>
	 * @throws 自定义异常
	 */
	public static String[] string2Array(String strForDelimit, String strDelimit, String strHint) throws Exception {
		try {
			if (strForDelimit == null || strForDelimit.trim().equals(""))

				throw new Exception(strHint);
			// Unlike the two-argument form, ideographic spaces are not converted here.
			StringTokenizer st = new StringTokenizer(strForDelimit, strDelimit);
			int int_Count = st.countTokens();
			String[] trsDataModel = new String[int_Count];
			int i = 0;
			while (st.hasMoreElements()) {
				trsDataModel[i] = (String) st.nextElement();
				i++;
			}
			return trsDataModel;
		} catch (Exception ex) {
			logger.error(ex);
			throw ex;
		}
	}

	/**
	 * 描述：将字符串数组按照指定的分隔符合并成一个字符串
	 * 
	 * @param array        字符串数
	 * @param strDelimiter 分隔符
	 */
	public static String array2String(String[] array, String strDelimiter) {
		// Null or empty arrays give "".
		if (array == null || array.length == 0)
			return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < array.length; i++)
			sb.append(strDelimiter + array[i]);
		// Each element is preceded by the delimiter and substring(1) drops the first character:
		// {"a","b"} with "," builds ",a,b" and returns "a,b".
		return sb.toString().substring(1);
	}

	/**
	 * 对TRSDateTime进行表达式的翻译
	 *
	 * @param - trsCol - 期望进行查询的字段的名字 - strSpan - 跨度字符串 - 相关宏 CURRENT_DATE -
	 *        当前日期
	 * @return 转换后的trs格式的表达式，如果strSpan表示为空，则返回空串
	 * @throw NumberFormatException 是由于其他程序对于当前类的不正常调用引起的
	 */
	public static String getTRSDateTimeExp(String trsCol, String strSpan) throws Exception {
		// A blank span and the value -9999 both mean no date restriction and give "".
		if (strSpan == null || strSpan.trim().equals("")) {
			return "";
		}
		// 如果取全部则返回一个空串
		else if (strSpan.trim().equals("-9999")) {
			return "";
		}

		Calendar cal = Calendar.getInstance();
		// Today's date is formatted before add, since add changes cal in place.
		String strCurDay = getFormatTime(cal);
		/*
		 * 对日向后推day
		 */
		cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(strSpan));
		// strSpan is a signed day count read with Integer.parseInt, so non-numeric text throws
		// NumberFormatException; the first date is today shifted by strSpan days, the second is
		// today, so "-7" spans the last seven days.
		return trsCol + "=between['" + getFormatTime(cal) + "','" + strCurDay + "']";
	}

	/**
	 * 获取设定格式的时间
	 * 
	 * @param cal 源Calendar
	 * @return 满足要求“XXXX－XX－XX＂的字符串
	 */
	public static String getFormatTime(Calendar cal) {
		StringBuffer sb = new StringBuffer();
		// DecimalFormat "00" pads month and day to two digits; Calendar.MONTH counts from 0, hence
		// the + 1, so March 5 gives month value 2, written 03, and day 05.
		DecimalFormat dcm = new DecimalFormat("00");
		sb.append(cal.get(Calendar.YEAR));
		sb.append("-");
		sb.append(dcm.format(cal.get(Calendar.MONTH) + 1));
		sb.append("-");
		sb.append(dcm.format(cal.get(Calendar.DAY_OF_MONTH)));
		return sb.toString();
	}

	/**
	 * 描述：对单引号和括号进行替换
	 * 
	 */

	public static String reverseKeyFilter(String strBeFiltered) {

		strBeFiltered = strBeFiltered.replaceAll("'", "'");

		strBeFiltered = strBeFiltered.replaceAll("(\\()", "(");

		strBeFiltered = strBeFiltered.replaceAll("(\\))", ")");

		return strBeFiltered;
	}

	/**
	 * 描述：将字符串的空格转换成html的空格表达式＋换行符,用于浏览人员校对时，格式的格式化
	 * 
	 */
	public static String browseFormat(String text) {
		// Null is treated as empty and gives "".
		if (text == null)
			text = "";
		int i = text.length();
		// ac has one slot more than the text; only the first i characters are read. The buffer
		// starts at twice the length because entities lengthen the output.
		char ac[] = new char[i + 1];
		text.getChars(0, i, ac, 0);
		StringBuffer stringbuffer = new StringBuffer((int) ((double) i * 2D));
		for (int j = 0; j < i; j++) {
			char c = ac[j];
			switch (c) {
			// A newline becomes an HTML break followed by the newline itself.
			case 10: // '\n'
				stringbuffer.append("<br>\n");
				break;

			// A space stays plain only after a character in '0'..'z'; otherwise it becomes &nbsp;
			// so that runs survive HTML whitespace collapsing: "a  b" gives "a &nbsp;b".
			case 32: // ' '
				if (j == 0)
					stringbuffer.append("&nbsp;");
				else if (((ac[j - 1] >= '0') && (ac[j - 1] <= 'z')))
					stringbuffer.append(" ");
				else
					stringbuffer.append("&nbsp;");
				break;

			default:
				stringbuffer.append(c);
				break;
			}
		}

		return stringbuffer.toString();
	}

	/**
	 * 描述：将字符串的空格转换成html的空格表达式
	 * 
	 * @param text 纯文本
	 * @return 转换后的html的空格表达式
	 */
	public static String htmlFormat(String text) {
		// Same conversion as browseFormat: null is treated as empty and newlines become <br> plus
		// a newline.
		if (text == null)
			text = "";
		int i = text.length();
		char ac[] = new char[i + 1];
		text.getChars(0, i, ac, 0);
		StringBuffer stringbuffer = new StringBuffer((int) ((double) i * 2D));
		for (int j = 0; j < i; j++) {
			char c = ac[j];
			switch (c) {
			case 10: // '\n'
				stringbuffer.append("<br>\n");
				break;

			// The range '0'..'z' also covers punctuation lying between digits and letters, such as
			// ':', '@' and '_', so a space after those stays plain; at position 0 it always
			// becomes &nbsp;.
			case 32: // ' '
				if (j == 0)
					stringbuffer.append("&nbsp;");
				else if (((ac[j - 1] >= '0') && (ac[j - 1] <= 'z')))
					stringbuffer.append(" ");
				else
					stringbuffer.append("&nbsp;");
				break;

			default:
				stringbuffer.append(c);
				break;
			}
		}

		return stringbuffer.toString();
	}

	/**
	 * @描述: 将一个对象中类型为String，值为null的字段的值设置为空字符串"
	 * @返回:将一个对象中类型为String，值为null的字段的值设置为空字符串"后的对象
	 * @异常：属性访问受到Java Security的限制!
	 */

	public static Object nullField(Object obj) throws Exception {
		try {
			// getDeclaredFields lists only fields declared by the runtime class itself, so
			// inherited String fields are left untouched.
			Field[] field = obj.getClass().getDeclaredFields();
			for (int i = 0; i < field.length; i++) {

				// setAccessible lets private fields be read and written; any exception, including
				// one from a null obj, is logged and rethrown.
				field[i].setAccessible(true);
				if (field[i].getType().equals(String.class) && field[i].get(obj) == null)
					field[i].set(obj, "");
			}
			// The same object is changed in place and returned.
			return obj;
		} catch (Exception e) {
			logger.error(e);
			throw e;
		}

	}

	/**
	 * Escapes a query string while letting operator characters through: trims, collapses space
	 * runs, escapes single quotes, and treats a backslash before an operator as a request to keep
	 * that operator escaped. The hash table serves only as a set of operator characters; its
	 * values are unused.
	 */
	public static String limitRangeFilter(String text) {
		if (text == null)
			return text;
		text = text.trim();
		text = text.replaceAll("[ ]+", " ");
		StringBuffer strBuffResult = new StringBuffer();
		int nLength = text.length();
		char beforeChar = ' ';
		Hashtable<Character, String> hash = new Hashtable<Character, String>();
		hash.put('(', "");
		hash.put(')', "");
		hash.put('+', "");
		hash.put('-', "");
		hash.put('&', "");
		hash.put('|', "");
		hash.put('!', "");

		for (int i = 0; i < nLength; i++) {
			char c = text.charAt(i);

			if (c == ' ') {
				strBuffResult.append(' ');
			} else if (c == '\'') {
				strBuffResult.append("\\'");
			} else if (c == '\\') {
				// A backslash before a non-operator is doubled; one before an operator is dropped
				// here and re-added at the operator, and one in either of the last two positions
				// is dropped. Example: a\(b gives a\(b, while a\xb gives a\\xb.
				if (i < nLength - 2 && !hash.containsKey(text.charAt(i + 1)))
					strBuffResult.append("\\\\");
			} else {
				if (hash.containsKey(c)) {
					if (beforeChar == '\\') {
						strBuffResult.append("\\");
					}
					strBuffResult.append(c);
				} else
					strBuffResult.append(c);
			}
			// beforeChar holds the input character, not what was appended, so the operator check
			// sees the original backslash.
			beforeChar = c;
		}
		return strBuffResult.toString();
	}

	/**
	 * 描述：对百分号、单引号和反斜杠进行转义，已转义的"\?"保持不变
	 * 
	 * @param text 源字符串
	 * @return 过滤后的字符串
	 */
	public static String limitRangeFilter1(String text) {
		if (text == null)
			return text;
		StringBuffer strBuffResult = new StringBuffer();
		int nLength = text.length();

		for (int i = 0; i < nLength; i++) {
			char c = text.charAt(i);
			switch (c) {
			case '%': {
				strBuffResult.append("\\%");
				break;
			}
			case '\'': {
				strBuffResult.append("\\'");
				break;
			}
			case '\\': {
				// A backslash followed by ? is copied as \? and i++ consumes the ?; any other
				// backslash, including a trailing one, is doubled. Example: a\?b stays a\?b, and
				// a\b becomes a\\b.
				if (i < nLength - 1) {
					char cn = text.charAt(i + 1);
					if (cn == '?') {
						strBuffResult.append("\\?");
						i++;
						break;
					}
					strBuffResult.append("\\\\");
					break;
				}
				strBuffResult.append("\\\\");
				break;
			}
			default:
				strBuffResult.append(c);
				break;
			}
		}

		return strBuffResult.toString();
	}
}
