/*
 * Scheduled cleanup that deletes spreadsheet files older than one hour from the web application's
 * temp directory, which it finds from the classpath root. Any exception is logged and swallowed,
 * so a failed run never propagates to its caller.
 */
package com.wx.vmind.task;

import java.io.File;
import java.net.URL;

import org.apache.log4j.Logger;

public class  ClearTempJob   
{  
    private  static Logger logger = Logger.getLogger("wlh."+ClearTempJob.class.getName());  

    /**
     * 删除temp目录下超过一小时的excel导入错误数据导出文件(以".xls"或".xlsx"结尾)
     */
    public void  deleteExportExcelFile(){  
    	System.out.println("Delete task that export excel file of error data is starting.................. ");
    	URL  url = this.getClass().getResource("/");//classes directory of the project, like /.../WEB-INF/classes/
		String filepath = url.getPath();
		
  	  	// Strips the trailing "WEB-INF/classes/" (16 characters) to reach the application root,
  	  	// e.g. /app/WEB-INF/classes/ becomes /app/, and then "temp" is appended; this needs the
  	  	// classes directory to exist on disk under that layout.
  	  	filepath = filepath.substring(0,filepath.length()-"WEB-INF/classes/".length());

  	  	filepath = filepath  + "temp";
  	  	File file = new File(filepath);         
	  try{
		  if (file.exists() && file.isDirectory()) {
				File[] files = file.listFiles();
				if(files!=null && files.length>0){
				for (int i = 0; i < files.length; i++) {           
						if (files[i].exists() && files[i].isFile()) {                
							long  modifyTime = files[i].lastModified();//获得最后修改时间，以毫秒表示
							long  nowTime = System.currentTimeMillis();
							// Only files last modified more than one hour ago are deleted.
							if( nowTime - modifyTime > DateUtils.ONE_HOUR){                 
								String strFileName = files[i].getName();                  
								if(strFileName.endsWith(".xls")||strFileName.endsWith(".xlsx")){
									files[i].delete();                      
								}   
							}
						}
				}
		  }
		}
	  }catch(Exception e){  
			 logger.error("删除导入错误数据的excel文件失败" + e.getMessage());  
		 }  
    }
    
}
