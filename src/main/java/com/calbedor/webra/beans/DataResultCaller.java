package com.calbedor.webra.beans;

import com.calbedor.search.Config;
import com.calbedor.search.FileUtil;
import com.calbedor.search.SearchInfo;
import com.calbedor.search.TRSProxy;
import com.calbedor.webra.datasource.TRSConnectionWrapper;
import com.calbedor.webra.util.Constants;
import com.calbedor.webra.util.TRSKeywordFilter;
import com.calbedor.webra.util.TRSSearchHelper;
import com.eprobiti.trs.TRSConnection;
import com.eprobiti.trs.TRSResultSet;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 经典方案(服务器队列3)的全文检索调用：检索条件组成TRS表达式，按协议与时间选择每日视图后检索。
 * 参数次序以调用处为准：关键词、协议(second)、起始时间(precondition)、截止时间(big5)，
 * 其余条件见各方法；区间参数startRange/endRange为从0起的记录下标(不含endRange)。
 */
public class DataResultCaller extends ResultCaller implements IDataResultCaller {
	private static Logger logger = Logger.getLogger("dyf.com.trs.webra.beans.DataResultCaller");
	private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 条件(IP、分类、账号、设备、线索、关键区、前置条件)
	 */
	protected KeySearchDTO dto = new KeySearchDTO();
	private String keyword = "";
	private String sort = "";
	private String state = "1";
	private String trsLicenseCode = "";
	private String queryTime = "0";
	private int totalRecords = 0;
	private int totalPages = 0;
	private int pageSize = 15;
	private int clusterPrune = 0;
	private boolean big5 = false;
	private boolean synmean = false;
	private boolean pollByProtocol4OutLine = false;
	private TRSProxy proxy;

	public DataResultCaller() {
	}

	public DataResultCaller(String deviceIds) {
		setDeviceIds(deviceIds);
	}

	/**
	 * 服务器队列前缀
	 */
	protected String getTrsNo() {
		return "3";
	}

	/**
	 * 表类型(ECF/HCF/TCF，可为多个)的明细字段
	 */
	public static String getDetailFields(String tableType) {
		return StringUtils.join(TRSSearchHelper.getProtocolFileds(tableType, TRSSearchHelper.COMMON_FIELDS.split(",")), ",");
	}

	protected String getOutLineFields(String[] keyTable) {
		return getDetailFields(StringUtils.join(keyTable, ","));
	}

	/* ------------------------------ 检索 ------------------------------ */

	/**
	 * 关键词、协议、时间与本对象上的条件组成的表达式
	 */
	protected String buildWhere(String keyword, String protocol, String begintime, String endtime) {
		KeySearchDTO d = KeySearchDTO.clone(dto);
		d.setFilter_keyWord(keyword == null ? "" : keyword);
		d.setPrototype(protocol == null ? "" : protocol);
		d.setDc1(begintime == null ? "" : begintime);
		d.setDc2(endtime == null ? "" : endtime);
		return TRSSearchHelper.keySearchWord(d);
	}

	/**
	 * 连接服务器：归档数据(state为2)在归档服务器独立时连<队列>_Archive
	 */
	protected TRSConnection connect(String state) throws Exception {
		String prefix = "2".equals(state) && Constants.isArchiveServerStandalone ? getTrsNo() + "_Archive" : getTrsNo();
		TRSConnection conn = new TRSConnectionWrapper().getTRSConnection(prefix, trsLicenseCode);
		if (conn == null)
			throw new Exception("获取TRS数据库连接失败!");
		if (big5)
			conn.setAutoExtend(null, null, null, 16384);
		if (synmean)
			conn.setAutoExtend(null, null, null, 1);
		return conn;
	}

