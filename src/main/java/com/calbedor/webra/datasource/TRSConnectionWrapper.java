/*
 * Opens TRS database connections from a configured host, port, user and password, either by a
 * plain login or by reusing a server session through a license code. The three getTRSConnection
 * overloads differ in where settings come from and where the connection goes: the first two store
 * it in trsConnection, the third returns a new local one. Each call rereads the table name into
 * trsTable. The license variants record through setB_Reconnect whether the session was reused,
 * which isB_Reconnect reads back. Every failure is logged and becomes a null return.
 */
package com.calbedor.webra.datasource;

import com.eprobiti.trs.TRSConnection;
import com.eprobiti.trs.TRSException;
import com.calbedor.webra.beans.GetTRSConn;
import com.calbedor.webra.beans.TRSServerInfo;
import com.calbedor.webra.util.TRSPropertyConfiger;

import org.apache.log4j.Logger;

public class TRSConnectionWrapper
{
	private TRSConnection trsConnection = null;

	private Logger logger = Logger.getLogger("dyf.com.trs.webra.datasource.TRSConnectionWrapper");// 取得Logger

	/**
	 * Fixed when the wrapper is created, so a later change of log level does not switch this
	 * instance's timing and setting logs on or off.
	 */
	private boolean b_debug = logger.isDebugEnabled();

	private boolean b_Reconnect = false;

	private String trsTable = "";

	/**
	 * 获取用于连接的TRSConnection
	 * 
	 * @return
	 */
	public TRSConnection getTRSConnection()
	{
		// The exception for missing settings is caught by this same method, so callers see only a
		// null return and a logged error.
		try
		{
			long ltime = System.currentTimeMillis();
			String strServerHost = ""; // 数据库服务器主机地址
			String strServerPort = ""; // 数据库服务端口
			String strUserName = ""; // 数据库用户名
			String strPassWord = ""; // 数据库密码
			// 从属性文件中读取其对应的值
			strServerHost = TRSPropertyConfiger.getProperty("ServerHost");
			strServerPort = TRSPropertyConfiger.getProperty("ServerPort");
			strUserName = TRSPropertyConfiger.getProperty("UserName");
			strPassWord = TRSPropertyConfiger.getProperty("PassWord");
			trsTable = TRSPropertyConfiger.getProperty("TableName");
			if (strServerHost == null || strServerPort == null || strUserName == null || strPassWord == null)
			{
				throw new Exception("读取应用程序的属性文件失败,请检查属性文件的位置及内容");
			}
			if (b_debug)
			{
				logger.debug("读取配置文件耗时(毫秒):" + (System.currentTimeMillis() - ltime));
			}
			trsConnection = new TRSConnection();
			trsConnection.connect(strServerHost, strServerPort, strUserName, strPassWord);
			if (b_debug)
			{
				// Elapsed time is measured from the start of the method, so this figure includes
				// the configuration read.
				logger.debug("建立TRS数据库连接耗时(毫秒):" + (System.currentTimeMillis() - ltime));
			}
		}
		catch (Exception e)
		{
			trsConnection = null;
			logger.error(e);
		}
		return trsConnection;
	}

	public TRSConnection getTRSConnection(String licenseCode)
	{
		try
		{
			boolean b_Exception = false;
			long ltime = System.currentTimeMillis();
			String strServerHost = ""; // 数据库服务器主机地址
			String strServerPort = ""; // 数据库服务端口
			String strUserName = ""; // 数据库用户名
			String strPassWord = ""; // 数据库密码
			// 从属性文件中读取其对应的值
			strServerHost = TRSPropertyConfiger.getProperty("ServerHost");
			strServerPort = TRSPropertyConfiger.getProperty("ServerPort");
			strUserName = TRSPropertyConfiger.getProperty("UserName");
			strPassWord = TRSPropertyConfiger.getProperty("PassWord");
			trsTable = TRSPropertyConfiger.getProperty("TableName");
			if (strServerHost == null || strServerPort == null || strUserName == null || strPassWord == null)
			{
				throw new Exception("读取应用程序的属性文件失败,请检查属性文件的位置及内容");
			}
			if (b_debug)
			{
				logger.debug("读取配置文件耗时(毫秒):" + (System.currentTimeMillis() - ltime));
			}
			this.trsConnection = new TRSConnection();
			// A blank or null licenseCode skips reconnect and goes straight to the normal login
			// below.
			if (licenseCode != null && !licenseCode.trim().equals(""))
			{
				try
				{
					this.b_Reconnect = this.trsConnection.reconnect(strServerHost, strServerPort, licenseCode);
					// Any reconnect that does not throw forces the flag to true, overwriting the
					// value reconnect returned, so the test below then rests on isValid.
					setB_Reconnect(true);
				}
				catch (TRSException e)
				{
					b_Exception = true;
					// If reconnect throws, a normal login is made here, and b_Exception stops the
					// login below from running a second time.
					this.trsConnection.connect(strServerHost, strServerPort, strUserName, strPassWord);
					setB_Reconnect(false);
				}
			}
			// && binds tighter than ||, so the connection is kept when reconnect threw, or when
			// the reuse flag is set and the connection is valid. Otherwise, including a blank
			// license code, a normal login runs.
			if (b_Exception || b_Reconnect == true && trsConnection != null && trsConnection.isValid())
			{
			}
			else
			{
				this.trsConnection.connect(strServerHost, strServerPort, strUserName, strPassWord);
				setB_Reconnect(false);
			}
			if (b_debug)
			{
				if (this.b_Reconnect)
				{
					logger.debug("利用licenseCode连接成功!");
				}
				logger.debug("建立TRS数据库连接耗时(毫秒):" + (System.currentTimeMillis() - ltime));
			}
		}
		catch (Exception e)
		{
			trsConnection = null;
			logger.error(e);
		}
		return trsConnection;
	}

