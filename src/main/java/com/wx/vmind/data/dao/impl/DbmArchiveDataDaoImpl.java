package com.wx.vmind.data.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.dao.ArchiveDataDao;
import com.wx.vmind.data.domain.CategoryEx;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.data.domain.UsersCategoryEx;
import com.wx.vmind.ddbq.DataRetrieve;
import com.wx.vmind.domain.business.Category;
import com.wx.vmind.domain.business.UsersCategory;
import com.wx.vmind.users.domain.UsersEx;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 资料归档目录(category, usersCategory, 主库)及归档资料(采集库, 经 ddbq 跨库查询)。
 * 顶层目录 parentId 为 0; usersCategory.powerFlag 3 为目录的建立者(全部权限)。
 */
public class DbmArchiveDataDaoImpl extends DbmDaoTemplate implements ArchiveDataDao {

	/** 建立者的目录权限 */
	public static final int OWNER_POWER = 3;

	private static final String USER_CATEGORY = "select A.categoryId, A.name, A.parentId, A.description, A.status, A.cityId, B.powerFlag "
			+ "from category A, usersCategory B where A.categoryId = B.categoryId and B.usersId = ? and A.status != ? ";
	private static final String CHILDREN = "select categoryId, name, parentId, description, status, cityId from category where parentId = ? and status != ?";
	private static final String CATEGORY = "select * from category where categoryId = ?";
	private static final String EXIST_CATEGORY = "select U.usersId, U.account, U.name from category A, usersCategory B, users U "
			+ "where A.name = ? and A.parentId = ? and A.categoryId != ? and A.status != ? "
			+ "and A.categoryId = B.categoryId and B.powerFlag = ? and B.usersId = U.usersId";
	private static final String REMOVE_CATEGORY = "update category set status = ? where categoryId = ?";
	private static final String REMOVE_USERS_CATEGORY = "delete from usersCategory where categoryId = ?";
	private static final String REMOVE_POWER = "delete from usersCategory where categoryId = ? and (usersId != ? or powerFlag != ?)";
	private static final String KEPT_POWER = "select usersId from usersCategory where categoryId = ?";
	private static final String CREATE_POWER = "insert into usersCategory (categoryId, usersId, powerFlag) values (?, ?, ?)";
	private static final String USER_LIST = "select U.usersId, U.account, U.name usersName, nvl(B.powerFlag, 0) powerFlag "
			+ "from users U left join usersCategory B on B.usersId = U.usersId and B.categoryId = ? "
			+ "where U.status = ? order by U.usersId";
	private static final String CATEGORY_STAT = "select categoryId, count(dataId) count from vw_archive_data where categoryId in ";

	private DataRetrieve dataRetrieve = null;

	public void setDataRetrieve(DataRetrieve dataRetrieve) {
		this.dataRetrieve = dataRetrieve;
	}

	private int[] getDbTypeId() {
		return DbAppConfig.getMainDbId();
	}

	public List getDataCategoryTree(UserContext userContext, int parentId) throws DaoException {
		return executeQuery(getDbTypeId(), CategoryEx.class, USER_CATEGORY + "and A.parentId = ? order by A.categoryId",
				userContext.getUsers().getUsersId(), 0, parentId);
	}

	public List getDataCategoryTree(UserContext userContext) throws DaoException {
		return executeQuery(getDbTypeId(), CategoryEx.class, USER_CATEGORY + "order by A.parentId, A.categoryId",
				userContext.getUsers().getUsersId(), 0);
	}

	public List getUsersPower(UserContext userContext) throws DaoException {
		return getDataCategoryTree(userContext);
	}

	/**
	 * 目录(逗号分隔的编号)下归档资料的条数, 各采集库合计
	 */
	public List getDataCategoryDistrList(UserContext userContext, String key) throws DaoException, Exception {
		List<CategoryEx> result = new ArrayList<CategoryEx>();
		if (key == null || "".equals(key)) {
			return result;
		}
		String[] ids = key.split(",");
		StringBuilder in = new StringBuilder("(");
		Object[] params = new Object[ids.length];
		for (int i = 0; i < ids.length; i++) {
			in.append(i > 0 ? ",?" : "?");
			params[i] = Integer.valueOf(ids[i].trim());
		}
		in.append(") group by categoryId");
		Map<Integer, CategoryEx> sum = new LinkedHashMap<Integer, CategoryEx>();
		List<CategoryEx> rows = executeQuery(userContext.getAllUserSystemPowerDbid(), CategoryEx.class, CATEGORY_STAT
				+ in, params);
		for (CategoryEx row : rows) {
			CategoryEx total = sum.get(row.getCategoryId());
			if (total == null) {
				sum.put(row.getCategoryId(), row);
			} else {
				total.setCount(total.getCount() + row.getCount());
			}
		}
		result.addAll(sum.values());
		return result;
	}

	public List getMaindbCategoryDistrList(UserContext userContext, Category category) throws DaoException {
		return getDataCategoryTree(userContext, category.getCategoryId());
	}

