package com.wx.vmind.users.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.admin.domain.MenuBusiness;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.users.domain.OperationDefine;
import com.wx.vmind.users.domain.Privilege;
import com.wx.vmind.users.domain.ResourceDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Privilege storage. A privilege is keyed by subject type and id, resourceType, a long scope, and
 * an operation. setPrivileges sets the operation set for one subject, while addPrivileges only
 * appends rows. isValid checks a single operation for one subject. For getDbidAndDblink,
 * productType selects the subject kind: user, application or group. Each map it returns holds a
 * dbid, a dbLink and a resource id. Most methods throw DaoException, but getBaseDbGroupId and
 * getDbidAndDblink throw plain Exception, so callers must handle both.
 */
public interface PrivilegeDao extends Dao
{
    /**
     * 获取所有资源类型
     * @return
     * @throws DaoException List<ResourceDefine>
     */
    public List<ResourceDefine> getResourceDefines() throws DaoException;
    
    /**
     * 获取所有操作项
     * @return
     * @throws DaoException List<OperationDefine>
     */
    public List<OperationDefine> getOperationDefines() throws DaoException;
    
    /**
     * 获取指定资源类型的操作项
     * @param resourceType
     * @return
     * @throws DaoException List<OperationDefine>
     */
    public List<OperationDefine> getOperationDefines(int resourceType) throws DaoException;
    
    /**
     * 获取权限设置信息
     * @param type
     * @param id
     * @param resourceType
     * @param scope
     * @return
     * @throws DaoException List<Privilege>
     */
    public List<Privilege> getPrivileges(int type, int id, int resourceType, long scope) throws DaoException;
    
    /**
     * 获取权限设置信息
     * @param paramMap
     * @return
     * @throws DaoException List<Privilege>
     */
    public List<Privilege> getPrivileges(Map<String, Object> paramMap) throws DaoException;
    
    /**
     * 设置发布主体的权限
     * @param type
     * @param id
     * @param resourceType
     * @param scope
     * @param operations
     * @throws DaoException void
     */
    public void setPrivileges(int type, int id, int resourceType, long scope, Set<Integer> operations)
        throws DaoException;
    
    /**
     * 追加权限
     * @param priviliegList
     * @throws DaoException void
     */
    public void addPrivileges(List<Privilege> priviliegList) throws DaoException;
    
    /**
     * 删除权限
     * @param paramMap
     * @throws DaoException void
     */
    public void deletePrivileges(Map<String, Object> paramMap) throws DaoException;
    
    /**
     * 复制用户权限到其他用户
     * @param id
     * @param operations
     * @param paramMap
     * @throws DaoException void
     */
    public void copyUserPrivileges(int id, int[] operations, Map<String, Object> paramMap) throws DaoException;
    
    /**
     * 判断指定的主体是否有特定的权限项
     * @param productType
     * @param id
     * @param resourceType
     * @param scope
     * @param operation
     * @return
     * @throws DaoException boolean
     */
    public boolean isValid(int productType, int id, int resourceType, long scope, int operation) throws DaoException;
    
    /**
     * 获取基本机构库id
     * @param usersId
     * @param uc
     * @param param
     * @return
     * @throws Exception
     */
    public int[] getBaseDbGroupId(String usersId, UserContext uc, Map param) throws Exception;
    
    /**
     * 参数中设定用户的Id信息，读取对应维度的数据库id，和下对应的数据连接，返回一个列表，一个项目里包含dbid，dbLink两个字段，一个资源id
     * @param productType 用户类型，应用类型，组类型
     * @param productId 用户id 应用id 组id
     * @param resourceType
     * @param uc
     * @param param
     * @return
     */
    public List<HashMap<String, Object>> getDbidAndDblink(int productType, int productId, int resourceType, UserContext uc, Map param)  throws Exception;

    /**
     * 获取系统菜单及业务模块信息
     * @return
     * @throws DaoException
     */
    public List<MenuBusiness> getMenuBussiness() throws DaoException;
}
