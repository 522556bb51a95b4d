package com.wx.vmind.extend.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.NarrowBandAccount;
import com.wx.vmind.domain.business.WideBandAccount;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * Wide-band and narrow-band accounts. className selects which account entity a call works on, and
 * usersId scopes it to a user.
 */
public interface BandAccountDao extends Dao {

	/**
	 * Returns all wide-band accounts, with no paging or user filter.
	 */
	List<WideBandAccount> getWideBandAccount() throws Exception;
	
	/**
	 * Returns all narrow-band accounts, with no paging or user filter.
	 */
	List<NarrowBandAccount> getNarrowBandAccount() throws Exception;
	
	/**
	 * 创建宽带和户口号
	 * @param className 指定实体
	 * @param account 动态实体
	 * @param usersId 用户id
	 * @throws Exception
	 */
	void createBandAccount(String className, Object account, int usersId) throws Exception;
	
	/**
	 * 修改宽带和户口号
	 * @param className 指定实体
	 * @param account 动态实体
	 * @param usersId 用户id
	 * @throws Exception
	 */
	void modifyBandAccount(String className, Object account, int usersId) throws Exception;
	
	/**
	 * 删除宽带和户口号
	 * @param className 指定实体
	 * @param ids 指定实体的ID
	 * @param usersId 用户id
	 * @throws Exception
	 */
	void removeBandAccount(String className, List ids , int usersId) throws Exception;
	
	/**
	 * 获得宽带和户口号(分页查询)
	 * @param account 帐号
	 * @param usersId 用户id
	 * @throws Exception
	 */
	PageData getBandAccount(Page page, String account, String type,String queryType, String typeCondition, String remark, int usersId) throws Exception;
	
	/**
	 * 获得宽带和户口号(页面修改数据的时候)
	 * @param className 指定实体的表名,用以查询
	 * @param ids 指定实体的id
	 */
	Object getBandAccount(String className, String ids, int usersId) throws Exception;
	
	/**
	 * 批量导入宽带和户口号
	 * @param className 指定实体的类名,用以把数据转            
	 * @param totalData 被导入宽带和户口数据
	 * @param usersId 用户id
	 * @throws Exception
	 */
	void upLoadBandAccount(String className, List totalData, int usersId) throws Exception;
	
	/**
	 * 批量导出宽带和户口号(查询全部,不分页)
	 * @param className 指定实体的表名,用以查询
	 * @param type 指定查询实体的类型
	 * @param queryType 指定或查询实体的类型
	 * @param typeCondition 指定查询帐号实体的帐号类型条件
	 * @param usersId 用户id
	 * @throws Exception
	 */
	List downLoadBandAccount(String className, String type, String queryType, String typeCondition, int usersId) throws Exception;
	
	
	/**
	 * 批量导出宽带和户口号(选择性导出,不分页)
	 * @param className 指定实体的表名
	 * @param ids 指定实体类的id
	 * @param response http响应
	 * @param usersId 用户id
	 * @throws Exception
	 */
	List downLoadBandAccount(String className,List ids, HttpServletResponse response, int usersId) throws Exception;
	
	/**
	 * 判断该帐号是否已经存在
	 * @param vo 帐号实体
	 * @param queryType 宽带户口
	 * @throws Exception
	 */
	boolean isExit(String queryType, Object vo) throws Exception;
	
	
	/**
	 * 清除除标准户口号以外的宽带户口资料
	 * @param className 指定实体的类名
	 * @throws DaoException
	 */
	void removeMultipleAccount(String className) throws DaoException;
}
