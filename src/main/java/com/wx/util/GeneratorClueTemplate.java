/*
 * Builds Excel import templates for clue types when the web application starts, once in English
 * and once in Chinese. For each language it reads an XML file under the application root and maps
 * it with Commons Digester into an ExclDoc of SheetPage and Column beans. It then writes one jxl
 * workbook under WEB-INF/template with a header row for each shown sheet and a Help sheet added
 * last. For each language, parsing must run before generation, and the data sheets must exist
 * before the Help sheet so that the Help sheet's index equals the sheet count. Parse and write
 * errors are only printed, and a null parse result skips that workbook.
 */
package com.wx.util;

import com.wx.util.generatorExcl.Column;
import com.wx.util.generatorExcl.ExclDoc;
import com.wx.util.generatorExcl.SheetPage;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import jxl.Workbook;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.commons.digester3.Digester;
import org.xml.sax.SAXException;

/**
 * 构造线索解析模板类
 */
public class GeneratorClueTemplate implements ServletContextListener {
	/**
	 * The listener keeps nothing between calls, so there is nothing to release at shutdown.
	 */
	public void contextDestroyed(ServletContextEvent event) {

	}

	/**
	 * Runs once at context start and does English first, then Chinese. Exceptions caught inside
	 * the helpers are only printed, so a failure for English does not stop the Chinese template
	 * from being built.
	 */
	public void contextInitialized(ServletContextEvent event) {

		System.out.println("###################根据配置文件生成clueType模板####################");

		ServletContext sc = event.getServletContext();
		GeneratorClueTemplate gct = new GeneratorClueTemplate();
		// All source and target paths are built by appending to this web application root (some
		// containers return it without the trailing separator).
		String path = sc.getRealPath("/") + "/";

		String filePath = path + "ClueTypeTemplate/ClueTypesProperties_en.xml";
		String destPath = path + "WEB-INF/template/en_US/xls/exportClue.xls";
		// A null result (file unreadable or XML not parsable) makes generateExcl return without
		// creating the destination file.
		ExclDoc exclDoc = gct.parseXmlByDegister(filePath);
		gct.generateExcl(exclDoc, destPath, "EN");

		String filePathZH = path + "ClueTypeTemplate/ClueTypesProperties_zh.xml";
		String destPathZH = path + "WEB-INF/template/zh_CN/xls/exportClue.xls";
		ExclDoc exclDocZH = gct.parseXmlByDegister(filePathZH);
		gct.generateExcl(exclDocZH, destPathZH, "ZH");

	}

