/*
 * Renders a chart as an HTML applet element in a JSP page. doStartTag writes whatever
 * generateHtmlCode returns. That method opens the applet with the configured codebase, appends the
 * fixed style parameters held in the constants, and then adds parameters for the chart type, taken
 * from the ChartDataSet. Column keys become axis or sample labels, row keys become legend or
 * series labels, each row's values become a comma-joined list, and row URLs become click targets.
 * The "line" type instead gathers all its parameters in a map that generateHtmlCodeByMap renders.
 */
package com.wx.vmind.common.taglib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.TagUtils;

/**
 * 图表jsp的标签父类
 * 
 */
public class ChartTag extends TagSupport {

	private static final long serialVersionUID = 8468154364608194700L;
	/**
	 * 构造最原始数据时的背景色常量
	 */
	protected static final String PARAM_BACKGROUND = "<param name=\"background\" value=\"#FFFFFF\">";
	/**
	 * 生成三维效果图表的常量
	 */
	protected static final String PARAM_3D_MODE_ON = "<param name=\"3DModeOn\" value=\"true\">";
	/**
	 * 开启单击链接的常量
	 */
	protected static final String PARAM_SINGLE_CLICK_URL_ON = "<param name=\"singleClickURLOn\" value=\"true\">";
	/**
	 * 设置图表不同区域的颜色的常量
	 */
	protected static final String PARAM_SAMPLE_COLORS = "<param name=\"sampleColors\" value=\"#FF0000,#00FF00,#0000FF,#FFFF00,#FF00FF,"
			+ "#00FFFF,#FF8080,#8000FF,#FFFF80,#80FFFF,#800080,#C0C0C0,#FFC800,#FFAFAF,#808080,#FF0080,#800000,#80FF00,"
			+ "#808000,#8080FF,#80FF80,#408040,#0080FF,#C0FF00,#008080,#8080C0,#C08000,#FFC0FF,#C0C000,#C000C0,#404080\">";
	/**
	 * 设置图表主标题字体的常量
	 */
	protected static final String PARAM_TITLE_FONT = "<param name=\"titleFont\" value=\"宋体,bold,20\">";
	/**
	 * 设置每个样本标签字体的常量
	 */
	protected static final String PARAM_SAMPLE_LABEL_FONT = "<param name=\"sampleLabelFont\" value=\"宋体,plain,14\">";
	/**
	 * 设置图表外部标签字体的常量
	 */
	protected static final String PARAM_OUTSIDE_LABEL_FONT = "<param name=\"outsideLabelFont\" value=\"宋体,plain,14\">";
	/**
	 * 设置图表的图例字体的常量
	 */
	protected static final String PARAM_LEGEND_FONT = "<param name=\"legendFont\" value=\"宋体,plain,14\">";
	/**
	 * 设置图表漂移标签字体的常量
	 */
	protected static final String PARAM_FLOAT_FONT = "<param name=\"floatingLabelFont\" value=\"宋体,plain,14\">";
	/**
	 * 开关图例的常量
	 */
	protected static final String PARAM_LEGEND_ON = "<param name=\"legendOn\" value=\"true\">";
	/**
	 * 图例放置的位置标签
	 */
	protected static final String PARAM_LEGEND_POSITION = "<param name=\"legendPosition\" value=\"center\">";
	/**
	 * 图例的列数标签
	 */
	protected static final String PARAM_LEGEND_COLUMNS = "<param name=\"legendColumns\" value=\"1\">";
	/**
	 * 图表的深度标签
	 */
	protected static final String PARAM_3D_DEPTH = "<param name=\"3DDepth\" value=\"10\">";
	/**
	 * 柱状图的宽度标签
	 */
	protected static final String PARAM_BAR_WIDTH = "<param name=\"barWidth\" value=\"0.6\">";
	/**
	 * 开关柱状图多色显示的标签
	 */
	protected static final String PARAM_MULTI_COLOR_ON = "<param name=\"multiColorOn\" value=\"true\">";
	/**
	 * 柱状图外部标签字体的标签
	 */
	protected static final String PARAM_BAR_LABEL_FONT = "<param name=\"barLabelFont\" value=\"宋体,plain,11\">";
	/**
	 * 开关柱状图数值线的标签
	 */
	protected static final String PARAM_VALUE_LINES_ON = "<param name=\"valueLinesOn\" value=\"true\">";
	/**
	 * 开关柱状图数据显示的标签
	 */
	protected static final String PARAM_VALUE_LABELS_ON = "<param name=\"valueLabelsOn\" value=\"true\">";
	/**
	 * 柱状图数据显示位置的标签
	 */
	protected static final String PARAM_VALUE_LABEL_STYLE = "<param name=\"valueLabelStyle\" value=\"outside\">";
	/**
	 * 控制柱状图标签是否显示的标签
	 */
	protected static final String PARAM_BAR_LABELS_ON = "<param name=\"barLabelsOn\" value=\"true\">";
	/**
	 * 开关柱状图X轴滚动条的标签
	 */
	protected static final String PARAM_SAMPLE_SCROLLER_ON = "<param name=\"sampleScrollerOn\" value=\"true\">";
	/**
	 * 柱状图类型设置的标签
	 */
	protected static final String PARAM_BARTYPE = "<param name=\"barType\" value=\"behind\">";
	/**
	 * 开关缩放模式的标签
	 */
	protected static final String PARAM_BAR_ZOOMON = "<param name=\"zoomon\" value=\"true\">";
	/**
	 * 柱状图可调节Y轴范围的标签
	 */
	protected static final String PARAM_BAR_RANGE_ADJUSTER_ON="<param name=\"rangeAdjusterOn\" value=\"true\">";
	/**
	 * 饼图深度的标签
	 */
	protected static final String PARAM_DEPTH = "<param name=\"depth\" value=\"0.1\">";
	/**
	 * 饼图角度的标签
	 */
	protected static final String PARAM_ANGLE = "<param name=\"angle\" value=\"55\">";
	/**
	 * 饼图分块分隔线颜色的标签
	 */
	protected static final String PARAM_SLICE_SEPERATOR_COLOR = "<param name=\"sliceSeperatorColor\" value=\"#FFFFFF\">";
	/**
	 * 饼图数据选定模式的标签
	 */
	protected static final String PARAM_SELECTION_STYLE = "<param name=\"selectionStyle\" value=\"detached\">";
	/**
	 * 饼图是否显示数据标签的标签
	 */
	protected static final String PARAM_SAMPLE_LABELS_ON = "<param name=\"sampleLabelsOn\" value=\"true\">";
	/**
	 * 饼图数据标签显示位置的标签
	 */
	protected static final String PARAM_SAMPLE_LABEL_STYLE = "<param name=\"sampleLabelStyle\" value=\"inside\">";
	/**
	 * 是否显示百分比标签的标签
	 */
	protected static final String PARAM_PERCENT_LABELS_ON = "<param name=\"percentLabelsOn\" value=\"true\">";
	/**
	 * 百分比标签显示样式的标签
	 */
	protected static final String PARAM_PERCENT_LABEL_STYLE = "<param name=\"percentLabelStyle\" value=\"outside\">";
	/**
	 * 饼图是否可以旋转的标签
	 */
	protected static final String PARAM_PIE_ROTATION_ON = "<param name=\"pieRotationOn\" value=\"true\">";
	/**
	 * 换行符
	 */
	protected static final String endline = "\r\n";

