/*
 * Renders a data-source chooser: a hidden input holding the selected data-source ids, a link whose
 * click opens a selection tree, and a script that creates the page-side DataSourceSetting object.
 * doStartTag builds a DataSourceBuilder from the session's UserContext and the mode, derives
 * baseId from property, and computes the hidden value. doAfterBody may replace the link text with
 * the body, and doEndTag writes all three pieces. The hidden input id (baseId+"-H") and the script
 * variable (baseId+"dss") come from the same baseId, which lets the script locate the input.
 */
package com.wx.vmind.common.taglib;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.common.DataSourceBuilder;
import com.wx.vmind.common.UserContext;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.BaseInputTag;

/**
 * 数据源标签
 *
 */
public class DataSourceTag extends BaseInputTag {
	private static final long serialVersionUID = -5016403914614421961L;
	/** 数据源构造类 */
	private DataSourceBuilder dsb;
	/** 显示的文字信息 */
	protected String text;
	/** 基本的id 用于构造其它的id*/
	protected String baseId;
	/** 数据源的内容 */
	protected String dataSource;
	/** 目标id */
	protected String target = null;
	/** 模式设定 */
	private String mode = "0";
	/** 开关此标签的编辑模式*/
	private boolean editable = true;

	public String getTarget() {
		return this.target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * 获取标签的创建模式
	 */
	public String getMode() {
		return this.mode;
	}

	/**
	 * 设置标签的创建模式
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	/** 取得编辑模式的标识 */
	public boolean isEditable() {
		return this.editable;
	}

	/**
	 * 设置编辑模式的标识
	 * editable - true 编辑模式<br>
	 * false 只读模式
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * 创建数据源构造类
	 */
	private void init()throws JspException{
		// The builder depends on the "UserContext" session attribute and on mode; any exception
		// while creating it is rethrown as a JspException.
		try {
			UserContext uc = (UserContext) pageContext.getSession()
			.getAttribute("UserContext");
			this.dsb = DataSourceBuilder.newDataSourceBuilder(uc, this.mode);
		} catch (Exception e) {
			throw new JspException("DataSourceBuilder init" , e);
		}
	}

	/**
	 * 标签开始时的动作
	 */
	public int doStartTag() throws JspException {
		//创建数据源构造类
		init();
		//设置显示标签的文字信息
		this.text = BeanMessageUtil.getMessage("vmind.data.source");

		// The trimmed property becomes the prefix for all generated ids; null or blank falls back
		// to "dataSource", giving ids such as "dataSource-H".
		this.baseId = this.property;
		if (this.baseId != null)
			this.baseId = this.baseId.trim();
		if ((this.baseId == null) || (this.baseId.length() == 0)) {
			this.baseId = "dataSource";
		}
		// Must run after init, because prepareValue parses through dsb and leaves the builder
		// holding the state that getDataSourceDisplay reads later.
		this.dataSource = prepareValue();
		// Buffering the body makes it available in bodyContent, so doAfterBody can use it as the
		// link text.
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * 以标签体的内容作为显示的文字
	 */
	public int doAfterBody() throws JspException {
		// A body that is empty or only whitespace keeps the message text. SKIP_BODY stops after
		// one evaluation.
		if (this.bodyContent != null) {
			String value = this.bodyContent.getString().trim();
			if (value.length() > 0)
				this.text = value;
		}
		return SKIP_BODY;
	}

	/**
	 * 标签结束时的动作
	 */
	public int doEndTag() throws JspException {
		StringBuffer results = new StringBuffer();
		// The order matters: the script comes last and refers to the hidden input id and the
		// link's handler object.
		renderHiddenElement(results);
		renderHyperlinkElement(results);
		setInitValue(results);
		TagUtils.getInstance().write(this.pageContext, results.toString());
		// 6 is EVAL_PAGE, so the rest of the page is processed.
		return 6;
	}


	/**
	 * 重置属性的值
	 */
	public void release() {
		super.release();
		this.target = null;
		this.text = null;
	}

	/**
	 * 准备数据源的值
	 */
	protected String prepareValue() throws JspException {
		// An explicit value attribute wins. Otherwise the bean property is looked up, a blank
		// result counts as none, and lookup exceptions are ignored so the builder's default is
		// used instead.
		String data = this.value;
		if (data == null)
			try {
				data = lookupProperty(this.name, this.property);
				if ((data != null) && (data.trim().length() == 0))
					data = null;
			}
			catch (Exception e) {
			}

		if (data == null) {
			// Default ids are ";"-separated entries. Unless mode is "2", the first entry whose
			// text between its first and last "-" is "0" is chosen, e.g. "a-0-x;b-1-y" gives
			// "a-0-x"; if none match, the whole string is kept. Each entry must contain at least
			// two hyphens, or substring throws.
			data = this.dsb.getDataSourceIds();
			if ((data != null) && !"2".equals(this.mode)) {
				String[] trees = data.split(";");
				for (String s : trees) {
					String tmp = s.substring(s.indexOf("-") + 1,
							s.lastIndexOf("-"));
					if ("0".equals(tmp)) {
						data = s;
						break;
					}
				}
			}
		}
		if (data != null) {
			// The raw ids are parsed and replaced by the builder's processed form, which is what
			// the hidden input receives.
			this.dsb.parse(data);
			data = this.dsb.getProcessedDataSourceIds();
		}
		return data;
	}

	/**
	 * 取得数据源的显示名称
	 */
	protected String getDataSourceDisplay() throws JspException {
		// Returns null when no data source was resolved; otherwise it relies on the builder state
		// left by the parse in prepareValue.
		if ((this.dataSource == null) || (this.dataSource.length() == 0)) {
			return null;
		}
		return this.dsb.getProcessedDataSourceDisplayName();
	}

	/**
	 * 取得一个唯一的id 用于构造其它的id
	 */
	protected String getUniqueName(String name) {
		// Plain concatenation, e.g. baseId "dataSource" with "dss" gives the script variable name
		// "dataSourcedss".
		return new StringBuilder(String.valueOf(this.baseId)).append(name)
				.toString();
	}

	/**
	 * 生成隐藏的属性的信息
	 */
	protected void renderHiddenElement(StringBuffer results)
			throws JspException {
		String name = prepareName();

		results.append("<input");
		prepareAttribute(results, "id",
				getUniqueName("-H"));
		prepareAttribute(results, "type", "hidden");
		prepareAttribute(results, "name", name);
		prepareAttribute(results, "value", this.dataSource);
		results.append(getElementClose());
	}

	/**
	 * 生成超链接元素的信息
	 */
	protected void renderHyperlinkElement(StringBuffer results)
			throws JspException {
		// Only in editable mode does the click call showTree on the script object, e.g.
		// "dataSourcedss.showTree('mode=0');return false;"; in read-only mode the link has no such
		// handler.
		if (isEditable()) {
			StringBuffer queryParam = new StringBuffer("mode=");
			queryParam.append(getMode());
			setOnclick(new StringBuilder(String.valueOf(getUniqueName("dss")))
					.append(".showTree(\'").append(queryParam.toString())
					.append("\');").append("return false;").toString());
		}

		results.append("<a  class=\"bluecolor\"");
		prepareAttribute(results, "href", "javascript:();return false;");
		prepareAttribute(results, "accesskey", getAccesskey());
		prepareAttribute(results, "tabindex", getTabindex());
		results.append(prepareStyles());
		results.append(prepareEventHandlers());
		prepareOtherAttributes(results);

		results.append(">");
		if (this.text != null) {
			results.append(this.text);
		}
		results.append("</a>");
	}

	/**
	 * 生成标签的初始化的信息
	 */
	protected void setInitValue(StringBuffer results) throws JspException {
		results.append("<script");
		prepareAttribute(results, "type", "text/javascript");
		results.append(">");
		// Declares the page variable that the onclick handler calls, passing the hidden input id
		// and the escaped target, or an empty string when there is no target.
		results.append(getUniqueName("dss"));
		results.append("=new DataSourceSetting(\"");
		results.append(getUniqueName("-H"));
		results.append("\",\"");
		if (getTarget() == null)
			results.append("");
		else {
			results.append(jsString(getTarget()));
		}
		results.append("\");");

		// Initialisation on page load is registered only when a target is set and a display name
		// exists. The try/catch makes browsers without attachEvent skip it without a script error.
		if (getTarget() != null) {
			String dsDisplay = getDataSourceDisplay();
			if ((dsDisplay != null) && (dsDisplay.length() > 0)) {
				results.append(
						"try{")
						.append("window.attachEvent(\"onload\", function(){")
						.append(getUniqueName("dss")).append(".")
						.append("init(\'").append(getUniqueName("dss"))
						.append("\',\'").append(jsString(dsDisplay)).append("\');")
						.append("});")
						.append("}catch(E){}");
			}
		}
		results.append("</script>");
	}

	private static String jsString(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			if (c < 0x20 || "\\'\"<>&/".indexOf(c) >= 0 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
