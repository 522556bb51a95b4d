/*
 * Splits the range from timeA to timeB into up to three windows, walked backward from timeB, and
 * merges the query results of each window into the next page and the tail of the cache. init must
 * run first: it sets the row budgets and splits, and points curTimeA at timeB. Each next() call
 * then moves curTimeA/curTimeB to the next window, setDbItem copies that window into a query item,
 * and updateCache merges the item results. dataLen and maxLen count down the rows still owed to
 * the page and to the cache. Once the page is full, updateCache pushes idx past the splits so
 * next() returns false.
 */
package com.wx.vmind.ddbq.sort;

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
 * 分段处理数据库分页查询（排序查询）
 */

public class PageNextDateRangeSpliter extends DateRangeSpliter {
	private static Log log = LogFactory.getLog(PageNextDateRangeSpliter.class);

	/**
	 * One hour in milliseconds; init rounds window edges to multiples of it in epoch time, that
	 * is, to whole UTC hours.
	 */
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
		int datasize = dataResult.getResult().size();
		// Rows still needed to fill the page, e.g. pageSizeX 20 with 5 rows already held gives 15.
		this.dataLen = curLen - datasize;
		// The cache budget is six cache pages minus the rows already on the page, raised to the
		// free room under the ten-page cap. E.g. cachePageSize 20, 5 page rows and 150 cached give
		// 120-5=115 against 200-150=50, so 115 stays.
		maxLen = 6 * dataResult.getCachePageSize();
		maxLen -= datasize;
		int leftLen = 10 * dataResult.getCachePageSize() - dataResult.getCache().size();
		if (maxLen < leftLen) {
			maxLen = leftLen;
		}
		if (maxLen < dataLen) {
			throw new IllegalArgumentException(
					"PageNextDateRangeSpliter.init:maxLen must more than dataLen(" + maxLen + "," + dataLen + ")");
		}
		// 处理时间分割
		long ta = this.timeA.getTime();
		long tb = this.timeB.getTime();
		// A reversed range is rejected; equal times fall to the single zero-length split below.
		if (tb < ta) {
			throw new IllegalArgumentException("Error:timeB before timeA.");
		}
		// 一级分割
		long diff = this.timeB.getTime() - this.timeA.getTime();
		// Example with ta=0 and tb=10h: unit=1h. Step 1h takes tb to 9h, adding 1h; step 4h takes
		// tb to 5h, adding 4h. Step 5h takes tb to 0, which leaves under an hour, so the last
		// split takes the whole rest, 5h. The splits are [1h,4h,5h].
		if (diff > ONE_HOUR) {
			List<Long> result = new ArrayList<Long>();
			// 第二级分割
			long unit = diff / 10;
			int[] units = new int[] { 1, 4, 5 };
			for (int i = 0; i < units.length; i++) {
				// 按整点切分时间(截至时间在前)
				diff = unit * units[i];
				if (diff < ONE_HOUR) {
					// 至少保证是一小时
					diff = ONE_HOUR;
				}
				long tbt = tb;
				tb -= diff;
				// Floors the new boundary to a whole hour, which makes the window a little longer
				// than its step.
				tb -= tb % ONE_HOUR;
				// 剩余的时间小于一小时，保留到下一个分割
				long left = tb - ta;
				// When under an hour would remain, this split absorbs it and the loop ends early.
				if (left < ONE_HOUR) {
					result.add(tbt - ta);
					break;
				}
				result.add(tbt - tb);
			}
			// 分割时间放进数组以便分段查询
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
		// next() subtracts each split from curTimeA, so it starts at timeB; curTimeB is
		// overwritten on the first next().
		curTimeA = new Timestamp(timeB.getTime());
		curTimeB = new Timestamp(0);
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
			long t = curTimeA.getTime();
			// After the first window, the end sits 1 ms before the previous start. With splits
			// [1h,4h,5h] this gives [9h,10h], [5h,9h-1ms] and [0,5h-1ms].
			if (idx > 0) {
				curTimeB.setTime(t - 1);
			}
			else {
				curTimeB.setTime(t);
			}
			curTimeA.setTime(t - splits[idx]);
			idx++;
			if (log.isInfoEnabled()) {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				log.info("pagenext.CurTimeSplit=" + df.format(curTimeA) + " / " + df.format(curTimeB));
			}
			return true;
		}
		return false;
	}

	/**
	 * 设置数据库查询
	 */
	@Override
	public void setDbItem(DbQueryItemBySort dbitem) {
		// These are the same Timestamp objects that next() changes in place with setTime.
		dbitem.setBegTime(curTimeA);
		dbitem.setEndTime(curTimeB);
		dbitem.setLen(curLen);
		List<Data> list = dbitem.getResult();
		if (list != null && !list.isEmpty()) {
			// An item that already holds rows is given the dataId of its last row as its key
			// value.
			dbitem.setKeyValue(list.get(list.size() - 1).getDataId());
		}
	}

	/**
	 * 更新数据缓存 1)同步时间索引应是最大值; 2)从中找出最大的时间索引; 将符合时间索引的数据放入集合;
	 */
	@Override
	public void updateCache(List<DbQueryItemBySort> dbitems) {
		log.debug("pagenext.updateCache:" + dbitems.size());
		// 找时间最大的数据时间索引(最旧的数据时间索引)
		boolean isTimeSet = false;
		// The key starts at Long.MIN_VALUE, so the first qualifying last row replaces it.
		Data key = new Data();
		key.setDataId(BigDecimal.valueOf(Long.MIN_VALUE));
		for (DbQueryItemBySort dbitem : dbitems) {
			List<Data> tempList = dbitem.getResult();
			// 数据只有查询出设定的数量，才考虑最大值
			if (tempList != null && tempList.size() >= this.curLen) {
				Data data = tempList.get(tempList.size() - 1);
				if (data.getDataId().compareTo(key.getDataId()) > 0) {
					key = data;
					isTimeSet = true;
				}
			}
		}
		// 数据加载告警限制
		boolean netAlarm = false;
		// 从查询集合中取出大于或等于索引的数据
		List<Data> list = new ArrayList<Data>();
		for (DbQueryItemBySort dbitem : dbitems) {
			if (isTimeSet) {
				List<Data> tempList = dbitem.getResult();
				if (tempList != null && dbitem.getNetAlarmFlag() != 99) {
					for (Data data : tempList) {
						// Rows are taken from the head until the first one below the key, so each
						// result is read as ordered by descending dataId.
						if (data.getDataId().compareTo(key.getDataId())>=0) {
							list.add(data);
						}
						else {
							break;
						}
					}
				}
				// 加载告警
				if (dbitem.getNetAlarmFlag() == 99) {
					if (dbitem.getResult() != null) {
						list.addAll(dbitem.getResult());
					}
					netAlarm = true;
				}
			}
			else {
				// 未找到索引, 添加全部数据
				if (dbitem.getResult() != null) {
					// With no full result there is no key, so every row is kept.
					list.addAll(dbitem.getResult());
				}
			}
		}
		// 重排序
		if (!netAlarm) {
			Collections.sort(list, DataFactory.DATA_COMPARATOR);
		}
		int len = list.size();
		log.debug("pagenext.updateCache:dataSize=" + len);
		// 缓存更新
		LinkedList<Data> dataList = dataResult.getCache();
		// Rows are appended to the cache only up to maxLen; once maxLen reaches 0, later calls
		// cache nothing.
		if (len > maxLen) {
			dataList.addAll(list.subList(0, maxLen));
			maxLen = 0;
		}
		else {
			dataList.addAll(list);
			maxLen -= len;
		}
		if (isTimeSet) {
			// With a key, timeA follows the oldest cached row; without one, it is set to the start
			// of the current window.
			if (dataList != null && dataList.size() > 1 && dataList.getLast() != null) {
				dataResult.setTimeA(dataList.getLast().getCaptureTime());
			}
		}
		else {
			dataResult.setTimeA(curTimeA);
		}
		// 当前页更新
		List<Data> result = dataResult.getResult();
		// A short list goes wholly onto the page. Otherwise the page takes the first dataLen rows,
		// and idx jumps to splits.length so next() stops.
		if (len < dataLen) {
			result.addAll(list);
			dataLen -= len;
		}
		else {
			result.addAll(list.subList(0, dataLen));
			idx = splits.length;
			dataLen = 0;
		}
		// timeB is set only while it is still empty, so the first window's end is kept.
		if (DataFactory.isTimeNull(dataResult.getTimeB())) {
			dataResult.setTimeB(curTimeB);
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
			// Rows are dropped from the front down to ten cache pages, and timeB moves to the new
			// first row.
			dataList.subList(0, lent - max).clear();
			if (log.isDebugEnabled()) {
				log.debug("pagenext.updateCache.resize#size1=" + lent + "; max=" + max + "; size2=" + dataList.size());
			}
			dataResult.setTimeB(dataList.getFirst().getCaptureTime());
		}
	}

	/**
	 * Runs init and next() on a fresh result and prints each window, to check the split logic.
	 */
	public static void test(String stimeA, String stimeB) throws ParseException {
		System.out.println("-------------------------------");
		System.out.println("timeA=" + stimeA);
		System.out.println("timeB=" + stimeB);
		PageNextDateRangeSpliter test = new PageNextDateRangeSpliter();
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
			test("2011-11-17 00:00:00", "2011-11-17 23:59:59");
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
