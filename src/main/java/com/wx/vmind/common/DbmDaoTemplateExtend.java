/*
 * Adds an upsert to the DbmDaoTemplate DAO base: it looks up rows of the entity's table by the
 * given property columns, then updates each match or inserts the entity when none is found. The
 * table and primary key names come from static properties of the entity class, and property values
 * are read and written through PropertyUtils. callDao is overridden to return null.
 */
package com.wx.vmind.common;

import com.wx.common.domain.Entity;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbm.util.PropertyUtils;

import java.util.List;

public class DbmDaoTemplateExtend extends DbmDaoTemplate {
	/**
	 * 判断一个记录是否已经存在, 如果存在, 就更新, 否则就创建;
	 * 
	 * @param dbIds
	 * @param entity
	 * @param columns
	 *            - 记录的唯一性标识符, 比如设备ID, 类型名称; 可以有几个;
	 * @return 是否成功
	 * @throws DaoException
	 */
	public <T extends Entity> boolean createOrModifyEntity(int[] dbIds, T entity, String... columns) throws DaoException {
		// 没有唯一性标识字段时直接创建; 否则按这些字段组合查询已有记录
		if (columns == null || columns.length == 0) {
			return createEntity(dbIds, entity); // 直接创建
		}

		// Builds "select * from <table> where c1 = ? and c2 = ? ", with one parameter per column
		// taken from the entity's same-named property; the column names go into the SQL text as
		// given.
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append(this.getStaticProperty(entity.getClass(), "tableName"));
		Object[] sqlParamValues = new Object[columns.length];
		for (int i = 0; i < columns.length; i++) {
			if (i == 0) {
				sql.append(" where ").append(columns[i]).append(" = ? ");
			} else {
				sql.append(" and ").append(columns[i]).append(" = ? ");
			}

			try {
				sqlParamValues[i] = PropertyUtils.getProperty(entity, columns[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		List list = this.executeQuery(dbIds, entity.getClass(), sql.toString(), sqlParamValues);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// For each match, the old row's primary key is copied onto the entity so the
				// following write targets that row; if copying fails, false is returned.
				Entity oldEntity = (Entity) list.get(i);
				// 拷贝主键ID;
				String primaryName = this.getStaticProperty(entity.getClass(), "primaryName");
				try {
					PropertyUtils.setProperty(entity, primaryName, PropertyUtils
					        .getProperty(oldEntity, primaryName));
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				// For this one class the row is removed and the entity created again instead of
				// modified.
				if (entity.getClass().getName().equals("com.wx.vmind.domain.business.PasswordDictionary")) {
					this.removeEntity(dbIds, entity);
					this.createEntity(dbIds, entity);
				} else {
					this.modifyEntity(dbIds, entity);
				}
			}
			return true;
		} else {
			return createEntity(dbIds, entity);
		}
	}

	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}
}
