/*
 * Builds a SOAP client for the CKM server from three configuration properties that are read afresh
 * on each call. getTrsCkmSoapClient stores host, user and password in static fields shared by all
 * callers, then hands them to SetServer and returns the client.
 */
package com.calbedor.webra.datasource;

import com.calbedor.ckm.soap.TrsCkmSoapClient;
import com.calbedor.webra.util.TRSPropertyConfiger;

import org.apache.log4j.Logger;

/**
 * 建立与ＣＫＭ连接 使用场合：当其相关表中含有ＣＫＭ数据时
 */
public class CKMConnection
{
	/**
	 * 日志打印输出时标志
	 */
	private static String	strClassPath		= "dyf.com.trs.gab.datasource";

	/**
	 * 日志打印工具
	 */
	private static Logger	logger				= Logger.getLogger(strClassPath);

	/**
	 * 服务器地址
	 */
	private static String	str_CKMServer		= "";

	/**
	 * 用户名
	 */
	private static String	str_CKMUser			= "";

	/**
	 * 密码
	 */
	private static String	str_CKMPwd			= "";

	/**
	 * 获取与CKM服务器的连接句柄
	 * 
	 * @return
	 * @throws Exception
	 */
	public static TrsCkmSoapClient getTrsCkmSoapClient() throws Exception
	{
		TrsCkmSoapClient obj = null;
		try
		{
			str_CKMServer = TRSPropertyConfiger.getProperty("CkmHost");
			str_CKMUser = TRSPropertyConfiger.getProperty("CkmUserName");
			str_CKMPwd = TRSPropertyConfiger.getProperty("CkmPassword");
			// A missing property raises a checked Exception that the catch below does not handle,
			// so it reaches the caller unlogged. Only runtime failures are logged and wrapped.
			if ((str_CKMServer == null) || (str_CKMUser == null) || (str_CKMPwd == null))
			{
				throw new Exception("获取与ＣＫＭ连接的属性失败，请检查配置文件是否正确．");
			}

			obj = new TrsCkmSoapClient();
			obj.SetServer(str_CKMServer, str_CKMUser, str_CKMPwd);
			return obj;
		}
		catch (RuntimeException e)
		{
			logger.error(e);
			throw new Exception(e);
		}
	}

}
