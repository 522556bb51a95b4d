package com.wx.vmind.cases.business;

import com.wx.common.business.Service;
import com.wx.vmind.cases.domain.BwFilterEx;
import com.wx.vmind.cases.domain.QueryClue;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.ExistException;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.system.domain.DeviceEx;

import java.io.OutputStream;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.upload.FormFile;

/**
 * 黑白名单线索管理
 */
public interface BwFilterService extends Service {
	public BwFilterEx createBwFilter(SystemLog log, BwFilterEx bwFilter) throws ExistException, Exception;

	public void modifyBwFilter(SystemLog log, BwFilterEx bwFilter) throws ExistException, Exception;

	public void removeBwFilter(SystemLog log, BwFilterEx... clueArr) throws Exception;

	public PageData getPageBwFilterList(Page page, QueryClue query, UserContext userContext) throws Exception;

	public PageData getPageBwFilterListhaveDeploy(Page page, QueryClue query, UserContext userContext, List<String> clueIdslist) throws Exception;

	public BwFilterEx getBwFilterInfo(QueryClue query) throws Exception;

	public void changeBwFilterStatus(SystemLog log, int status, BwFilterEx... bwFilterArr) throws Exception;

	public void importBwFilter(SystemLog log, FormFile bwFile, QueryClue query, UserContext uc, String errorPath, HttpServletRequest request) throws Exception;

	public void exportBwFilter(SystemLog log, String webPath, QueryClue query, OutputStream out) throws Exception;

	public void writerConfig(UserContext uc, String webPath, QueryClue query) throws Exception;

	public void writerDeviceConfig(int systemId, String webPath, QueryClue query, List<DeviceEx> deviceList, UserContext uc) throws Exception;
}