	/**
	 * 在协议与时间对应的视图中检索，取下标start起的count条(count小于0为全部)
	 */
	protected List<Features> search(String protocol, String begintime, String endtime, String state, String where,
			String order, int start, int count, String keyword) throws Exception {
		long begin = System.currentTimeMillis();
		commonValidFields(protocol, begintime, endtime);
		decideTRSDatabase(protocol, begintime, endtime, state);
		TRSConnection conn = connect(state);
		try {
			if (clusterPrune > 0)
				conn.SetExtendOption("ESTIMATESTOPS", clusterPrune + "");
			TRSResultSet rs = conn.executeSelect(dbName, where, sortExpr(order), "", fields, 1, 115, false);
			setTotal((int) rs.getRecordCount());
			List<Features> list = new ArrayList<Features>();
			for (int i = Math.max(start, 0); i < totalRecords && (count < 0 || i < start + count); i++)
				if (rs.moveTo(0, i))
					list.add(toFeatures(rs, fields.split(","), keyword));
			return list;
		} finally {
			conn.close();
			queryTime = String.valueOf(System.currentTimeMillis() - begin);
		}
	}

	private void setTotal(int total) {
		totalRecords = total;
		totalPages = pageSize <= 0 ? 0 : (total + pageSize - 1) / pageSize;
	}

	/**
	 * 排序：空或"1"按采集时间倒序，"2"或relevance按相关度，其它原样
	 */
	private String sortExpr(String order) {
		if (StringUtils.isBlank(order) || "1".equals(order.trim()))
			return "-capturetime";
		if ("2".equals(order.trim()))
			return "relevance";
		return order;
	}

	protected Features toFeatures(TRSResultSet rs, String[] arrFields, String keyword) throws Exception {
		Features f = new Features();
		for (String field : arrFields) {
			if (StringUtils.isBlank(field))
				continue;
			String value = rs.getString(field);
			if (field.equals("capturetime") || field.equals("receivedate") || field.equals("senddate"))
				value = value.replaceAll("\\.", "-");
			BeanUtils.setProperty(f, field, value);
		}
		String content = TRSKeywordFilter.filterHtmlMark(rs.getString("doccontent", "red"));
		String hitField = TRSSearchHelper.getHitField(content, keyword);
		if (hitField.length() > TRSDataResult.CALCULATE_ABS_LEN)
			hitField = hitField.substring(0, TRSDataResult.CALCULATE_ABS_LEN);
		f.setHitfield(hitField);
		f.setMd5(f.getSimid());
		f.setRelevlace(rs.getRelevance());
		TRSServerInfo server = GetTRSConn.getServerInfo(getTrsNo());
		if (server != null) {
			f.setServerip(server.getServerHost());
			f.setServerport(server.getServerPort());
		}
		return f;
	}

	/**
	 * 检索并把结果集交给dealTrsRs
	 */
	private void export(String where, String protocol, String begintime, String endtime, String order,
			IDealTrsRs dealTrsRs) throws Exception {
		commonValidFields(protocol, begintime, endtime);
		decideTRSDatabase(protocol, begintime, endtime, state);
		TRSConnection conn = connect(state);
		try {
			TRSResultSet rs = conn.executeSelect(dbName, where, sortExpr(order), "", fields, 1, 115, false);
			setTotal((int) rs.getRecordCount());
			dealTrsRs.dealRs(rs);
		} finally {
			conn.close();
		}
	}

	/**
	 * 按字段取值分组计数，valueOf返回null的记录不计
	 */
	private List<ClassFeatures> poll(String keyword, String protocol, String begintime, String endtime, String state,
			Grouper grouper) throws Exception {
		List<Features> all = search(protocol, begintime, endtime, state, buildWhere(keyword, protocol, begintime, endtime), "", 0, -1, keyword);
		Map<String, ClassFeatures> map = new LinkedHashMap<String, ClassFeatures>();
		for (Features f : all) {
			String value = grouper.valueOf(f);
			if (value == null)
				continue;
			String proto = StringUtils.defaultString(f.getPrototype()).toUpperCase();
			String key = proto + "\t" + value;
			ClassFeatures c = map.get(key);
			if (c == null) {
				c = new ClassFeatures();
				c.setProtoType(proto);
				c.setClassValue(value);
				map.put(key, c);
			}
			c.setCount(c.getCount() + 1);
		}
		return new ArrayList<ClassFeatures>(map.values());
	}

	private interface Grouper {
		String valueOf(Features f);
	}

	private void setConditions(String srcip, String dstip, String category, String netAccount, String phone,
			String deviceIds, String clueids) {
		dto.setSrcip(StringUtils.defaultString(srcip));
		dto.setDstip(StringUtils.defaultString(dstip));
		dto.setCategory(StringUtils.defaultString(category));
		dto.setNet_account(StringUtils.defaultString(netAccount));
		dto.setPhonenumber(StringUtils.defaultString(phone));
		if (deviceIds != null)
			dto.setDeviceIds(deviceIds);
		if (clueids != null)
			dto.setClueid(clueids);
	}