	/**
	 * 按前缀获取连接，使用时仍然要注意区分其类型
	 * 
	 * @param prefix
	 *            设备的大类，如果是3或者1，表示从与TRS服务器的交互；否则，从配置文件中获取连接
	 * @param licenseCode
	 *            与TRS服务器交互过程中对于连接管理的注册码，从而避免反复连接，只做一次登陆
	 * @return
	 */
	public TRSConnection getTRSConnection(String prefix, String licenseCode)
	{
		boolean b_Exception = false;
		boolean b_Reconnect = false;
		TRSConnection trsConn = null;

		try
		{
			long ltime = System.currentTimeMillis();
			String strServerHost = ""; // 数据库服务器主机地址
			String strServerPort = ""; // 数据库服务端口
			String strUserName = ""; // 数据库用户名
			String strPassWord = ""; // 数据库密码
			// Settings come from one of three places. No prefix reads the plain keys. The codes 3,
			// 1, 3_Archive and 1_Archive take server info from GetTRSConn. Any other prefix reads
			// prefixed keys, so prefix 5 reads 5_ServerHost through 5_PassWord.
			if (prefix == null || prefix.trim().equals(""))
			{// 如果前缀为空，从属性文件中读取其对应的值
				strServerHost = TRSPropertyConfiger.getProperty("ServerHost");
				strServerPort = TRSPropertyConfiger.getProperty("ServerPort");
				strUserName = TRSPropertyConfiger.getProperty("UserName");
				strPassWord = TRSPropertyConfiger.getProperty("PassWord");
				trsTable = TRSPropertyConfiger.getProperty("TableName");
				if (b_debug)
				{
					logger.info("strServerHost	" + strServerHost + "	strServerPort	" + strServerPort + "	strUserName	" + strUserName + "	strPassWord	" + "******" + "	trsTable	" + trsTable);
				}
			}
			else
			{
				if (prefix.equals("3") || prefix.equals("1") || prefix.equals("3_Archive") || prefix.equals("1_Archive"))
				{// 三或者一表示从TRS系统中获取登录信息
					TRSServerInfo info = GetTRSConn.getServerInfo(prefix);
					strServerHost = info.getServerHost();
					strServerPort = info.getServerPort();
					strUserName = info.getUserName();
					strPassWord = info.getPassWord();
				}
				else
				{
					strServerHost = TRSPropertyConfiger.getProperty(prefix + "_" + "ServerHost");
					strServerPort = TRSPropertyConfiger.getProperty(prefix + "_" + "ServerPort");
					strUserName = TRSPropertyConfiger.getProperty(prefix + "_" + "UserName");
					strPassWord = TRSPropertyConfiger.getProperty(prefix + "_" + "PassWord");
				}
				// With any non-blank prefix, the table name comes from the prefixed key, such as
				// 3_TableName, even when the server settings came from GetTRSConn.
				trsTable = TRSPropertyConfiger.getProperty(prefix + "_" + "TableName");
				if (b_debug)
				{
					logger.info("prefix	" + prefix + "	strServerHost	" + strServerHost + "	strServerPort	" + strServerPort + "	strUserName	" + strUserName + "	strPassWord	" + "******" + "	trsTable	" + trsTable);
				}
			}
			if (strServerHost == null || strServerPort == null || strUserName == null || strPassWord == null)
			{
				throw new Exception("读取应用程序的属性文件失败,请检查属性文件的位置及内容");
			}
			trsConn = new TRSConnection();
			if (licenseCode != null && !licenseCode.trim().equals(""))
			{
				if (b_debug)
				{
					logger.info("licensecode	" + licenseCode);
				}
				try
				{
					// This local flag, not the field, decides whether the login below runs. In the
					// end the field is true only when reconnect returned true and the connection
					// is valid.
					b_Reconnect = trsConn.reconnect(strServerHost, strServerPort, licenseCode);
					setB_Reconnect(true);
				}
				catch (TRSException e)
				{
					b_Exception = true;
					trsConn.connect(strServerHost, strServerPort, strUserName, strPassWord);
					setB_Reconnect(false);
				}
			}
			// The connection is kept when reconnect threw, or when it returned true on a valid
			// connection. Otherwise a normal login runs and the field is reset to false.
			if (b_Exception || b_Reconnect == true && trsConn != null && trsConn.isValid())
			{
			}
			else
			{
				trsConn.connect(strServerHost, strServerPort, strUserName, strPassWord);
				setB_Reconnect(false);
			}
			if (b_debug)
			{
				if (b_Reconnect)
				{
					logger.debug("利用licenseCode连接成功!");
				}
				logger.debug("建立TRS数据库连接耗时(毫秒):" + (System.currentTimeMillis() - ltime));
			}
		}
		catch (Exception e)
		{
			// Returns null on any failure. Unlike the other overloads, nothing is stored in
			// trsConnection, so each call hands the caller a separate connection.
			trsConn = null;
			logger.error(e);
		}
		return trsConn;
	}

	public boolean isB_Reconnect()
	{
		return b_Reconnect;
	}

	public void setB_Reconnect(boolean reconnect)
	{
		b_Reconnect = reconnect;
	}

	/**
	 * Returns the table name read by the most recent getTRSConnection call on this wrapper, or the
	 * empty string before any call.
	 */
	public String getTrsTable()
	{
		return trsTable;
	}
}
