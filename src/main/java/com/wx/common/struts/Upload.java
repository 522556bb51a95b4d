package com.wx.common.struts;

import com.wx.util.FileUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.struts.action.DynaActionForm;
import org.apache.struts.upload.FormFile;

/**
 *  文件上传.
 */
public class Upload {
	
	/** 上传文件信息. */
	protected FormFile formFile;
	
	protected BufferedImage imageFile;
	
	/**
	 * Instantiates a new upload.
	 *
	 * @param form the form
	 * @param key the key
	 */
	public Upload(DynaActionForm form, String key) throws Exception {
		// The property must hold a FormFile. Anything else, including null, raises an exception
		// carrying the localized invalid-file message.
		Object value = form.get(key);
		if (!(value instanceof FormFile)) {
			// 上传文件信息无效!
			throw new Exception(BeanMessageUtil.getMessage("vmind.upload.file.invalid"));
		}

		this.formFile = ((FormFile) value);
	}
	
	/**
	 * Image uploads are decoded here so the height and width checks reuse the result. A decode
	 * failure is only printed. ImageIO.read returns null for formats it cannot read, leaving
	 * imageFile null.
	 */
	public Upload(FormFile file) throws Exception {
		
		formFile = file;
		if(formFile!=null && formFile.getContentType().contains("image")&& imageFile == null)
			try{
				imageFile = ImageIO.read(formFile.getInputStream());
			}catch(Exception e){
				System.out.println(BeanMessageUtil.getMessage("vmind.error.initializing.picture"));
			}
	}

	/**
	 * 获取内容类型.
	 *
	 * @return the content type
	 */
	public String getContentType() {
		return this.formFile.getContentType();
	}

	/**
	 * Gets the file name.
	 *
	 * @return the file name
	 */
	public String getFileName() {
		return this.formFile.getFileName();
	}

	/**
	 * Gets the file size.
	 *
	 * @return the file size
	 */
	public int getFileSize() {
		return this.formFile.getFileSize();
	}

	/**
	 * Gets the input stream.
	 *
	 * @return the input stream
	 * @throws FileNotFoundException the file not found exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public InputStream getInputStream() throws FileNotFoundException,
			IOException {
		return this.formFile.getInputStream();
	}

	/**
	 * Gets the file data.
	 *
	 * @return the file data
	 * @throws FileNotFoundException the file not found exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public byte[] getFileData() throws FileNotFoundException, IOException {
		return this.formFile.getFileData();
	}

	/**
	 * 另存为.
	 *
	 * @param path the path
	 * @return true, if saves the as
	 */
	public boolean saveAs(String path) {
		return saveAs(path, this.formFile.getFileName());
	}

	/**
	 * Save as.
	 *
	 * @param path the path
	 * @param name the file name
	 * @return true, if saves the as
	 */
	public boolean saveAs(String path, String name) {
		// Refuses names that resolve outside path, such as "../x", and returns false. Only after
		// that check are the directories created and the file written.
		String target = path + File.separator + name;
		try {
			if (!isInside(new File(path + File.separator), new File(target))) {
				return false;
			}
		} catch (IOException ex) {
			return false;
		}
		// 创建文件夹
		FileUtils.mkdirs(path);
		// 在创建的文件中写文件
		return saveAs(this.formFile, target);
	}

	/**
	 * The trailing separator makes the prefix test exact. Without it, base /data/up would accept
	 * /data/upload/x.
	 */
	private static boolean isInside(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}

	
	/**
	 * 判断图片超过指定大小.
	 *
	 * @param size the size
	 * @return true, if 判断图片超过指定大小
	 */
	public boolean isOverLen( int size ){
		
		// Strictly greater, so a file of exactly size bytes passes.
		if(this.getFileSize() > size)
				return true;
		
		return false;
		
	}
	
	/**
	 * 判断图片超过指定高度.
	 *
	 * @param height the height
	 * @return true, if 判断图片超过指定高度
	 */
	public boolean isOverHeight( int height ){
		// Decodes only image content types, and only if the constructor did not. A decode error
		// returns false, treating the image as within the limit.
		if(formFile!=null && formFile.getContentType().contains("image") && imageFile == null)
			
			try {
				imageFile = ImageIO.read(formFile.getInputStream());
			} catch (Exception e) {
				// 异常初始化图片文件.! 
				System.out.println(BeanMessageUtil.getMessage("vmind.error.initializing.picture"));
				return false;
			}
		
		if(this.imageFile != null && this.imageFile.getHeight() > height)
			return true;
		
		return false;
	}
	
	/**
	 * 判断图片超过指定宽度 .
	 *
	 * @param width the width
	 * @return true, if 判断图片超过指定宽度 
	 */
	public boolean isOverWidth( int width ){
		
		// Same lazy decoding as isOverHeight; a decode error returns false.
		if(formFile!=null && formFile.getContentType().contains("image")&& imageFile == null)
			
			try {
				imageFile = ImageIO.read(formFile.getInputStream());
			} catch (Exception e) {
				// 异常初始化图片文件.! 
				System.out.println(BeanMessageUtil.getMessage("vmind.error.initializing.picture"));
				return false;
			}
		
		if(this.imageFile != null && this.imageFile.getWidth() > width)
			return true;
		
		return false;
	}
	
	/**
	 * 判断上传文件是否为空
	 * @return
	 */
	public boolean isEmpty(){
		// A zero-byte upload counts as empty.
		if(this.getFileSize() == 0 )
			return true;
		else
			return false;
	}
	
	/**
	 * Save as.
	 *
	 * @param formFile the form file
	 * @param name the name
	 * @return true, if saves the as
	 */
	protected boolean saveAs(FormFile formFile, String name) {
		// Any stream or write failure yields false without logging.
		try {
			return FileUtils.write(name, formFile.getInputStream());
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Save with mark.
	 *
	 * @return true, if saves the with mark
	 */
	protected boolean saveWithMark() {
		return true;
	}

}
