/*
 * Reads and writes the bsidPool table for BsidDao through the DbmDaoTemplate helpers. All queries
 * run on the main database ids from DbAppConfig, except dblink, which runs a stored procedure on
 * ids taken from a user context. SQL is kept in constants or built as strings, and literal values
 * placed into built SQL are quoted with single quotes doubled. Paged reads count first and fetch
 * only when the count is non-zero, setting the page's row count before handing page number, size
 * and row count to getEntityList. The class keeps no state beyond its SQL constants.
 */
package com.wx.vmind.radio.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.dbm.transaction.DbmTransaction;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.radio.dao.BsidDao;
import com.wx.vmind.radio.domain.BsidEx;

import java.util.ArrayList;
import java.util.List;

public class DbmBsidDaoImpl extends DbmDaoTemplate implements BsidDao {

  /**
   * The seven placeholders follow the column list, and createBsid supplies its values in the same
   * order, so adding a column means changing both.
   */
  private static final String CREATE_BsidEx = "insert into bsidPool (bsid,address,names,longNum,lat,description,providertype)  values(?,?,?,?,?,?,?)";

  private static final String PAGE_BSID = "select count(A.bsidPoolId) from bsidPool A";

  /**
   * Serves both unfiltered and filtered pages. It has no trailing space, which works because every
   * where clause built in queryBsidList starts with one.
   */
  private static final String OBJECTS_BY_BSID = "select * from bsidPool";

  /**
   * Despite its name this fetches one row by its bsidPoolId key; getBsidInfo uses it.
   */
  private static final String ALL_BSIDS = "select * from bsidPool T where T.bsidPoolId= ?";

  /**
   * Counts rows sharing a bsid value; isExitByBsid appends a bsidPoolId exclusion when checking a
   * stored record.
   */
  private static final String SEARCH_BY_BSID = "select count(T.bsid) from bsidPool T where T.bsid= ?";

  private static final String REMOVE_BSIDS = "delete from bsidPool T where T.bsidPoolId=?";

  /**
   * The same count as PAGE_BSID, but with a trailing space, because queryBsidList appends its
   * where clause directly to it.
   */
  private static final String PAGE_BSID2 = "select count(bsidPoolId) from bsidPool ";

  @Override
  public void createBsid(BsidEx bsid) throws DaoException {
    DbmUpdateParam updateParam = new DbmUpdateParam();
    updateParam.setSql(CREATE_BsidEx);
    updateParam.setDbIds(getDbTypeId());
    updateParam.addBatch(bsid.getBsid(), bsid.getAddress(), bsid.getNames(),
        bsid.getLongNum(), bsid.getLat(), bsid.getDescription(),
        bsid.getProvidertype());

    // The DaoException is printed and then rethrown, so the caller still sees the failure.
    try {
      executeUpdate(updateParam);
    } catch (DaoException e) {
      e.printStackTrace();
      throw e;
    }

  }

  @Override
  public PageData getBsid(Page page) throws DaoException {
    String sqlCount = PAGE_BSID;
    String sqlQuery = OBJECTS_BY_BSID;
    // Counting first skips the fetch on an empty table. In that case the page's row count is left
    // untouched and an empty list is returned.
    int count = this.getCount(DbAppConfig.getMainDbId(), sqlCount);
    List list = null;
    if (count == 0) {
      list = new ArrayList();
    } else {
      page.setRowCount(count);
      // getEntityList receives the table name, its key column, page number, page size and the row
      // count just set, and runs the unfiltered OBJECTS_BY_BSID.
      list = this.getEntityList(DbAppConfig.getMainDbId(), BsidEx.class,
          "bsidPool", "bsidPoolId", page.getPage(),
          page.getPageSize(), page.getRowCount(), sqlQuery);
    }
    return new PageData(page, list);
  }

  @Override
  public BsidEx getBsidInfo(String bsid) throws DaoException {
    // Matches the argument against bsidPoolId, not the bsid column, whatever the parameter is
    // called.
    List list = executeQuery(DbAppConfig.getMainDbId(), BsidEx.class,
        ALL_BSIDS, bsid);

    // Returns the first row, or null when no row has that key.
    if (list != null && list.size() > 0) {

      return (BsidEx) list.get(0);
    }

    return null;
  }

  @Override
  public boolean isExitByBsid(BsidEx bsid) {
    int count = 0;
    String sql = SEARCH_BY_BSID;
    try {
      // A pool id of 0 marks a record not yet stored, so any row with the same bsid counts as a
      // clash; for a stored record, its own row is excluded. Example: editing id 5, whose bsid "A"
      // exists only in row 5, gives count 0 and false. Creating a new "A" gives count 1 and true.
      if (bsid.getBsidPoolId() == 0) {
        count = getCount(DbAppConfig.getMainDbId(), sql, bsid.getBsid());
      } else {
        sql += " and  T.bsidPoolId !=?";
        count = getCount(DbAppConfig.getMainDbId(), sql, bsid.getBsid(),
            bsid.getBsidPoolId());
      }
    } catch (DaoException e) {
      // The DaoException is printed and leaves count at 0, so the method then returns false.
      e.printStackTrace();
    }
    if (count > 0) {
      return true;
    }
    return false;
  }

