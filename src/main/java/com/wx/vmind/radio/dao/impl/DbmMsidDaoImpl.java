/*
 * Stores and reads MSID pool records (mobile number, ESN, name, ID card and related fields) in the
 * msidPool table, and looks up devices by city and device type, all through the inherited
 * DbmDaoTemplate helpers on the main database ids. Paged reads first count the matching rows, and
 * only when that count is non-zero do they store it on the Page and fetch one page keyed on
 * msidPoolId. Single-row lookups return an empty MsidEx instead of null when nothing matches. The
 * duplicate checks exclude the record's own msidPoolId when it is non-zero, so an edited record is
 * not counted against itself.
 */
package com.wx.vmind.radio.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.Device;
import com.wx.vmind.radio.dao.MsidDao;
import com.wx.vmind.radio.domain.MsidEx;

import java.util.ArrayList;
import java.util.List;

public class DbmMsidDaoImpl extends DbmDaoTemplate implements MsidDao {

	/**
	 * The nine placeholders are bound by position, so createMsid must pass values in exactly this
	 * column order.
	 */
	private static final String CREATE_MsidEx = "insert into msidPool (msid,mobile,mobileplace,esn,name,idcard,workplace,address,description)  values(?,?,?,?,?,?,?,?,?)";

	private static final String PAGE_MSID = "select count(A.msid) from msidPool A";

	private static final String OBJECTS_BY_MSID = "select * from msidPool";

	/**
	 * Despite the name, this matches on the pool's primary key msidPoolId, not on the msid column.
	 */
	private static final String ALL_MSIDS = "select * from msidPool T where T.msidPoolId=?";

	private static final String ALL_MSID = "select * from msidPool T where T.msid=?";

	private static final String ONE_MSID = "select * from msidPool T where T.mobile=?";

	/**
	 * Binds city id first and device type id second, matching the two halves of each "city-type"
	 * string split in getDataSourceID.
	 */
	private static final String DATASOURCE = "select * from device T where T.cityId=?  and T.Devicetypeid=? ";

	private static final String ONE_MSIDS = "select * from msidPool T where T.msid=? and T.mobile=?";

	private static final String SEARCH_BY_MSID = "select count(T.msid) from msidPool T where T.msid=? ";

	private static final String SEARCH_BY_MOBILE = "select count(T.msidPoolid) from msidPool T where T.mobile=? ";

	private static final String REMOVE_MSIDS = "delete from msidPool T where T.msidPoolId=?";

	private static final String PAGE_MSID2 = "select count(*) from msidPool ";

	/*
	 * creat msidInfo
	 */
	@Override
	public void createMsid(MsidEx msid) throws DaoException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(CREATE_MsidEx);
		updateParam.setDbIds(getDbTypeId());
		// One batch row whose argument order mirrors the insert's column list; swapping two
		// getters silently stores values in the wrong columns.
		updateParam.addBatch(msid.getMsid(), msid.getMobile(), msid
				.getMobilePlace(), msid.getEsn(), msid.getName(), msid
				.getIdCard(), msid.getWorkPlace(), msid.getAddress(), msid
				.getDescription());

