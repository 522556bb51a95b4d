package com.wx.vmind.data.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.param.DbmUpdateParam;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.data.dao.CommentsDao;
import com.wx.vmind.data.domain.CommentsEx;
import com.wx.vmind.domain.business.Comments;
import com.wx.vmind.domain.business.Users;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 资料点评(表 comments, 主库)
 */
public class DbmCommentsDaoImpl extends DbmDaoTemplate implements CommentsDao {

	private static final String FROM = " from comments A left join clue C on A.clueId = C.clueId left join users U on A.usersId = U.usersId"
			+ " where (C.systemId = ? or C.clueId is null)";
	private static final String COMMENTS = "select A.*, U.name usersName from comments A left join users U on A.usersId = U.usersId where A.commentsId = ?";
	private static final String COMMENTS_BY_DATA = "select A.*, U.name usersName from comments A left join users U on A.usersId = U.usersId where A.dataId = ? order by A.commentsId";
	private static final String USER_BY_COMMENTS = "select U.* from users U, comments A where A.usersId = U.usersId and A.commentsId = ?";
	private static final String REMOVE = "delete from comments where commentsId = ?";

	private int[] getDbTypeId() {
		return DbAppConfig.getMainDbId();
	}

	public void createComments(Comments comments) throws DaoException {
		createEntity(getDbTypeId(), comments);
	}

	/**
	 * 按案件、内容筛选点评; menuflag 为 "detective"(侦查员)时只看本人的点评
	 */
	public PageData getComments(Page page, String casesId, String content, String usersId, String systemId,
			String menuflag) throws DaoException {
		StringBuilder where = new StringBuilder(FROM);
		List<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(systemId));
		if (casesId != null && !"".equals(casesId) && !"-1".equals(casesId)) {
			where.append(" and C.casesId = ?");
			params.add(Integer.valueOf(casesId));
		}
		if (content != null && !"".equals(content)) {
			where.append(" and A.content like ?");
			params.add("%" + content + "%");
		}
		if ("detective".equals(menuflag)) {
			where.append(" and A.usersId = ?");
			params.add(Integer.valueOf(usersId));
		}
		int count = getCount(getDbTypeId(), "select count(A.commentsId)" + where, params.toArray());
		page.setRowCount(count);
		List list = count == 0 ? new ArrayList() : getEntityList(getDbTypeId(), CommentsEx.class, Comments
				.getTableName(), Comments.getPrimaryName(), page.getPage(), page.getPageSize(), count,
				"select A.*, U.name usersName" + where + " order by A.commentsId desc", params.toArray());
		return new PageData(page, list);
	}

	public void modifuComments(Comments comments) throws DaoException {
		modifyEntity(getDbTypeId(), comments);
	}

	public void removecomments(List ids) throws DaoException {
		if (ids == null || ids.isEmpty()) {
			return;
		}
		DbmUpdateParam updateParam = new DbmUpdateParam();
		updateParam.setSql(REMOVE);
		updateParam.setDbIds(getDbTypeId());
		for (Object id : ids) {
			updateParam.addBatch(Integer.valueOf(id.toString()));
		}
		executeUpdate(updateParam);
	}

	public Comments getComments(int commentsId) throws DaoException {
		List<CommentsEx> list = executeQuery(getDbTypeId(), CommentsEx.class, COMMENTS, commentsId);
		return list.isEmpty() ? null : list.get(0);
	}

	public List getCommentsArray(BigDecimal id) throws Exception {
		return executeQuery(getDbTypeId(), CommentsEx.class, COMMENTS_BY_DATA, id);
	}

	public List getUserNameById(int customerId) throws Exception {
		return executeQuery(getDbTypeId(), Users.class, USER_BY_COMMENTS, customerId);
	}

	public <T> T callDao(T t, Object... objects) {
		return null;
	}
}
