/*
 * Stores and reads black/white-list records, which are rows of the clue table, together with their
 * child rows in clueContent, clueAlarmResource, clueAlarmSetting and objectsDeviceType, all on the
 * main database id from DbAppConfig. Create, modify and import run between the inherited begin,
 * commit and end calls, and every child row is stamped with the parent's clueId before it is
 * inserted. The read methods build SQL from a QueryClue filter, using toIdList to turn
 * comma-separated id strings into numeric lists. Removing a record and changing its status both
 * run the CHANGE_STATUS batch update, so removed rows stay in the table.
 */
package com.wx.vmind.cases.dao.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.util.Validators;
import com.wx.vmind.cases.dao.BwFilterDao;
import com.wx.vmind.cases.domain.BwFilterEx;
import com.wx.vmind.cases.domain.ClueAlarmResourceEx;
import com.wx.vmind.cases.domain.ClueContentEx;
import com.wx.vmind.cases.domain.QueryClue;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.domain.business.ClueAlarmResource;
import com.wx.vmind.domain.business.ClueAlarmSetting;
import com.wx.vmind.domain.business.ClueContent;
import com.wx.vmind.domain.business.ObjectsDeviceType;

import java.util.List;

public class BwFilterDaoImpl extends DbmDaoTemplate implements BwFilterDao {
	/**
	 * The three deletes clear every child row of one clue; modifyBwFilter runs them just before
	 * inserting the new child rows, so the children are replaced as a whole.
	 */
	private static final String REMOVE_CLUECONTENT = "delete from clueContent where clueId = ?";// 黑白名单默认整体删除
	private static final String REMOVE_CLUERESOURCE = "delete from clueAlarmResource where clueId = ?";
	private static final String REMOVE_CLUEALARMSETTING = "delete from clueAlarmSetting where clueId = ?";
	/**
	 * Parameters bind in order: the new status first, then the clueId.
	 */
	private static final String CHANGE_STATUS = "update clue set status = ? where clueId = ?";

	/**
	 * Inserts the clue row first and reads bwFilter.getClueId() only after createEntity, so each
	 * child row gets whatever id the bean holds at that point. A null or empty child list is
	 * skipped, so createEntities never receives a zero-length array. If any insert throws, commit
	 * is skipped and end() still runs in the finally block.
	 */
	@Override
	public BwFilterEx createBwFilter(BwFilterEx bwFilter) throws DaoException {
		try {
			begin();
			// 若名称为空，则将其改为"[空]"
			if (Validators.isNull(bwFilter.getName()))
				bwFilter.setName(BeanMessageUtil.getMessage("vmind.[empty]"));
			// 黑白名单、线索
			this.createEntity(DbAppConfig.getMainDbId(), bwFilter);
			// 创建黑白名单关联的记录
			List contentList = bwFilter.getContentList();
			if (contentList != null && contentList.size() != 0) {
				for (int i = 0; i < contentList.size(); i++) {
					ClueContent content = (ClueContent) contentList.get(i);
					content.setClueId(bwFilter.getClueId());
				}
				// 黑白名单关联的记录
				ClueContent[] content1 = new ClueContent[contentList.size()];
				for (int j = 0; j < contentList.size(); j++) {
					content1[j] = (ClueContent) contentList.get(j);
				}
				this.createEntities(DbAppConfig.getMainDbId(), content1);
			}
			// 创建黑白名单关联的告警信源信息
			List resourceList = bwFilter.getResourceList();
			if (resourceList != null && resourceList.size() != 0) {
				for (int i = 0; i < resourceList.size(); i++) {
					ClueAlarmResource resource = (ClueAlarmResource) resourceList
							.get(i);
					resource.setClueId(bwFilter.getClueId());
				}
				// 创建黑白名单关联的记录
				ClueAlarmResource[] content2 = new ClueAlarmResource[resourceList
						.size()];
				for (int j = 0; j < resourceList.size(); j++) {
					content2[j] = (ClueAlarmResource) resourceList.get(j);
				}
				this.createEntities(DbAppConfig.getMainDbId(), content2);

				// 设置告警返回模板页面的选项
				if (bwFilter.getAlarmSetting() != null) {
					ClueAlarmSetting setting = bwFilter.getAlarmSetting();
					setting.setClueId(bwFilter.getClueId());
					ClueAlarmSetting[] settings = new ClueAlarmSetting[1];
					settings[0] = setting;
					this.createEntities(DbAppConfig.getMainDbId(), settings);
				}
			}

			// 记录黑白名单关联的目标设备类型到objectsDeviceType中，objectsId取线索编号
			List deviceTypeList = bwFilter.getDeviceTypeList();
			if (deviceTypeList != null && deviceTypeList.size() != 0) {
				for (int i = 0; i < deviceTypeList.size(); i++) {
					ObjectsDeviceType objectsDeviceType = (ObjectsDeviceType) deviceTypeList
							.get(i);
					// Device types are keyed by objectsId, and here that column holds the clue's
					// id.
					objectsDeviceType.setObjectsId(bwFilter.getClueId());
				}
				// 创建黑白名单关联的设备类型
				ObjectsDeviceType[] content1 = new ObjectsDeviceType[deviceTypeList
						.size()];
				for (int j = 0; j < deviceTypeList.size(); j++) {
					content1[j] = (ObjectsDeviceType) deviceTypeList.get(j);
				}
				this.createEntities(DbAppConfig.getMainDbId(), content1);
			}
			commit();
		} finally {
			end();
		}
		return bwFilter;
	}

