/*
 * Converts text or bytes to and from a printable 64-character form and can write that form to a
 * file or read it back. Encoding packs each 3 input bytes into four 6-bit values mapped through
 * encodingTable, pads a short final group with '|', and can insert CR LF line breaks. Decoding
 * maps characters back through decodingTable, skips characters marked np and stops at the ep
 * marker. The String and File overloads allocate buffers, call the byte-array versions, and find
 * the end of the output by a 0 byte or by a trailing trim.
 */
package com.wx.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 加密解密方法</br> 现在使用的是base64的编码方法</br>
 */
public class ConfigEncrypt {
	/**
	 * All methods are static; the protected constructor blocks plain instantiation but still
	 * allows subclasses.
	 */
	protected ConfigEncrypt() {
	}

	/**
	 * 将字符串加密
	 * 
	 * @param string
	 *            需要加密的字符串
	 * @return 加密后的字符串
	 */
	public static String encode(String string) {
		if (string == null)
			return null;
		// Uses the platform default charset, as decode does, so round-tripping non-ASCII text
		// depends on matching defaults on both sides.
		byte[] src = string.getBytes();
		// Twice the input length leaves room for the 4-for-3 growth. The unfilled tail stays 0 and
		// trim removes it.
		byte[] dst = new byte[src.length * 2];
		boolean ret = encode(src, dst);
		if (!ret)
			return null;
		return new String(dst).trim();
	}

	/**
	 * 将字符串加密
	 * 
	 * @param src
	 *            需要加密的字符串
	 * @param dst
	 *            加密后字符串的空间
	 * @return 是否成功
	 */
	public static boolean encode(byte[] src, byte[] dst) {
		return encode(src, dst, 0);
	}

	/**
	 * 将字符串加密
	 * 
	 * @param src
	 *            需要加密的字符串
	 * @param dst
	 *            加密后字符串的空间
	 * @param lineLen
	 *            加密后字符串最大换行长度
	 * @return 是否成功
	 */
	public static boolean encode(byte[] src, byte[] dst, int lineLen) {
		if (src == null || dst == null)
			return false;
		int srcLen = src.length;
		int dstLen = dst.length;
		byte[] inBuf = new byte[4];
		byte[] outBuf = new byte[4];
		int inLength = 0;
		int outLength = 0;
		int remain = 0; // 剩余未编码的长度
		int outChNum = 0; // 输出字符数
		int curInLength = 0; // 当前处理的长度
		int lineLength = 0; // 当前已输出的行宽

		// Each pass uses up to 3 input bytes and writes 4 characters. If dst cannot take 4 more,
		// the method returns true with only the groups written so far.
		while (true) {
			// 检查是否还有数据需要求加密
			remain = srcLen - inLength;
			if (remain <= 0)
				break;
			// 检查剩余空间是否小于4个字节
			if (outLength + 4 > dstLen)
				return true;
			// 从输入数据中读出数据进行加密处理
			for (int i = 0; i < 3; i++) {
				// Past the end of src the group is zero-filled, so the bit packing below still
				// works on three bytes.
				curInLength = inLength + i;
				if (curInLength < srcLen)
					inBuf[i] = src[inLength + i];
				else
					inBuf[i] = (byte) 0;
			}
			// 加密处理
			outBuf[0] = (byte) ((inBuf[0] & 0xFC) >> 2);
			// Example: bytes 0x4D 0x61 0x6E split into the 6-bit values 19, 22, 5 and 46, each
			// then used as an index into encodingTable.
			outBuf[1] = (byte) (((inBuf[0] & 0x03) << 4)
					| ((inBuf[1] & 0xF0) >> 4));
			outBuf[2] = (byte) (((inBuf[1] & 0x0F) << 2)
					| ((inBuf[2] & 0xC0) >> 6));
			outBuf[3] = (byte) (inBuf[2] & 0x3F);
			// 计算输出的字节
			outChNum = 4;
			// 根据剩余的输入字节决定输出的字节
			switch (remain) {
			// A remain of 1 gives 2 characters and a remain of 2 gives 3; the rest of the group
			// becomes '|'. For example, a 4-byte input ends with a group of 2 characters plus
			// "||".
			case 1:
				outChNum = 2;
				break;
			case 2:
				outChNum = 3;
				break;
			default:
				break;
			}
			// 根据base64对照表处理输出的字节
			for (int i = 0; i < outChNum; i++) {
				// Each outBuf value is masked to 6 bits, so it stays within 0..63 and indexes the
				// 64-entry table.
				dst[outLength++] = (byte) encodingTable[outBuf[i]];
			}
			// 根据设置处理结束部分需要填充的字符
			for (int i = outChNum; i < 4; i++) {
				dst[outLength++] = '|';
			}

			inLength += 3;
			lineLength += 4;
			// A lineLen of 0, as in the two-argument overload, adds no breaks. Otherwise CR LF
			// follows the group whose characters bring the count up to lineLen.
			if (lineLen > 0) {
				if (lineLength >= lineLen) {
					lineLength = 0;
					dst[outLength++] = 0x0D;
					dst[outLength++] = 0x0A;
				}
			}
		}

		// 剩余空间足够时写入结束符0
		if (outLength < dstLen)
			dst[outLength] = 0;

		return true;
	}

