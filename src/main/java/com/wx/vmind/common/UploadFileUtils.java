package com.wx.vmind.common;

import com.wx.common.struts.Upload;

import java.io.File;

/**
 * 上传文件的位置：以 UploadPrefix 开头的路径在上传目录 rootPath（设置 uploadFileRoot，缺省为 WEB-INF/upload）下，
 * 其余路径在 web 目录 webPath 下。首次使用时（Global.APP_DIR 已设置后）确定。
 */
public class UploadFileUtils {

	public static String UploadPrefix = SystemConfig.getValue("uploadPrefix", "upload/");

	public static String webPath = Global.APP_DIR;

	public static String rootPath = SystemConfig.getValue("uploadFileRoot", Global.WEB_INF_DIR + File.separator + "upload");

	/**
	 * root 下的 path；root 为 null 时返回 null
	 */
	public static File getFile(String root, String path) {
		if (root == null) {
			return null;
		}
		return path == null || path.length() == 0 ? new File(root) : new File(root, path);
	}

	/**
	 * 把上传的文件存为 dir/name（按上述位置规则：以 UploadPrefix 开头时去掉前缀后在 rootPath 下，否则在 webPath 下），成功返回 true
	 */
	public static boolean saveAs(Upload upload, String dir, String name) {
		File target = dir != null && dir.startsWith(UploadPrefix)
				? getFile(rootPath, dir.substring(UploadPrefix.length())) : getFile(webPath, dir);
		return target != null && upload.saveAs(target.getPath(), name);
	}
}
