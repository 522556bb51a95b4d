/*
 * Runs an interactive console menu that reads a function number, then asks once for that
 * function's input. The functions locate a class's code source, print system properties, convert a
 * yyyyMMddHHmmss time to epoch milliseconds or the reverse, and run an external command. Every
 * path ends by waiting for Enter.
 */
package com.calbedor.webra.actions;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

public class CommonMain {

	/**
	 * 命令行小工具：查找类位置、系统信息、时间与微秒数互换、执行外部程序
	 */
	public static void main(String[] args)
	{	
		System.out.println("该工具可以完成以下功能:");
		System.out.println("1、查找某个类所在的位置");
		System.out.println("2、获得系统信息");
		System.out.println("3、计算某个时间的微秒数");
		System.out.println("4、根据微秒数计算时间");
		System.out.println("5、执行外部程序");
		// Highest valid menu number; the range check below accepts 0 through this value.
		int typeNum = 5;
		CommonMain cm = new CommonMain();
		BufferedReader br = null;
		int type = 0;
		try
		{
			while (true)
			{
				System.out.println();
				System.out.print("请选择您要执行的功能（输入 exit 退出）：");
				br = new BufferedReader(new InputStreamReader(System.in));
				String line = br.readLine();
				if (line == null)
					line = "";
				// Lowercasing makes exit match in any case; the class name and the command keep their case.
				line = line.trim().toLowerCase();
				if (line.equals("exit"))
					break;
				if (line.equals(""))
					continue;
				try
				{
					type = Integer.parseInt(line);
					// 0 passes this check but matches no branch below, as does typing exit, so
					// either goes straight to the final Enter prompt.
					if(type < 0 || type > typeNum)
						throw new Exception("");
					break;
				}
				catch (Exception ee)
				{
					System.out.println("没有您选择的功能");
				}
			}
		}
		catch (Exception e)
		{
			System.out.println(e);
		}
		if(type==1)//查找类的位置
		{
			String className = "";
			try
			{
				while (true)
				{
					System.out.println();
					System.out.print("请输入您要查找的类（输入 exit 退出）：");
					br = new BufferedReader(new InputStreamReader(System.in));
					String line = br.readLine();
					if (line == null)
						line = "";
					line = line.trim();
					if (line.equalsIgnoreCase("exit"))
						break;
					if (line.equals(""))
						continue;					
					className = line;
					break;
				}
				// If the user typed exit, className stays empty and both lookups return "No Class
				// Name".
				System.out.println(cm.getLocation1(className));
				System.out.println(cm.getLocation2(className));
			}
			catch (Exception e)
			{
				System.out.println(e);
			}
		}
		else if(type==2)//获得系统信息
		{
		    Properties p = System.getProperties();
		    Enumeration e = p.keys();
		    System.out.println();
		    while(e.hasMoreElements()){
		    	String name = (String) e.nextElement();
		    	System.out.println(name + "====" + p.getProperty(name));
		    }
		}
		else if(type==3)//计算某个时间的微秒数
		{
			Date inputDate = null;
			// Parsing uses the default time zone, and SimpleDateFormat is lenient by default, so
			// an out-of-range field such as month 13 rolls over instead of failing.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			try
			{
				while (true)
				{
					System.out.println();
					System.out.print("请输入您要计算的时间（格式为：yyyyMMddHHmmss）（输入 exit 退出）：");
					br = new BufferedReader(new InputStreamReader(System.in));
					String line = br.readLine();
					if (line == null)
						line = "";
					line = line.trim().toLowerCase();
					if (line.equals("exit"))
						break;
					if (line.equals(""))
						continue;
					try
					{
						inputDate = sdf.parse(line);
					}
					catch (Exception ee)
					{
						System.out.println("您输入的时间格式不对");
						continue;
					}
					// getTime returns milliseconds since the epoch.
					System.out.println("时间[" + line + "]的微秒数是：" + inputDate.getTime());
					break;
				}
			}
			catch (Exception e)
			{
				System.out.println(e);
			}
		}
		else if(type==4)//根据微秒数计算时间
		{
			long millis = 0;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try
			{
				while (true)
				{
					System.out.println();
					System.out.print("请输入您要计算的微秒数（输入 exit 退出）：");
					br = new BufferedReader(new InputStreamReader(System.in));
					String line = br.readLine();
					if (line == null)
						line = "";
					line = line.trim().toLowerCase();
					if (line.equals("exit"))
						break;
					if (line.equals(""))
						continue;
					try
					{
						millis = Long.parseLong(line);
					}
					catch (Exception ee)
					{
						System.out.println("您输入的微秒数不对");
						continue;
					}
					// Formats the given epoch milliseconds in the default time zone.
					System.out.println("时间[" + millis + "]的微秒数是：" + sdf.format(new Date(millis)));
					break;
				}
			}
			catch (Exception e)
			{
				System.out.println(e);
			}
		}
		else if (type == 5)//执行外部程序
		{
			try
			{
				while (true)
				{
					System.out.println();
					System.out.print("请输入您要执行的外部程序（输入 exit 退出）：");
					br = new BufferedReader(new InputStreamReader(System.in));
					String line = br.readLine();
					if (line == null)
						line = "";
					line = line.trim();
					if (line.equalsIgnoreCase("exit"))
						break;
					if (line.equals(""))
						continue;
					// Runtime.exec splits the line on whitespace and starts the program directly,
					// not through a shell.
					cm.exeCmd(line);
					break;
				}
			}
			catch (Exception e)
			{
				System.out.println(e);
			}
		}
		// Closing br in the finally block also closes System.in.
		try
		{
			System.out.println("按回车键退出...");
			br = new BufferedReader(new InputStreamReader(System.in));
			br.readLine();
		}
		catch (Exception e)
		{
			System.out.println(e);
		}
		finally
		{
			try
			{
				if (br != null)
					br.close();
			}
			catch (Exception e)
			{
			}
		}
	} // main
	