	private static boolean on(String flag) {
		return "1".equals(flag) || "on".equalsIgnoreCase(flag) || "true".equalsIgnoreCase(flag);
	}

	private static String now() {
		synchronized (TIME) {
			return TIME.format(new Date());
		}
	}

	/* ------------------------------ 明细 ------------------------------ */

	public Features detail(String msid, String bsid, String esn, String key, String deviceId) throws Exception {
		return detail(msid, bsid, esn, key, deviceId, "", "");
	}

	/**
	 * 记录明细：参数依次为dataid、所在库(空时或为协议检索名"DATA_x"时按采集时间选择)、采集时间、标红词、数据状态
	 */
	public Features detail(String dataid, String dbname, String time, String key, String state, String second,
			String keyWord) throws Exception {
		state = StringUtils.isBlank(state) ? this.state : state;
		String table = dbname;
		if (StringUtils.isBlank(table) || table.toUpperCase().startsWith("DATA_")) {
			decideTRSDatabase(StringUtils.defaultIfEmpty(table, "DATA_ALL"), time, time, state);
			table = dbName;
		}
		String detailFields = getDetailFields(table) + ",attachlist";
		TRSConnection conn = connect(state);
		try {
			TRSResultSet rs = conn.executeSelect(table, "dataid='" + TRSKeywordFilter.keyFilter(dataid) + "'", "", "", detailFields, 1, 115, false);
			if (rs.getRecordCount() == 0 || !rs.moveTo(0, 0))
				return null;
			Features f = toFeatures(rs, detailFields.split(","), "");
			String mark = StringUtils.isNotBlank(keyWord) ? keyWord : key;
			if (StringUtils.isNotBlank(mark))
				f.setDoccontent(ManualMarker.marker(f.getDoccontent(), mark.trim().split("\\s+")));
			return f;
		} finally {
			conn.close();
		}
	}

	/**
	 * 邮件明细：正文去掉收发件人等信头
	 */
	public Features detail4SMTP(String msid, String bsid, String esn, String key, String deviceId, String second,
			String keyWord) throws Exception {
		Features f = detail(msid, bsid, esn, key, deviceId, second, keyWord);
		if (f != null && f.getDoccontent() != null)
			f.setDoccontent(TRSAssistant.filter(f.getDoccontent()));
		return f;
	}

	/* ------------------------------ 概要 ------------------------------ */

	public List<Features> outLine(String keyword, String second, String precondition, String big5, String cksamepron,
			String srcip, String dstip, String synmean, String category, String net_account, String phone_id,
			String orderby, String deviceIds, int startRange, int endRange, String clueids, String state, String msid,
			String bsid) throws Exception {
		setConditions(srcip, dstip, category, net_account, phone_id, deviceIds, clueids);
		this.synmean = on(synmean) || this.synmean;
		setState(state);
		return search(second, precondition, big5, this.state, buildWhere(keyword, second, precondition, big5), orderby,
				startRange, endRange - startRange, keyword);
	}

	public void outLine4Export(String keyword, String second, String precondition, String big5, String cksamepron,
			String srcip, String dstip, String synmean, String category, String net_account, String phone_id,
			String orderby, String deviceIds, int startRange, int endRange, String clueids, String state, String msid,
			String bsid, IDealTrsRs dealTrsRs) throws Exception {
		setConditions(srcip, dstip, category, net_account, phone_id, deviceIds, clueids);
		setState(state);
		export(buildWhere(keyword, second, precondition, big5), second, precondition, big5, orderby, dealTrsRs);
	}

	public void outLine4ExportNew(String keyword, String second, String precondition, String big5, String cksamepron,
			String srcip, String dstip, String synmean, String category, String net_account, String phone_id,
			String orderby, String deviceIds, int startRange, int endRange, String clueids, String state, String msid,
			String bsid, IDealTrsRs dealTrsRs) throws Exception {
		outLine4Export(keyword, second, precondition, big5, cksamepron, srcip, dstip, synmean, category, net_account,
				phone_id, orderby, deviceIds, startRange, endRange, clueids, state, msid, bsid, dealTrsRs);
	}

