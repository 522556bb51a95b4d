/*
 * Static helpers for files and streams: creating files and directories, recursive deletion,
 * zipping and unzipping with the Apache Ant zip classes, copying, reading and writing text or
 * bytes, CRC32 hex strings, extension checks, moving, and recursive search by suffix. Most
 * transfers go through copyStream, which moves data in 4 KB chunks, and through mkdirs, which
 * creates missing directories. The read and write helpers catch exceptions, print the stack trace
 * and return null or false. The zip, unzip and copyStream methods throw instead.
 */
package com.wx.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * class FileUtils 文件操作工具类
 */
public class FileUtils {

	/**
	 * The protected constructor blocks direct instantiation but still allows subclasses.
	 */
	protected FileUtils() {

	}

	/**
	 * Returns without touching the disk when Validators.isNull rejects the name.
	 */
	public static void createNewFile(String name) {
		if (Validators.isNull(name)) {
			return;
		}

		File file = new File(name);
		createNewFile(file);
	}

	/**
	 * Missing parent directories are created first so that nested paths can be created. An
	 * existing file is left alone, and a failed createNewFile is swallowed, so callers cannot tell
	 * whether the file was made.
	 */
	public static void createNewFile(File file) {
		if (!file.exists()) {
			mkdirs(file.getParentFile());
			try {
				file.createNewFile();
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * 递归删除目录下的所有子目录和文件<br>
	 * 
	 * @param path
	 *            String 绝对路径，如d:/temp/data
	 */
	public static void deltree(String path) {
		File file = new File(path);

		// list() returns null for a plain file or a missing path, which ends the recursion.
		// Children are removed depth-first because File.delete fails on a non-empty directory.
		String[] arr = file.list();

		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {
				deltree(path + File.separator + arr[i]);
			}
		}

		file.delete();
	}

	/**
	 * 递归删除目录下的所有子目录和文件<br>
	 * 
	 * @param dir
	 *            File 目录
	 */
	public static void deltree(File dir) {
		// Same depth-first removal working on File objects. Each delete result is ignored.
		File[] arr = dir.listFiles();

		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {
				File item = arr[i];

				deltree(item);
			}
		}
		dir.delete();
	}

	/**
	 * 压缩文件<br>
	 * 
	 * @param zipFilename
	 *            String zip文件的名称
	 * @param srcPath
	 *            String 需要压缩的文件路径
	 * @throws Exception
	 */
	public static void zip(String zipFilename, String srcPath) throws Exception {
		File zipFile = new File(zipFilename);

		if (!zipFile.exists()) {
			zipFile.createNewFile();
		}

		File srcFile = new File(srcPath);
		// Only the children of srcPath are archived, so srcPath's own name is not part of any
		// entry. A directory d holding x.txt and sub/y.txt yields the entries "x.txt" and "sub" +
		// separator + "y.txt". srcPath is expected to be a directory.
		File[] srcFiles = srcFile.listFiles();

		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));

		zip(out, "", srcFiles);

