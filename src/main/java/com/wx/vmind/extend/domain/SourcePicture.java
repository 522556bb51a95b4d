package com.wx.vmind.extend.domain;

import com.calbedor.webra.beans.Features;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 溯源结果的图形显示: 检索时间段与命中记录, 按捕获日期统计的命中数
 */
public class SourcePicture {

	private String begTime;
	private String endTime;
	private List features;

	public SourcePicture(String begTime, String endTime, List features) {
		this.begTime = begTime;
		this.endTime = endTime;
		this.features = features;
	}

	public String getBegTime() {
		return begTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public List getFeatures() {
		return features;
	}

	/**
	 * 日期(yyyy-MM-dd) -> 命中数, 按日期排序; 无捕获时间的记录不计
	 */
	public Map<String, Integer> getDayCounts() {
		Map<String, Integer> map = new TreeMap<String, Integer>();
		if (features == null)
			return map;
		for (Object o : features) {
			String time = ((Features) o).getCapturetime();
			if (time == null || time.length() < 10)
				continue;
			String day = time.substring(0, 10);
			Integer n = map.get(day);
			map.put(day, n == null ? 1 : n + 1);
		}
		return map;
	}
}