	public List<Features> outLine4SQL(String keyword, String second, String precondition, String big5,
			String cksamepron, int maxrecords, int startRange, String srcIp, String dstIp, int endRange)
			throws Exception {
		setClusterPrune(maxrecords);
		setConditions(srcIp, dstIp, "", "", "", null, null);
		return search(second, precondition, big5, state, buildWhere(keyword, second, precondition, big5), sort,
				startRange, endRange - startRange, keyword);
	}

	public void outLine4SQLExport(String keyword, String second, String precondition, String big5,
			String cksamepron, int startIndex, int pageSize, String srcIp, String dstIp, int maxRecords,
			IDealTrsRs dealTrsRs) throws Exception {
		setClusterPrune(maxRecords);
		setConditions(srcIp, dstIp, "", "", "", null, null);
		export(buildWhere(keyword, second, precondition, big5), second, precondition, big5, sort, dealTrsRs);
	}

	public List<Features> outLineQuickly(String keyword, String second, String precondition, String big5,
			String cksamepron, String srcip, String dstip, String synmean, String category, String net_account,
			String phone_id, String orderby, String deviceIds, int startRange, int endRange, String clueids,
			String state, String msid, String bsid) throws Exception {
		return outLine(keyword, second, precondition, big5, cksamepron, srcip, dstip, synmean, category, net_account,
				phone_id, orderby, deviceIds, startRange, endRange, clueids, state, msid, bsid);
	}

	public List<Features> outLineQuickly(String keyword, String second, String precondition, String big5,
			String cksamepron, String srcip, String dstip, String synmean, String category, String net_account,
			String phone_id, String orderby, String deviceIds, int startRange, int endRange, String clueids,
			String state, String msid, String bsid, int maxrecords) throws Exception {
		setClusterPrune(maxrecords);
		return outLine(keyword, second, precondition, big5, cksamepron, srcip, dstip, synmean, category, net_account,
				phone_id, orderby, deviceIds, startRange, endRange, clueids, state, msid, bsid);
	}

	/**
	 * 相关检索：任一关键词命中即可，按相关度(命中关键词的比例)排序，低于threshold的不要；
	 * 参数依次为关键词(空格分隔)、协议、(不用)、起始时间、截止时间、页号(从1起)、每页条数、阈值、源IP、数据状态
	 */
	public List<Features> outLine4Relevance(String keyword, String protocol, int unused, String begintime,
			String endtime, int page, int size, double threshold, String srcip, String state) throws Exception {
		setConditions(srcip, "", "", "", "", null, null);
		setState(state);
		List<String> words = new ArrayList<String>();
		for (String word : StringUtils.defaultString(keyword).trim().split("\\s+"))
			if (word.length() > 0)
				words.add("'" + TRSKeywordFilter.keyFilter(word) + "'");
		String where = buildWhere("", protocol, begintime, endtime);
		if (!words.isEmpty())
			where = "(doccontent=(" + StringUtils.join(words, " or ") + "))" + (where.length() > 0 ? " and " + where : "");
		List<Features> all = search(protocol, begintime, endtime, this.state, where, "relevance", 0, -1, keyword);
		List<Features> kept = new ArrayList<Features>();
		for (Features f : all)
			if (f.getRelevlace() >= threshold)
				kept.add(f);
		if (size > 0)
			pageSize = size;
		setTotal(kept.size());
		int from = Math.max(page - 1, 0) * pageSize;
		return from >= kept.size() ? new ArrayList<Features>() : new ArrayList<Features>(kept.subList(from, Math.min(kept.size(), from + pageSize)));
	}

	/**
	 * 关键词在协议中自起始时间至今的记录数
	 */
	public int search4RecordCounts(String keyword, String second, String precondition) throws Exception {
		String end = now();
		search(second, precondition, end, state, buildWhere(keyword, second, precondition, end), "", 0, 0, keyword);
		return totalRecords;
	}

