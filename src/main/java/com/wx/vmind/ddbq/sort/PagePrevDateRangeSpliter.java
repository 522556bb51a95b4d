/*
 * Mirrors the backward pager for earlier pages. It splits the range from timeA to timeB into up to
 * three windows walked forward from timeA, and prepends the merged results to the page and the
 * cache. init sets the budgets and splits and points curTimeB at timeA. Each next() moves the
 * window forward, setDbItem loads it into a query item, and updateCache merges the item results.
 * When the page fills, updateCache sets idx to splits.length, ending the loop.
 */
package com.wx.vmind.ddbq.sort;

import com.wx.util.ConvertUtils;
import com.wx.vmind.ddbq.DataFactory;
import com.wx.vmind.ddbq.DateRangeSpliter;
import com.wx.vmind.domain.data.Data;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 分段处理数据库查询
 */

public class PagePrevDateRangeSpliter extends DateRangeSpliter {
	private static Log log = LogFactory.getLog(PagePrevDateRangeSpliter.class);

	public static final long ONE_HOUR = 3600 * 1000;
	// 时间分割集合
	private long[] splits;
	// 时间分割索引
	private int idx;
	// 当前时间断内还剩余的数据量
	private int dataLen;
	// 最大的缓存数据量
	private int maxLen;

	/**
	 * 初始化, 获取时间分割集合
	 */
	@Override
	public void init(DataResultBySort dataResult) {
		super.init(dataResult);
		// 数据库查询的数据量
		this.curLen = dataResult.getPageSizeX();
		// 剩余的要加载的数据量
		this.dataLen = curLen - dataResult.getResult().size();
		// The cache budget is four cache pages minus the rows still owed, raised to the free room
		// under the ten-page cap. E.g. cachePageSize 20, dataLen 15 and 150 cached give 80-15=65
		// against 50, so 65 stays.
		maxLen = 4 * dataResult.getCachePageSize();
		maxLen -= dataLen;
		int leftLen = 10 * dataResult.getCachePageSize() - dataResult.getCache().size();
		if (maxLen < leftLen) {
			maxLen = leftLen;
		}
		if (maxLen < dataLen) {
			throw new IllegalArgumentException(
					"PagePrevDateRangeSpliter.init:maxLen must more than dataLen(" + maxLen + "," + dataLen + ")");
		}
		// 处理时间切分
		long ta = this.timeA.getTime();
		long tb = this.timeB.getTime();
		if (tb < ta) {
			throw new IllegalArgumentException("Error:timeB before timeA.");
		}
		// 一级分割
		long diff = this.timeB.getTime() - this.timeA.getTime();
		// Example with ta=0 and tb=10h: unit=1h. Step 1h gives 1h, which is raised to the next
		// hour, 2h. Step 4h gives 6h, raised to 7h. Step 5h overshoots tb, so the last split is tb
		// minus 7h. The splits are [2h,5h,3h].
		if (diff > ONE_HOUR) {
			List<Long> result = new ArrayList<Long>();
			// 二级分割
			long unit = diff / 10;
			int[] units = new int[] { 1, 4, 5 };
			for (int i = 0; i < units.length; i++) {
				diff = unit * units[i];
				if (diff < ONE_HOUR) {
					diff = ONE_HOUR;
				}
				long tat = ta;
				ta += diff;
				// This always adds at least part of an hour: a boundary already on the hour moves
				// a full hour further.
				ta += ONE_HOUR - ta % ONE_HOUR;
				// 剩余的时间小于一小时，保留到下一个分割
				long left = tb - ta;
				if (left < ONE_HOUR) {
					result.add(tb - tat);
					break;
				}
				result.add(ta - tat);
			}
			// 放进数组
			splits = new long[result.size()];
			for (int i = 0; i < result.size(); i++) {
				this.splits[i] = result.get(i);
			}
		}
		else {
			splits = new long[1];
			splits[0] = diff;
		}
		idx = 0;
		// next() starts each window from curTimeB, so it begins at timeA; curTimeA is overwritten
		// on the first next().
		curTimeA = new Timestamp(0);
		curTimeB = new Timestamp(timeA.getTime());
		if (log.isDebugEnabled()) {
			log.debug("PageNextDateRangeSpliter#curLen=" + curLen + "; dataLen=" + dataLen + "; maxLen=" + maxLen
					+ "; leftLen=" + leftLen + "; splits=" + splits.length);
		}
	}

	/**
	 * 返回分割时间段是否还有, 以及滚动下一个分割时间
	 */
	@Override
	public boolean next() {
		if (idx < splits.length) {
			long t = curTimeB.getTime();
			if (idx > 0) {
				// Windows after the first start 1 ms after the previous end. Every window but the
				// last ends 1 ms early, so [2h,5h,3h] gives [0,2h-1ms], [2h,7h-1ms] and [7h,10h].
				t += 1;
			}
			curTimeA.setTime(t);
			t += splits[idx];
			if (idx < splits.length - 1) {
				t -= 1;
			}
			curTimeB.setTime(t);
			idx++;
			if (log.isDebugEnabled()) {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				log.debug("CurTimeSplit=" + df.format(curTimeA) + " / " + df.format(curTimeB));
			}
			return true;
		}
		return false;
	}

