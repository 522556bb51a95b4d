package com.wx.vmind.common.validator;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * 中文文本编码识别：detectEncoding 返回 codings 的下标；OTHER 对应 null（无法识别）
 */
public class SinoDetect {

	public static final int UTF8 = 0;
	public static final int GBK = 1;
	public static final int ASCII = 2;
	public static final int OTHER = 3;

	public static final String[] codings = { "UTF-8", "GBK", "ASCII", null };

	public int detectEncoding(byte[] data) {
		if (data == null) {
			return OTHER;
		}
		boolean ascii = true;
		for (byte b : data) {
			if (b < 0) {
				ascii = false;
				break;
			}
		}
		if (ascii) {
			return ASCII;
		}
		if (decodes(data, "UTF-8")) {
			return UTF8;
		}
		if (decodes(data, "GBK")) {
			return GBK;
		}
		return OTHER;
	}

	private boolean decodes(byte[] data, String charset) {
		try {
			Charset.forName(charset).newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data));
			return true;
		} catch (CharacterCodingException e) {
			return false;
		}
	}
}
