package com.wx.vmind.extend.action;

import com.wx.vmind.extend.domain.DomainBbsEx;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 域名/论坛综合分析的页面数据整理: 库中以 " ∮ " 分隔的多值, 分析时间, 结果导出
 */
public class ProcessDomainBbs {

	private static final String DB_DIVISION = " ∮ ";

	/**
	 * 把子分析 subTask 的结果行(列名 -> 值)导出为一个工作表, 列按列名排序
	 */
	public HSSFWorkbook exportData(int subTask, List list) {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("domainBbs" + subTask);
		if (list == null || list.isEmpty())
			return wb;
		List<String> keys = new ArrayList<String>(new TreeSet<String>(((Map<String, Object>) list.get(0)).keySet()));
		HSSFRow header = sheet.createRow(0);
		for (int j = 0; j < keys.size(); j++) {
			header.createCell(j).setCellValue(keys.get(j));
		}
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> data = (Map<String, Object>) list.get(i);
			HSSFRow row = sheet.createRow(i + 1);
			for (int j = 0; j < keys.size(); j++) {
				Object value = data.get(keys.get(j));
				row.createCell(j).setCellValue(value == null ? "" : value.toString());
			}
		}
		return wb;
	}

	/**
	 * 为每次分析填上可显示的分析时间(yyyy-MM-dd HH:mm:ss)
	 */
	public void pocessTime(List<DomainBbsEx> list) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (DomainBbsEx ex : list) {
			if (ex.getExecuteTime() != null)
				ex.setExecuteTimeStr(format.format(ex.getExecuteTime()));
		}
	}

	/**
	 * 任务的修改页数据: [0] IP 串(";" 分隔), [1] 域名串(";" 分隔), [2] 选中的子分析号, [3] 敏感话题名
	 */
	public List<Object> process(List<DomainBbsEx> task, List<DomainBbsEx> lastTaskSet) {
		DomainBbsEx ex = task.get(0);
		Set<String> subTasks = new HashSet<String>();
		if (lastTaskSet != null) {
			for (DomainBbsEx set : lastTaskSet) {
				subTasks.add(String.valueOf(set.getSubTaskId()));
			}
		}
		List<String> topics = new ArrayList<String>();
		if (ex.getSusceptivityTopicNames() != null && ex.getSusceptivityTopicNames().length() > 0) {
			for (String name : ex.getSusceptivityTopicNames().split(DB_DIVISION)) {
				topics.add(name.trim());
			}
		}
		List<Object> result = new ArrayList<Object>();
		result.add(join(ex.getIpAddress()));
		result.add(join(ex.getDomain()));
		result.add(subTasks);
		result.add(topics);
		return result;
	}

	private static String join(String value) {
		if (value == null || value.length() == 0)
			return "";
		StringBuffer sb = new StringBuffer();
		for (String s : value.split(DB_DIVISION)) {
			sb.append(s.trim()).append(";");
		}
		return sb.toString();
	}
}