	public void exeCmd(String cmd) throws Exception
    {
        // Both output streams are drained on their own threads so the child does not block on a
        // full pipe. The threads are not joined, so their output can appear after the error
        // message.
        Process process = Runtime.getRuntime().exec(cmd);
        SubThread outThread = new SubThread(process.getInputStream());
        outThread.start();
        SubThread errThread = new SubThread(process.getErrorStream());
        errThread.start();

        // waitFor blocks until the process exits; any nonzero exit code prints the error message.
        if (process.waitFor() != 0)
        {
            System.out.println("执行命令出错");            
        }
    }

    /**
     * Copies each line of the given stream to standard output until end of stream, then closes the
     * stream.
     */
    private class SubThread extends Thread
    {
        InputStream is = null;

        SubThread(InputStream is)
        {
            this.is = is;
        }

        public void run()
        {
            try
            {
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line = null;
                while ((line = br.readLine()) != null)
                {
                    System.out.println(line);
                }
            }
            catch (Exception e)
            {
            	System.out.println("SubThread:" + e.toString());
            }
            finally
            {
                try
                {
                    if (is != null)
                        is.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }
	/**
	 * 把Throwable内容打印到String中
	 */
	private String throwable2String(Throwable t)
	{
		// Captures the full stack trace text so the lookup methods can return it as their result.
		CharArrayWriter caw = new CharArrayWriter();
		PrintWriter pw = new PrintWriter(caw);
		t.printStackTrace(pw);
		pw.flush();
		return caw.toString();
	}

	/**
	 * 得到类所在的路径
	 */
	public String getLocation1(String s)
	{		
		if(s == null || s.length() == 0)
		    return "No Class Name";
		try
		{
			// Class.forName also initializes the class, so its static initializers run. Any
			// Throwable, including ClassNotFoundException, is returned as trace text.
			Class c = Class.forName(s);
			ProtectionDomain pd = c.getProtectionDomain();
			if (pd == null)
			{
				return "No ProtectionDomain found!";
			}
			CodeSource cs = pd.getCodeSource();
			if (cs == null)
			{
				return "No CodeSource found!";
			}
			// Classes loaded by the bootstrap loader usually have no CodeSource and take the
			// branch above.
			return cs.toString();
		}
		catch (Throwable t)
		{
			return throwable2String(t);
		}
	} // getLocation1
	
	/**
	 * 得到类所在的路径
	 */
	public String getLocation2(String s)
	{
		if(s == null || s.length() == 0)
			return "No Class Name";
		try
		{
			// For example, "java.lang.String" becomes "/java/lang/String.class". The leading slash
			// makes getResource search from the root rather than this class's package.
			s = "/" + s.replace('.', '/') + ".class";
			URL url = getClass().getResource(s);
			if (url == null)
			{
				return "No URL found!";
			}
			return url.toString();
		}
		catch (Throwable t)
		{
			return throwable2String(t);
		}
	} // getLocation2
}