	/**
	 * 将字符串加密后写到文件中
	 * 
	 * @param src
	 *            需要加密的字符串
	 * @param file
	 *            文件
	 * @return 是否成功
	 */
	public static boolean encode(byte[] src, File file) {
		if (src == null || file == null)
			return false;
		byte[] dst = new byte[src.length * 2];
		boolean ret = encode(src, dst);
		if (!ret)
			return false;

		try {
			OutputStream out = new FileOutputStream(file);
			// Stops at the first 0 byte, which is either the terminator from encode or the
			// untouched tail of dst, so only the encoded characters reach the file.
			for (int i = 0, l = dst.length; i < l; i++) {
				if (dst[i] == 0)
					break;
				out.write(dst[i]);
			}
			out.flush();
			out.close();
			return true;
		} catch (Exception e) {
			// Any I/O failure is reported only as false.
			return false;
		}
	}

	/**
	 * 将字符串加密后写到文件中
	 * 
	 * @param string
	 *            需要加密的字符串
	 * @param file
	 *            文件
	 * @return 是否成功
	 */
	public static boolean encode(String string, File file) {
		if (string == null || file == null)
			return false;
		byte[] src = string.getBytes();
		return encode(src, file);
	}

	/**
	 * 将字符串解密
	 * 
	 * @param string
	 *            需要解密的字符串
	 * @return 解密后的字符串
	 */
	public static String decode(String string) {
		if (string == null)
			return null;

		// Decoding turns 4 characters into at most 3 bytes, so a buffer of src.length is large
		// enough.
		byte[] src = string.getBytes();
		byte[] dst = new byte[src.length];
		boolean ret = decode(src, dst);
		if (!ret)
			return null;

		return new String(dst).trim();
	}

