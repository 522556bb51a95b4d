/*
 * Declares role maintenance: listing, fetching, adding, updating and deleting roles by int id,
 * plus removing the privilege rows tied to a role.
 */
package com.wx.vmind.admin.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.domain.business.Role;

import java.util.List;

public interface RoleDao extends Dao {
    
    public List<Role> getRoleList() throws DaoException;

    public Role getRole(int roleId) throws DaoException;

    public void addRole(Role role) throws DaoException;

    public void updateRole(Role role) throws DaoException;

    public void deleteRole(int roleId) throws DaoException;
    
    public void deletePrivilege(int roleId) throws DaoException;
    
}