	/**
	 * 按源/目的IP与时间段列出记录
	 */
	public List<Features> outLine4IPAndTime(List<RecordUnit> records, int startRange, int endRange) throws Exception {
		if (records == null || records.isEmpty())
			return new ArrayList<Features>();
		List<String> parts = new ArrayList<String>();
		String begin = null, end = null;
		for (RecordUnit r : records) {
			List<String> and = new ArrayList<String>();
			if (StringUtils.isNotBlank(r.getSrcip()))
				and.add("srcip='" + TRSKeywordFilter.keyFilter(r.getSrcip()) + "'");
			if (StringUtils.isNotBlank(r.getDstip()))
				and.add("dstip='" + TRSKeywordFilter.keyFilter(r.getDstip()) + "'");
			and.add("capturetime=between['" + TRSKeywordFilter.keyFilter(r.getBegintime().replace('-', '.')) + "','" + TRSKeywordFilter.keyFilter(r.getEndtime().replace('-', '.')) + "']");
			parts.add("(" + StringUtils.join(and, " and ") + ")");
			begin = begin == null || r.getBegintime().compareTo(begin) < 0 ? r.getBegintime() : begin;
			end = end == null || r.getEndtime().compareTo(end) > 0 ? r.getEndtime() : end;
		}
		return search("DATA_ALL", begin, end, state, StringUtils.join(parts, " or "), sort, startRange, endRange - startRange, "");
	}

	/**
	 * 按dataid列出记录；参数依次为记录、协议、起始时间、截止时间、页号(从1起)、每页条数
	 */
	public List<Features> outLine4Dataid(List<RecordUnit> records, String protocol, String begintime,
			String endtime, int page, int size) throws Exception {
		if (records == null || records.isEmpty())
			return new ArrayList<Features>();
		List<String> ids = new ArrayList<String>();
		for (RecordUnit r : records)
			ids.add("'" + TRSKeywordFilter.keyFilter(r.getDataid()) + "'");
		String where = "dataid=(" + StringUtils.join(ids, " or ") + ")";
		if (size > 0)
			pageSize = size;
		return search(protocol, begintime, endtime, state, where, sort, Math.max(page - 1, 0) * size, size, "");
	}

	/* ------------------------------ 统计 ------------------------------ */

	/**
	 * 按协议统计；参数依次为关键词、协议、起始时间、截止时间、数据状态
	 */
	public List<ClassFeatures> pollByProtocol(String keyword, String protocol, String begintime, String endtime,
			String state) throws Exception {
		return poll(keyword, protocol, begintime, endtime, state, new Grouper() {
			public String valueOf(Features f) {
				return StringUtils.defaultString(f.getPrototype()).toUpperCase();
			}
		});
	}

	/**
	 * 按时间统计；timeUnit 1按小时(yyyyMMddHH)，2按天(yyyyMMdd)，其它按月(yyyyMM)
	 */
	public List<ClassFeatures> pollByTime(String keyword, String protocol, String begintime, String endtime,
			String timeUnit, String state) throws Exception {
		final int len = "1".equals(timeUnit) ? 10 : "2".equals(timeUnit) ? 8 : 6;
		return poll(keyword, protocol, begintime, endtime, state, new Grouper() {
			public String valueOf(Features f) {
				String digits = StringUtils.defaultString(f.getCapturetime()).replaceAll("\\D", "");
				return digits.length() < len ? null : digits.substring(0, len);
			}
		});
	}

	/**
	 * 按特征(分类)统计，按数量从多到少取前maxrecords个
	 */
	public List<ClassFeatures> pollByFeature(String keyword, String protocol, String begintime, String endtime,
			int maxrecords, String state) throws Exception {
		List<ClassFeatures> list = poll(keyword, protocol, begintime, endtime, state, new Grouper() {
			public String valueOf(Features f) {
				return StringUtils.isBlank(f.getCategory()) ? null : f.getCategory().trim();
			}
		});
		java.util.Collections.sort(list, new java.util.Comparator<ClassFeatures>() {
			public int compare(ClassFeatures a, ClassFeatures b) {
				return b.getCount() - a.getCount();
			}
		});
		return maxrecords > 0 && list.size() > maxrecords ? new ArrayList<ClassFeatures>(list.subList(0, maxrecords)) : list;
	}

	public List<ClassFeatures> pollByAccount(String keyword, String second, String precondition, String big5,
			String cksamepron) throws Exception {
		return pollByAccount(keyword, second, precondition, big5, cksamepron, "");
	}