		try {
			executeUpdate(updateParam);
		} catch (DaoException e) {
			throw e;
		}
	}

	/*
	 * get msidPageInfo
	 */
	@Override
	public PageData getMsid(Page page) throws DaoException {
		String sqlCount = PAGE_MSID;
		String sqlQuery = OBJECTS_BY_MSID;
		// A count of zero skips the page query entirely and leaves the page's row count untouched.
		int count = getCount(getDbTypeId(), sqlCount);
		List list = null;
		if (count == 0)
			list = new ArrayList();
		else {
			// set count of rows
			page.setRowCount(count);
			// The page helper pages over msidPool ordered or keyed by msidPoolId, using the page
			// number, size and the row count just stored.
			list = getEntityList(DbAppConfig.getMainDbId(), MsidEx.class,
					"msidPool", "msidPoolId", page.getPage(),
					page.getPageSize(), page.getRowCount(), sqlQuery);
		}
		return new PageData(page, list);
	}

	/*
	 * get one msidExInfo
	 */
	@Override
	public MsidEx getMsidInfo(String msid) throws DaoException {
		// The argument is bound to msidPoolId, so callers must pass the pool id here even though
		// the parameter is called msid.
		List list = executeQuery(DbAppConfig.getMainDbId(), MsidEx.class,
				ALL_MSIDS, msid);

		if ((list != null) && (list.size() > 0)) {
			return (MsidEx) list.get(0);
		}
		// An empty MsidEx rather than null is returned when no row matches, so callers test its
		// fields instead of checking for null.
		return new MsidEx();
	}

	/*
	 * get one msidExInfobyMsid
	 */
	@Override
	public MsidEx getMsidInfobyMsid(String msid) throws DaoException {
		List list = executeQuery(DbAppConfig.getMainDbId(), MsidEx.class,
				ALL_MSID, msid);

		if ((list != null) && (list.size() > 0)) {
			return (MsidEx) list.get(0);
		}
		return new MsidEx();
	}

	/*
	 * get one msidExInfobyMobile
	 */
	@Override
	public MsidEx getMsidExInfo(String mobile) throws Exception {
		// Declared to throw Exception rather than DaoException, unlike the two sibling lookups,
		// though the lookup pattern is identical.
		List list = executeQuery(DbAppConfig.getMainDbId(), MsidEx.class,
				ONE_MSID, mobile);

		if ((list != null) && (list.size() > 0)) {
			return (MsidEx) list.get(0);
		}
		return new MsidEx();
	}

	/*
	 * get dataSourceicd
	 */
	@Override
	public List getDataSourceID(String[] deviceIdArry) throws Exception {
		List list = new ArrayList();
		for (int i = 0; i < deviceIdArry.length; i++) {
			// Each entry must look like "12-3": part 0 becomes the city id 12 and part 1 the
			// device type id 3; an entry without a "-" throws ArrayIndexOutOfBoundsException.
			String[] deviceIdArryValue = deviceIdArry[i].split("-");
			List device = executeQuery(DbAppConfig.getMainDbId(), Device.class,
					DATASOURCE, new Object[] {
							Integer.valueOf(ConvertUtils
									.toInt(deviceIdArryValue[0])),
							Integer.valueOf(ConvertUtils
									.toInt(deviceIdArryValue[1])) });

			// Only the first device matching each pair is kept, and pairs with no match add
			// nothing, so the result can be shorter than the input array.
			if ((device != null) && (device.size() > 0)) {
				list.add(device.get(0));
			}
		}
		if ((list != null) && (list.size() > 0)) {
			return list;
		}
		return new ArrayList();
	}

	/*
	 * get one msidExInfo
	 */
	@Override
	public MsidEx getMsidOneInfo(String msid, String mobile)
			throws DaoException {
		// Both msid and mobile must match; a record with the same msid but a different mobile
		// yields the empty MsidEx.
		List list = executeQuery(DbAppConfig.getMainDbId(), MsidEx.class,
				ONE_MSIDS, new Object[] { msid, mobile });

		if ((list != null) && (list.size() > 0)) {
			return (MsidEx) list.get(0);
		}
		return new MsidEx();
	}

	/*
	 * is there exist MsidInfo with the same msid?
	 */
	@Override
	public boolean isExitByMsid(MsidEx msid) throws ExistException {
		int count = 0;
		String sql = SEARCH_BY_MSID;
		try {

			// A pool id of 0 means the record has not been saved yet, so any row with this msid
			// counts; otherwise the record's own row is excluded, e.g. msid "A1" with pool id 7
			// only counts rows other than 7.
			if (msid.getMsidPoolId() == 0) {
				count = getCount(DbAppConfig.getMainDbId(), sql,
						msid.getMsid());
			} else {
				sql = sql + " and  T.msidPoolid != ?";
				count = getCount(DbAppConfig.getMainDbId(), sql,
						new Object[] { msid.getMsid(),
								msid.getMsidPoolId() });
			}
		} catch (DaoException e) {
			// A failed count leaves count at 0, so a database error makes this method report that
			// no duplicate exists.
			e.printStackTrace();
		}
		if (count > 0) {
			return true;
		}
		return false;
	}

	/*
	 * is there exist MsidExInfo with the same phoneMobile?
	 */
	@Override
	public boolean isExitByPhone(MsidEx msid) {
		int count = 0;
		String sql = SEARCH_BY_MOBILE;
		try {
			if (msid.getMsidPoolId() == 0) {
				count = getCount(DbAppConfig.getMainDbId(), sql, msid
						.getMobile());
			} else {
				// Same self-exclusion as isExitByMsid, applied to the mobile number.
				sql = sql + " and  T.msidPoolid != ?";
				count = getCount(
						DbAppConfig.getMainDbId(), sql,
						new Object[] { msid.getMobile(),
								msid.getMsidPoolId() });
			}
		} catch (DaoException e) {
			e.printStackTrace();
		}
		if (count > 0) {
			return true;
		}
		return false;
	}

	/*
	 * modify msidInfo
	 */
	@Override
	public void modifyMsid(MsidEx msid) throws ExistException {
		try {
			modifyEntity(getDbTypeId(), msid);
		} catch (DaoException e) {
			// The DaoException is wrapped unchecked, so callers see a RuntimeException rather than
			// the declared ExistException.
			throw new RuntimeException(e);
		}

	}

	/*
	 * remove more MsidExInfo at the same time
	 */
	@Override
	public void removeMsid(List msids) throws ExistException {
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE_MSIDS);
		updateParam.setDbIds(getDbTypeId());
		for (int i = 0; i < msids.size(); i++) {
			// Each id is added as its own batch row and executeUpdate runs inside the loop, once
			// per id.
			updateParam.addBatch(msids.get(i));

			try {
				executeUpdate(updateParam);
			} catch (DaoException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/*
	 * do nothing
	 */
	@Override
	public <T> T callDao(T t, Object... objects) {
		// Always returns null whatever is passed in.
		return null;
	}

	/*
	 * get wxDbId
	 */
	private int[] getDbTypeId() {
		return DbAppConfig.getMainDbId();
	}

	/*
	 * get dbidList
	 */
	private int[] getDbTypeAandMId() {
		// The context fetched below replaces this instance; if the fetch throws, the method prints
		// the trace and returns null.
		UserContext uc = new UserContext();
		int[] dbids = (int[]) null;
		try {
			uc = VistaFactory.getUserContext(1, 1);
			// Returns the database ids for system type 4123 from the user context obtained with
			// arguments 1 and 1.
			dbids = uc.getAllSystemTypeDbid(4123);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dbids;
	}

	/*
	 * get one list of msidExInfo by ids
	 */
	@Override
	public List getMsidByIds(List<String> msidIds) throws Exception {

		String sql = "";
		List list = null;

		// A null or empty id list skips the query and returns null, not an empty list.
		if ((msidIds != null) && (msidIds.size() > 0)) {
			for (int i = 0; i < msidIds.size(); i++) {

				// ids are converted to numbers so they cannot alter the statement
				if (i == 0) {
					sql = "select * from msidpool where msidpoolid = "
							+ ConvertUtils.toInt(msidIds.get(i));
				} else {
					// For ids ["5","9"] the statement becomes "select * from msidpool where
					// msidpoolid = 5 or msidpoolid = 9".
					sql = sql + " or msidpoolid = " + ConvertUtils.toInt(msidIds.get(i));
				}
			}

			list = executeQuery(DbAppConfig.getMainDbId(), false,
					MsidEx.class, sql);

		}
		return list;
	}

	/*
	 * get one allMsidExInfo
	 */
	@Override
	public List getMsidAll() throws Exception {
		// Reads every row with no paging; the false flag is passed through to the template's query
		// helper unchanged.
		return executeQuery(DbAppConfig.getMainDbId(), false, MsidEx.class, OBJECTS_BY_MSID);
	}

	/*
	 * create more msidExInfo one datatime
	 */
	@Override
	public void insertMsidList(List<MsidEx> msidList) throws Exception {
		if ((msidList != null) && (msidList.size() > 0)) {
			MsidEx[] msidArray = msidList
					.toArray(new MsidEx[msidList.size()]);
			// The list is copied to an array because the template creates entities from an array;
			// null or empty lists insert nothing.
			createEntities(this.getDbTypeId(), msidArray);
		}
	}

	/*
	 * update more msidExInfo one datatime
	 */
	@Override
	public void updateTwoMsidList(List<MsidEx> msidList) throws Exception {
		if ((msidList != null) && (msidList.size() > 0)) {
			MsidEx[] msidArray = msidList
					.toArray(new MsidEx[msidList.size()]);
			for (int i = 0; i < msidArray.length; i++) {
				// Rows are modified one call at a time, so an exception part way leaves the
				// earlier rows already modified.
				modifyEntity(this.getDbTypeId(), msidArray[i]);
			}
		}
	}

	/*
	 * get one list by condition
	 * 
	 * @see
	 * com.wx.vmind.radio.dao.MsidDao#queryMsidList(com.wx.vmind.common.Page,
	 * java.lang.String, java.lang.String, java.lang.String, java.lang.String,
	 * java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public PageData queryMsidList(Page page, String mobile,
			String mobileplace, String name, String msid, String searchType,
			String q_esn, String q_idCard) throws Exception {

		String sqlCount = PAGE_MSID2;
		String sqlQuery = OBJECTS_BY_MSID;

		// Doubling each single quote is the standard SQL escape inside a quoted literal, so a name
		// such as O'Neil stays one literal; every text argument and searchType must be non-null,
		// since these calls run before any null check.
		mobile = mobile.replaceAll("'", "''");

		mobileplace = mobileplace.replaceAll("'", "''");

		name = name.replaceAll("'", "''");

		msid = msid.replaceAll("'", "''");
		q_esn = q_esn.replaceAll("'", "''");
		q_idCard = q_idCard.replaceAll("'", "''");
		String sqlWhere = "";
		// A blank searchType leaves sqlWhere empty, so every row is counted and paged; an
		// unrecognised value such as "4" does the same.
		if (!(searchType.trim().equals("")))

			if (searchType.trim().equals("0")) {
				// Type 0 puts no wildcards around the value, so LIKE only matches where the
				// value's own % or _ allow it, or the column equals the value.
				sqlWhere = " where 1=1 ";
				if ((mobile != null) && (!mobile.equals(""))) {
					sqlWhere = sqlWhere + " and mobile like '" + mobile + "'";
				}

				if ((mobileplace != null) && (!mobileplace.equals(""))) {
					sqlWhere = sqlWhere + " and mobileplace like '"
							+ mobileplace + "'";
				}

				if ((name != null) && (!name.equals(""))) {
					sqlWhere = sqlWhere + " and name like '" + name + "'";
				}

				if ((msid != null) && (!msid.equals(""))) {
					sqlWhere = sqlWhere + " and msid like '" + msid + "'";
				}
				if ((q_esn != null) && (!q_esn.equals(""))) {
					sqlWhere = sqlWhere + " and esn like '" + q_esn + "'";
				}
				if ((q_idCard != null) && (!q_idCard.equals(""))) {
					sqlWhere = sqlWhere + " and idCard like '" + q_idCard + "'";
				}

			} else if (searchType.trim().equals("1")) {
				sqlWhere = " where 1=1 ";
				if ((mobile != null) && (!mobile.equals(""))) {
					// Type 1 prefixes %, matching values that end with the input, e.g. mobile "88"
					// matches "13900000088".
					sqlWhere = sqlWhere + " and mobile like '%" + mobile + "'";
				}

				if ((mobileplace != null) && (!mobileplace.equals(""))) {
					sqlWhere = sqlWhere + " and mobileplace like '%"
							+ mobileplace + "'";
				}

				if ((name != null) && (!name.equals(""))) {
					sqlWhere = sqlWhere + " and name like '%" + name + "'";
				}

				if ((msid != null) && (!msid.equals(""))) {
					sqlWhere = sqlWhere + " and msid like '%" + msid + "'";
				}
				if ((q_esn != null) && (!q_esn.equals(""))) {
					sqlWhere = sqlWhere + " and esn like '%" + q_esn + "'";
				}
				if ((q_idCard != null) && (!q_idCard.equals(""))) {
					sqlWhere = sqlWhere + " and idCard like '%" + q_idCard
							+ "'";
				}
			} else if (searchType.trim().equals("2")) {
				sqlWhere = " where 1=1 ";

				if ((mobile != null) && (!mobile.equals(""))) {
					// Type 2 appends %, matching values that start with the input.
					sqlWhere = sqlWhere + " and mobile like '" + mobile + "%'";
				}

				if ((mobileplace != null) && (!mobileplace.equals(""))) {
					sqlWhere = sqlWhere + " and mobileplace like '"
							+ mobileplace + "%'";
				}

				if ((name != null) && (!name.equals(""))) {
					sqlWhere = sqlWhere + " and name like '" + name + "%'";
				}

				if ((msid != null) && (!msid.equals(""))) {
					sqlWhere = sqlWhere + " and msid like '" + msid + "%'";
				}
				if ((q_esn != null) && (!q_esn.equals(""))) {
					sqlWhere = sqlWhere + " and esn like '" + q_esn + "%'";
				}
				if ((q_idCard != null) && (!q_idCard.equals(""))) {
					sqlWhere = sqlWhere + " and idCard like '" + q_idCard + "%'";
				}
			} else if (searchType.trim().equals("3")) {
				sqlWhere = " where 1=1 ";

				if ((mobile != null) && (!mobile.equals(""))) {
					// Type 3 wraps the value in %, matching it anywhere; with name "O'Neil" the
					// clause becomes " where 1=1  and name like '%O''Neil%'".
					sqlWhere = sqlWhere + " and mobile like '%" + mobile
							+ "%'";
				}

				if ((mobileplace != null) && (!mobileplace.equals(""))) {
					sqlWhere = sqlWhere + " and mobileplace like '%"
							+ mobileplace + "%'";
				}

				if ((name != null) && (!name.equals(""))) {
					sqlWhere = sqlWhere + " and name like '%" + name + "%'";
				}

				if ((msid != null) && (!msid.equals(""))) {
					sqlWhere = sqlWhere + " and msid like '%" + msid + "%'";
				}
				if ((q_esn != null) && (!q_esn.equals(""))) {
					sqlWhere = sqlWhere + " and esn like '%" + q_esn + "%'";
				}
				if ((q_idCard != null) && (!q_idCard.equals(""))) {
					sqlWhere = sqlWhere + " and idCard like '%" + q_idCard
							+ "%'";
				}

			}

		// The same where clause is appended to both the count and the row query, so the row count
		// stored on the page agrees with the rows paged.
		int count = getCount(DbAppConfig.getMainDbId(), sqlCount + sqlWhere);

		List list = null;
		if (count == 0) {
			list = new ArrayList();
		} else {
			page.setRowCount(count);
			list = getEntityList(DbAppConfig.getMainDbId(), MsidEx.class,
					"msidPool", "msidPoolId", page.getPage(),
					page.getPageSize(), page.getRowCount(), sqlQuery + sqlWhere);
		}

		return new PageData(page, list);
	}

	/*
	 * call the back-end interface
	 */
	@Override
	public void dblink(int v_optype, String v_old_msid, String v_msid,
			String v_mobile, String v_mobileplace, String v_esn, String v_name,
			String v_idcard, String v_workplace, String v_address,
			String v_description) throws Exception {
		// Runs the named stored procedure with the eleven values in this order on the ids from
		// getDbTypeAandMId; if those ids are null because the context lookup failed, that null is
		// passed straight to the procedure call.
		executeProcUpdate(getDbTypeAandMId(), "mobile_internet_pkg.synch_msidpool_hl", v_optype, v_old_msid, v_msid, v_mobile, v_mobileplace, v_esn, v_name, v_idcard, v_workplace, v_address, v_description);
	}

}
