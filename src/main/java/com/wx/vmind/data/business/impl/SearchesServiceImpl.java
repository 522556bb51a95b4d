package com.wx.vmind.data.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.vmind.data.business.SearchesService;
import com.wx.vmind.data.dao.SearchesDao;

import java.util.List;

public class SearchesServiceImpl extends DefaultServiceTemplate implements SearchesService {

	private SearchesDao searchesDao = null;

	public void setSearchesDao(SearchesDao searchesDao) {
		this.searchesDao = searchesDao;
	}

	public List getSearchesTaskResult(int usersId) throws Exception {
		return searchesDao.getSearchesTaskResult(usersId);
	}

	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
}
