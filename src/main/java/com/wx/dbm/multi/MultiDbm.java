/*
 * Implements Dbm over several databases. A call whose db ids the config reports as a single
 * database goes straight to that database's DbProcess, and any other call goes to the shared
 * DataProcess. For multi-database queries, the combined rows are sorted, grouped and cut to a page
 * in memory by the static helpers, in that order. The instance is registered in DbmProcessUtils
 * under its process id from construction until close(). Single-database queries with a timeout
 * register their DbProcess with DbmTimeoutKiller while they run.
 */
package com.wx.dbm.multi;

import com.wx.dbm.Dbm;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.DbResource;
import com.wx.dbm.param.DbmCreateParam;
import com.wx.dbm.param.DbmParam;
import com.wx.dbm.param.DbmQueryParam;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.dbm.param.FunctionType;
import com.wx.dbm.param.GroupBy;
import com.wx.dbm.param.OrderBy;
import com.wx.dbm.param.PageType;
import com.wx.dbm.param.SortType;
import com.wx.dbm.process.DbProcess;
import com.wx.dbm.process.kill.DbmKillItem;
import com.wx.dbm.process.kill.DbmTimeoutKiller;
import com.wx.dbm.util.DbmProcessUtils;
import com.wx.dbm.util.PropertyUtils;
import com.wx.dbm.util.comparator.CompositeComparator;
import com.wx.dbm.util.comparator.FieldComparator;
import com.wx.dbm.util.comparator.ReverseComparator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * multi dbm
 */
public class MultiDbm implements Dbm {

	/** data process */
	protected DataProcess dataProcess = null;

	/** process id */
	protected String processId;

	/** is enabled killer process */
	protected static boolean enabledOfKiller;

	static {
		// is enable killer feature
		try {
			// Read once at class load and shared by every instance.
			enabledOfKiller = DbmFactory.getDbmConfig().isEnabledOfKiller();
		} catch (SQLException e) {
			// If the config cannot be read, the killer stays enabled and class loading still
			// succeeds.
			enabledOfKiller = true;
			e.printStackTrace();
		}
	}

	/** init process */
	public MultiDbm(String processId) throws SQLException {
		this.processId = processId;
		// Registered before DataProcess is built; close() removes the entry again.
		DbmProcessUtils.add(this.processId, this);
		this.dataProcess = new DataProcess();
	}

	@Override
	public void close() throws SQLException {
		// The data process is closed first, so the registry entry is removed only if that close
		// does not throw.
		dataProcess.close();
		DbmProcessUtils.remove(this.processId);
	}

	@Override
	public boolean isClosed() throws SQLException {
		return dataProcess.isClosed();
	}

	@Override
	public void commit() throws SQLException {
		dataProcess.commit();
	}

	@Override
	public void rollback() throws SQLException {
		dataProcess.rollback();
	}