	/** Groups records by their network account; records without one are left out. */
	private static final Grouper BY_ACCOUNT = new Grouper() {
		public String valueOf(Features f) {
			return StringUtils.isBlank(f.getNet_account()) ? null : f.getNet_account().trim();
		}
	};

	/**
	 * 按网络账号统计；cksamepron为数据状态，srcip为源IP
	 */
	public List<ClassFeatures> pollByAccount(String keyword, String second, String precondition, String big5,
			String cksamepron, String srcip) throws Exception {
		setConditions(srcip, "", "", "", "", null, null);
		return poll(keyword, second, precondition, big5, cksamepron, BY_ACCOUNT);
	}

	/**
	 * 各分类(数组第一项为名称，第二项为分类值，没有时同名称)下按网络账号统计
	 */
	public List<ClassFeatures> pollByAccountCategory(List<String[]> categorys, String keyword, String second,
			String precondition, String big5) throws Exception {
		List<ClassFeatures> result = new ArrayList<ClassFeatures>();
		for (String[] c : categorys) {
			setConditions("", "", c.length > 1 ? c[1] : c[0], "", "", null, null);
			for (ClassFeatures cf : poll(keyword, second, precondition, big5, state, BY_ACCOUNT)) {
				cf.setProtoType(c[0]);
				result.add(cf);
			}
		}
		dto.setCategory("");
		return result;
	}

	/* ------------------------------ 其它列表 ------------------------------ */

	/**
	 * 取记录(不分页)，参数次序按调用处；domain为网址包含的域名，max小于0为全部
	 */
	public List<Features> getDataIds(String protocol, String keyword, String srcip, String dstip, String synonym,
			String homophonous, String b2g, String order, String begintime, String endtime, String domain, int max,
			String category, String state, String netAccount, String phonenumber) throws Exception {
		setConditions(srcip, dstip, category, netAccount, phonenumber, null, null);
		this.synmean = on(synonym);
		this.big5 = on(b2g);
		setState(state);
		String where = buildWhere(keyword, protocol, begintime, endtime);
		if (StringUtils.isNotBlank(domain))
			where = (where.length() > 0 ? where + " and " : "") + "urlname='%" + TRSKeywordFilter.keyFilter(domain.trim()) + "%'";
		return search(protocol, begintime, endtime, this.state, where, order, 0, max, keyword);
	}

	public List<Features> outLineByAccount(String keyword, String second, String precondition, String big5,
			String cksamepron, String srcip, int startRange, int endRange) throws Exception {
		setConditions(srcip, "", "", "", "", null, null);
		String where = buildWhere(keyword, second, precondition, big5);
		where = (where.length() > 0 ? where + " and " : "") + "net_account=%";
		return search(second, precondition, big5, StringUtils.defaultIfEmpty(cksamepron, state), where, sort, startRange, endRange - startRange, keyword);
	}

	/**
	 * 只取dataid、协议、所在库与采集时间
	 */
	public List<Features> outLineOnlyDataId(String keyword, String second, String precondition, String big5,
			String cksamepron, String srcip, String dstip, String synmean, String category, String net_account,
			String phone_id, String orderby, String deviceIds, int endRange, int startRange, String clueids,
			String state, String msid, String bsid) throws Exception {
		setConditions(srcip, dstip, category, net_account, phone_id, deviceIds, clueids);
		setState(state);
		commonValidFields(second, precondition, big5);
		decideTRSDatabase(second, precondition, big5, this.state);
		TRSConnection conn = connect(this.state);
		try {
			String only = "dataid,prototype,dbname,capturetime";
			TRSResultSet rs = conn.executeSelect(dbName, buildWhere(keyword, second, precondition, big5), sortExpr(orderby), "", only, 1, 115, false);
			setTotal((int) rs.getRecordCount());
			List<Features> list = new ArrayList<Features>();
			for (int i = Math.max(startRange, 0); i < totalRecords && i < endRange; i++)
				if (rs.moveTo(0, i))
					list.add(toFeatures(rs, only.split(","), ""));
			return list;
		} finally {
			conn.close();
		}
	}

