package com.wx.vmind.common;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 全局路径与参数。路径由 SystemConfigInitializer 设置，参数由 loadParam 从应用资源文件解析：
 * global.alarmmenu.&lt;菜单&gt;=opcode,...；global.picprotocoltype=协议类型id,...；global.help.&lt;id&gt;=帮助标题。
 */
public class Global {

	public static String APP_DIR;

	public static String WEB_INF_DIR;

	public static String CONFIG_DIR;

	/**
	 * 业务异常消息的前缀
	 */
	public static final String EXCEPTION_CAP = "#@#";

	/**
	 * 帮助 id -> 帮助标题
	 */
	public static Map<String, String> helpMap = new HashMap<String, String>();

	/**
	 * 提示菜单对应的权限操作码
	 */
	public static class ALARMMENU {
		public static final List<Integer> SEARCHTASK = new ArrayList<Integer>();
		public static final List<Integer> ALARMTASK = new ArrayList<Integer>();
		public static final List<Integer> TIMETASK = new ArrayList<Integer>();
		public static final List<Integer> NETALARM = new ArrayList<Integer>();
		public static final List<Integer> IMPALARM = new ArrayList<Integer>();
		public static final List<Integer> VITALPERSON = new ArrayList<Integer>();
		public static final List<Integer> SENSITIVITYTASK = new ArrayList<Integer>();
	}

	/**
	 * 网络图片协议类型
	 */
	public static class HARMFULPICTUREPROTOCOLTYPE {
		public static final List<Integer> PICPROTOCOLTYPE = new ArrayList<Integer>();
	}

	/**
	 * 全局任务提示的任务类型，jobType 为执行任务的 bean 名
	 */
	public enum TASKTYPE {
		SCHEDULE_TASK("scheduleTaskService"),
		WEB_BBS_ANALYSIS_TASK("domainBbsService"),
		LONGTERM_STAT_TASK("statTaskService"),
		DATA_COMPARE_TASK("dataCompareService"),
		/** 热点聚类（ClusteringTaskManager，不经 Quartz） */
		HOT_SPOT_AGGREGATION_TASK(null);

		private final String jobType;

		TASKTYPE(String jobType) {
			this.jobType = jobType;
		}

		public String getJobType() {
			return jobType;
		}

		/**
		 * 按 bean 名或枚举名（不分大小写）查找，找不到返回 null
		 */
		public static TASKTYPE getTasktypeByJobtype(String jobType) {
			if (jobType == null) {
				return null;
			}
			for (TASKTYPE t : values()) {
				if (jobType.equals(t.jobType) || t.name().equalsIgnoreCase(jobType.trim())) {
					return t;
				}
			}
			return null;
		}

		/**
		 * 任务类型的显示名（资源 vmind.tasktype.&lt;枚举名&gt;）
		 */
		public static String getTaskTypeName(String taskType) {
			if (taskType == null) {
				return "";
			}
			return BeanMessageUtil.getMessage("vmind.tasktype." + taskType.trim().toLowerCase());
		}
	}

	/**
	 * 解析应用资源文件中的参数
	 */
	public static void loadParam() {
		Properties p = BeanMessageUtil.getProperties();
		fill(ALARMMENU.SEARCHTASK, p.getProperty("global.alarmmenu.searchtask"));
		fill(ALARMMENU.ALARMTASK, p.getProperty("global.alarmmenu.alarmtask"));
		fill(ALARMMENU.TIMETASK, p.getProperty("global.alarmmenu.timetask"));
		fill(ALARMMENU.NETALARM, p.getProperty("global.alarmmenu.netalarm"));
		fill(ALARMMENU.IMPALARM, p.getProperty("global.alarmmenu.impalarm"));
		fill(ALARMMENU.VITALPERSON, p.getProperty("global.alarmmenu.vitalperson"));
		fill(ALARMMENU.SENSITIVITYTASK, p.getProperty("global.alarmmenu.sensitivitytask"));
		fill(HARMFULPICTUREPROTOCOLTYPE.PICPROTOCOLTYPE, p.getProperty("global.picprotocoltype"));
		for (Object key : p.keySet()) {
			String k = String.valueOf(key);
			if (k.startsWith("global.help.")) {
				helpMap.put(k.substring("global.help.".length()), p.getProperty(k));
			}
		}
	}

	private static void fill(List<Integer> list, String value) {
		list.clear();
		if (value != null && value.trim().length() > 0) {
			for (int i : ConvertUtils.toIntArr(value.trim(), ",")) {
				list.add(i);
			}
		}
	}
}