	/**
	 * Child lists are replaced only when the new list is non-empty. A null or empty content list
	 * leaves the existing clueContent rows untouched, so this method cannot clear all content.
	 */
	@Override
	public void modifyBwFilter(BwFilterEx bwFilter) throws DaoException {
		try {
			begin();
			// 若名称为空，则将其改为"[空]"
			if (Validators.isNull(bwFilter.getName()))
				bwFilter.setName(BeanMessageUtil.getMessage("vmind.[empty]"));
			// 黑白名单
			this.modifyEntity(DbAppConfig.getMainDbId(), bwFilter);
			// 更新黑白名单关联的记录
			List contentList = bwFilter.getContentList();
			if (contentList != null && contentList.size() != 0) {
				// 删除旧的关联记录
				this.executeUpdate(DbAppConfig.getMainDbId(), REMOVE_CLUECONTENT,
						bwFilter.getClueId());
				for (int i = 0; i < contentList.size(); i++) {
					ClueContent content = (ClueContent) contentList.get(i);
					content.setClueId(bwFilter.getClueId());
				}
				// 创建黑白名单关联的记录
				ClueContent[] content1 = new ClueContent[contentList.size()];
				for (int j = 0; j < contentList.size(); j++) {
					content1[j] = (ClueContent) contentList.get(j);
				}
				this.createEntities(DbAppConfig.getMainDbId(), content1);

			}

			// 更新黑白名单关联的告警信源信息，仅当告警信息被修改时
			if(bwFilter.getIsAlarmModify()){
				List resourceList = bwFilter.getResourceList();
				if (resourceList != null && resourceList.size() != 0) {
					// 删除旧的关联记录
					this.executeUpdate(DbAppConfig.getMainDbId(),
							REMOVE_CLUERESOURCE, bwFilter.getClueId());
					for (int i = 0; i < resourceList.size(); i++) {
						ClueAlarmResource resource = (ClueAlarmResource) resourceList
								.get(i);
						resource.setClueId(bwFilter.getClueId());
					}
					// 创建黑白名单关联的记录
					ClueAlarmResource[] content2 = new ClueAlarmResource[resourceList
							.size()];
					for (int j = 0; j < resourceList.size(); j++) {
						content2[j] = (ClueAlarmResource) resourceList.get(j);
					}
					this.createEntities(DbAppConfig.getMainDbId(), content2);

					// The old setting row is deleted only when a new one is supplied. With a null
					// setting, the previous setting stays linked to the clue.
					if (bwFilter.getAlarmSetting() != null) {
						// 删除旧的警报消息模板关联记录
						this.executeUpdate(DbAppConfig.getMainDbId(),
								REMOVE_CLUEALARMSETTING, bwFilter.getClueId());

						ClueAlarmSetting setting = bwFilter.getAlarmSetting();
						setting.setClueId(bwFilter.getClueId());
						ClueAlarmSetting[] settings = new ClueAlarmSetting[1];
						settings[0] = setting;
						this.createEntities(DbAppConfig.getMainDbId(), settings);
					}
				}
			}
			
			// 修改最近处理时间
			String sql = "update clue set lastModifyTime = sysdate where clueId = "
					+ bwFilter.getClueId();
			this.executeUpdate(DbAppConfig.getMainDbId(), sql);
			commit();
		} finally {
			end();
		}
	}