	public List getMaindbCategoryDistrList2(UserContext userContext, Page page, Category category) throws DaoException {
		String where = " from category A, usersCategory B where A.categoryId = B.categoryId and B.usersId = ? and A.status != ? and A.parentId = ?";
		int usersId = userContext.getUsers().getUsersId();
		int count = getCount(getDbTypeId(), "select count(A.categoryId)" + where, usersId, 0, category.getCategoryId());
		page.setRowCount(count);
		if (count == 0) {
			return new ArrayList();
		}
		return getEntityList(getDbTypeId(), CategoryEx.class, Category.getTableName(), Category.getPrimaryName(), page
				.getPage(), page.getPageSize(), count, USER_CATEGORY + "and A.parentId = ? order by A.categoryId", usersId,
				0, category.getCategoryId());
	}

	/**
	 * 目录本身及其全部下级目录
	 */
	public List getParentCategoryIdChildren(int categoryId) throws DaoException {
		List<CategoryEx> result = executeQuery(getDbTypeId(), CategoryEx.class, CATEGORY, categoryId);
		for (int i = 0; i < result.size(); i++) {
			result.addAll(executeQuery(getDbTypeId(), CategoryEx.class, CHILDREN, result.get(i).getCategoryId(), 0));
		}
		return result;
	}

	/**
	 * 新建目录, 建立者得到全部权限
	 */
	public void createCategory(UserContext userContext, CategoryEx category) throws DaoException {
		category.setStatus(1);
		createEntity(getDbTypeId(), category);
		executeUpdate(getDbTypeId(), CREATE_POWER, category.getCategoryId(), userContext.getUsers().getUsersId(),
				OWNER_POWER);
	}

	public void modifyCategory(UserContext userContext, CategoryEx category) throws DaoException {
		modifyEntity(getDbTypeId(), category);
	}

	/**
	 * 目录及其下级目录置为删除(0), 并去掉权限
	 */
	public void removeCategory(UserContext userContext, CategoryEx category) throws DaoException {
		List children = getParentCategoryIdChildren(category.getCategoryId());
		DbmUpdateParam status = new DbmUpdateParam();
		status.setSql(REMOVE_CATEGORY);
		status.setDbIds(getDbTypeId());
		DbmUpdateParam power = new DbmUpdateParam();
		power.setSql(REMOVE_USERS_CATEGORY);
		power.setDbIds(getDbTypeId());
		for (Object o : children) {
			int id = ((CategoryEx) o).getCategoryId();
			status.addBatch(0, id);
			power.addBatch(id);
		}
		executeUpdate(status);
		executeUpdate(power);
	}

	public CategoryEx getCategoryInfo(UserContext userContext, CategoryEx category) throws DaoException {
		List<CategoryEx> list = executeQuery(getDbTypeId(), CategoryEx.class, CATEGORY, category.getCategoryId());
		return list.isEmpty() ? category : list.get(0);
	}

	/**
	 * 同一上级目录下同名的其他目录的建立者; 不存在时为 null
	 */
	public UsersEx isExistCategory(UserContext userContext, CategoryEx category) throws DaoException {
		List<UsersEx> list = executeQuery(getDbTypeId(), UsersEx.class, EXIST_CATEGORY, category.getName(), category
				.getParentId(), category.getCategoryId(), 0, OWNER_POWER);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<UsersCategoryEx> getUserList(UserContext userContext, int categoryId) throws DaoException, Exception {
		return executeQuery(getDbTypeId(), UsersCategoryEx.class, USER_LIST, categoryId, 1);
	}

	/**
	 * 重设目录(第三个参数为目录编号)的用户权限, 建立者(重设者本人)的权限保留; 读写权限(3)也可授予其他用户,
	 * 与建立者的标志相同, 故只保留重设者本人的 3, 其他用户的权限按本次所给重设
	 */
	public void setCategoryPower(UserContext userContext, List categoryList, int categoryId) throws DaoException {
		executeUpdate(getDbTypeId(), REMOVE_POWER, categoryId, userContext.getUsers().getUsersId(), OWNER_POWER);
		if (categoryList == null || categoryList.isEmpty()) {
			return;
		}
		Set<Integer> kept = new HashSet<Integer>();
		for (Object o : executeQuery(getDbTypeId(), UsersCategoryEx.class, KEPT_POWER, categoryId)) {
			kept.add(((UsersCategoryEx) o).getUsersId());
		}
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(CREATE_POWER);
		updateParam.setDbIds(getDbTypeId());
		for (Object o : categoryList) {
			UsersCategory usersCategory = (UsersCategory) o;
			if (kept.add(usersCategory.getUsersId())) {
				updateParam.addBatch(categoryId, usersCategory.getUsersId(), usersCategory.getPowerFlag());
			}
		}
		if (updateParam.isBatch()) {
			executeUpdate(updateParam);
		}
	}

	private int[] getDataDbIds(UserContext userContext, DataQuery dataQuery) throws Exception {
		return userContext.getAllUserSystemByProtocol(dataQuery.getProtocolTypeId());
	}

	public List getDataCount(UserContext userContext, DataQuery dataQuery, Page page) throws DaoException, Exception {
		List list = dataRetrieve.getDataExist(getDataDbIds(userContext, dataQuery), dataQuery, page);
		return list == null ? new ArrayList() : list;
	}

	public List getDataList(UserContext userContext, DataQuery dataQuery, Page page) throws DaoException, Exception {
		return dataRetrieve.getDataList(getDataDbIds(userContext, dataQuery), dataQuery, page);
	}

	public List getDataInfo(UserContext userContext, DataQuery dataQuery, Page page) throws DaoException, Exception {
		return getDataList(userContext, dataQuery, page);
	}

	public <T> T callDao(T t, Object... objects) {
		return null;
	}
}
