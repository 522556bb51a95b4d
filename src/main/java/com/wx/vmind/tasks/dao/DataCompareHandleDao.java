/*
 * Declares storage for uploaded cross-source comparison handling data. Each method receives the
 * UserContext, and each declares the broad Exception rather than DaoException.
 */
package com.wx.vmind.tasks.dao;

import com.wx.dbm.dao.Dao;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.tasks.domain.compare.ProcessDataCompareHandle;

import java.util.List;

/**
 * goOnUpload takes the same id and target data as uploadDataCompareHandle, plus a goUpload string.
 * removeDataCompareHandle takes its ids as one string.
 */
public interface DataCompareHandleDao extends Dao {
	
	// 上传跨源比对处理设置，上传一次
	public void uploadDataCompareHandle(String id,UserContext uc, List targetData) throws Exception;
	
	// 断点续传
	public void goOnUpload(String id,String goUpload,UserContext uc, List targetData) throws Exception;
	
	// 查看上传
	public List<ProcessDataCompareHandle> searchDataCompareHandle(UserContext uc) throws Exception;
	
	// 删除上传
	public void removeDataCompareHandle(UserContext uc,String ids) throws Exception;
	
	// 辅助方法，根据id得到某条跨源数据比对的信息
	public ProcessDataCompareHandle geUserDataById(UserContext uc, int id) throws Exception;
	
	// 验证该用户名的上传数据 是否存在
	public boolean isExitByUserDataName(UserContext uc,String compareName) throws Exception;
	
	// 查看数据力度
	public List getDataDetail(UserContext uc, int compareId) throws Exception;
}