	/**
	 * 数据库查询
	 */
	@Override
	public void setDbItem(DbQueryItemBySort dbitem) {
		dbitem.setBegTime(curTimeA);
		dbitem.setEndTime(curTimeB);
		dbitem.setLen(curLen);
		List<Data> list = dbitem.getResult();
		if (list != null && !list.isEmpty()) {
			// An item that already holds rows is given the dataId of its first row as its key
			// value.
			dbitem.setKeyValue(list.get(0).getDataId());
		}
	}

	/**
	 * Starting key, replaced by the first full result whose head dataId is smaller.
	 */
	public static final BigDecimal MIN_VALUE = ConvertUtils.toBigDecimal("9999999999999999999999999");
	
	/**
	 * 更新数据缓存: 从中找出数据索引; 将符合索引的数据放入集合;
	 */
	@Override
	public void updateCache(List<DbQueryItemBySort> dbitems) {
		log.debug("pageprev.updateCache");
		// 找各查询结果首条数据中最小的数据索引
		boolean isTimeSet = false;
		Data key = new Data();
		key.setDataId(MIN_VALUE);
		for (DbQueryItemBySort dbitem : dbitems) {
			List<Data> tempList = dbitem.getResult();
			// The key is the smallest head dataId among results holding at least curLen rows, e.g.
			// head ids 900 and 950 give 900.
			if (tempList.size() >= this.curLen) {
				Data data = tempList.get(0);
				if (data.getDataId().compareTo(key.getDataId()) < 0) {
					key = data;
					isTimeSet = true;
				}
			}
		}
		// 从查询集合中取出符合或小于index的所有数据
		List<Data> list = new ArrayList<Data>();
		for (DbQueryItemBySort dbitem : dbitems) {
			if (isTimeSet) {
				List<Data> tempList = dbitem.getResult();
				// Rows are taken from the tail backward until one exceeds the key, so only rows at
				// or below the key are kept.
				for (int i = tempList.size() - 1; i >= 0; i--) {
					Data data = tempList.get(i);
					if (data.getDataId().compareTo(key.getDataId()) > 0) {
						break;
					}
					list.add(data);
				}
			}
			else {
				list.addAll(dbitem.getResult());
			}
		}
		Collections.sort(list, DataFactory.DATA_COMPARATOR);
		int len = list.size();
		LinkedList<Data> dataList = dataResult.getCache();
		// Rows go to the front of the cache. When over budget, the last maxLen rows of the sorted
		// list are kept, the ones adjoining the existing cache head.
		if (len > maxLen) {
			dataList.addAll(0, list.subList(len - maxLen, len));
			maxLen = 0;
		}
		else {
			dataList.addAll(0, list);
			maxLen -= len;
		}
		if (isTimeSet) {
			// With a key, timeB follows the first cached row; without one, it is set to the end of
			// the current window.
			dataResult.setTimeB(dataList.getFirst().getCaptureTime());
		}
		else {
			dataResult.setTimeB(curTimeB);
		}
		List<Data> result = dataResult.getResult();
		if (len < dataLen) {
			result.addAll(0, list);
			dataLen -= len;
		}
		else {
			// When the list covers the rest of the page, only its last dataLen rows are prepended,
			// and idx jumps to splits.length so next() returns false.
			result.addAll(0, list.subList(len - dataLen, len));
			idx = splits.length;
			dataLen = 0;
		}
		// timeA is set only while it is still empty.
		if (DataFactory.isTimeNull(dataResult.getTimeA())) {
			dataResult.setTimeA(curTimeA);
		}
	}

	/**
	 * 清除多余数据, 只保留 n 页
	 */
	@Override
	public void adjustCache() {
		LinkedList<Data> dataList = dataResult.getCache();
		final int max = 10 * dataResult.getCachePageSize();
		int lent = dataList.size();
		if (lent > max) {
			// Rows past ten cache pages are dropped from the tail, and timeA moves to the new last
			// row.
			dataList.subList(max, lent).clear();
			if (log.isDebugEnabled()) {
				log.debug("pageprev.updateCache.resize#size1=" + lent + "; max=" + max + "; size2=" + dataList.size());
			}
			dataResult.setTimeA(dataList.getLast().getCaptureTime());
		}
	}

	/**
	 * Prints the windows produced for a range, using a fresh result.
	 */
	public static void test(String stimeA, String stimeB) throws ParseException {
		System.out.println("-------------------------------");
		System.out.println("timeA=" + stimeA);
		System.out.println("timeB=" + stimeB);
		PagePrevDateRangeSpliter test = new PagePrevDateRangeSpliter();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date timeA = df.parse(stimeA);
		Date timeB = df.parse(stimeB);
		test.setTimeA(new Timestamp(timeA.getTime()));
		test.setTimeB(new Timestamp(timeB.getTime()));

		DataResultBySort dataResult = new DataResultBySort();
		dataResult.setPage(1, 1, 401);
		
		test.init(dataResult);
		int idx = 0;
		while (test.next()) {
			System.out.println("index:" + (++idx));
			System.out.println("CurTimeA=" + df.format(test.getCurTimeA()));
			System.out.println("CurTimeB=" + df.format(test.getCurTimeB()));
		}
	}

	public static void main(String[] args) {
		try {
			test("2011-11-02 16:30:00", "2011-11-02 17:30:00");
			test("2011-11-02 15:30:00", "2011-11-02 17:30:00");
			// Here timeA is after timeB, so init throws IllegalArgumentException. The
			// ParseException catch does not handle it, so main ends before the next call.
			test("2011-11-11 15:30:00", "2011-11-02 17:30:00");
			test("2011-11-02 15:30:00", "2011-12-12 17:30:00");
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
