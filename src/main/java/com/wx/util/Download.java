/*
 * Sends data to an HTTP client as a file attachment, or writes GBK-encoded text back to it. Each
 * download method sets an octet-stream content type and a Content-disposition header before
 * opening the response output stream, because headers must come before the body; it then copies
 * the data and closes the stream. The sources are a local file, an input stream, a string, a byte
 * array, or one entry of a zip file read over SMB.
 */
package com.wx.util;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.common.exception.ExistException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

/**
 * Description: 文件下载类
 */
public class Download {

	protected Download() {
	}

	/**
	 * description: 下载文件
	 * 
	 * @param response
	 *            response
	 * @param file
	 *            需下载的文件
	 * @throws IOException
	 */
	public static void download(HttpServletResponse response, File file)
			throws IOException {
		// The existence check comes first, so a missing file raises FileNotFoundException before
		// anything is written to the response.
		if (!file.exists())
			throw new FileNotFoundException();
		String filename = file.getName();
		InputStream in = new FileInputStream(file);
		// This method opens the stream, so it closes it in finally even if the copy fails. The
		// stream overload leaves closing to its caller.
		try {
			download(response, filename, in);
		} finally {
			in.close();
		}
	}

	// 使用samba协议进行读取
	public static void downloadSmb(HttpServletResponse response,
			String filename, String zipFile) throws Exception {

		SmbFileInputStream in = null;
		ZipInputStream zip = null;
		try {

			// The path goes to jcifs SmbFile unchanged, so it must be in the smb URL form that
			// library accepts.
			SmbFile smbFile = new SmbFile(zipFile);
			System.out.println("smbFile:--"+zipFile);
			in = new SmbFileInputStream(smbFile);
			// 实例化解压文件类
			zip = new ZipInputStream(in);
			ZipEntry entry = null;

			boolean exist = false;

			// 开始解压,如果此zip文件中有该文件，则下载；没有则报错
			while ((entry = zip.getNextEntry()) != null) {
				System.out.println(entry.getName());
				// Entries are scanned in order, and only the first whose full entry path equals
				// filename is streamed. A file inside a folder therefore needs its folder prefix.
				if (entry.getName().equals(filename)) {
					// Unlike the other download methods, this header uses the filename without the
					// GenericUtils.defaultToIso conversion.
					response.setContentType("application/octet-stream");
					response.setHeader("Content-disposition",
							"attachment; filename=" + filename);

					OutputStream out = response.getOutputStream();
					byte[] b = new byte[1024];
					int n;
					// 读入指定长度的字符
					while (( n = zip.read(b)) != -1) {
						// zip.read returns -1 at the end of the current entry, so only this
						// entry's bytes are copied.
						out.write(b, 0, n);
					}
					out.flush();
					out.close();
					exist = true;
					break;
				}
			}
			//关闭输入流
			zip.close();
			// When no entry matches, an ExistException is thrown with its message prefixed by
			// "@#^". The catch below prints it and rethrows it unchanged.
			if (!exist) {
				throw new ExistException("@#^"
						+ BeanMessageUtil
								.getMessage("vmind.find.the.path.specified"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				// Closing the ZipInputStream also closes the SMB stream beneath it, so in is
				// closed directly only when the zip wrapper was never created.
				if (zip != null) {
					zip.close();
				} else if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * description: 下载文件
	 * 
	 * @param response
	 *            response
	 * @param filename
	 *            文件名
	 * @param in
	 *            输入流
	 * @throws IOException
	 */
	public static void download(HttpServletResponse response, String filename,
			InputStream in) throws IOException {
		// The name passes through GenericUtils.defaultToIso before it goes into the header. The
		// stream in is copied here but not closed.
		filename = GenericUtils.defaultToIso(filename);

		response.setContentType("application/octet-stream");
		response.setHeader("Content-disposition", "attachment; filename="
				+ filename);
		OutputStream out = response.getOutputStream();

		FileUtils.copyStream(in, out);

		out.close();
	}

	/**
	 * description: 下载文件
	 * 
	 * @param response
	 *            response
	 * @param filename
	 *            文件名
	 * @param content
	 *            String内容
	 * @throws IOException
	 */
	public static void download(HttpServletResponse response, String filename,
			String content) throws IOException {
		filename = GenericUtils.defaultToIso(filename);

		response.setContentType("application/octet-stream");
		response.setHeader("Content-disposition", "attachment; filename="
				+ filename);
		OutputStream out = response.getOutputStream();

		// The body is always UTF-8, because the bytes go straight to the output stream without
		// using the response's character encoding.
		out.write(content.getBytes("UTF-8"));

		// 将缓冲区的数据输出到客户端
		out.flush();
		out.close();
	}

	/**
	 * description: 下载文件
	 * 
	 * @param response
	 *            response
	 * @param filename
	 *            文件名
	 * @param buff
	 *            数据源
	 * @throws IOException
	 */
	public static void download(HttpServletResponse response, String filename,
			byte[] buff) throws IOException {
		filename = GenericUtils.defaultToIso(filename);

		response.setContentType("application/octet-stream");
		response.setHeader("Content-disposition", "attachment; filename="
				+ filename);
		OutputStream out = response.getOutputStream();

		FileUtils.copyStream(buff, out);

		out.close();
	}

	/**
	 * description: 输出打印流，可用于输出一些客户端调用的回调函数
	 * 
	 * @param response
	 *            response
	 * @param content
	 *            输出内容
	 * @throws IOException
	 */
	public static void print(HttpServletResponse response, String content)
			throws IOException {
		// The content type and the written bytes both name GBK, so the client decodes the text
		// with the charset it was encoded in.
		response.setContentType("text/html; charset=GBK");
		ServletOutputStream out = response.getOutputStream();

		// 强制使用GBK输出
		out.write(content.getBytes("GBK"));
		// 将缓冲区的数据输出到客户端
		out.flush();
		out.close();
	}
}