	/**
	 * Sets the status of each given clue to 0 in a single batch. The rows remain, but the list
	 * queries require status > 0, so they no longer return them.
	 */
	@Override
	public void removeBwFilter(BwFilterEx... bwFilter) throws DaoException {
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setSql(CHANGE_STATUS);
		for (int i = 0; i < bwFilter.length; i++) {
			param.addBatch(0, bwFilter[i].getClueId());
		}
		this.executeUpdate(param);
	}

	/**
	 * Loads one row of the clue table by its clueId key column.
	 */
	@Override
	public BwFilterEx getBwFilterInfo(int bwFilterId) throws DaoException {
		String sql = "select a.* from clue a where clueId = ?";
		return this.getEntity(DbAppConfig.getMainDbId(), BwFilterEx.class,
				"clue", "clueId", bwFilterId);
	}

	/**
	 * The content filter is trimmed and its single quotes are doubled, e.g. " O'Neil " becomes
	 * "O''Neil". The where clause must stay identical to getPageBwFilterList's, so that the count
	 * and the pages agree.
	 */
	@Override
	public int getPageBwFilterCount(QueryClue query) throws DaoException {
		String content = "";
		if (query != null
				&& !Validators.isNull(query.getContent())) {
			if (query.getContent().trim().contains("'")) {
				content = query.getContent().trim().replaceAll("'",
						"''");
			} else {
				content = query.getContent().trim();
			}
		}
		String sql = "select count(0) from clue a  where a.casesid=0 and a.cityId ="
				+ query.getCityId() + " and a.status > 0"
					+ " and a.isTrust = " + query.getIsTrust() 
				+ " and a.systemId = " + query.getSystemId();

		if (query != null
				&& !Validators.isNull(query.getClueTypeIds())
				&& !Validators.equals(query.getClueTypeIds(), "-1")) {
			sql += " and a.clueTypeId in ( " + toIdList(query.getClueTypeIds()) + ")";
		}
		// A status of -1 means no status filter. Any other value is added on top of "status > 0",
		// so asking for status 0 matches nothing.
		if (query != null && query.getStatus() != -1) {
			sql += " and a.status = " + query.getStatus();
		}
		
		if(!Validators.isNull(content)) {
			// A clue matches when at least one of its content values contains the text as a
			// substring.
			sql += " and exists (select 0 from clueContent b where a.clueId = b.clueId and b.clueValue like '%"
					+ content + "%')";
		}
	
		sql += " order by a.clueId desc";
		return this.getCount(DbAppConfig.getMainDbId(), sql);
	}

	/**
	 * Uses the same filters as the count query. The page number, page size and the row count held
	 * in page are passed to getEntityList, which pages the ordered result.
	 */
	@Override
	public List<BwFilterEx> getPageBwFilterList(Page page, QueryClue query)
			throws DaoException {
		String content = "";
		if (query != null
				&& !Validators.isNull(query.getContent())) {
			if (query.getContent().trim().contains("'")) {
				content = query.getContent().trim().replaceAll("'",
						"''");
			} else {
				content = query.getContent().trim();
			}
		}
		String sql = "select a.* from clue a where a.casesid=0 and a.cityId ="
			+ query.getCityId() + " and a.status > 0"
				+ " and a.isTrust = " + query.getIsTrust() 
			+ " and a.systemId = " + query.getSystemId();

		if (query != null
				&& !Validators.isNull(query.getClueTypeIds())
				&& !Validators.equals(query.getClueTypeIds(), "-1")) {
			sql += " and a.clueTypeId in ( " + toIdList(query.getClueTypeIds()) + ")";
		}
		if (query != null && query.getStatus() != -1) {
			sql += " and a.status = " + query.getStatus();
		}
		
		if(!Validators.isNull(content)) {
			sql += " and exists (select 0 from clueContent b where a.clueId = b.clueId and b.clueValue like '%"
					+ content + "%')";
		}
	
		sql += " order by a.clueId desc";
		return this
				.getEntityList(DbAppConfig.getMainDbId(), BwFilterEx.class,
						"clue", "clueId", page.getPage(), page.getPageSize(),
						page.getRowCount(), sql);
	}