	/**
	 * Defaults to an empty string, so the applet's codebase attribute is written empty when the
	 * tag attribute is not set.
	 */
	protected String codeBase = "";
	/**
	 * Selects the branch in generateHtmlCode by a case-insensitive match against "bar", "pie" or
	 * "line"; any other value, including null, makes generateHtmlCode return null.
	 */
	protected String chart = null;
	protected String chartTitle = null;
	/**
	 * Dereferenced without a null check in generateHtmlCode, so it must be set before the tag
	 * starts.
	 */
	protected ChartDataSet dataSet = null;
	protected String isaccessTimes = "false";
	
	public String getIsaccessTimes() {
		return this.isaccessTimes;
	}

	public void setIsaccessTimes(String isaccessTimes) {
		this.isaccessTimes = isaccessTimes;
	}

	public String getCodeBase() {
		return codeBase;
	}

	public void setCodeBase(String codeBase) {
		this.codeBase = codeBase;
	}

	public String getChart() {
		return this.chart;
	}

	public void setChart(String chart) {
		this.chart = chart;
	}

	public String getChartTitle() {
		return this.chartTitle;
	}

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	public ChartDataSet getDataSet() {
		return this.dataSet;
	}

	public void setDataSet(ChartDataSet dataSet) {
		this.dataSet = dataSet;
	}