	/**
	 * 关键词在协议中自起始时间至今的记录，取下标startRange起的maxRecords条
	 */
	public List<Features> outLine(String keyword, String second, String precondition, int maxRecords,
			int startRange, String orderby) throws Exception {
		String end = now();
		return search(second, precondition, end, state, buildWhere(keyword, second, precondition, end), orderby,
				startRange, maxRecords, keyword);
	}

	/**
	 * 经TRSProxy在本队列全部服务器上检索，结果分页存于文件；每页endRange-startRange条，取startRange所在页；
	 * 同一检索(许可码、表达式与每页条数相同)完成后再取页时直接读文件
	 */
	public List<Features> outLineQuicklyByProxy(String keyword, String second, String precondition, String big5,
			String cksamepron, String srcip, String dstip, String synmean, String category, String net_account,
			String phone_id, String orderby, String deviceIds, int endRange, int startRange, String clueids,
			String state, String msid, String bsid) throws Exception {
		setConditions(srcip, dstip, category, net_account, phone_id, deviceIds, clueids);
		setState(state);
		commonValidFields(second, precondition, big5);
		decideTRSDatabase(second, precondition, big5, this.state);
		if (StringUtils.isBlank(trsLicenseCode))
			trsLicenseCode = getTrsNo() + "_" + System.currentTimeMillis();
		int size = endRange - startRange > 0 ? endRange - startRange : pageSize;
		KeySearchDTO d = KeySearchDTO.clone(dto);
		d.setFilter_keyWord(StringUtils.defaultString(keyword));
		d.setPrototype(second);
		d.setDc1(precondition);
		d.setDc2(big5);
		String where = TRSSearchHelper.keySearchWord(d);
		int page = Math.max(startRange, 0) / size + 1;
		pageSize = size;
		// 同一检索已完成时直接读结果文件
		File dir = new File(Config.SAVE_PATH, trsLicenseCode);
		SearchInfo info = FileUtil.parseSearchInfo(new File(dir, "info.xml").getAbsolutePath(), Config.CHARSET);
		if (info != null && info.isFinished() && where.trim().equals(info.getCondition()) && info.getPageSize() == size) {
			proxy = null;
			setTotal(info.getTotalRecords());
			return FileUtil.readXML(new File(dir, page + ".xml").getAbsolutePath(), Config.CHARSET);
		}
		proxy = new TRSProxy();
		proxy.setKeySearchDTO(d);
		proxy.setKeyWord(keyword);
		proxy.setKeyArea(dto.getKeyArea() != null ? dto.getKeyArea() : new String[] { "doccontent", "attachname" });
		proxy.setTable(dbName);
		proxy.setWhere(where);
		proxy.setSort(sortExpr(orderby));
		proxy.setFields(fields);
		proxy.setClusterPrune(clusterPrune);
		proxy.setLicenseCode(trsLicenseCode);
		proxy.setTrsNo(getTrsNo());
		proxy.setBig5(this.big5);
		proxy.setSynmean(on(synmean) || this.synmean);
		proxy.setPollByProtocol4OutLine(pollByProtocol4OutLine);
		proxy.setPageSize(size);
		proxy.setCurrentPage(page);
		long begin = System.currentTimeMillis();
		List<Features> list = proxy.getOutLineResultQuickly();
		queryTime = String.valueOf(System.currentTimeMillis() - begin);
		setTotal(proxy.getTotalRecordCount());
		return list;
	}

	public boolean searchIsFinished() {
		return proxy == null || proxy.searchIsFinished();
	}

	public int getSelectPercent() {
		return proxy == null ? 100 : proxy.getSelectPercent();
	}

	/**
	 * 代理检索按协议的统计(poll.xml)
	 */
	public List<ClassFeatures> getPollResult4OutLine() {
		return FileUtil.parsePollInfo(new File(new File(Config.SAVE_PATH, trsLicenseCode), "poll.xml").getAbsolutePath(), Config.CHARSET);
	}

