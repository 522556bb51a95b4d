package com.calbedor.search;

import com.calbedor.webra.beans.ClassFeatures;
import com.calbedor.webra.beans.Features;
import com.calbedor.webra.util.TRSSearchHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * XML文件处理工具
 *  
 */
public class FileUtil {

	/**
	 * 读取Features的XML文件
	 * 
	 * @param filePath
	 * @param charset
	 * @return List
	 */
	public static ArrayList<Features> readXML(String filePath, String charset) {
		// Never returns null. Any read or parse failure is swallowed and yields the records
		// gathered so far, usually an empty list.
		InputStreamReader isr = null;
		ArrayList<Features> result = new ArrayList<Features>();
		try {
			isr = new InputStreamReader(new FileInputStream(filePath), charset);
			SAXBuilder builder = new SAXBuilder();
			Document document = builder.build(isr);
			Element root = document.getRootElement();
			List<Element> features = root.getChildren("features");
			if (features != null && features.size() > 0) {
				for (int i = 0; i < features.size(); i++) {
					Features f = parseFeatures(features.get(i));
					// Records that fail to convert are dropped without stopping the rest of the
					// file.
					if (f != null)
						result.add(f);
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				if (isr != null)
					isr.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 从Element创建features对象
	 * 
	 * @param features
	 * @return Features
	 */
	public static Features parseFeatures(Element features) {
		try {
			Features f = new Features();
			List<Element> fields = features.getChildren();
			for (int i = 0; i < fields.size(); i++) {
				Element element = fields.get(i);
				String fieldName = element.getName();
				String fieldValue = element.getTextTrim();
				// Each child element's name is taken as a bean property name and its trimmed text
				// as the value. One property that cannot be set makes the whole record null.
				BeanUtils.setProperty(f, fieldName, fieldValue);
			}
			return f;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 保存Features到指定的XML文件
	 * 
	 * @param filePath,指定文件路径
	 * @param charset,字符集
	 * @param data,要存放的数据
	 */
	public static void saveXML(String filePath, String charset,
			List<Features> data, String fields[]) {
		BufferedWriter bw = null;
		try {
			File fileXML = new File(filePath);
			if (!fileXML.exists()) {
				// Only the parent directory is created. If createDir gives up, opening the stream
				// fails and the exception is swallowed.
				createDir(fileXML.getParent());
			}
			// An existing file is overwritten.
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), charset));
			// The declared encoding must match the writer's charset so the file parses when read
			// back with the same charset.
			bw.append("<?xml version=\"1.0\" encoding=\"" + charset + "\"?>"+ System.getProperty("line.separator"));
			bw.append("<root>"+ System.getProperty("line.separator"));
			if (data!=null&&data.size() > 0){
			 for (int i = 0; i < data.size(); i++){
				StringBuffer sb = getStringFromFeatures(data.get(i), fields);
				if (sb.length() > 0) 
				  bw.append(sb);
			 }
			}
			// An exception before this line leaves the file without its closing root tag, and
			// readXML then yields an empty list.
			bw.append("</root>"+ System.getProperty("line.separator"));
		} catch (Exception e) {
		} finally {
			try {
				if (bw != null) {
					bw.flush();
					bw.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static StringBuffer getStringFromFeatures(Features f, String fields[]) {
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("<features>" + System.getProperty("line.separator"));
			// 只保存协议字段
			String fieldNames[] = TRSSearchHelper.getProtocolFileds(f.getDbname(), fields);
			for (int j = 0; j < fieldNames.length; j++) {
				String value = BeanUtils.getProperty(f, fieldNames[j]);
				if(value==null)
					value="";
				value=value.trim();
				StringBuffer sbValue=new StringBuffer();
				for (int i=0;i<value.length();i++){
					char c=value.charAt(i);
					// Characters outside the XML character range are silently dropped, because
					// even a CDATA section cannot carry them and the file would fail to parse.
					if (isXMLCharacter(c)) {
						sbValue.append(c);
					}
				}
				// A literal "]]>" would end the CDATA section early, so it is written as "]]&gt;".
				// Inside CDATA that text is read literally, so "a]]>b" reads back as "a]]&gt;b".
				sb.append("<" + fieldNames[j] + "><![CDATA["
						+ sbValue.toString().replaceAll("]]>","]]&gt;") + "]]></" + fieldNames[j] + ">"+ System.getProperty("line.separator"));
			}
			sb.append("</features>"+ System.getProperty("line.separator"));
			return sb;
		} catch (Exception e) {
			// On any failure an empty buffer is returned, and callers skip empty buffers, so the
			// record is left out rather than half written.
			System.out.println("--->");
			e.printStackTrace();
			return new StringBuffer();
		}
	}
	  /**
	   * Accepts exactly the XML 1.0 Char ranges: #x9, #xA, #xD, #x20–#xD7FF, #xE000–#xFFFD and
	   * #x10000–#x10FFFF. The caller passes a char, so surrogate halves (#xD800–#xDFFF) fall in
	   * the rejected gap and supplementary characters are dropped.
	   */
	  private static boolean isXMLCharacter(int c) {
	    if (c <= 55295) {
	      if (c >= 32) {
	        return true;
	      }

	      if (c == 10) {
	        return true;
	      }if (c == 13) {
	        return true;
	      }
	      if (c == 9) {
	        return true;
	      }

	      return false;
	    }

	    if (c < 57344) {
	      return false;
	    }
	    if (c <= 65533) {
	      return true;
	    }
	    if (c < Character.MIN_SUPPLEMENTARY_CODE_POINT) {
	      return false;
	    }
	    if (c <= Character.MAX_CODE_POINT) {
	      return true;
	    }

	    return false;
	  }

	/**
	 * 读取SearchInfo的XML文件
	 * 
	 * @param filePath
	 * @param charset
	 * @return SearchInfo
	 */
	public static SearchInfo parseSearchInfo(String filePath, String charset) {
		// Returns null if the file cannot be parsed, a numeric element is missing or not an
		// integer, or the finished element is missing.
		InputStreamReader isr = null;
		SearchInfo searchInfo = new SearchInfo();
		try {
			isr = new InputStreamReader(new FileInputStream(filePath), charset);
			SAXBuilder builder = new SAXBuilder();
			Document document = builder.build(isr);
			Element root = document.getRootElement();
			searchInfo.setType(root.getChildTextTrim("type"));
			searchInfo.setLicenseCode(root.getChildTextTrim("licenseCode"));
			searchInfo.setTotalRecords(Integer.parseInt(root
					.getChildTextTrim("totalRecords")));
			searchInfo
					.setPageSize(Integer.parseInt(root
							.getChildTextTrim("pageSize")));
			searchInfo.setCondition(root.getChildTextTrim("condition"));
			searchInfo.setFinishedNum(Integer.parseInt(root
					.getChildTextTrim("finishedNum")));
			// Only "false", in any case, means unfinished. Any other text counts as finished.
			if (root.getChildTextTrim("finished").equalsIgnoreCase("FALSE"))
				searchInfo.setFinished(false);
			else
				searchInfo.setFinished(true);
			return searchInfo;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (isr != null)
					isr.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 将SearchInfo存入XML文件
	 * 
	 * @param searchInfo
	 * @param hashPoll
	 * @param charset
	 */
	public static void saveSearchInfo(SearchInfo searchInfo,
			Hashtable<String, Integer> hashPoll, String charset) {
		BufferedWriter bw = null;
		try {
			File fileDir = new File(Config.SAVE_PATH, searchInfo
					.getLicenseCode());
			if (!fileDir.exists()) {
				createDir(fileDir.getAbsolutePath());
			}
			File fileXML = new File(fileDir, "info.xml");
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileXML), charset));
			bw.append("<?xml version=\"1.0\" encoding=\"" + charset + "\"?>"+ System.getProperty("line.separator"));
			bw.append("<info>"+ System.getProperty("line.separator"));
			bw.append("<type><![CDATA[" + searchInfo.getType() + "]]></type>"+ System.getProperty("line.separator"));
			bw.append("<licenseCode><![CDATA[" + searchInfo.getLicenseCode()+ "]]></licenseCode>"+ System.getProperty("line.separator"));
			bw.append("<totalRecords><![CDATA[" + searchInfo.getTotalRecords()+ "]]></totalRecords>"+ System.getProperty("line.separator"));
			bw.append("<pageSize><![CDATA[" + searchInfo.getPageSize()+ "]]></pageSize>"+ System.getProperty("line.separator"));
			bw.append("<condition><![CDATA[" + searchInfo.getCondition() + "]]></condition>"+ System.getProperty("line.separator"));
			bw.append("<finishedNum><![CDATA[" + searchInfo.getFinishedNum()+ "]]></finishedNum>"+ System.getProperty("line.separator"));
			bw.append("<finished><![CDATA[" + searchInfo.isFinished()+ "]]></finished>"+ System.getProperty("line.separator"));
			bw.append("</info>"+ System.getProperty("line.separator"));

			bw.flush();
			bw.close();

			// With a null table poll.xml is not written, and any earlier poll.xml in the directory
			// stays.
			if (hashPoll != null) {
				fileXML = new File(fileDir, "poll.xml");
				bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileXML), charset));
				bw.append("<?xml version=\"1.0\" encoding=\"" + charset + "\"?>"+ System.getProperty("line.separator"));
				bw.append("<poll>"+ System.getProperty("line.separator"));
				Enumeration<String> keys = hashPoll.keys();
				String key;
				while (keys != null && keys.hasMoreElements()) {
					key = keys.nextElement();
					int count = hashPoll.get(key);
					bw.append("<item>"+ System.getProperty("line.separator"));
					bw.append("<prototype><![CDATA[" + key+ "]]></prototype>"+ System.getProperty("line.separator"));
					bw.append("<count><![CDATA[" + count+ "]]></count>"+ System.getProperty("line.separator"));
					bw.append("</item>"+ System.getProperty("line.separator"));
				}
				bw.append("</poll>"+ System.getProperty("line.separator"));
				bw.flush();
				bw.close();
			}
			// finish.ok is created last and only when no exception occurred, so its presence means
			// info.xml, and poll.xml if requested, were fully written.
			createFile(new File(fileDir, "finish.ok").getAbsolutePath());
		} catch (Exception e) {
		} finally {
			try {
				if (bw != null) {
					bw.flush();
					bw.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 读取Poll的XML文件
	 * 
	 * @param filePath
	 * @param charset
	 * @return List<ClassFeatures>
	 */
	public static List<ClassFeatures> parsePollInfo(String filePath,
			String charset) {
		// Returns null when the file cannot be read or parsed, unlike readXML, which returns an
		// empty list.
		InputStreamReader isr = null;
		List<ClassFeatures> result = new ArrayList<ClassFeatures>();
		try {
			isr = new InputStreamReader(new FileInputStream(filePath), charset);
			SAXBuilder builder = new SAXBuilder();
			Document document = builder.build(isr);
			Element root = document.getRootElement();
			List<Element> items = root.getChildren("item");
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					ClassFeatures f = new ClassFeatures();
					Element ee = items.get(i);
					f.setProtoType(ee.getChildTextTrim("prototype"));
					// A missing or non-numeric count becomes 0 instead of dropping the item.
					int count = 0;
					try {
						count = Integer.parseInt(ee.getChildTextTrim("count"));
					} catch (Exception e) {
					}
					f.setCount(count);
					if (f != null)
						result.add(f);
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (isr != null)
					isr.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 创建目录
	 * 
	 */
	public static void createDir(String dirPath) {
		// Tries at most three times, 10 ms apart, rechecking existence because another thread may
		// create the directory meanwhile. Failure is silent.
		try {
			int i = 0;
			while (i++ < 3) {
				File f = new File(dirPath);
				if (f.exists())
					return;
				if (f.mkdirs())
					return;
				Thread.sleep(10);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 创建文件
	 * 
	 */
	public static void createFile(String filePath) {
		// Tries up to three times and creates missing parents first. A path with no parent throws
		// here, which is swallowed like any other failure.
		try {
			int i = 0;
			while (i++ < 3) {
				File f = new File(filePath);
				if (f.exists())
					return;
				File dir=f.getParentFile();
				if (!dir.exists())
					dir.mkdirs();				
				f.createNewFile();
				if (f.exists())
					return;
				Thread.sleep(10);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 删除文件目录
	 * 
	 */
	public static void forceDeleteDirectory(File directory) throws IOException {
		// Delete results are ignored. If any child cannot be removed, the final delete fails
		// quietly and nothing is thrown.
		if (!directory.exists()) {
			return;
		}
		File files[] = directory.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile())
					files[i].delete();
				else {
					forceDeleteDirectory(files[i]);
				}
			}

		}
		directory.delete();
	}


}
