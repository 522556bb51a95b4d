package com.wx.vmind.data.domain;

import com.wx.common.domain.BaseEntity;
import com.wx.vmind.common.UserContext;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * 聚类任务(表 clusteringTask)。查询条件(分类,协议,关键词,起止间隔)合并存放在 queryCondition 一列中,
 * 由 setSearchDTO 拆回各字段。
 */
public class ClusteringTask extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/** queryCondition 中各条件之间的分隔符 */
	public static final String SEPARATOR = "#|#";

	private long clusteringTaskId;
	private String usersId;
	private String clusteringName;
	private String queryCondition;
	private int clusteringResultHoldDay;
	private int clusteringRecordNum;
	private Timestamp createTime;
	private Timestamp beginTime;
	private Timestamp endTime;
	private int taskType;
	private int interval;
	private Timestamp nextTime;
	private String description;
	private int resultCount;

	// 以下不是表字段
	private String category;
	private String protocolTypeId;
	private String keyWord;
	private String beginInterval;
	private String endInterval;
	private UserContext userContext;

	public static String getTableName() {
		return "clusteringTask";
	}

	public static String getPrimaryName() {
		return "clusteringTaskId";
	}

	public static String getSequenceName() {
		return "seq_clusteringTask";
	}

	/**
	 * 合并查询条件并写入 queryCondition
	 */
	public void setQueryCondition(String category, String protocolTypeId, String keyWord, String beginInterval,
			String endInterval) {
		this.category = category;
		this.protocolTypeId = protocolTypeId;
		this.keyWord = keyWord;
		this.beginInterval = beginInterval;
		this.endInterval = endInterval;
		setQueryCondition(nvl(category) + SEPARATOR + nvl(protocolTypeId) + SEPARATOR + nvl(keyWord) + SEPARATOR
				+ nvl(beginInterval) + SEPARATOR + nvl(endInterval));
	}

	/**
	 * 从 queryCondition 拆出各查询条件
	 */
	public void setSearchDTO(String queryCondition) {
		if (queryCondition == null) {
			return;
		}
		String[] arr = queryCondition.split(java.util.regex.Pattern.quote(SEPARATOR), -1);
		category = arr.length > 0 ? arr[0] : "";
		protocolTypeId = arr.length > 1 ? arr[1] : "";
		keyWord = arr.length > 2 ? arr[2] : "";
		beginInterval = arr.length > 3 ? arr[3] : "";
		endInterval = arr.length > 4 ? arr[4] : "";
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd; 空串不改
	 */
	private static Timestamp parse(String time) {
		if (time == null || "".equals(time.trim())) {
			return null;
		}
		String t = time.trim();
		try {
			return new Timestamp(new SimpleDateFormat(t.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(t)
					.getTime());
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException(time, e);
		}
	}

	public void setBeginTimeStr(String beginTime) {
		Timestamp t = parse(beginTime);
		if (t != null) {
			setBeginTime(t);
		}
	}

	public void setEndTimeStr(String endTime) {
		Timestamp t = parse(endTime);
		if (t != null) {
			setEndTime(t);
		}
	}

	public long getClusteringTaskId() {
		return clusteringTaskId;
	}

	public void setClusteringTaskId(long clusteringTaskId) {
		this.clusteringTaskId = clusteringTaskId;
		addProperty("clusteringTaskId");
	}

	public String getUsersId() {
		return usersId;
	}

	public void setUsersId(String usersId) {
		this.usersId = usersId;
		addProperty("usersId");
	}

	public String getClusteringName() {
		return clusteringName;
	}

	public void setClusteringName(String clusteringName) {
		this.clusteringName = clusteringName;
		addProperty("clusteringName");
	}

	public String getQueryCondition() {
		return queryCondition;
	}

	public void setQueryCondition(String queryCondition) {
		this.queryCondition = queryCondition;
		addProperty("queryCondition");
	}

	public int getClusteringResultHoldDay() {
		return clusteringResultHoldDay;
	}

	public void setClusteringResultHoldDay(int clusteringResultHoldDay) {
		this.clusteringResultHoldDay = clusteringResultHoldDay;
		addProperty("clusteringResultHoldDay");
	}

	public int getClusteringRecordNum() {
		return clusteringRecordNum;
	}

	public void setClusteringRecordNum(int clusteringRecordNum) {
		this.clusteringRecordNum = clusteringRecordNum;
		addProperty("clusteringRecordNum");
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
		addProperty("createTime");
	}

	public Timestamp getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Timestamp beginTime) {
		this.beginTime = beginTime;
		addProperty("beginTime");
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
		addProperty("endTime");
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
		addProperty("taskType");
	}

	public int getInterval() {
		return interval;
	}

	/**
	 * 间隔(小时)，并定下次执行时间：周期任务为开始时间（或原下次时间）起按间隔推到现在之后，一次性任务(0)为现在
	 */
	public void setInterval(int interval) {
		this.interval = interval;
		addProperty("interval");
		long now = System.currentTimeMillis(), step = 3600000L * interval;
		long next = nextTime != null ? nextTime.getTime() : beginTime != null ? beginTime.getTime() : now;
		setNextTime(new Timestamp(interval == 0 ? now : next < now ? next + ((now - next) / step + 1) * step : next));
	}

	public Timestamp getNextTime() {
		return nextTime;
	}

	public void setNextTime(Timestamp nextTime) {
		this.nextTime = nextTime;
		addProperty("nextTime");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		addProperty("description");
	}

	public int getResultCount() {
		return resultCount;
	}

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	public String getCategory() {
		return category;
	}

	public String getProtocolTypeId() {
		return protocolTypeId;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public String getBeginInterval() {
		return beginInterval;
	}

	public void setBeginInterval(String beginInterval) {
		this.beginInterval = beginInterval;
	}

	public String getEndInterval() {
		return endInterval;
	}

	public void setEndInterval(String endInterval) {
		this.endInterval = endInterval;
	}

	public UserContext getUserContext() {
		return userContext;
	}

	public void setUserContext(UserContext userContext) {
		this.userContext = userContext;
	}
}
