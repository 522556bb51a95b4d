/*
 * Wraps a CKM server's SOAP client to upload rule models, read a model's XML description and save
 * that XML to a local file. Each method gets the client from the given CKMServer and turns a null
 * server, a null client or any caught exception into a failure value (0 or an empty string),
 * logging the exception, so callers check results instead of catching. saveCKMModelInfo2File
 * builds on getCKMModelInfo, and uploadModel2CKMs repeats uploadModel for each server.
 */
package com.calbedor.webra.beans;

import com.calbedor.ckm.soap.CATModelInfo;
import com.calbedor.ckm.soap.TrsCkmSoapClient;
import com.calbedor.webra.actions.InitLog4j;
import com.calbedor.webra.util.TRSPropertyConfiger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class CKMModelMaintain implements ICKMModelMaintain{

	private static Logger logger = Logger
	.getLogger("dyf."+CKMModelMaintain.class);
	/**
	 * 将规则数据上传到单个的CKM服务器上
	 * @param	modelName	规则名称
	 * @param 	type		规则类型，0为空间规则，1为规则库规则
	 * @param	modelPath	规则文件的存储路径
	 * @param	server		CKM服务器
	 * @return	0为上传规则失败，1为上传规则成功
	 * @throws Exception
	 */
	public int uploadModel(String modelName,int type,String modelPath,CKMServer server) throws Exception{
		if(server == null)return 0;
		try{
			TrsCkmSoapClient client = server.getClient();
			if(client == null)return 0;
			// Type 1 goes to CATUploadModel and type 0 to RuleCATUploadModel, both with 0 as the
			// second argument; any other type returns 0 without contacting the server.
			if(type == 1){	//上传规则库规则
				client.CATUploadModel(modelName,0,modelPath);
			}else if(type == 0){	//上传空间规则
				client.RuleCATUploadModel(modelName,0,modelPath);
			}else{	//规则类型错误，返回失败	
				return 0;
			}
			return 1;
		}catch(Exception e){
			logger.error("上传模板失败："+e);
			return 0;
		}
	}
		
	/**
	 * 将规则数据上传到多个的CKM服务器上
	 * @param	modelName	规则名称
	 * @param 	type		规则类型，0为空间规则，1为规则库规则
	 * @param	modelPath	规则文件的存储路径
	 * @param	server		CKM服务器
	 * @return	每个服务器的结果，0为上传规则失败，1为上传规则成功
	 * @throws Exception
	 */	
	public int[] uploadModel2CKMs(String modelName,int type,String modelPath,CKMServer[] server) throws Exception{
		// A null or empty array yields a one-element array holding 0, so the result never has
		// length zero. Otherwise result[i] matches server[i]; for example, two servers where only
		// the second fails give {1, 0}.
		if(server == null || server.length<=0)return new int[1];
		int len = server.length;
		int[] result = new int[len];
		for(int i=0;i<len;i++){
			result[i] = uploadModel(modelName,type,modelPath,server[i]);
		}
		return result;
	}
	
	/**
	 * 获取指定CKM服务器上指定的规则的数据
	 * @param	modelName	规则名称
	 * @param 	type		规则类型，0为空间规则，1为规则库规则
	 * @param	server		CKM服务器
	 * @return	规则的完整XML信息
	 * @throws Exception
	 */	
	public String getCKMModelInfo(String modelName,int type,CKMServer server) throws Exception{
		if(server == null)return "";
		try{
			TrsCkmSoapClient client = server.getClient();
			if(client == null)return "";
			CATModelInfo info = null;
			// The type picks the second CATGetModelInfo argument; any other type leaves info null,
			// so an empty string is returned.
			if(type == 0){
				info = client.CATGetModelInfo(modelName,16);
			}else if(type == 1){
				info = client.CATGetModelInfo(modelName,256);
			}
			if(info == null)return "";
			return info.getxmlcatinfo();
		}catch(Exception e){
			logger.error(e);
			return "";
		}
	}
	
	/**
	 * 将指定服务器上指定的规则的数据转存到本地指定文件上
	 * @param	modelName	规则名称
	 * @param 	type		规则类型，0为空间规则，1为规则库规则
	 * @param	server		CKM服务器
	 * @param	file		本地文件路径
	 * @return	0为失败，1为成功
	 * @throws Exception
	 */
	public int saveCKMModelInfo2File(String modelName,int type,CKMServer server,String file) throws Exception{
		if(server == null)return 0;
		FileOutputStream fos = null;
		try{
			String xml = this.getCKMModelInfo(modelName,type,server);
			// A blank reply, which is also what getCKMModelInfo returns on any failure, returns 0
			// before the file is opened, so no file is created or truncated.
			if(xml == null || xml.trim().equals(""))return 0;
			fos = new FileOutputStream(new File(file));
			fos.write(xml.getBytes());
			fos.flush();
			fos.close();
		}catch(Exception e){
			logger.error(e);
			return 0;
		}finally{
			try{
				if(fos != null)fos.close();
			}catch(Exception e){
				
			}
		}
		return 1;
	}
	
	/**
	 * Manual run. It loads log and property settings and prints each category beside its text
	 * re-decoded from UNICODE bytes. It then fetches model "trs" as type 1 from the CkmHost
	 * property and prints the XML and the save result.
	 */
	public static void main(String[] args) throws Exception{
		try{
			InitLog4j.Init("e:/bin/");
			TRSPropertyConfiger.Init("e:/bin/");
			ArrayList<String> catInfo=CategoryInfo.getCats();
			for (int i=0;i<catInfo.size();i++){
		        System.out.println(catInfo.get(i)+"====="+new String(catInfo.get(i).getBytes("UNICODE")));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		CKMModelMaintain ckm = new CKMModelMaintain();
		CKMServer ckmServer = new CKMServer(TRSPropertyConfiger.getProperty("CkmHost"),TRSPropertyConfiger.getProperty("CkmUserName"),TRSPropertyConfiger.getProperty("CkmPassword"));
		String name = "trs";
		System.out.println(ckm.getCKMModelInfo(name,1,ckmServer));
		System.out.println(ckm.saveCKMModelInfo2File(name,1,ckmServer,"d:/mlm.xml"));
	}
}