		// Closing the stream completes the archive, so it must run after every entry has been
		// written.
		out.close();
	}

	/**
	 * 压缩文件<br>
	 * 
	 * @param out
	 *            ZipOutputStream
	 * @param path
	 *            String
	 * @param files
	 *            File[]
	 * @throws Exception
	 */
	public static void zip(ZipOutputStream out, String path, File[] files)
			throws Exception {
		ZipEntry entry = null;

		for (int i = 0; i < files.length; i++) {
			// Each entry name is the accumulated parent prefix plus the file name. Directories get
			// no entry of their own, so empty directories do not appear in the archive.
			String filename = path + files[i].getName();

			if (!files[i].exists()) {
				continue;
			}

			if (files[i].isDirectory()) {
				File[] tempFiles = files[i].listFiles();

				zip(out, filename + File.separator, tempFiles);

			} else {
				entry = new ZipEntry(filename);
				out.putNextEntry(entry);

				InputStream in = new BufferedInputStream(new FileInputStream(
						files[i]));

				copyStream(in, out);

				in.close();
				out.flush();
			}
		}
	}

	/**
	 * 解压文件<br>
	 * 
	 * @param zipFilename
	 *            String 解压缩的文件名称
	 * @param destPath
	 *            String 解压缩的目标路径
	 * @throws Exception
	 */
	public static void unzip(String zipFilename, String destPath)
			throws Exception {
		// Returns silently when the archive does not exist.
		File file = new File(zipFilename);

		if (!file.exists()) {
			return;
		}

		File path = new File(destPath);
		mkdirs(path);
		// The trailing separator makes the prefix test exact. Without it, a destRoot of /out would
		// also accept a sibling such as /out2/a.
		String destRoot = path.getCanonicalPath() + File.separator;

		ZipFile zf = new ZipFile(file);
		Enumeration enu = zf.getEntries();
		ZipEntry entry = null;

		while (enu.hasMoreElements()) {
			entry = (ZipEntry) enu.nextElement();

			// Directory entries are skipped because the parent directories of file entries are
			// created just before each file is written.
			if (entry.isDirectory()) {
				continue;
			}

			File temp = new File(destPath + File.separator + entry.getName());

			// 跳过解压到目标路径之外的条目
			if (!temp.getCanonicalPath().startsWith(destRoot)) {
				continue;
			}

			File parent = new File(temp.getParent());
			mkdirs(parent);

			InputStream in = zf.getInputStream(entry);
			OutputStream out = new FileOutputStream(temp);

			copyStream(in, out);

			in.close();
			out.close();
		}

		zf.close();
	}

	/**
	 * 文件拷贝<br>
	 * 将文件拷贝至目标目录<br>
	 * 
	 * @param src
	 *            String 原始文件
	 * @param dest
	 *            String 目标位置
	 */
	public static void copyFile(String src, String dest) {
		// dest names a directory, and the source keeps its name inside it: copyFile("a/b.txt",
		// "c") writes "c/b.txt". A missing source returns silently.
		try {
			File srcFile = new File(src);

			if (!srcFile.exists()) {
				return;
			}

			File destFile = new File(dest);
			mkdirs(destFile);

			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dest + File.separator
					+ srcFile.getName());

			copyStream(in, out);

			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 数据流拷贝<br>
	 * 
	 * @param in
	 *            InputStream 目标数据流
	 * @param out
	 *            OutputStream 输出数据流
	 * @throws IOException
	 */
	public static void copyStream(InputStream in, OutputStream out)
			throws IOException {
		// Only bytesRead bytes are written because the final read usually fills part of the
		// buffer. A flush follows every 4096-byte chunk.
		byte buff[] = new byte[1024 * 4];
		int bytesRead;

		while (-1 != (bytesRead = in.read(buff, 0, buff.length))) {
			out.write(buff, 0, bytesRead);
			out.flush();
		}
	}

	public static void copyStream(byte[] buff, OutputStream out)
			throws IOException {
		out.write(buff);
		out.flush();
	}

	public static void mkdirs(String name) {
		if (Validators.isNull(name)) {
			return;
		}

		File file = new File(name);
		mkdirs(file);
	}

	/**
	 * Directories are created only when absent, and the mkdirs result is ignored.
	 */
	public static void mkdirs(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 读取文件的字符数据<br>
	 * 将目标信息作为字符格式读入。
	 * 
	 * @param name
	 *            String 需要读取的文件
	 * @return String 返回字符串信息
	 */
	public static String readString(String name) {
		return readString(new File(name));
	}

	/**
	 * 读取文件的字符数据<br>
	 * 将目标信息作为字符格式读入，使用系统缺省的编码方式
	 * 
	 * @param file
	 *            File 要读取的文件
	 * @return String 返回字符串信息
	 */
	public static String readString(File file) {
		// A missing or unreadable file becomes a null return after the stack trace is printed.
		try {
			InputStream in = new FileInputStream(file);

			return readString(in);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Bytes are decoded as ISO8859-1, which maps each byte to one char, and each line is passed
	 * through GenericUtils.isoToDefault. Lines are rejoined with "\r\n" whatever their original
	 * terminators were, so "a\nb" becomes "a\r\nb\r\n". Empty input gives "", and a failure gives
	 * null.
	 */
	public static String readString(InputStream in) {
		try {
			StringBuffer contents = new StringBuffer();
			BufferedReader brRead = new BufferedReader(new InputStreamReader(
					in, "ISO8859-1"));

			String line = "";
			while ((line = brRead.readLine()) != null) {
				contents.append(GenericUtils.isoToDefault(line));
				contents.append("\r\n");
			}
			brRead.close();

			return contents.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 读取文件的二进制数据<br>
	 * 将目标信息作为二进制格式读入
	 * 
	 * @param name
	 *            String 需要读取的文件
	 * @return byte[] 返回字节数组
	 */
	public static byte[] readBytes(String name) {
		return readBytes(new File(name));
	}

	/**
	 * 读取文件的二进制数据<br>
	 * 将目标信息作为二进制格式读入
	 * 
	 * @param file
	 *            File 需要读取的文件
	 * @return byte[] 返回字节数组
	 */
	public static byte[] readBytes(File file) {
		try {
			InputStream in = new FileInputStream(file);

			return readBytes(in);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Closes the stream it is given, so the caller's stream is consumed and closed either way the
	 * copy ends.
	 */
	public static byte[] readBytes(InputStream in) {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();

			copyStream(in, bout);

			byte[] buff = bout.toByteArray();

			in.close();
			bout.close();

			return buff;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 将ZIP文件中指定的信息读成字节流
	 * 
	 * @param zipFile
	 *            String
	 * @param entryFile
	 *            String
	 * @return byte[]
	 */
	public static byte[] readZipBytes(String zipFile, String entryFile) {
		// Entry names are trimmed before comparison but entryFile is not. The first matching file
		// entry wins, and null is returned when nothing matches or reading fails.
		try {
			byte[] buff = null;
			ZipFile zf = new ZipFile(zipFile);
			ZipEntry entry = null;

			Enumeration enu = zf.getEntries();
			while (enu.hasMoreElements()) {
				entry = (ZipEntry) enu.nextElement();

				if (entry.isDirectory()) {
					continue;
				}

				if (!entryFile.equals(entry.getName().trim())) {
					continue;
				}

				InputStream in = zf.getInputStream(entry);

				buff = readBytes(in);

				in.close();
				break;
			}
			zf.close();

			return buff;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 将类容写入到文件中
	 * 
	 * @param name
	 *            String
	 * @param contents
	 *            String
	 * @return boolean
	 */
	public static boolean writeString(String name, String contents) {
		return writeString(new File(name), contents);
	}

	/**
	 * Defaults to overwriting rather than appending.
	 */
	public static boolean writeString(File file, String contents) {
		return writeString(file, contents, false);
	}

	/**
	 * 写入文件<br>
	 * 将字符串的数据写入到某个文件中
	 * 
	 * @param name
	 *            String 文件名称
	 * @param contents
	 *            String 写入的信息
	 * @return boolean 写成功则返回true，否则返回false
	 */
	public static boolean writeString(String name, String contents,
			boolean append) {
		return writeString(new File(name), contents, append);
	}

	public static boolean writeString(File file, String contents,
			boolean append) {
		try {
			// With append false, the FileOutputStream truncates any existing content. The method
			// returns true only when the write, flush and close all succeed.
			DataOutputStream dos = new DataOutputStream(
					new BufferedOutputStream(
							new FileOutputStream(file, append)));

			// Written as UTF-8, the charset that readString decodes.
			dos.write(contents.getBytes("UTF-8"));
			dos.flush();
			dos.close();

			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	public static boolean writeBytes(String name, byte[] buff) {
		return writeBytes(new File(name), buff);
	}

	/**
	 * Always overwrites the target.
	 */
	public static boolean writeBytes(File file, byte[] buff) {
		try {
			OutputStream out = new FileOutputStream(file);

			out.write(buff);
			out.flush();
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public static boolean write(String name, InputStream in) {
		return write(new File(name), in);
	}

	/**
	 * The output file is closed but the input stream is not, so the caller still owns it.
	 */
	public static boolean write(File file, InputStream in) {
		try {
			OutputStream out = new FileOutputStream(file);

			copyStream(in, out);

			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Encodes the content as UTF-8 and leaves out open and unflushed for the caller.
	 */
	public static boolean write(OutputStream out, String content) {
		try {
			out.write(content.getBytes("UTF-8"));

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public static boolean write(OutputStream out, File file) {
		try {
			InputStream in = new FileInputStream(file);

			copyStream(in, out);

			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * The file is decompressed while it is copied, so out receives the uncompressed bytes. out
	 * stays open.
	 */
	public static boolean writeGZIP(OutputStream out, File file) {
		try {
			InputStream in = new GZIPInputStream(new FileInputStream(file));

			copyStream(in, out);

			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 根据二进制流获取CRC32的值
	 * 
	 * @param buf
	 *            byte[]
	 * @return String
	 */
	public static String getCRC32(byte[] buf) {
		CRC32 crc32 = new CRC32();

		crc32.update(buf);

		long value = crc32.getValue();

		// The CRC value ranges from 0 to 2^32-1. Long.toHexString drops leading zeros, and the
		// loop restores them, so a value of 0xABC becomes "00000ABC".
		String hexValue = Long.toHexString(value).toUpperCase();

		for (int i = hexValue.length(); i < 8; i++) {
			hexValue = "0" + hexValue;
		}

		return hexValue;
	}

	/**
	 * 获取目标信息不包含'.'的扩展名
	 * 
	 * @param fileName
	 *            String 文件名称
	 * @return String 不能获取扩展名则返回null
	 */
	public static String getExtendName(String fileName) {
		if (Validators.isNull(fileName)) {
			return null;
		}

		// Uses the last dot, so "Report.TAR.GZ" gives "gz", "README" gives null and "file." gives
		// "".
		int index = fileName.lastIndexOf('.');

		if (index == -1) {
			return null;
		}

		return fileName.substring(index + 1).toLowerCase();
	}

	/**
	 * 判断是否为GZIP文件
	 * 
	 * @param fileName
	 *            String
	 * @return boolean
	 */
	public static boolean isGZIPFile(String fileName) {
		// Matches names whose extension, ignoring case, is "gz", such as "log.GZ".
		return Validators.equals(getExtendName(fileName), "gz");
	}

	public static boolean move(String src, String dest) {
		File srcFile = new File(src);
		File destFile = new File(dest);

		// Any existing destination is deleted and missing parent directories are created before
		// the rename. The result reflects only renameTo.
		if (destFile.exists()) {
			destFile.delete();
		}

		File parentDir = destFile.getParentFile();
		if (parentDir != null && !parentDir.exists()) {
			parentDir.mkdirs();
		}

		return srcFile.renameTo(destFile);
	}
	
	public static void getFiles(File path, List<File> fileList, String fileType) {
		File[] files = path.listFiles();
		// The suffix is upper-cased once, and the upper-cased value is what the recursion
		// receives. Matching is therefore case-insensitive on the whole name: ".xml" matches
		// "A.XML". Hidden directories are not searched, but hidden files are still tested. Matches
		// are appended to the caller's list in listing order.
		fileType = fileType.toUpperCase();
		for (File file : files) {
			if (file.isDirectory() && !file.isHidden()) {
				getFiles(file, fileList, fileType);
				continue;
			}
			if (file.getName().toUpperCase().endsWith(fileType)) {
				fileList.add(file);
			}
		}
	}
}
