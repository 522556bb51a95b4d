/*
 * Streams a web-application resource to the client on GET. The path parameter is resolved as a
 * ServletContextResource and, unless isProtectedPath refuses it, sent through Download.download
 * under the name parameter. A refused path returns without writing anything, and any exception is
 * printed rather than passed to the container.
 */
package com.wx.vmind.servlet;

import com.wx.util.Download;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.support.ServletContextResource;

public class DownloadServlet extends HttpServlet {

	
	private static final long serialVersionUID = -7276826382359233188L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
        String path = request.getParameter("path");
		String fileName = request.getParameter("name");
		
		System.out.println(this.getServletContext().getRealPath(path));
		
		try {
			boolean isLocal = true;
			
			if(isLocal) {
				ServletContextResource sr = new ServletContextResource(getServletContext(), path);
				// never hand out the application's protected configuration directories
				String cleanPath = sr.getPath();
				if (isProtectedPath(cleanPath)) {
					return;
				}
				Download.download(response, fileName, sr.getInputStream());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true to refuse the path. The text checks run first and match the folder names in any
	 * case. Both paths are then made canonical so that '..' segments and links resolve before the
	 * prefix tests. When the container cannot map either path to the file system, only the text
	 * checks apply.
	 */
	private boolean isProtectedPath(String path) throws IOException {
		String upper = path.toUpperCase(Locale.ROOT);
		if (upper.contains("WEB-INF") || upper.contains("META-INF")
				|| "/..".equals(path) || path.startsWith("/../") || "..".equals(path) || path.startsWith("../")) {
			return true;
		}
		String realPath = getServletContext().getRealPath(path);
		String rootPath = getServletContext().getRealPath("/");
		if (realPath == null || rootPath == null) {
			return false;
		}
		File root = new File(rootPath).getCanonicalFile();
		String file = new File(realPath).getCanonicalPath();
		String rootDir = root.getPath();
		// Adding the separator stops a sibling folder such as /app2 from passing as inside the
		// root /app.
		if (!file.equals(rootDir) && !file.startsWith(rootDir.endsWith(File.separator) ? rootDir : rootDir + File.separator)) {
			return true;
		}
		return isWithin(file, new File(root, "WEB-INF").getCanonicalPath())
				|| isWithin(file, new File(root, "META-INF").getCanonicalPath());
	}

	private boolean isWithin(String file, String dir) {
		return file.equals(dir) || file.startsWith(dir.endsWith(File.separator) ? dir : dir + File.separator);
	}

}
