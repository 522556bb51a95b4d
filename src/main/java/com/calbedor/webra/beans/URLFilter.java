/*
 * Holds two public lists of URL regexes and reports whether a URL matches any pattern in the list
 * currently selected. The static initializer reads the filter file path and the on/off switch from
 * the property configuration, and calls start on a new GETPattern only when filtering is on. check
 * reads only the list USE_WHICH_PATTERN names, so the other list can be refilled without changing
 * results until the selector is switched. main is a manual test harness.
 */
package com.calbedor.webra.beans;

import com.calbedor.webra.util.TRSPropertyConfiger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * URL的过滤器，用来过滤相关的不需要处理的URL网址
 * 主要通过其所提供的check方法来屏蔽掉无用的URL
 *
 */
public class URLFilter {
	/**
	 * 第一批不良URL检索表达式
	 */
	public static ArrayList<Pattern> URL_PATTERN_1 = new ArrayList<Pattern> ();
	/**
	 * 第二批不良URL检索表达式
	 */
	public static ArrayList<Pattern> URL_PATTERN_2 = new ArrayList<Pattern> ();
	
	/**
	 * 读取第一或者第二批不良URL检索表达式
	 */
	public static int USE_WHICH_PATTERN = 1;
	
	/**
	 * 获取关于URL过滤的不良URL列表的存放地址，以便后续维护使用
	 */
	public static String URLFILTER_FILE = "";
	
	/**
	 * 获取两个URL过滤表达式验证模式
	 */
	public static int PATTERN_NUM = 20;
	
	/**
	 * 是否开启URL过滤模式
	 */
	public static boolean OPEN_URLFILTER = false;
	
	static{
		try{
			URLFILTER_FILE = TRSPropertyConfiger.getProperty("URLFILTER_FILE");
		}catch(Exception e){
			URLFILTER_FILE = "";
		}
		
		try{
			String tmp = TRSPropertyConfiger.getProperty("OPEN_URLFILTER");
			// A missing OPEN_URLFILTER property leaves tmp null; the resulting exception is caught
			// and filtering stays off. Only "yes" or "true", in any letter case, turns it on.
			if(tmp.equalsIgnoreCase("yes") || tmp.equalsIgnoreCase("true"))
				OPEN_URLFILTER = true;
			else
				OPEN_URLFILTER = false;
		}catch(Exception e){
			OPEN_URLFILTER = false;
		}
		
		try{
			if(OPEN_URLFILTER){
				GETPattern gPattern = new GETPattern();
				gPattern.start();
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 对于筛选进行核验的方法（）
	 * @param url 进入程序需要进行判断的不良url
	 * @return 是否需要屏蔽URL
	 */
	public static boolean check(String url){
		boolean result = false;
		try{
			// A selector of 2 picks the second list and any other value picks the first. An empty
			// or null list blocks no URL.
			ArrayList<Pattern> alTmp = URL_PATTERN_1;
			if(USE_WHICH_PATTERN == 2)
				alTmp = URL_PATTERN_2;
			if(alTmp != null && alTmp.size() > 0){
				int size = alTmp.size();
				for(int i = 0; i < size; i++){
					Pattern p = alTmp.get(i);
					Matcher m = p.matcher(url);
					// find matches anywhere in the URL, so the first pattern found as a substring
					// blocks it.
					if(m.find())
						return true;
				}
			}
			return result;
		}catch(Exception e){
			// Any exception, such as one from a null url, is printed and reported as not blocked.
			System.out.println("com.calbedor.webra.beans.URLFilter.check()" + e.toString());
			return result;
		}
	}
	
	public static void main(String[] args) throws Exception {
		String url = "test.site.example/webagentair/avflt.jsp";
		// Escapes each dot so the URL becomes a literal pattern: a.b becomes (a\.b), which then
		// matches inside "sss" plus the URL.
		System.out.println("(" + url.replaceAll("\\.", "\\\\.") + ")");
		Pattern p = Pattern.compile("(" + url.replaceAll("\\.", "\\\\.") + ")");
		Matcher m = p.matcher("sss" + url);
		System.out.println(m.find());
		int i = 0;
		while(true){
			Thread.sleep(10000);
			// Because of the post-increment, the lists are printed when i reaches 1 and 4, and the
			// loop breaks when i reaches 7, after seven ten-second sleeps. The other passes print
			// only the counter.
			if(i++%3 != 0){
				System.out.println(i);
				continue;
			}
			if(i > 5) break;
			ArrayList<Pattern> alTmp = URL_PATTERN_1;
			if(USE_WHICH_PATTERN == 2)
				alTmp = URL_PATTERN_2;
			System.out.println(alTmp.size());
			if(alTmp != null && alTmp.size() > 0){
				int size = alTmp.size();
				if(size > 5) size = 5;
				for(int j = 0; j < size; j++){
					System.out.println(alTmp.get(j).pattern());
				}
			}
		}
		long bTime = System.currentTimeMillis();
		
		BufferedReader br = new BufferedReader(new FileReader("e:/url.trs"));
		String line = "";
		int num = 0;
		int good = 0;
		while((line = br.readLine()) != null){
			if(line.startsWith("<urlname>=")){
				num++;
				if(line.equals("<urlname>=test.site.example/webagentair/avflt.jsp"))
					System.out.println("");
				// good counts the lines check would block, and each line is passed with its
				// "<urlname>=" prefix still attached. Progress prints after every 1000 such lines.
				if(check(line)){
					good++;
				}
				if(num % 1000 == 0){
					long eTime = System.currentTimeMillis();
					System.out.println("所用时间是：" + (eTime - bTime));
					System.out.println("总条数/排除条数：" + num + "/" + good);
				}
			}
		}
		
		br.close();
		
		long eTime = System.currentTimeMillis();
		System.out.println("所用时间是：" + (eTime - bTime));
		System.out.println("总条数/排除条数：" + num + "/" + good);
	}
}
