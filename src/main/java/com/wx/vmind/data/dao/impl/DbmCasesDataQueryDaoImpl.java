package com.wx.vmind.data.dao.impl;

import com.wx.dbm.dao.DaoException;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.dbmp.param.oracle.CallableOracleArrayParam;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.dao.CasesDataQueryDao;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.data.domain.DataQuery;
import com.wx.vmind.ddbq.DataRetrieve;

import java.util.ArrayList;
import java.util.List;

/**
 * 案件资料查询: 资料在用户可查的各采集库中, 经 ddbq(DataRetrieve, cases_pkg 过程)跨库分页和计数
 */
public class DbmCasesDataQueryDaoImpl extends DbmDaoTemplate implements CasesDataQueryDao {

	private static final String PROTOCOLS = "select b.protocolTypeId, c.name as protocolTypeName, a.protocolId, b.name as protocolName "
			+ "from systemprotocol a, protocol b, protocoltype c "
			+ "where a.protocolId = b.protocolId and b.protocolTypeId = c.protocolTypeId and a.systemId = ? "
			+ "order by b.protocolTypeId, a.protocolId";

	private DataRetrieve dataRetrieve = null;

	public void setDataRetrieve(DataRetrieve dataRetrieve) {
		this.dataRetrieve = dataRetrieve;
	}

	private int[] getDataDbIds(UserContext userContext, DataQuery dataQuery) throws Exception {
		return userContext.getAllUserSystemByProtocol(dataQuery.getProtocolTypeId());
	}

	public List getDataCount(UserContext userContext, DataQuery dataQuery, Page page) throws DaoException, Exception {
		List list = dataRetrieve.getDataExist(getDataDbIds(userContext, dataQuery), dataQuery, page);
		return list == null ? new ArrayList() : list;
	}

	/**
	 * protocolType 为系统编号
	 */
	public List getDataProtocolList(int protocolType) throws DaoException {
		return executeQuery(DbAppConfig.getMainDbId(), DataProtocol.class, PROTOCOLS, protocolType);
	}

	public List getDataInfo(UserContext userContext, DataQuery dataQuery, Page page) throws DaoException {
		try {
			return getDataList(userContext, dataQuery, page);
		} catch (DaoException e) {
			throw e;
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	/**
	 * 把条件下的资料改为 status(cases_pkg.process_data, 各采集库)
	 */
	public void changeStatusAll(UserContext userContext, DataQuery param, int status) throws DaoException, Exception {
		executeProcUpdate(userContext.getAllUserSystemByProtocol(-1), "cases_pkg.process_data", userContext
				.getSystemId(), param.getProtocolTypeId(), param.getProtocolIds(), status, new CallableOracleArrayParam(
				"myTableType", param.getClueIdArr()), param.getDeviceIds(), param.getStatus(), param.getReadFlag(), param
				.getBeginTime(), param.getEndTime(), param.getCategoryId());
	}

	public List getDataList(UserContext userContext, DataQuery dataQuery, Page page) throws DaoException, Exception {
		return dataRetrieve.getDataList(getDataDbIds(userContext, dataQuery), dataQuery, page);
	}

	/**
	 * 用户能连上的采集库的各协议资料条数
	 */
	public List test(UserContext userContext) throws DaoException, Exception {
		DataQuery dataQuery = new DataQuery();
		dataQuery.setSystemId(userContext.getSystemId());
		dataQuery.setProtocolTypeId(-1);
		return getDataCount(userContext, dataQuery, null);
	}

	/**
	 * 图片类 http 资料(picHttpFlg 1)
	 */
	public List getDataListOfPicHttp(UserContext userContext, DataQuery dataQuery, Page page) throws DaoException,
			Exception {
		dataQuery.setPicHttpFlg(1);
		return getDataList(userContext, dataQuery, page);
	}

	public <T> T callDao(T t, Object... objects) {
		return null;
	}
}