	/**
	 * Returns content rows rather than clue rows. Unlike the paged queries there is no casesid
	 * filter, and an objectsId other than -1 limits the result to that one clue.
	 */
	@Override
	public List<ClueContentEx> getClueContent(QueryClue query) throws DaoException {
		String content = "";
		if (query != null && !Validators.isNull(query.getContent())) {
			if (query.getContent().trim().contains("'")) {
				content = query.getContent().trim().replaceAll("'", "''");
			} else {
				content = query.getContent().trim();
			}
		}
		String sql = "select b.* from clue a, clueContent b where a.cityId ="
				+ query.getCityId() + " and a.status > 0"
				+ " and a.clueId = b.clueId and a.systemId = " + query.getSystemId()
				+ " and a.isTrust = " + query.getIsTrust();
		if (query.getObjectsId() != -1) {
			sql += " and a.clueId = " + query.getObjectsId();
		}

		if (query != null && !Validators.isNull(query.getClueTypeIds())
				&& !Validators.equals(query.getClueTypeIds(), "-1")) {
			sql += " and a.clueTypeId in ( " + toIdList(query.getClueTypeIds()) + ")";
		}
		if (query != null && query.getStatus() != -1) {
			sql += " and a.status = " + query.getStatus();
		}
		if (!Validators.isNull(content)) {
			// The subquery's alias b refers to its own clueContent, not the outer one. So every
			// content row of a matching clue is returned, including rows that do not contain the
			// text.
			sql += " and exists (select 0 from clueContent b where a.clueId = b.clueId and b.clueValue like '%"
					+ content + "%')";
		}

		sql += " order by a.clueId desc";
		return this.executeQuery(DbAppConfig.getMainDbId(),
				ClueContentEx.class, sql);
	}

	/**
	 * Adds one batch entry per filter, each binding the same status with that filter's clueId.
	 */
	@Override
	public void changeBwFilterStatus(int status, BwFilterEx... bwFilter)
			throws DaoException {
		DbmUpdateParam param = new DbmUpdateParam();
		param.setDbIds(DbAppConfig.getMainDbId());
		param.setSql(CHANGE_STATUS);
		for (int i = 0; i < bwFilter.length; i++) {
			param.addBatch(status, bwFilter[i].getClueId());
		}
		this.executeUpdate(param);
	}

	/**
	 * Matches only on status 20, casesId 0, objectsId 0 and systemId; city and trust are not
	 * filtered. After controlBwFilter(20, query), the clues it moved from status 10 appear in this
	 * list.
	 */
	@Override
	public List<BwFilterEx> getBwFilterControlList(QueryClue query) throws DaoException {
		String clueWhere = "";
		String sql = "select a.* from clue a where a.status = 20 and " +
				" a.casesId = 0 and a.objectsId = 0 " +
				" and a.systemId = " + query.getSystemId();
		return this.executeQuery(DbAppConfig.getMainDbId(), BwFilterEx.class,
				sql);
	}

	/**
	 * Returns the content rows of the same clues that getBwFilterControlList selects.
	 */
	@Override
	public List<ClueContentEx> getContentList(QueryClue query) throws DaoException {
		String clueWhere = "";
		String sql = "select b.* from clue a , clueContent b where a.clueId = b.clueId and a.status = 20 and " +
				" a.casesId = 0 and a.objectsId = 0 " +
				" and a.systemId = " + query.getSystemId();
		return this.executeQuery(DbAppConfig.getMainDbId(), ClueContentEx.class,
				sql);
	}
	
