package com.calbedor.search;

import com.calbedor.webra.beans.Features;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class SaveFeaturesByPoll {


	
	private int pageSize=1;
	private int count=0;
	private BufferedWriter bw = null;
	private String path;
	private String prototype;
	private String charset="UTF-8";
	private String fields[];// 要保存的Features属性
	
	/**
	 * With pageSize 20, count 0 gives page 1, and count 20 and count 25 give page 2.
	 */
	private int getPageNo(){
		return count/pageSize+1;
	}
	public SaveFeaturesByPoll(String path, String prototype,int pageSize,String charset,String[] fields) {
		this.pageSize=pageSize;
		this.path=path;
		this.prototype=prototype;
		this.charset=charset;
		this.fields=fields;
		
	}

	public void saveOneData(Features features) {
		if (features == null)
			return;
		try {
			if (bw==null){
				// Pages go to path/prototype/N.xml, and an existing page file is overwritten.
				File fileXML = new File(path,prototype.trim()+"/"+this.getPageNo()+".xml");
				if (!fileXML.exists()) {
					FileUtil.createDir(fileXML.getParent());
				}
				bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileXML), charset));

				bw.append("<?xml version=\"1.0\" encoding=\"" + charset + "\"?>"
						+ System.getProperty("line.separator"));
				bw.append("<root>" + System.getProperty("line.separator"));
			}
			StringBuffer sb = FileUtil.getStringFromFeatures(features, fields);
			if (sb.length() > 0) 
				bw.append(sb);
			// Closing after the page's last record makes the next call open the next numbered
			// file.
			if ((count+1)%pageSize==0)
				this.close();
		} catch (Exception e) {
			// A failed open or append reaches the caller, and count does not advance for it.
			throw new RuntimeException(e);
		} 
		count++;
	}
	/**
	 * 关闭文件流
	 */
	public void close(){	
		// Must be called after the last record when the final page is partial, otherwise its
		// closing tag and buffered data are never written.
		try{
			if (bw!=null)
				bw.append("</root>" + System.getProperty("line.separator"));
		}catch(Exception e){}
		closeBW();
	}
	/**
	 * 关闭文件流
	 */
	private void closeBW(){	
		if (bw!=null){
			try{
				bw.flush();
				bw.close();
			}
			catch (Exception e1){}		
		}
		bw=null;			
	}
	
	public static void main(String args[]){
	}

}
