package com.wx.vmind.common.struts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.struts.upload.CommonsMultipartRequestHandler;

/**
 * 多部分请求处理：另外按字段名保留全部取值（文本为 String，文件为 FormFile），同名多个文件时也不丢
 */
public class RunMultipartRequestHandler extends CommonsMultipartRequestHandler {

	private Map<String, List<Object>> objectElements = new HashMap<String, List<Object>>();

	protected void addTextParameter(HttpServletRequest request, FileItem item) {
		super.addTextParameter(request, item);
		String[] values = (String[]) getTextElements().get(item.getFieldName());
		if (values != null && values.length > 0) {
			add(item.getFieldName(), values[values.length - 1]);
		}
	}

	protected void addFileParameter(FileItem item) {
		super.addFileParameter(item);
		add(item.getFieldName(), getFileElements().get(item.getFieldName()));
	}

	private void add(String name, Object value) {
		List<Object> list = objectElements.get(name);
		if (list == null) {
			list = new ArrayList<Object>();
			objectElements.put(name, list);
		}
		list.add(value);
	}

	/**
	 * 字段名 -&gt; 该字段按提交顺序的全部取值 Object[]
	 */
	public Map<String, Object[]> getObjectArrayElements() {
		Map<String, Object[]> map = new HashMap<String, Object[]>();
		for (Map.Entry<String, List<Object>> e : objectElements.entrySet()) {
			map.put(e.getKey(), e.getValue().toArray());
		}
		return map;
	}

	public void rollback() {
		super.rollback();
		objectElements.clear();
	}
}
