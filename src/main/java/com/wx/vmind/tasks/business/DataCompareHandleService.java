package com.wx.vmind.tasks.business;

import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.tasks.domain.compare.ProcessDataCompareHandle;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts.upload.FormFile;

/**
 * 对比数据处理的业务逻辑接口
 */
public interface DataCompareHandleService {

	/**
	 * 上传对比数据文件的时候
	 */
	
	public void uploadDataCompareHandle(String dataName,UserContext uc, SystemLog syslog,
			FormFile file) throws Exception;

	
	/**
	 * 继续上传对比数据
	 */
	public void goOnUpload(String id,String dataName, UserContext uc, SystemLog syslog,
			FormFile file) throws Exception ;



	/**
	 * 查询所有对比数据
	 */
	public List<ProcessDataCompareHandle> searchDataCompareHandle(
			SystemLog syslog, UserContext uc) throws Exception;

	/**
	 * 根据ID删除对比数据
	 */
	public void removeDataCompareHandle(UserContext uc, SystemLog syslog,
			String dataCompareHandleIds) throws Exception;

	/**
	 * 通过ID获取对比数据
	 */
	public ProcessDataCompareHandle getUserDataById(UserContext uc, int id)
			throws Exception;

	/**
	 * 下载对比数据模板
	 */
	public void downLoadHandleModel(HttpServletResponse response)
			throws Exception;

	/**
	 * 根据ID获取对比数据明细
	 */
	public List getDataDetail (UserContext uc, int id)
	throws Exception;

	
}