	/**
	 * Unlike the paged queries, the content text is not trimmed here; only its quotes are doubled.
	 * clueIds adds an extra restriction to the listed ids.
	 */
	@Override
	public List<BwFilterEx> getBwFilterList(QueryClue query) throws DaoException {
		String sql = "select a.* from clue a where a.cityId ="
			+ query.getCityId() + " and a.status > 0"
			+ " and a.casesId = 0 and a.objectsId = 0" 
			+ " and a.isTrust = " + query.getIsTrust() 
			+ " and a.systemId = " + query.getSystemId();
		if (query != null
				&& !Validators.isNull(query.getClueTypeIds())
				&& !Validators.equals(query.getClueTypeIds(), "-1")) {
			sql += " and a.clueTypeId in ( " + toIdList(query.getClueTypeIds()) + ")";
		}
		if (query != null && query.getStatus() != -1) {
			sql += " and a.status = " + query.getStatus();
		}
		if (query != null && !Validators.isNull(query.getContent())) {
			sql += " and exists (select 0 from clueContent b where a.clueId = b.clueId and b.clueValue like '%"
					+ query.getContent().replaceAll("'", "''") + "%')";
		}
		if (!Validators.isNull(query.getClueIds())) {
			sql += " and a.clueId in (" + toIdList(query.getClueIds()) + ")";
		}
		
		sql += " order by a.clueId desc";
		return this
				.executeQuery(DbAppConfig.getMainDbId(), BwFilterEx.class, sql);
	}

	/**
	 * Each element must be a BwFilterEx and is passed to createBwFilter in turn. The first failure
	 * stops the loop before the outer commit, and end() still runs. An empty list commits without
	 * creating anything.
	 */
	@Override
	public void importBwFilter(List bwFilterList) throws DaoException {
		try {
			begin();
			for (int i = 0; i < bwFilterList.size(); i++) {
				BwFilterEx bwFilter = (BwFilterEx) bwFilterList.get(i);
				// 创建黑白名单
				this.createBwFilter(bwFilter);
			}
			commit();
		} finally {
			end();
		}
	}

	/**
	 * Only rows whose current status is 10 and that match the systemId and isTrust are changed,
	 * optionally limited to clueIds. The binding order status, 10, systemId, isTrust follows the
	 * order of the placeholders.
	 */
	@Override
	public void controlBwFilter(int status, QueryClue query) throws DaoException {
		String clueWhere = "";
		if (!Validators.isNull(query.getClueIds())) {
			clueWhere = " and clueId in (" + toIdList(query.getClueIds()) + ")";
		}
		String sql = "update clue set status = ? where status=? "
			+ "  and systemId = ? and isTrust = ? " 
			+ clueWhere;
		
		this.executeUpdate(DbAppConfig.getMainDbId(), sql, status, 10, query.getSystemId(), query.getIsTrust());
	}

	/**
	 * The objectsId field of the query carries the clueId here. The join adds content and
	 * alarmFlag from alarmResource to each link row.
	 */
	@Override
	public List<ClueAlarmResourceEx> getClueAlarmResource(QueryClue query)
			throws DaoException {
		String sql = "select a.*, b.content, b.alarmFlag from clueAlarmResource a, alarmResource b where a.alarmResourceId = b.alarmResourceId and a.clueId = ?";
		
		return this.executeQuery(DbAppConfig.getMainDbId(), ClueAlarmResourceEx.class, sql, query.getObjectsId());
	}

	/**
	 * Reads the single setting row whose clueId equals query.getObjectsId().
	 */
	@Override
	public ClueAlarmSetting getClueAlarmSetting(QueryClue query)
			throws DaoException {
		
		return this.getEntity(DbAppConfig.getMainDbId(), ClueAlarmSetting.class, "ClueAlarmSetting", "clueId", query.getObjectsId());
	}

	/**
	 * Returns every content row of one clue, in no set order.
	 */
	@Override
	public List<ClueContentEx> getClueContentEx(int clueid) throws DaoException {
		String sql = "select b.* from clueContent b where b.clueid="+String.valueOf(clueid);
		return this
		.executeQuery(DbAppConfig.getMainDbId(), ClueContentEx.class, sql);
	}

	/**
	 * Each comma-separated piece is trimmed and blank pieces are dropped, so "3, ,12" gives
	 * "3,12". Long.parseLong normalises "007" to "7" and throws NumberFormatException on any
	 * non-numeric piece. Input made only of blanks and commas returns an empty string.
	 */
	private static String toIdList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String value = id.trim();
			if (value.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(Long.parseLong(value));
		}
		return sb.toString();
	}

	@Override
	public <T> T callDao(T proxy, Object... args) {
		return null;
	}

}
