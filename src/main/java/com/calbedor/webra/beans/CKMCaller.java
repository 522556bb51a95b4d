/*
 * Wraps the CKM SOAP client to compute text abstracts, keyword lists and similarity digests.
 * getAbstract and getDigest fall back to the input or to "0" instead of failing, while
 * getKeywordBySource logs and rethrows errors. The abstract settings are read once, when the class
 * loads.
 */
package com.calbedor.webra.beans;

import com.calbedor.ckm.soap.ABSHold;
import com.calbedor.ckm.soap.ABSResult;
import com.calbedor.ckm.soap.CkmSoapException;
import com.calbedor.ckm.soap.SimMD5Result;
import com.calbedor.ckm.soap.TrsCkmSoapClient;
import com.calbedor.webra.datasource.CKMConnection;
import com.calbedor.webra.util.TRSPropertyConfiger;

import org.apache.log4j.Logger;

public class CKMCaller {

	private static Logger logger = Logger.getLogger(new StringBuilder("dyf.").append(CKMCaller.class).toString());

	/**
	 * Each static setting uses its default (100, 5, 10, 150) when the property is missing or not a
	 * number.
	 */
	private static int ABS_MIN_LENGTH;
	static {
		try {
			ABS_MIN_LENGTH = Integer.parseInt(TRSPropertyConfiger.getProperty("ABS_MIN_LENGTH"));
		} catch (Exception e) {
			ABS_MIN_LENGTH = 100;
		} // try
	}

	private static int ABS_KEYWORD_NUM;
	static {
		try {
			ABS_KEYWORD_NUM = Integer.parseInt(TRSPropertyConfiger.getProperty("ABS_KEYWORD_NUM"));
		} catch (Exception e) {
			ABS_KEYWORD_NUM = 5;
		} // try
	}

	private static int ABS_PRECENT;
	static {
		try {
			ABS_PRECENT = Integer.parseInt(TRSPropertyConfiger.getProperty("ABS_PRECENT"));
		} catch (Exception e) {
			ABS_PRECENT = 10;
		} // try
	}

	private static int ABS_LENGTH;
	static {
		try {
			ABS_LENGTH = Integer.parseInt(TRSPropertyConfiger.getProperty("ABS_LENGTH"));
		} catch (Exception e) {
			ABS_LENGTH = 150;
		} // try
	}

	public static String getAbstract(String content) {
		TrsCkmSoapClient conn = null;
		try {
			if ((content == null) || (content.trim().equals(""))) { return ""; }
			content = content.trim();
			// Trimmed text of at most ABS_MIN_LENGTH characters comes back unchanged, e.g. 80
			// characters with the default 100.
			if (content.length() <= ABS_MIN_LENGTH) { return content; }
			conn = CKMConnection.getTrsCkmSoapClient();
			if (conn == null) { return content; }
			ABSHold abshd = new ABSHold(ABS_KEYWORD_NUM, ABS_PRECENT, ABS_LENGTH);
			ABSResult result = conn.ABSText(content, abshd);
			return result.getabs();
		} catch (Exception e) {
			logger.error(e);
			return content;
		} finally {
			conn = null;
		} // try
	}

	public String[] getKeywordBySource(String content)
		throws Exception {
		String[] wordlist = null;
		int keynum = 0;
		int percent = 0;
		try {
			// Blank input returns null, not an empty array.
			if ((content == null) || ("".equals(content.trim()))) { return null; }
			try {
				// These use the property names ABS_KEYNUM and ABS_PERCENT, which are read on every
				// call; a missing or non-numeric value gives 6 and 100.
				keynum = Integer.parseInt(TRSPropertyConfiger.getProperty("ABS_KEYNUM"));
			} catch (NumberFormatException e) {
				keynum = 6;
			}
			try {
				percent = Integer.parseInt(TRSPropertyConfiger.getProperty("ABS_PERCENT"));
			} catch (NumberFormatException e) {
				percent = 100;
			}
			ABSHold abshd = new ABSHold(keynum, percent);
			ABSResult result = CKMConnection.getTrsCkmSoapClient().ABSText(content, abshd);
			if ((result != null) && (result.getwordlist() != null)) {
				// The word list is split on single whitespace characters or ";", so adjacent
				// separators yield empty entries.
				wordlist = result.getwordlist().split("\\s|;");
			} else {
				// With no word list, the whole content is returned as the only keyword.
				wordlist = new String[] { content };
			}
		} catch (CkmSoapException e) {
			logger.error(e);
			throw e;
		} catch (Exception e) {
			logger.error(e);
			throw e;
		}
		return wordlist;
	}

	public static String getDigest(String content)
		throws Exception {
		// "0" is returned for empty input, for a null result and for any CKM or other failure,
		// which are only logged.
		String digest = "0";
		if ((content == null) || (content.length() == 0)) { return digest; }
		try {
			SimMD5Result simMD5Result = CKMConnection.getTrsCkmSoapClient().SimMD5GenerateTheme(content);
			if (simMD5Result != null) {
				digest = simMD5Result.getdigest();
			}
		} catch (CkmSoapException e) {
			logger.error(e);
		} catch (Exception e) {
			logger.error(e);
		}
		return digest;
	}
}