	@Override
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		dataProcess.setAutoCommit(autoCommit);
	}

	@Override
	public void kill() throws SQLException {
		// A closed process is skipped, so kill() after close() does nothing.
		if (!isClosed()) {
			dataProcess.kill();
		}
	}

	@Override
	public <T> List<T> executeQuery(DbmQueryParam<T> param) throws SQLException {
		// single db
		if (isSingleDb(param)) {
			// Throws SQLException when the single database has no available process.
			DbProcess dbProcess = getSingleDbProcess(param);

			// get timeout
			long timeout = param.getTimeout();
			// if enabled killer process
			if (enabledOfKiller && timeout > 0) {
				// add process to killer
				DbmKillItem dbItem = new DbmKillItem(dbProcess, timeout * 1000);
				// The timeout is multiplied by 1000 before it reaches the kill item, so a timeout
				// of 5 gives 5000.
				DbmTimeoutKiller dbKiller = DbmTimeoutKiller.getInstance();

				// add
				dbKiller.addKillItem(dbItem);
				// The kill item is removed in finally, so the killer stops tracking this process
				// once the query returns or throws.
				try {
					return dbProcess.executeQuery(param);
				} finally {
					// remove
					dbKiller.removeKillItem(dbItem);
				}
			} else {
				// no killer
				return dbProcess.executeQuery(param);
			}
		}

		// query only one first or last
		if (param.getPageParam() != null && param.getPageParam().getPageSize() == 1) {
			// A page of one row is handed whole to DataProcess.executeQueryOne, so none of the
			// in-memory sorting, grouping or paging below runs for it.
			return dataProcess.executeQueryOne(param);
		}

		// query list
		List<T> list = dataProcess.executeQuery(param);

		// order by
		OrderBy[] orderByColumns = null;
		// group by list
		if (param.getGroupByColumns() != null && param.getGroupByColumns().length != 0) {
			// OrderBy[]
			if (param.getOrderByColumns() != null && param.getOrderByColumns().length != 0) {
				orderByColumns = param.getOrderByColumns();
			} else {
				// Without explicit ordering, every selected column that is not a group-by column
				// becomes a sort key, so rows agreeing on all of them form one group.
				orderByColumns = getOrderByColumn(param, list, param.getGroupByColumns());
			}

			// Sorting must come first, because getGroupByList merges only neighbouring rows, so
			// equal keys have to be adjacent.
			list = getOrderByList(list, orderByColumns);
			list = getGroupByList(list, param.getGroupByColumns(), orderByColumns);
		} else if (param.getOrderByColumns() != null && param.getOrderByColumns().length != 0) {
			// order by list
			list = getOrderByList(list, param.getOrderByColumns());
		}

		// page param
		if (param.getPageParam() != null && param.getPageParam().getPageSize() > 0) {
			// Paging runs last, on the already sorted and grouped rows.
			list = getSubList(list, param.getPageParam().getPageType(), param.getPageParam().getPageSize());
		}

		return list;
	}

	@Override
	public boolean executeUpdate(DbmUpdateParam param) throws SQLException {
		if (isSingleDb(param)) {
			return getSingleDbProcess(param).executeUpdate(param);
		} else {
			return dataProcess.executeUpdate(param);
		}
	}

	@Override
	public long executeCreate(DbmCreateParam param) throws SQLException {
		if (isSingleDb(param)) {
			return getSingleDbProcess(param).executeCreate(param);
		} else {
			return dataProcess.executeCreate(param);
		}
	}

	/** is single db process */
	protected boolean isSingleDb(DbmParam param) throws SQLException {
		return DbmFactory.getDbmConfig().isSingleDb(param.getDbIds());
	}

	/** get single db process, must check param against isSingleDb() first */
	protected DbProcess getSingleDbProcess(DbmParam param) throws SQLException {
		// db resource
		DbResource[] dbResources = DbmFactory.getDbmConfig().getDbResources(param.getDbIds());

		// db process
		DbProcess[] dbProcesses = dataProcess.getDbProcesses(dbResources);

		// Only the first resolved process is used. An empty array or a null first entry means the
		// database is unavailable, and the message names the first db id.
		if (dbProcesses.length == 0 || dbProcesses[0] == null) {
			throw new SQLException(new StringBuilder("db id ").append(param.getDbIds()[0]).append(" is not available").toString());
		}

		return dbProcesses[0];
	}

	/** get sub list */
	protected static <T> List<T> getSubList(List<T> list, PageType pageType, int pageSize) {
		// query list size
		int count = list.size();
		// The page size is clamped to the row count, e.g. 3 rows with size 10 gives 3. PageType
		// values from CURRENT onward in declaration order take the head, earlier ones take the
		// tail; e.g. 10 rows with size 3 give rows 0-2 or rows 7-9.
		pageSize = count < pageSize ? count : pageSize;

		// page param
		if (pageType.compareTo(PageType.CURRENT) >= 0) {
			// current
			list = list.subList(0, pageSize);
		} else {
			// last
			list = list.subList(count - pageSize, count);
		}

		// The result is a subList view backed by the input list.
		return list;
	}

	/** get order by list */
	protected static <T> List<T> getOrderByList(List<T> list, OrderBy[] orderByColumns) throws SQLException {
		// composite comparator
		List<Comparator<T>> comparators = new ArrayList<Comparator<T>>(orderByColumns.length);
		OrderBy orderBy;
		FieldComparator<T> fieldComparator;
		// Comparators keep the array order, so the first OrderBy is the primary key and later ones
		// only break ties; DESC columns are wrapped in ReverseComparator.
		for (int i = 0, l = orderByColumns.length; i < l; i++) {
			orderBy = orderByColumns[i];
			fieldComparator = new FieldComparator<T>(orderBy.getColumnName());
			if (orderBy.getSortType() == SortType.DESC) {
				comparators.add(i, new ReverseComparator(fieldComparator));
			} else {
				comparators.add(i, fieldComparator);
			}
		}

		// composite comparator
		CompositeComparator<T> compositeComparator = new CompositeComparator<T>();
		compositeComparator.setComparators(comparators);

		// sort
		Collections.sort(list, compositeComparator);

		// The input list is sorted in place and returned, not copied.
		return list;
	}

	/** get order by column from select columns left group by columns */
	protected static <T> OrderBy[] getOrderByColumn(DbmQueryParam<T> param, List<T> list, GroupBy[] groupByColumns) throws SQLException {
		String[] columnNames = param.getColumnNames();
		// One slot per selected column minus the group-by count, filled in column order with the
		// columns that are not grouped.
		OrderBy[] orderByColumns = new OrderBy[columnNames.length - groupByColumns.length];

		// left order by column
		int index = 0;
		for (int i = 0; i < columnNames.length; i++) {
			boolean grouped = false;
			for (int j = 0; j < groupByColumns.length; j++) {
				if (columnNames[i].equals(groupByColumns[j].getColumnName())) {
					grouped = true;
					break;
				}
			}
			if (!grouped) {
				orderByColumns[index++] = OrderBy.valueOf(columnNames[i]);
			}
		}

		return orderByColumns;
	}

	/** get group by list */
	protected static <T> List<T> getGroupByList(List<T> list, GroupBy[] groupByColumns, OrderBy[] orderByColumns) throws SQLException {
		T bean1;
		T bean2;
		Object o1, o2;
		int i = 1;
		// i is not advanced after a merge, because the next row shifts into position i. Example
		// with keys a, a, b: rows 0 and 1 match, so row 1 is merged into row 0 and removed. Row 0
		// is then compared with b, which differs, so i moves on and two rows remain.
		while (i < list.size()) {
			bean1 = list.get(i - 1);
			bean2 = list.get(i);

			// compare
			if (!compareBean(bean1, bean2, orderByColumns)) {
				i++;
				continue;
			}

			// same row
			// group by operate
			for (int j = 0, m = groupByColumns.length; j < m; j++) {
				try {
					o1 = PropertyUtils.getProperty(bean1, groupByColumns[j].getColumnName());
					o2 = PropertyUtils.getProperty(bean2, groupByColumns[j].getColumnName());

					// The earlier bean receives FunctionType.calculate of both values for this
					// column's function type, so it accumulates the whole group.
					o1 = FunctionType.calculate(o1, o2, groupByColumns[j].getFunctionType());

					// set
					PropertyUtils.setProperty(bean1, groupByColumns[j].getColumnName(), o1);
				} catch (Exception e) {
					// Reflection or calculation failures are rethrown as SQLException, keeping
					// only the message.
					throw new SQLException(e.getMessage());
				}
			}

			// remove merged row, then compare the next one with the same bean
			list.remove(i);
		}

		return list;
	}

	/** compare bean for order by columns */
	protected static <T> boolean compareBean(T bean1, T bean2, OrderBy[] orderByColumns) throws SQLException {
		Object o1, o2;
		for (int j = 0, m = orderByColumns.length; j < m; j++) {
			try {
				o1 = PropertyUtils.getProperty(bean1, orderByColumns[j].getColumnName());
				o2 = PropertyUtils.getProperty(bean2, orderByColumns[j].getColumnName());

				// Rows match only when FunctionType.equals holds for every order-by column; an
				// empty array makes any two rows match.
				if (!FunctionType.equals(o1, o2)) {
					return false;
				}
			} catch (Exception e) {
				throw new SQLException(e.getMessage());
			}
		}

		return true;
	}

}