  @Override
  public void modifyBsid(BsidEx bsid) throws DaoException {
    // Hands the whole entity to the template's modifyEntity on the main database ids; which key
    // and columns it writes is decided there.
    this.modifyEntity(this.getDbTypeId(), bsid);

  }

  @Override
  public void removeBsid(List bsids) throws ExistException, Exception {
    DbmUpdateParam updateParam = new DbmUpdateParam();
    updateParam.setSql(REMOVE_BSIDS);
    updateParam.setDbIds(getDbTypeId());
    // Executes through DbmTransaction once per id, right after adding it; an empty list runs no
    // statement.
    for (int i = 0; i < bsids.size(); i++) {
      updateParam.addBatch(bsids.get(i));
      DbmTransaction.executeUpdate(updateParam);
    }

  }

  /**
   * These main database ids are used for every write here except dblink.
   */
  private int[] getDbTypeId() {
    return DbAppConfig.getMainDbId();
  }

  private int[] getDbTypeAandMId() {
    UserContext uc = new UserContext();
    int[] dbids = null;
    try {
      // The UserContext created above is replaced by the one from VistaFactory. If the lookup
      // throws, the error is printed and null is returned.
      uc = VistaFactory.getUserContext(1, 1);
      dbids = uc.getAllSystemTypeDbid(4123);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return dbids;
  }

  // Quoted SQL literal with single quotes doubled; null stays an unquoted null
  private static String toSqlLiteral(String value) {
    if (value == null) {
      return "null";
    }
    // Example: O'Neil becomes 'O''Neil', so the inner quote does not end the literal.
    return "'" + value.replace("'", "''") + "'";
  }

  @Override
  public List getBsidByIds(List<String> bsidIds) throws Exception {
    List list = null;
    String getBsidByIds = "";
    // Builds one query with an OR per id; ["3","7"] gives select * from bsidpool where bsidPoolId
    // = '3' or bsidPoolId = '7'. A null or empty list leaves the text empty, and it is still
    // passed to executeQuery.
    if (bsidIds != null && bsidIds.size() > 0) {
      for (int i = 0; i < bsidIds.size(); i++) {

        if (i == 0) {
          getBsidByIds += "select * from bsidpool" + " where bsidPoolId = "
              + toSqlLiteral(bsidIds.get(i));
        }
        else {
          getBsidByIds += " or bsidPoolId = " + toSqlLiteral(bsidIds.get(i));
        }
      }
    }
    list = executeQuery(DbAppConfig.getMainDbId(), false, BsidEx.class,
        getBsidByIds);
    return list;
  }

  @Override
  public List getBsidAll() throws Exception {
    // Reads every row of bsidPool, with no paging.
    List list = executeQuery(DbAppConfig.getMainDbId(), false, BsidEx.class,
        "select * from bsidPool");
    return list;
  }

  @Override
  public void insertBsidList(List bsidList) throws Exception {
    // A null or empty list is skipped. Otherwise every element must be a BsidEx, because toArray
    // into a BsidEx array throws ArrayStoreException for any other type.
    if (bsidList != null && bsidList.size() > 0) {
      BsidEx[] bsidArray = (BsidEx[]) bsidList.toArray(new BsidEx[bsidList
          .size()]);
      this.createEntities(getDbTypeId(), bsidArray);
    }
  }

  @Override
  public PageData queryBsidList(Page page, String address, String names,
      String bsid, String searchType, String q_Providertype) throws Exception {
    // Quotes are doubled because these values go inside quoted LIKE patterns. replaceAll runs
    // before any null check, so address, names and bsid must be non-null, and searchType and
    // q_Providertype must be too.
    address = address.replaceAll("'", "''");
    names = names.replaceAll("'", "''");
    bsid = bsid.replaceAll("'", "''");
    String sqlCount = PAGE_BSID2;
    String sqlQuery = OBJECTS_BY_BSID;
    String sqlWhere = "";

    // A blank searchType, or any value other than 0 to 3, leaves sqlWhere empty, so every row is
    // counted and paged.
    if (!searchType.trim().equals("")) {

      // Mode 0 adds no wildcard, but a % or _ typed by the user still acts as a LIKE wildcard.
      if (searchType.trim().equals("0")) {// exact match

        // A provider type of "0" means no provider filter. The "where 1=1" lets every later
        // condition start with "and".
        if (!q_Providertype.equals("0")) {
          sqlWhere = " where 1=1 and Providertype=" + toSqlLiteral(q_Providertype);
        }
        else {
          sqlWhere = " where 1=1 ";
        }

        if (address != null && !address.equals("")) {
          sqlWhere += " and address like '" + address + "'";
        }
        if (names != null && !names.equals("")) {
          sqlWhere += " and names like '" + names + "'";
        }
        if (bsid != null && !bsid.equals("")) {
          sqlWhere += " and bsid like '" + bsid + "'";
        }

      }
      else if (searchType.trim().equals("1")) {// wildcard before the value

        if (!q_Providertype.equals("0")) {
          sqlWhere = " where 1=1 and Providertype=" + toSqlLiteral(q_Providertype);
        }
        else {
          sqlWhere = " where 1=1 ";
        }

        if (address != null && !address.equals("")) {
          // Mode 1 matches values ending with the input; names "Ab" becomes names like '%Ab'.
          sqlWhere += " and address like '%" + address + "'";
        }
        if (names != null && !names.equals("")) {
          sqlWhere += " and names like '%" + names + "'";
        }
        if (bsid != null && !bsid.equals("")) {
          sqlWhere += " and bsid like '%" + bsid + "'";
        }

      }
      else if (searchType.trim().equals("2")) {// wildcard after the value

        if (!q_Providertype.equals("0")) {
          sqlWhere = " where 1=1 and Providertype=" + toSqlLiteral(q_Providertype);
        }
        else {
          sqlWhere = " where 1=1 ";
        }

        if (address != null && !address.equals("")) {
          // Mode 2 matches values starting with the input. Example: searchType "2", names "Ab" and
          // provider "0" yield " where 1=1  and names like 'Ab%'".
          sqlWhere += " and address like '" + address + "%'";
        }
        if (names != null && !names.equals("")) {
          sqlWhere += " and names like '" + names + "%'";
        }
        if (bsid != null && !bsid.equals("")) {
          sqlWhere += " and bsid like '" + bsid + "%'";
        }

      }
      else if (searchType.trim().equals("3")) {// wildcard on both sides

        if (!q_Providertype.equals("0")) {
          sqlWhere = " where 1=1 and Providertype=" + toSqlLiteral(q_Providertype);
        }
        else {
          sqlWhere = " where 1=1 ";
        }

        if (address != null && !address.equals("")) {
          // Mode 3 matches the input anywhere in the value.
          sqlWhere += " and address like '%" + address + "%'";
        }
        if (names != null && !names.equals("")) {
          sqlWhere += " and names like '%" + names + "%'";
        }
        if (bsid != null && !bsid.equals("")) {
          sqlWhere += " and bsid like '%" + bsid + "%'";
        }

      }

    }

    // The same where clause feeds both the count and the page query, so the row count matches the
    // filtered rows. As in getBsid, a zero count skips the fetch.
    int count = this.getCount(DbAppConfig.getMainDbId(), sqlCount + sqlWhere);
    List list = null;
    if (count == 0) {
      list = new ArrayList();
    }

    else {
      page.setRowCount(count);

      list = this.getEntityList(DbAppConfig.getMainDbId(), BsidEx.class,
          "bsidPool", "bsidPoolId", page.getPage(),
          page.getPageSize(), page.getRowCount(), sqlQuery + sqlWhere);

    }
    return new PageData(page, list);
  }

  @Override
  public void dblink(int v_optype, String v_old_bsid, String v_bsid,
      String v_address, String v_names, String v_longnum, String v_lat,
      String v_description, int v_providertype) throws Exception {
    // Runs the stored procedure on the database ids from the user context rather than the main
    // ids, passing the arguments in their declared order.
    executeProcUpdate(getDbTypeAandMId(),
        "mobile_internet_pkg.synch_bsidpool_hl", v_optype, v_old_bsid, v_bsid,
        v_address, v_names, v_longnum, v_lat, v_description, v_providertype);
  }

  @Override
  public List getBsidByBsids(List<String> bsidIds) throws Exception {
    List list = null;
    String getBsidByIds = "";
    // The same OR chain as getBsidByIds, but matched on the bsid column with quotes escaped
    // inline. String.valueOf turns a null element into the quoted text 'null', not the SQL null
    // that toSqlLiteral would give.
    if (bsidIds != null && bsidIds.size() > 0) {
      for (int i = 0; i < bsidIds.size(); i++) {

        if (i == 0) {
          getBsidByIds += "select * from bsidpool" + " where bsid = '"
              + String.valueOf(bsidIds.get(i)).replace("'", "''") + "'";
        }
        else {
          getBsidByIds += " or bsid = '"
              + String.valueOf(bsidIds.get(i)).replace("'", "''") + "'";
        }
      }
    }
    list = executeQuery(DbAppConfig.getMainDbId(), false, BsidEx.class,
        getBsidByIds);
    return list;
  }

  @Override
  public <T> T callDao(T t, Object... objects) {
    // Ignores its arguments and returns null.
    return null;
  }

}
