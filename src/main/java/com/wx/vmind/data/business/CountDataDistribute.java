package com.wx.vmind.data.business;

import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.ObjectStat;
import com.wx.vmind.ddbq.DataFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.BeanUtils;

/**
 * 按协议类型分别统计资料分布, 在后台执行, 页面按 subList(from) 轮询已完成的部分。
 * execute(1): 每个协议类型一个任务, 在 ddbq 线程池中并行; execute(2): 一个后台线程依次统计。
 */
public class CountDataDistribute implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private static Log log = LogFactory.getLog(CountDataDistribute.class);

	public static final int EXEC_MODE_ASYN = 1;
	public static final int EXEC_MODE_ASYN_SIMPLE = 2;

	/** 一个协议类型的统计 */
	public interface Call {
		List<ObjectStat> exec(UserContext uc, DataQuery dataQuery) throws Exception;
	}

	private transient Call call;
	private transient UserContext uc;
	private final List<DataQuery> queryList = new ArrayList<DataQuery>();
	private final List<ObjectStat> result = new ArrayList<ObjectStat>();
	private final AtomicInteger pending = new AtomicInteger();
	private long sum;

	public void setCall(Call call) {
		this.call = call;
	}

	/**
	 * 每个协议类型复制一份查询条件
	 */
	public void setQueryList(UserContext uc, DataQuery dataQuery, List protocolTypeList) {
		this.uc = uc;
		Set<Integer> typeIds = new LinkedHashSet<Integer>();
		for (Object o : protocolTypeList) {
			typeIds.add(((DataProtocol) o).getProtocolTypeId());
		}
		for (Integer typeId : typeIds) {
			DataQuery query = new DataQuery();
			BeanUtils.copyProperties(dataQuery, query);
			query.setProtocolTypeId(typeId);
			query.setQueryProtocolTypeId(typeId);
			query.setProtocolIds("-1");
			query.setQueryProtocolIds("-1");
			queryList.add(query);
		}
	}

	private void run(DataQuery query) {
		try {
			List<ObjectStat> list = call.exec(uc, query);
			if (list != null) {
				synchronized (result) {
					result.addAll(list);
				}
			}
		} catch (Exception e) {
			log.info("count protocolType " + query.getProtocolTypeId() + " failed", e);
		} finally {
			pending.decrementAndGet();
		}
	}

	public void execute(int mode) {
		pending.set(queryList.size());
		if (mode == EXEC_MODE_ASYN) {
			for (final DataQuery query : queryList) {
				DataFactory.execute(new Runnable() {
					public void run() {
						CountDataDistribute.this.run(query);
					}
				});
			}
		} else {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					for (DataQuery query : queryList) {
						CountDataDistribute.this.run(query);
					}
				}
			}, "CountDataDistribute");
			thread.setDaemon(true);
			thread.start();
		}
	}

	public boolean isDone() {
		return pending.get() <= 0;
	}

	/**
	 * 已完成的统计(副本)
	 */
	public List<ObjectStat> getResult() {
		synchronized (result) {
			return new ArrayList<ObjectStat>(result);
		}
	}

	/**
	 * 第 from 条以后已完成的统计; 没有新的为 null
	 */
	public List<ObjectStat> subList(int from) {
		synchronized (result) {
			if (from >= result.size()) {
				return null;
			}
			return new ArrayList<ObjectStat>(result.subList(Math.max(0, from), result.size()));
		}
	}

	public long getSum() {
		return sum;
	}

	public void setSum(long sum) {
		this.sum = sum;
	}

	/**
	 * 统计写入 json 的 "list" 数组并返回合计: mode 1 每项为协议类型, 其他为协议
	 */
	public static long convertDataDistribute2JSON(JSONObject json, List list, int mode, DecimalFormat nf)
			throws JSONException {
		long sum = 0;
		if (list == null) {
			return sum;
		}
		for (Object o : list) {
			ObjectStat stat = (ObjectStat) o;
			JSONObject item = new JSONObject();
			if (mode == 1) {
				item.put("id", stat.getProtocolTypeId());
				item.put("name", stat.getProtocolTypeName());
			} else {
				item.put("id", stat.getProtocolId());
				item.put("name", stat.getProtocolName());
			}
			item.put("count", stat.getCount());
			item.put("countS", nf.format(stat.getCount()));
			json.append("list", item);
			sum += stat.getCount();
		}
		return sum;
	}
}