	/**
	 * 解析xml文件构造ExclDoc对象
	 * 
	 * @param filePath
	 *            xml配置文件路径
	 * @return 解析得到的ExclDoc对象，解析失败时为null
	 */
	private ExclDoc parseXmlByDegister(String filePath) {
		// 构造xml解析对象
		Digester degister = new Digester();

		// 构造输出表格对象[ExclDoc]
		degister.addObjectCreate("clueTypes", "com.wx.util.generatorExcl.ExclDoc");

		// 构造输出表格对象中的sheetpage[SheetPage]
		degister.addObjectCreate("clueTypes/clueType", SheetPage.class);
		// addSetProperties copies the XML attribute named in the second argument onto the bean
		// property named in the third. isShow is read later as a boolean to decide whether the
		// sheet is written.
		degister.addSetProperties("clueTypes/clueType", "id", "id");
		degister.addSetProperties("clueTypes/clueType", "name", "name");
		degister.addSetProperties("clueTypes/clueType", "isShow", "isShow");
		// When a clueType element closes, its SheetPage is handed to ExclDoc.addSheet, so sheets
		// arrive in document order and are sorted only later.
		degister.addSetNext("clueTypes/clueType", "addSheet");

		// 构造输出表格对象中的sheetpage中的Column[Column]
		degister.addObjectCreate("clueTypes/clueType/column", Column.class);
		// The column's XML name attribute is stored as columnName, which becomes the header cell
		// text.
		degister.addSetProperties("clueTypes/clueType/column", "name", "columnName");
		degister.addSetProperties("clueTypes/clueType/column", "isShow", "isShow");
		degister.addSetProperties("clueTypes/clueType/column", "isRequired", "isRequired");
		// Columns are appended with addColumn in document order, and that order fixes their
		// left-to-right header positions.
		degister.addSetNext("clueTypes/clueType/column", "addColumn");

		// 按照配置文件进行解析
		File file = new File(filePath);
		ExclDoc exclDoc = null;
		try {
			// parse returns the root object that was created for the clueTypes element.
			exclDoc = (ExclDoc) degister.parse(file);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return exclDoc;
	}

	/**
	 * 根据解析后的格式生成表结构
	 * 
	 * @param exclDoc
	 *            封装表格信息的对象
	 * @param destPath
	 *            输出excl文件路径
	 * @param language
	 *            帮助页语言
	 */
	private void generateExcl(ExclDoc exclDoc, String destPath, String language) {
		if (exclDoc == null) {
			return;
		}
		// 获取sheet页列表
		LinkedList<SheetPage> exclList = exclDoc.getSheetList();

		// 对sheet页进行排序
		ComparatorSheetPage comparator = new ComparatorSheetPage();
		// The sheet list is sorted in place with ComparatorSheetPage, and this order decides the
		// sheet positions passed to createSheet.
		Collections.sort(exclList, comparator);

		WritableWorkbook wwb = null;
		try {
			// 创建输出目标
			wwb = Workbook.createWorkbook(new File(destPath));

			// 创建sheet页
			for (int i = 0; i < exclList.size(); i++) {
				SheetPage sp = exclList.get(i);
				boolean isShow = sp.getIsShow();
				if (isShow) {
					LinkedList<Column> columnList = sp.getColumnList();
					String sheetName = sp.getName();
					// The position passed is the loop index in the sorted list, not the number of
					// sheets created so far.
					WritableSheet ws = wwb.createSheet(sheetName, i);

					// 创建列名
					int index = 0;
					// index counts only shown columns, so headers stay contiguous. For example,
					// columns A (shown), B (hidden) and C (shown) land in cells 0 and 1 of row 0.
					for (int j = 0; j < columnList.size(); j++) {
						Column column = columnList.get(j);
						boolean isShowColumn = column.getIsShow();
						if (isShowColumn) {
							boolean isRequired = column.getIsRequired();
							String columnName = column.getColumnName();
							Label label = null;
							if (isRequired) {
								// Required columns are marked with red 10-point Arial, and a new
								// format object is built for each such cell.
								WritableFont wfc = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.RED);
								WritableCellFormat wcfFC = new WritableCellFormat(wfc);
								label = new Label(index, 0, columnName, wcfFC);
							} else {
								// Optional columns use the default cell format.
								label = new Label(index, 0, columnName);
							}
							ws.addCell(label);
							index++;
						}
					}
				}
			}

			// 添加帮助页
			this.addHelpSheet(wwb, wwb.getNumberOfSheets(), language);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (RowsExceededException e) {
			e.printStackTrace();
		} catch (WriteException e) {
			e.printStackTrace();
		} finally {
			// Writing and closing happen in finally, so the sheets added before a failure are
			// still written. wwb is null only when createWorkbook itself failed, and then nothing
			// is written.
			try {
				if (wwb != null) {
					wwb.write();
					wwb.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (WriteException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 增加一个帮助页
	 * 
	 * @param wwb
	 *            创建好的工作簿
	 * @param sheetNum
	 *            帮助页的位置
	 * @param language
	 *            帮助页语言
	 */
	private void addHelpSheet(WritableWorkbook wwb, int sheetNum, String language) throws RowsExceededException, WriteException {
		// Protocol names are listed one per row starting at row 8, so the length of this array
		// moves every block placed after the list.
		String[] str = { "sametime", "pushmail", "viber", "icloud", "imessage", "pinmsg", "bbmsg", "httpget", "httppost", "webmail", "webbbs", "webchat", "radius", "cmpp", "webuser", "smtp", "pop3", "ftp",
				"telnet", "nntp", "qqtm", "popo", "uc", "msn", "ymsg", "aolicq", "chat263", "sq", "kamun", "etmsg", "eph", "uu", "imu", "skype", "miphone", "gtalk", "fetion", "aliww", "cga", "glworld", "mir3",
				"mu", "a3", "ro", "fate2", "wow", "waizhuan50", "wanmei", "zhengfu", "jinyong", "jianxia", "xiyou", "lineage2", "bawang", "qqgame", "mlbaby", "cngame", "tianjiao2", "shenji", "tunshitiandi",
				"kathana", "yuanhang", "bt", "pp", "edonkey", "baibao", "vagaa", "baiduxb", "wts", "pcany", "ssh", "remoteadmin", "bo2000", "vnc", "glac", "msnmedia", "netmetting", "ymsgmedia", "skypemedia",
				"qqmedia", "gtalkmedia", "sqmedia", "ucmedia", "miphonemedia", "net2phone", "sip", "zoippe", "heyyo", "gizmo", "rtp", "h323", "bliao", "rtsp", "mms", "flv", "antiproxy", "vpn", "https", "wapget",
				"wappost", "a11", "irc", "imap", "sgip", "terminalid", "popo", "utgame", "huangjindao", "webmedia", "snsreginfo", "snsinfo", "snsfriend", "other",
				"whatsapp", "jabber", "fring", "blog", "wmms", "cmsmtp", "cmpop", "notesmail" };

		// One red format is shared by all block titles on the Help sheet.
		WritableFont wfc = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.RED);
		WritableCellFormat wcfFC = new WritableCellFormat(wfc);
		// English texts are the defaults. Only the exact value "ZH" replaces them, so "EN" or any
		// other value gives English.
		String help = "Help";
		String clueName = "Clue Name";
		String clueNameDescription = "not null，consist by English letters/numbers/Chinese Character ,without space only.";
		String correlationPro = "Correlation Protocol";
		String correlationProDesc1 = "if has many Association Protocols,should be split by ','";
		String correlationProDesc2 = "Association Protocol as bellow：";
		String correlationProDesc3 = "Correlation Protocol";
		String startTime = "Start Time,End Time";
		String startTimeDesc1 = "cell set up into text mode：choose cell-->Right key-->set cell mode-->number-->choose text-->ok";
		String startTimeDesc2 = "format：2012-8-29 17:32:24，or 2012-8-29";
		String startTimeDesc3 = "End Time should be greater than today,and greater than Start Time.";
		String startTimeDesc4 = "should be both exist or not.";
		String effectTime = "Effective Time(Minute)";
		String effectTimeDesc = "if not null,should be positive integer greater than 0.";
		String lang = "Languages";
		String langDesc = "English,Chinese(Simplified),Russian ,Korean ,Japanese .";
		String srcdest = "src/dest";
		String srcdestDesc = "format：src or dest .";
		String WirelessAU = "WirelessAU";
		String WirelessAUDesc1 = "Phone Number：should be exist in IMSI.";
		String WirelessAUDesc2 = "User Code:if phone number is not null,user code should be not empty too,and equals with msid id from queryed phone number in msid.";
		String WirelessAUDesc3 = "，Base Station ID：number greater than -1,and length should be limit in 128.";
		String WirelessAUDesc4 = "Electronic Serial Number：consist by numbers/English letters.";

		// 判断是什么语言
		if (language.equals("ZH")) {
			// The Chinese texts replace the English ones one for one, so the layout below is the
			// same for both languages.
			help = "帮助";
			clueName = "线索名称";
			clueNameDescription = "非空，由字母/数字/汉字/下划线/空格组成，不能全部都是空格";
			correlationPro = "关联协议";
			correlationProDesc1 = "若非空，有多项时，协议间以“，”分割";
			correlationProDesc2 = "具体关联协议如下：";
			correlationProDesc3 = "关联协议";
			startTime = "开始时间，结束时间";
			startTimeDesc1 = "单元格设置成文本类型方法：选中excel表格-->右键-->设置单元格格式-->数字-->选择文本-->确定";
			startTimeDesc2 = "格式：2012-8-29 17:32:24，或2012-8-29";
			startTimeDesc3 = "结束时间大于等于今天，结束时间大于开始时间";
			startTimeDesc4 = "必须同时存在或不存在";
			effectTime = "生效时间(分)";
			effectTimeDesc = "若非空，则格式：不大于6位的非0的正整数。";
			lang = "语种";
			langDesc = "英文，中文（简），俄文，韩文，日文";
			srcdest = "源/目的";
			srcdestDesc = "格式：源，目的 两种";
			WirelessAU = "无线网络认证";
			WirelessAUDesc1 = "手机号码：须 在无线信息库的IMSI中存在";
			WirelessAUDesc2 = "用户标志码:手机码不为空时，不能为空，且是查询手机号获得的msid号。";
			WirelessAUDesc3 = "，基站识别码：128位内的大于-1的整数。";
			WirelessAUDesc4 = "电子串号：数字或字母组成";

		}
		
		// 添加sheet页
		WritableSheet ws = wwb.createSheet(help, sheetNum);

		// 创建单元格
		// 第一块，帮助
		Label label00 = new Label(0, 0, help);
		// Layout of each block: column 0 holds the block number, column 1 the red title on the
		// same row, and column 2 the descriptions starting one row lower.
		ws.addCell(label00);

		// 第二块，线索名称
		Label label01 = new Label(0, 1, "1");
		ws.addCell(label01);
		Label label11 = new Label(1, 1, clueName, wcfFC);
		ws.addCell(label11);
		Label label22 = new Label(2, 2, clueNameDescription);
		ws.addCell(label22);

		// 第二.五块，关联协议
		Label label04 = new Label(0, 4, "2");
		ws.addCell(label04);
		Label label14 = new Label(1, 4, correlationPro, wcfFC);
		ws.addCell(label14);
		Label label25 = new Label(2, 5, correlationProDesc1);
		ws.addCell(label25);
		Label label26 = new Label(2, 6, correlationProDesc2);
		ws.addCell(label26);
		Label label27 = new Label(2, 7, correlationProDesc3, wcfFC);
		ws.addCell(label27);
		// Each protocol gets a 1-based number in column 1 and its name in column 2, on rows 8
		// through 7 plus the array length.
		for (int i = 0; i < str.length; i++) {
			ws.addCell(new Label(1, 8 + i, String.valueOf(i + 1)));
			ws.addCell(new Label(2, 8 + i, str[i]));
		}

		// 第三块，开始结束时间
		int rowcount = ws.getRows();
		// getRows is one past the last used row. With three protocols, rows 8 to 10 are used,
		// rowcount is 11 and block 3 starts on row 12, which leaves one blank row.
		Label label09 = new Label(0, rowcount + 1, "3");
		ws.addCell(label09);
		Label label19 = new Label(1, rowcount + 1, startTime, wcfFC);
		ws.addCell(label19);
		Label label29 = new Label(2, rowcount + 2, startTimeDesc1);
		ws.addCell(label29);
		Label label210 = new Label(2, rowcount + 3, startTimeDesc2);
		ws.addCell(label210);
		Label label211 = new Label(2, rowcount + 4, startTimeDesc3);
		ws.addCell(label211);
		Label label212 = new Label(2, rowcount + 5, startTimeDesc4);
		ws.addCell(label212);

		// 第四块，生效时间
		Label label014 = new Label(0, rowcount + 7, "4");
		ws.addCell(label014);
		Label label115 = new Label(1, rowcount + 7, effectTime, wcfFC);
		ws.addCell(label115);
		Label label216 = new Label(2, rowcount + 8, effectTimeDesc);
		ws.addCell(label216);

		// 第五块，语种
		Label label018 = new Label(0, rowcount + 10, "5");
		ws.addCell(label018);
		Label label119 = new Label(1, rowcount + 10, lang, wcfFC);
		ws.addCell(label119);
		Label label220 = new Label(2, rowcount + 11, langDesc);
		ws.addCell(label220);

		// 第六块，源/目的
		Label label021 = new Label(0, rowcount + 13, "6");
		ws.addCell(label021);
		Label label122 = new Label(1, rowcount + 13, srcdest, wcfFC);
		ws.addCell(label122);
		Label label223 = new Label(2, rowcount + 14, srcdestDesc);
		ws.addCell(label223);

		// 第七块，无线网络认证
		Label label025 = new Label(0, rowcount + 16, "7");
		ws.addCell(label025);
		Label label126 = new Label(1, rowcount + 16, WirelessAU, wcfFC);
		ws.addCell(label126);
		Label label227 = new Label(2, rowcount + 17, WirelessAUDesc1);
		ws.addCell(label227);
		Label label228 = new Label(2, rowcount + 18, WirelessAUDesc2);
		ws.addCell(label228);
		Label label229 = new Label(2, rowcount + 19, WirelessAUDesc3);
		ws.addCell(label229);
		Label label230 = new Label(2, rowcount + 20, WirelessAUDesc4);
		// Cells exist only in memory until the finally block in generateExcl writes and closes the
		// workbook.
		ws.addCell(label230);

	}
}