	/**
	 * Null stays null; any other value is converted with String.valueOf and passed through the
	 * Struts filter, which replaces HTML-special characters such as <, >, & and quotes with
	 * entities so the text can sit inside a quoted attribute.
	 */
	private static String attr(Object value) {
		return value == null ? null : TagUtils.getInstance().filter(String.valueOf(value));
	}

	/**
	 * Joins the elements' string forms with commas and removes the trailing comma, e.g. [1, 2.5,
	 * null] gives "1,2.5,null"; a null or empty list gives null rather than an empty string.
	 */
	protected static String toString(List<?> list) {
		if ((list == null) || (list.isEmpty()))
			return null;
		StringBuffer sb = new StringBuffer();
		for (Object obj : list) {
			sb.append(obj).append(",");
		}
		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * Each element keeps at most maxLen characters: longer ones are cut to maxLen-3 characters
	 * plus "...", e.g. with maxLen 15 a 17-character label becomes its first 12 characters and
	 * "...". A null element leaves an empty slot between commas. maxLen below 4 returns null
	 * because there would be no room for text before the ellipsis.
	 */
	protected static String toLimitString(List<String> list, int maxLen) {
		if ((list == null) || (list.isEmpty()) || (maxLen < 4))
			return null;
		int limitLen = maxLen - 3;

		StringBuffer sb = new StringBuffer();
		for (String str : list) {
			// The comma is written before every element, even a null one, so positions stay
			// aligned with the list; the leading comma is removed by substring(1) at the end.
			sb.append(",");
			if (str != null)
				if (str.length() <= maxLen) {
					sb.append(str);
				} else {
					sb.append(str.substring(0, limitLen));
					sb.append("...");
				}

		}

		return sb.substring(1);
	}

	/**
	 * 与toLimitString相同，但截断后重复的文字会附加序号以区分
	 */
	protected static String toUniqueLimitString(List<String> list, int maxLen) {
		// Strings no longer than maxLen are copied unchanged and never enter the set. Only
		// truncated prefixes are recorded, so only a repeated truncated prefix gets the altered
		// form.
		if ((list == null) || (list.isEmpty()) || (maxLen < 4))
			return null;
		int limitLen = maxLen - 3;

		// Its string form is the suffix written after a repeated truncated prefix.
		int nConflict = 1;
		Set<String> set = new HashSet<String>(list.size());
		StringBuffer sb = new StringBuffer();
		for (String str : list) {
			sb.append(",");

			if (str == null) {
				continue;
			}

			if (str.length() <= maxLen) {
				sb.append(str);
				continue;
			}

			// Worked example with maxLen 6 (limitLen 3): "abcdefg" gives the new prefix "abc",
			// written as "abc...". A later "abcxyz9" gives the same prefix "abc", which is already
			// in the set. It is then reduced to substring(1, 3-1) = "b", followed by "1" and
			// "...", giving "b1...".
			str = str.substring(0, limitLen);
			if (set.contains(str)) {
				String t = String.valueOf(nConflict);
				str = str.substring(1, str.length() - t.length());
				sb.append(str);
				sb.append(t);
			} else {
				sb.append(str);
				set.add(str);
			}
			sb.append("...");
		}
		return sb.substring(1);
	}

	/**
	 * The full markup is built first and written in one call. An IOException from the writer is
	 * rethrown as a JspException. Returning 0 (SKIP_BODY) means any tag body is not evaluated.
	 */
	public int doStartTag() throws JspException {
		JspWriter writer = pageContext.getOut();
		try {
			writer.write(generateHtmlCode());
		} catch (IOException e) {
			throw new JspException(e);
		}
		return 0;
	}

	/**
	 * Common parameters come first, then the parameters for the chart type. The bar and pie
	 * branches append the closing applet tag at the end. The line branch returns its own
	 * separately built markup, and an unrecognised chart type returns null.
	 */
	protected String generateHtmlCode() {
		StringBuffer sb = new StringBuffer();
		sb.append("<applet code=\"com.objectplanet.chart.ChartApplet\" archive=\"chart.jar\" codebase=\"")
				.append(attr(this.codeBase));
		sb.append("\" width=\"100%\" height=\"100%\" mayscript>")
				.append("\r\n");
		sb.append(PARAM_BACKGROUND).append("\r\n");
		sb.append(PARAM_3D_MODE_ON).append("\r\n");

		sb.append(PARAM_SINGLE_CLICK_URL_ON).append("\r\n");
		sb.append(PARAM_SAMPLE_COLORS).append("\r\n");
		sb.append(PARAM_TITLE_FONT).append("\r\n");
		sb.append(PARAM_SAMPLE_LABEL_FONT).append("\r\n");
		sb.append(PARAM_OUTSIDE_LABEL_FONT).append("\r\n");

		sb.append(PARAM_FLOAT_FONT).append("\r\n");

		// The chart type is sent to the applet as written in the tag attribute, after filtering.
		// The title parameter is written only when a title was given.
		sb.append("<param name=\"chart\" value=\"").append(attr(getChart()))
				.append("\">").append("\r\n");
		if (getChartTitle() != null) {
			sb.append("<param name=\"chartTitle\" value=\"")
					.append(attr(getChartTitle())).append("\">").append("\r\n");
		}
		// Both counts are read before the type branches, so every branch, including an
		// unrecognised type, needs a non-null dataSet.
		int columnCount = this.dataSet.getColumnCount();
		int rowCount = this.dataSet.getRowCount();
		if ("bar".equalsIgnoreCase(getChart())) {
			sb.append(PARAM_3D_DEPTH).append("\r\n");
			sb.append(PARAM_BAR_WIDTH).append("\r\n");

			sb.append(PARAM_MULTI_COLOR_ON).append("\r\n");
			sb.append(PARAM_BAR_LABEL_FONT).append("\r\n");
			sb.append(PARAM_VALUE_LINES_ON).append("\r\n");
			sb.append(PARAM_VALUE_LABELS_ON).append("\r\n");

			sb.append(PARAM_BAR_ZOOMON).append("\r\n");
			//设置柱状图的类型
			sb.append(PARAM_BARTYPE).append("\r\n");
			//设置Y轴是否可调
			sb.append(PARAM_BAR_RANGE_ADJUSTER_ON).append("\r\n");
			
			sb.append("<param name=\"sampleScrollerOn\" value=\"true\">")
					.append("\r\n");
			sb.append(PARAM_BAR_LABELS_ON).append("\r\n");
			sb.append("<param name=autoLabelSpacingOn value=true>").append(
					"\r\n");
			sb.append("<param name=\"valueLabelStyle\" value=\"floating\">")
					.append("\r\n");
			sb.append("<param name=sampleLabelStyle value=floating>").append(
					"\r\n");
			sb.append("<param name=barLabelStyle value=floating>").append(
					"\r\n");
			sb.append("<param name=floatingOnLegendOff value=true>").append(
					"\r\n");
			// Column keys longer than 15 characters are cut to 13 characters plus "..", e.g. a
			// 20-character key becomes a 15-character label. The same list feeds both barLabels
			// and sampleLabels. Null keys pass through and appear as "null" in the joined text.
			if (columnCount > 0) {
				List<String> listKey = new ArrayList<String>();
				for (int i = 0; i < this.dataSet.getColumnKeys().size(); ++i) {
					String cKey = this.dataSet.getColumnKeys().get(i);
					if ((cKey != null) && (cKey.length() > 15)) {
						cKey = new StringBuilder(String.valueOf(cKey.substring(
								0, 13))).append("..").toString();
					}
					listKey.add(cKey);
				}
				sb.append("<param name=\"barLabels\" value=\"")
						.append(attr(toString(listKey))).append("\">").append("\r\n");
				sb.append("<param name=\"sampleLabels\" value=\"")
						.append(attr(toString(listKey))).append("\">").append("\r\n");
			}
			// With a single row, the values go to sampleValues, and url_i is written only where
			// row 0 has a non-null URL at that column. The size check allows the URL list to be
			// shorter than the column count.
			if (rowCount == 1) {
				sb.append("<param name=\"sampleValues\" value=\"")
						.append(toString(this.dataSet.getRowSet(0).getValues()))
						.append("\">").append("\r\n");
				for (int i = 0; i < columnCount; ++i) {
					if (i < this.dataSet.getRowSet(0).getUrls().size()) {
						String url = this.dataSet.getRowSet(0).getUrls().get(i);
						if (url != null) {
							sb.append("<param name=\"url_").append(i)
									.append("\" value=\"").append(attr(url))
									.append("\">").append("\r\n");
						}
					}
				}
			} else if (rowCount > 1) {
				// With more than one row, the bars are stacked as series: row keys label the
				// legend, seriesCount tells the applet how many sampleValues_i lists to read, and
				// the legend parameters are switched on.
				sb.append("<param name=\"legendLabels\" value=\"")
						.append(attr(toString(this.dataSet.getRowKeys())))
						.append("\">").append("\r\n");
				sb.append("<param name=\"barType\" value=\"stacked\">").append(
						"\r\n");
				sb.append("<param name=\"seriesCount\" value=\"")
						.append(rowCount).append("\">").append("\r\n");
				sb.append(PARAM_LEGEND_FONT).append("\r\n");
				sb.append(PARAM_LEGEND_ON).append("\r\n");
				sb.append(PARAM_LEGEND_POSITION).append("\r\n");
				sb.append(PARAM_LEGEND_COLUMNS).append("\r\n");

				int _rowCount = -1;
				for (int i = 0; i < rowCount; ++i) {
					if (_rowCount < this.dataSet.getRowSet(i).getValues()
							.size()) {
						_rowCount = this.dataSet.getRowSet(i).getValues()
								.size();
					}

				}

				// One list per row, indexed from 0, e.g. three rows give sampleValues_0,
				// sampleValues_1 and sampleValues_2. Each row is fetched with getRowSet(i), which
				// must return a row for every i below rowCount.
				for (int i = 0; i < rowCount; ++i) {
					sb.append("<param name=\"sampleValues_").append(i)
							.append("\" value=\"")
							.append(toString(this.dataSet.getRowSet(i).getValues()))
							.append("\">").append("\r\n");
				}

				// Click targets are named url_row_column, e.g. url_1_2. A null row, a null URL
				// list, an index past the end of the list or a null URL simply produces no
				// parameter.
				for (int i = 0; i < rowCount; ++i) {
					for (int j = 0; j < columnCount; ++j) {
						ChartRowSet rowSet = this.dataSet.getRowSet(i);
						if (rowSet == null) {
							continue;
						}
						List<String> urls = rowSet.getUrls();
						if ((urls == null) || (j >= urls.size()))
							continue;
						String url = urls.get(j);
						if (url != null)
							sb.append("<param name=\"url_").append(i)
									.append("_").append(j)
									.append("\" value=\"").append(attr(url))
									.append("\">").append("\r\n");
					}
				}
			}
		} else if ("pie".equalsIgnoreCase(getChart())) {
			// The pie branch renders one series only. Its legend sits at the bottom in six
			// columns, and the percentage and value labels are switched on.
			sb.append(PARAM_DEPTH).append("\r\n");
			sb.append(PARAM_ANGLE).append("\r\n");
			sb.append(PARAM_SLICE_SEPERATOR_COLOR).append("\r\n");
			sb.append(PARAM_SELECTION_STYLE).append("\r\n");
			sb.append("<param name=\"legendColumns\" value=\"6\">").append("\r\n");
			sb.append(PARAM_SAMPLE_LABEL_STYLE).append("\r\n");
			sb.append(PARAM_PERCENT_LABELS_ON).append("\r\n");
			sb.append("<param name=legendOn value=true>").append("\r\n");
			sb.append("<param name=legendPosition value=bottom>").append("\r\n");

			sb.append("<param name=valueLabelsOn value=true>").append("\r\n");
			sb.append("<param name=valueLabelStyle value=floating>").append(
					"\r\n");
			sb.append(PARAM_PERCENT_LABEL_STYLE).append("\r\n");

			sb.append("<param name=\"legendFont\" value=\"宋体,normal,12\">");
			if (columnCount > 0) {
				sb.append("<param name=\"sampleLabels\" value=\"")
						.append(attr(toString(this.dataSet.getColumnKeys())))
						.append("\">").append("\r\n");
			}
			// Values are written only when there is exactly one row; with several rows the pie
			// receives labels but no sampleValues.
			if (rowCount == 1) {
				sb.append("<param name=\"sampleValues\" value=\"")
						.append(toString(this.dataSet.getRowSet(0).getValues()))
						.append("\">").append("\r\n");
				// URLs are read by position without a bounds check, so row 0 must hold at least
				// columnCount URL entries here; a shorter list throws IndexOutOfBoundsException.
				for (int i = 0; i < columnCount; ++i) {
					String url = this.dataSet.getRowSet(0).getUrls()
							.get(i);
					sb.append("<param name=\"url_").append(i)
							.append("\" value=\"").append(attr(url)).append("\">")
							.append("\r\n");
				}
			}
		} else {
			// The line chart does not use the common constants appended above, whose buffer is
			// discarded. All its settings come from this map, and each key is written once. Sample
			// labels are limited to 15 characters and series labels to 100 through toLimitString.
			if ("line".equalsIgnoreCase(getChart())) {//生成线型图的参数
				Map<String, String> map = new HashMap<String, String>(); // 参数集合
				map.put("chart", "line" );
				map.put("singleClickURLOn" , "true");
				map.put("3DModeOn" , "false");			//显示模式
				map.put("zoomOn" , "true");				//控制缩放
				map.put("sampleScrollerOn" , "true");	//X轴滚动条
				map.put("sampleHighlightOn" , "true");	//数据是否高亮显示
				map.put("sampleHighlightStyle" , "circle, square, diamond");	//高亮显示的方式
				map.put("seriesLineOff" , "false");		//在显示图表是是否以点连接的方式显示
				map.put("valueLinesOn" , "true");		//是否显示信息线
				map.put("valueLinesColor" , "white");	//信息线的颜色
				map.put("graphInsets" , "25,45,25,-1")	;
				map.put("chartBackground" , "lightGray");//图表的背景色
				map.put("rangeAdjusterOn" , "true");	//Y轴是否可调
				map.put("autoLabelSpacingOn" , "true");	//自动调整标签间距
				map.put("sampleLabelsOn" , "true");		//是否显示数据标签
				map.put("seriesLabelStyle" , "outside");//数据标签显示方式
				map.put("valueLabelsOn" , "true");		//是否显示数据部分的标签
				map.put("valueLabelStyle" , "floating");//数据显示样式
				map.put("legendOn" , "true");			//开关图例
				map.put("legendColumns" , "1");			//图例的列数
				map.put("legendFont" , "宋体,normal,12");//图例字体
				map.put("background" , "white");		//图表主背景
				map.put("sampleLabels" , toLimitString(this.dataSet.getColumnKeys(),15));//X轴的显示 数据
				map.put("seriesCount" , String.valueOf(rowCount));//数据系列的数目
				map.put("seriesLabels" , toLimitString(this.dataSet.getRowKeys(),100));//数据系列的标签
				// As in the bar branch, one sampleValues_i entry per row, matching the seriesCount
				// written above.
				for ( int i = 0 ; i < rowCount ; i ++){//数据
					map.put( "sampleValues_"+i , toString(this.dataSet.getRowSet(i).getValues()));//数据
				}
				return generateHtmlCodeByMap(map);
			}
			// Reached only for chart types other than bar, pie and line.
			return null;
		}
		sb.append("</applet>");
		return sb.toString();
	}
	/**
	 * 根据参数集合生成图表的html代码
	 */
	private String generateHtmlCodeByMap(Map<String, String> map) {
		// Opens the applet exactly as generateHtmlCode does, then writes one param element per map
		// entry, with both key and value filtered. Parameters come out in HashMap iteration order,
		// not the order of the put calls. A null value, such as toLimitString's result for empty
		// keys, makes attr return null, which StringBuffer appends as the text "null".
		StringBuffer sb = new StringBuffer();
		sb.append("<applet code=\"com.objectplanet.chart.ChartApplet\" archive=\"chart.jar\" codebase=\"")
		.append(attr(this.codeBase));
		sb.append("\" width=\"100%\" height=\"100%\" mayscript>")
		.append("\r\n");
		for( Map.Entry<String, String> entry : map.entrySet() ){
			sb.append("<param name=\"").append(attr(entry.getKey()));
			sb.append("\" value=\"").append(attr(entry.getValue()));
			sb.append("\">").append("\r\n");
		}
		sb.append("</applet>");
		return sb.toString();
	}
}