	/**
	 * 将字符串解密
	 * 
	 * @param src
	 *            需要解密的字符串
	 * @param dst
	 *            解密后字符串的空间
	 * @return 是否成功
	 */
	public static boolean decode(byte[] src, byte[] dst) {
		if (src == null || dst == null)
			return false;

		int srcLen = src.length;
		byte[] inBuf = new byte[4];
		int inLength = 0;
		int outLength = 0;
		int chInBuf = 0; // 输入缓冲中数据的字节数
		boolean isEnd = false; // 是否结束
		int outChNum = 0; // 输出字符数
		char ch = 0;

		// 处理完所有的数据
		while (inLength < srcLen) {
			// Each input byte is looked up in decodingTable. Entries equal to np are skipped,
			// which also drops the CR LF breaks that encode can add.
			ch = decodingTable[src[inLength++]];
			// 检查输入字符是否有效
			if (np == ch)
				continue;
			// 如果是结束符
			else if (ep == ch) {

				if (chInBuf == 0 && chInBuf == 0)
					break;

				// chInBuf counts the real characters before the marker: 2 of them carry 1 byte and
				// 3 carry 2 bytes, and a count of 1 also yields 1.
				if (chInBuf == 1 || chInBuf == 2)
					outChNum = 1;
				else
					outChNum = 2;
				// Jumping to slot 3 lets the marker's own value fill the last slot, so the group
				// converts at once. Any excess bytes are removed by the outLength adjustment
				// below.
				chInBuf = 3;
				isEnd = true;
			} else {
				// 是正常字符
				outChNum = 3;
			}
			inBuf[chInBuf++] = (byte) ch;
			// 检查缓冲是否已满
			if (chInBuf == 4) {
				// 已满，则进行处理
				chInBuf = 0;
				dst[outLength++] = (byte) ((inBuf[0] << 2) | ((inBuf[1] & 0x30) >> 4));
				dst[outLength++] = (byte) (((inBuf[1] & 0x0f) << 4) | ((inBuf[2] & 0x3c) >> 2));
				dst[outLength++] = (byte) (((inBuf[2] & 0x03) << 6) | (inBuf[3] & 0x3f));
			}
			// 检查是否遇到了结束符
			if (isEnd) {
				// Example: a final group of two characters and '|' gives outChNum 1, so outLength
				// drops by 2 and only the first of the three bytes produced is kept.
				outLength -= (3 - outChNum);
				break;
			}
		}
		// Zeroing the tail lets new String(...).trim() in decode(String) drop the unused bytes.
		for (int i = outLength; i < dst.length; i++)
			dst[i] = 0;
		return true;
	}

	/**
	 * 将文件字符串解密
	 * 
	 * @param file
	 *            需要解密的文件
	 * @return 解密后的字符串
	 */
	public static String decode(File file) {
		if (file == null)
			return null;
		// The file length sizes both the read buffer and the result, because decoding never grows
		// the data.
		int length = (int) file.length();

		byte[] dst = new byte[length];

		decode(file, dst);

		return new String(dst).trim();
	}

	/**
	 * 将文件字符串解密
	 * 
	 * @param file
	 *            需要解密的文件
	 * @param dst
	 *            解密后字符串的空间
	 * @return 是否成功
	 */
	public static boolean decode(File file, byte[] dst) {
		if (dst == null || file == null)
			return false;

		byte[] src = new byte[dst.length];

		try {
			InputStream in = new FileInputStream(file);
			// Only one read is made and its count is not used. Bytes left unread stay 0, which
			// maps to np, so decode skips them.
			in.read(src);
			in.close();
			decode(src, dst);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// 不允许存在的字符
	protected static char np = (char) 0xFF;
	// 结束符
	protected static char ep = (char) 0xF0;
	// base64字符含义
	protected static char[] encodingTable = {

	'!', '\"', '#', '$', '%', '&', '\'', '(', ')', '*', '+', ',', '-', '.',
			'/', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ':', ';',
			'<', '=', '>', '?', '@', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
			'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
			'V', 'W', 'X', 'Y', 'Z', '[', '\\', ']', '^', '_', '`'

	};

	// 解码表，'!' 到 '`' 依次对应 0 到 63，'|' 为结束符
	protected static char[] decodingTable = {
			np, np, np, np, np, np, np, np, np, np, np,
			np, np, np, np, np, np, np, np, np, np, np,
			np, np, np, np, np, np, np, np, np, np, np,
			0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
			16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31,
			32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47,
			48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63,
			np, np, np, np, np, np, np, np, np, np, np,
			np, np, np, np, np, np, np, np, np, np, np,
			np, np, np, np, np,
			ep,
			np, np, np, np, np, np, np, np, np, np, np,
			np, np, np, np, np, np, np, np, np, np, np,
			np, np, np, np, np, np, np, np, np, np, np,
			np, np, np, np, np, np, np, np, np, np, np,
			np, np, np, np, np, np, np, np, np, np, np,
			np, np, np, np, np, np, np, np, np, np, np,
			np, np, np, np, np, np, np, np, np, np, np,
			np, np, np, np, np, np, np, np, np, np, np,
			np, np, np, np, np, np, np, np, np, np, np,
			np, np, np, np, np, np, np, np, np, np, np,
			np, np, np, np, np, np, np, np, np, np, np,
			np, np, np, np, np, np, np, np, np, np };

}
