/*
 * Loads message properties and a JS resource into static state and formats messages. initialize
 * and initializeApp lower-case every key and merge it into sumProperties, with later loads
 * overwriting equal keys. getMessage(Object...) tries the web messages first, then the app
 * messages, then a default built from the key. It then fills the remaining arguments through
 * MessageFormat.
 */
package com.wx.common.struts;

import com.wx.util.GenericUtils;
import com.wx.vmind.common.Global;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.ArrayUtils;
import org.apache.struts.taglib.TagUtils;

/**
 * 加载资源
 * 
 */
public class BeanMessageUtil implements Serializable {
	private static final long serialVersionUID = -2072148761239181442L;
	private PageContext context = null;
	private static TagUtils util = TagUtils.getInstance();
	private static Properties appproperties = new Properties();
	private static Properties properties = new Properties();
	private static Properties sumProperties = new Properties();
	/**
	 * Text of the JS resource with comment lines removed; null until initJsResource succeeds.
	 */
	public static String JSON_STR=null;
	// 加载web资源文件
	public static void initialize(InputStream is) throws Exception {
		try {
			properties.load(new InputStreamReader(is, "UTF-8"));
			Properties pro = new Properties();
			for (Object key : properties.keySet()) {
				// Keys are lower-cased because lookups lower-case too, e.g. User.Name is stored as
				// user.name.
				String newKey = String.valueOf(key).toLowerCase();
				pro.put(newKey, properties.get(key));
			}
			properties = pro;
			sumProperties.putAll(properties);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				is.close();
		}
	}
	public static Properties getProperties() {
		return sumProperties;
	}
	// 加载应用本身的资源文件
	public static void initializeApp(InputStream is) throws Exception {
		try {
			appproperties.load(new InputStreamReader(is, "UTF-8"));
			Properties pro = new Properties();
			for (Object key : appproperties.keySet()) {
				String newKey = String.valueOf(key).toLowerCase();
				pro.put(newKey, appproperties.get(key));
			}
			appproperties = pro;
			// Load errors are printed and swallowed, so callers only see an exception when closing
			// the stream fails.
			sumProperties.putAll(appproperties);
			// 解析参数 
			Global.loadParam();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				is.close();
		}
	}
	public static void initJsResource(InputStream is) {
		try
		{
			StringBuffer sb=new StringBuffer();
			BufferedReader br=new BufferedReader(new InputStreamReader(is,"UTF-8"));
			String line = br.readLine();	
			while (line != null){
				line = line.trim();
				// Lines that begin with a comment marker are dropped, and the kept lines are
				// joined with no separator, e.g. a:1, and b:2 become a:1,b:2.
				if (line.startsWith("/*") || line.startsWith("//")){
				
				}else{
					
					sb.append(line);
				}				
				line =br.readLine();
			}
			br.close();
			JSON_STR=sb.toString();;
		}catch(Throwable t)
		{
			t.printStackTrace();
		}
	
	}
	
	public static String getJson_Resource(){
		return JSON_STR;
	}

	public BeanMessageUtil(PageContext context) {
		this.context = context;
	}
	public BeanMessageUtil() {
		
	}
	/**
	 * 获取消息.
	 *
	 * @param context the page context
	 * @param key the key
	 * @return the message
	 */
	public static String getMessage(PageContext context,String... key) {
		String value="";
		try {
			// Only the first key is used, and a lookup failure returns that key unchanged.
			value = util.message(context, null, null, key[0].toLowerCase());
		} catch (Exception e) {
			e.printStackTrace();
			return key[0];
		}
		value=GenericUtils.isoToDefault(value);
		return value;
	}

	public static String getMessage(Object... key) {
		try {
			String tem= (String)key[0];
			// A trailing colon is cut before lookup, e.g. Name: looks up name.
			if(tem.endsWith(":")){
				tem=tem.substring(0 , tem.lastIndexOf(":"));
				key[0]=tem;
			}
			// 判断资源中是否存在
			String value = new String(properties.getProperty(((String) key[0]).toLowerCase(), ""));
			if (value == null || "".equals(value)) {
				 value = new String(properties.getProperty(((String) key[0]).toLowerCase(), ""));
				 if (value == null || "".equals(value)){
					 // If neither file has the key, the default is the original key with vmind
					 // removed and dots turned into spaces, e.g. vmind.user.name gives " user
					 // name".
					 value = new String(appproperties.getProperty(((String) key[0]).toLowerCase(), (key[0]+"").replace("vmind", "").replace(".", " ")));
					 if (value == null || "".equals(value)){
						 value = new String(appproperties.getProperty(((String) key[0]).toLowerCase(), (key[0]+"").replace("vmind", "").replace(".", " ")));
					 }
				}
			}
			value=value.replace("&nbsp;", " ").replace("&nbsp", " ");
			// Quotes are escaped first because MessageFormat reads a single quote as the start of
			// literal text. The key is then removed, and the remaining arguments fill {0}, {1} and
			// so on.
			MessageFormat format = new MessageFormat(escape(value));
			value=format.format(ArrayUtils.remove(key, 0));
			return value;
		}catch (Exception e) {
			e.printStackTrace();
			return (String)key[0];
		}
	}

	/**
	 * Returns the input unchanged when it has no single quote. Otherwise a word followed by s, as
	 * in "Tom's", gets the quote as &#39;, and every other quote is doubled so MessageFormat
	 * prints it literally. For example, "don't" becomes "don''t".
	 */
	protected static String escape(String string) {
		if ((string == null) || (string.indexOf('\'') < 0)) {
			return string;
		}
		string=replaceMatcher(string);
		int n = string.length();
		StringBuffer sb = new StringBuffer(n);
		for (int i = 0; i < n; ++i) {
			char ch = string.charAt(i);
			if (ch == '\'') {
				sb.append('\'');
			}
			sb.append(ch);
		}

		return sb.toString().replace("&nbsp;", " ");
	}
	
	/**
	 * MessageFormat format中的括号会过滤字母,所以需要将"'"转换成ASSIC码.
	 * @param str
	 * @return
	 */
	private static String replaceMatcher(String str){
		// For example, Tom's becomes Tom&#39;s, which leaves escape no quote to double there.
		Pattern p=Pattern.compile("[\\w]+[']+[s]+");
		Matcher m=p.matcher(str);
		StringBuffer sb=new StringBuffer();
		while(m.find()){
			m.appendReplacement(sb, m.group().replace("'", "&#39;"));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public String getPageMessage(String key) {
		String value="";
		try {
			// Unlike the static getMessage, the key is used as given, without lower-casing or
			// encoding conversion.
			value = util.message(context, null, null, key);
		} catch (Exception e) {
			e.printStackTrace();
			return key;
		}
		return value;
	}
}
