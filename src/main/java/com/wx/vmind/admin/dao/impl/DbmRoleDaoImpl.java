/*
 * Stores roles in the role table of the main database and deletes them softly: status 0 marks a
 * live role, status 1 a deleted one, and every read filters on status 0. Add and update first look
 * up live roles with the same name and throw BPException with a localized message on a clash.
 * Privilege rows are removed separately, by role id.
 */
package com.wx.vmind.admin.dao.impl;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.vmind.admin.dao.RoleDao;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.exception.BPException;
import com.wx.vmind.domain.business.Role;

import java.util.List;

public class DbmRoleDaoImpl extends DbmDaoTemplate implements RoleDao {

    /**
     * Only live roles count, so the name of a deleted role can be reused.
     */
    public static final String SQL_ROLE_NAME_EXIST = "select roleId from role where name=? and status=0";

    /**
     * Soft delete: the row stays but drops out of every read that filters on status 0.
     */
    public static final String SQL_ROLE_DELETE = "update role set status=1,modifyTime=sysdate where roleId=?";

    public static final String SQL_ROLE_UPDATE = "update role set name=?,description=?,modifyTime=sysdate where roleId=?";

    public static final String SQL_ROLES_QUERY = "select * from role where status=0";

    public static final String SQL_ROLE_QUERY = "select * from role where roleId=? and status=0";

    public void addRole(Role role) throws DaoException {
        List<Role> list = executeQuery(DbAppConfig.getMainDbId(), Role.class, SQL_ROLE_NAME_EXIST, role.getName());
        // Any live role already using the name blocks the insert.
        if (!list.isEmpty()) {
            throw new BPException(BeanMessageUtil.getMessage("vmind.role.name.can.not.be.repeated"));
        }
        createEntity(DbAppConfig.getMainDbId(), role);
    }

    public void deleteRole(int roleId) throws DaoException {
        executeUpdate(DbAppConfig.getMainDbId(), SQL_ROLE_DELETE, Integer.valueOf(roleId));
    }

    /**
     * Returns null when the id is unknown or the role is deleted; if several rows match, only the
     * first is returned.
     */
    public Role getRole(int roleId) throws DaoException {
        List<Role> list = executeQuery(DbAppConfig.getMainDbId(), Role.class, SQL_ROLE_QUERY, Integer.valueOf(roleId));
        if (list.isEmpty())
            return null;
        return list.get(0);
    }

    public List<Role> getRoleList() throws DaoException {
        return executeQuery(DbAppConfig.getMainDbId(), Role.class, SQL_ROLES_QUERY);
    }

    public void updateRole(Role role) throws DaoException {
        List<Role> list = executeQuery(DbAppConfig.getMainDbId(), Role.class, SQL_ROLE_NAME_EXIST, role.getName());
        // Passes when no live role has the name or the only one found is this role itself.
        // Example: renaming role 5 to a name held by role 7 finds [7], and 7 != 5, so it throws;
        // keeping role 5's own name finds [5] and passes.
        if (!list.isEmpty() && (list.size() > 1 || list.get(0).getRoleId() != role.getRoleId())) {
            throw new BPException(BeanMessageUtil.getMessage("vmind.role.name.can.not.be.repeated"));
        }

        // Status is not checked, so updating a deleted role's id changes its name and description
        // while it stays deleted.
        executeUpdate(DbAppConfig.getMainDbId(), SQL_ROLE_UPDATE, role.getName(), role.getDescription(), Integer
            .valueOf(role.getRoleId()));
    }
    
    @Override
    public <T> T callDao(T t, Object... objects) {

        return null;
    }

    @Override
    public void deletePrivilege(int roleId) throws DaoException {
        // privilege.dataid is matched against the role id; deleteRole alone leaves these rows in
        // place.
        String sql = "delete from privilege where dataid = ?";
        executeUpdate(DbAppConfig.getMainDbId(), sql, Integer.valueOf(roleId));
    }
}