	/**
	 * 代理检索中某协议的记录(<协议>/<页>.xml)，deviceid非空时只取该设备的，取下标startIndex起的pageSize条
	 */
	public List<Features> getOutLine4PollByProtocol(String protocol, String deviceid, int startIndex, int pageSize)
			throws Exception {
		File dir = new File(new File(Config.SAVE_PATH, trsLicenseCode), protocol.trim().toUpperCase());
		List<Features> all = new ArrayList<Features>();
		for (int page = 1; new File(dir, page + ".xml").exists() && all.size() < startIndex + pageSize; page++)
			for (Features f : FileUtil.readXML(new File(dir, page + ".xml").getAbsolutePath(), Config.CHARSET))
				if (StringUtils.isBlank(deviceid) || "-1".equals(deviceid) || deviceid.equals(f.getDeviceid()))
					all.add(f);
		if (startIndex >= all.size())
			return new ArrayList<Features>();
		return new ArrayList<Features>(all.subList(startIndex, Math.min(all.size(), startIndex + pageSize)));
	}

	/* ------------------------------ 条件 ------------------------------ */

	public void setPCFIP(long pcfip) {
		dto.setPCFIP(pcfip);
	}

	public void setKeyArea(String[] keyArea) {
		dto.setKeyArea(keyArea);
	}

	public void setMinPCFIP(long minpcfip) {
		dto.setMinPCFIP(minpcfip);
	}

	public void setMaxPCFIP(long maxpcfip) {
		dto.setMaxPCFIP(maxpcfip);
	}

	public void setMSID(String msid) {
		dto.setMSID(msid);
	}

	public void setBSID(String bsid) {
		dto.setBSID(bsid);
	}

	public void setESN(String esn) {
		dto.setESN(esn);
	}

	public void setGREKEY(String grekey) {
		dto.setGREKEY(grekey);
	}

	/**
	 * 二次检索时与新条件相与的前一次表达式
	 */
	public String getPreCondition() {
		return dto.getPreCondition();
	}

	public void setPreCondition(String precondition) {
		dto.setPreCondition(StringUtils.defaultString(precondition));
	}

	public void setDeviceIds(String deviceIds) {
		dto.setDeviceIds(StringUtils.defaultString(deviceIds));
	}

	public String getDeviceIds() {
		return dto.getDeviceIds();
	}

	public void setClusterPrune(int clusterPrune) {
		this.clusterPrune = clusterPrune;
	}

	/**
	 * 上次检索耗时(毫秒)
	 */
	public String getQueryTime() {
		return queryTime;
	}

	public String getSecond() {
		return dto.getSecond();
	}

	public void setSecond(String second) {
		dto.setSecond(StringUtils.defaultString(second));
	}

	public String getTrsLicenseCode() {
		return trsLicenseCode;
	}

	public void setTrsLicenseCode(String trsLicenseCode) {
		this.trsLicenseCode = StringUtils.defaultString(trsLicenseCode);
	}

	public int getTotalPages() {
		return totalPages;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public void setClueids(String clueids) {
		dto.setClueid(StringUtils.defaultString(clueids));
	}

	/**
	 * 数据状态：1在线数据，2归档数据
	 */
	public void setState(String state) {
		if (StringUtils.isNotBlank(state))
			this.state = state.trim();
	}

	public void setKeyWord(String keyword) {
		this.keyword = StringUtils.defaultString(keyword);
		dto.setFilter_keyWord(this.keyword);
	}

	public void setBig5(String big5) {
		this.big5 = on(big5);
	}

	public void setCksamepron(String cksamepron) {
		dto.setCksamepron(cksamepron);
	}

	public void setSrcip(String srcip) {
		dto.setSrcip(StringUtils.defaultString(srcip));
	}

	public void setDstip(String dstip) {
		dto.setDstip(StringUtils.defaultString(dstip));
	}

	public void setSynmean(String synmean) {
		this.synmean = on(synmean);
	}

	public void setCategory(String category) {
		dto.setCategory(StringUtils.defaultString(category));
	}

	public void setNet_account(String net_account) {
		dto.setNet_account(StringUtils.defaultString(net_account));
	}

	public void setPhonenumber(String phonenumber) {
		dto.setPhonenumber(StringUtils.defaultString(phonenumber));
	}

	public void setSort(String sort) {
		this.sort = StringUtils.defaultString(sort);
	}

	public void setExactSearchPhoneAndNetAccount(boolean bEnabled) {
		dto.setExactSearchPhoneAndNetAccount(bEnabled);
	}

	public void setPollByProtocol4OutLine(boolean bEnabled) {
		this.pollByProtocol4OutLine = bEnabled;
	}
}
