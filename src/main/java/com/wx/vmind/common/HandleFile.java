package com.wx.vmind.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.struts.upload.FormFile;

/**
 * 保存上传的附件
 */
public class HandleFile {

	/**
	 * 把 file 存到 folder/account/ 下（只取文件名本身，已有同名文件时前加 "序号_"），返回相对 folder 的路径 "account/文件名"
	 */
	public String upFile(String folder, String account, FormFile file) throws IOException {
		String name = new File(file.getFileName()).getName();
		String user = new File(account).getName();
		File dir = new File(folder, user);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File target = new File(dir, name);
		for (int i = 1; !target.createNewFile(); i++) {
			target = new File(dir, i + "_" + name);
		}
		OutputStream out = new FileOutputStream(target);
		try {
			out.write(file.getFileData());
		} finally {
			out.close();
		}
		return user + "/" + target.getName();
	}
}
